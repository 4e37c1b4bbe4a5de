/*
 * Names the SDK and its version that produced the event.
 */
package ir.tapsell.plus.sentry.model.sdk;

import com.google.gson.annotations.SerializedName;

public class SdkInfo {
    @SerializedName("name") private String name;
    @SerializedName("version") private String version;

    /**
     * build() returns the single instance the setters wrote into.
     */
    public static class SdkInfoBuilder {
        private final SdkInfo built = new SdkInfo();

        public SdkInfoBuilder setName(String name) { built.name = name; return this; }
        public SdkInfoBuilder setVersion(String version) { built.version = version; return this; }

        public SdkInfo build() { return built; }
    }
}
