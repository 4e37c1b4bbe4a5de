/*
 * ClassChecker.createErrorModel fills this with the caller's method name and message, the app's
 * package name, a fixed SDK version string and Build.VERSION.SDK_INT, and Gson writes each field
 * under its snake_case name.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the SDK error log call.
 */
public class SdkErrorLogModel {
    @SerializedName("method_name")
    private final String methodName;
    @SerializedName("error_message")
    private final String errorMessage;
    @SerializedName("package_name")
    private final String packageName;
    @SerializedName("sdk_version")
    private final String sdkVersion;
    /**
     * Holds the numeric Android API level from Build.VERSION.SDK_INT, not the release name.
     */
    @SerializedName("os_version")
    private final int osVersion;

    public SdkErrorLogModel(String methodName, String errorMessage, String packageName, String sdkVersion,
                            int osVersion) {
        this.methodName = methodName;
        this.errorMessage = errorMessage;
        this.packageName = packageName;
        this.sdkVersion = sdkVersion;
        this.osVersion = osVersion;
    }
}
