/*
 * Builds the release context of a Sentry event.
 */
package ir.tapsell.plus.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

public class ReleaseInfo {
    @SerializedName("version_name") private String versionName;
    /**
     * A primitive int, so it goes out as 0 when never set. The other three fields are strings and
     * can stay null.
     */
    @SerializedName("version_code") private int versionCode;
    @SerializedName("build_type") private String buildType;
    @SerializedName("flavor") private String flavor;

    /**
     * Setters write into one ReleaseInfo made with the builder, and build() hands back that same
     * instance every time.
     */
    public static class ReleaseInfoBuilder {
        private final ReleaseInfo built = new ReleaseInfo();

        public ReleaseInfoBuilder setVersionName(String versionName) { built.versionName = versionName; return this; }
        public ReleaseInfoBuilder setVersionCode(int versionCode) { built.versionCode = versionCode; return this; }
        public ReleaseInfoBuilder setBuildType(String buildType) { built.buildType = buildType; return this; }
        public ReleaseInfoBuilder setFlavor(String flavor) { built.flavor = flavor; return this; }

        public ReleaseInfo build() { return built; }
    }
}
