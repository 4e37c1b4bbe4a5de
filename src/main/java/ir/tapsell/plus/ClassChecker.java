package ir.tapsell.plus;

import android.content.Context;
import android.os.Build;

import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.SdkErrorLogModel;

/**
 * Runtime checks and SDK-wide values: whether a class is present, the user agent, the SDK
 * configuration fetched at start, and the body of an SDK error log.
 */
public class ClassChecker {
    /**
     * null until setConfig is called, so getConfig returns null before then.
     */
    private static SdkConfigurationModel config;

    public static boolean classExists(String className) {
        try {
            // Class.forName also initializes the class, so its static initializers run here.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getUserAgent() {
        // The system's http.agent property, null where it is not set.
        return System.getProperty("http.agent");
    }

    public static SdkConfigurationModel getConfig() {
        return config;
    }

    public static void setConfig(SdkConfigurationModel sdkConfiguration) {
        config = sdkConfiguration;
    }

    public static SdkErrorLogModel createErrorModel(Context context, String methodName, String errorMessage) {
        // Every error log carries this version text and the device's API level.
        return new SdkErrorLogModel(methodName, errorMessage, context.getPackageName(), "2.1.2",
                Build.VERSION.SDK_INT);
    }
}
