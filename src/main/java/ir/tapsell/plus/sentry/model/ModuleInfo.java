/*
 * Builds the "module" part of a Sentry event from package, target SDK, brand, platform and SDK
 * version.
 */
package ir.tapsell.plus.sentry.model;

import com.google.gson.annotations.SerializedName;

public class ModuleInfo {
    @SerializedName("package_name") private String packageName;
    /**
     * A boxed Integer, so it stays null rather than 0 when never set.
     */
    @SerializedName("target_sdk_version") private Integer targetSdkVersion;
    @SerializedName("brand") private String brand;
    @SerializedName("platform") private String platform;
    @SerializedName("sdk_version") private String sdkVersion;

    /**
     * Every setter writes straight into one object created together with the builder.
     */
    public static class ModuleInfoBuilder {
        private final ModuleInfo built = new ModuleInfo();

        public ModuleInfoBuilder setPackageName(String packageName) { built.packageName = packageName; return this; }
        public ModuleInfoBuilder setTargetSdkVersion(Integer targetSdkVersion) { built.targetSdkVersion = targetSdkVersion; return this; }
        public ModuleInfoBuilder setBrand(String brand) { built.brand = brand; return this; }
        public ModuleInfoBuilder setPlatform(String platform) { built.platform = platform; return this; }
        public ModuleInfoBuilder setSdkVersion(String sdkVersion) { built.sdkVersion = sdkVersion; return this; }

        /**
         * Returns that same instance on every call, so setters called after build() still change
         * an object already handed out.
         */
        public ModuleInfo build() { return built; }
    }
}
