/*
 * Builds the OS context of a Sentry event.
 */
package ir.tapsell.plus.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

public class OsInfo {
    @SerializedName("build") private String build;
    @SerializedName("name") private String name;
    @SerializedName("version") private String version;
    /**
     * A primitive boolean, so a builder that never calls setRooted still sends false.
     */
    @SerializedName("rooted") private boolean rooted;
    @SerializedName("kernel_version") private String kernelVersion;

    /**
     * Setters write into one OsInfo created with the builder. build() returns that same instance,
     * so setters called later still change it.
     */
    public static class OsInfoBuilder {
        private final OsInfo built = new OsInfo();

        public OsInfoBuilder setBuild(String build) { built.build = build; return this; }
        public OsInfoBuilder setName(String name) { built.name = name; return this; }
        public OsInfoBuilder setVersion(String version) { built.version = version; return this; }
        public OsInfoBuilder setRooted(boolean rooted) { built.rooted = rooted; return this; }
        public OsInfoBuilder setKernelVersion(String kernelVersion) { built.kernelVersion = kernelVersion; return this; }

        public OsInfo build() { return built; }
    }
}
