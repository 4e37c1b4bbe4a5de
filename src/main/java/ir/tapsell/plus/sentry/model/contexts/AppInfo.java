/*
 * Builds the app context of a Sentry event.
 */
package ir.tapsell.plus.sentry.model.contexts;

import com.google.gson.annotations.SerializedName;

public class AppInfo {
    /**
     * The Java names differ from the JSON keys: name is sent as app_name, packageName as
     * app_identifier and version as app_version.
     */
    @SerializedName("app_name") private String name;
    @SerializedName("app_identifier") private String packageName;
    @SerializedName("app_version") private String version;

    public static class AppInfoBuilder {
        private final AppInfo built = new AppInfo();

        public AppInfoBuilder setName(String name) { built.name = name; return this; }
        public AppInfoBuilder setPackageName(String packageName) { built.packageName = packageName; return this; }
        public AppInfoBuilder setVersion(String version) { built.version = version; return this; }

        public AppInfo build() { return built; }
    }
}
