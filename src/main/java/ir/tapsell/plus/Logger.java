/*
 * Each message is written as the tag, a colon and the text under the single TapsellPlus tag, so
 * the tag argument appears only inside the text; for example log(false, "Ads", "loaded") writes
 * "Ads: loaded" at debug level.
 */
package ir.tapsell.plus;

import android.util.Log;

/**
 * SDK log on android.util.Log; public messages go out at info level, the SDK's own at debug level.
 */
public class Logger {
    private static final String TAG = "TapsellPlus";

    public static void log(boolean isPublic, String tag, String message) {
        if (isPublic) {
            Log.i(TAG, tag + ": " + message);
        } else {
            Log.d(TAG, tag + ": " + message);
        }
    }

    /**
     * Forwards to log, so isPublic still picks info or debug.
     */
    public static void logDebug(boolean isPublic, String tag, String message) {
        log(isPublic, tag, message);
    }

    public static void debug(boolean isPublic, String tag, String message) {
        log(isPublic, tag, message);
    }

    /**
     * Ignores isPublic and writes at info level either way.
     */
    public static void logInfo(boolean isPublic, String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void info(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void error(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    /**
     * Unlike the other error overload, no tag prefix is added, and the throwable's stack trace is
     * logged with the message.
     */
    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(TAG, tag + ": " + message, throwable);
    }
}
