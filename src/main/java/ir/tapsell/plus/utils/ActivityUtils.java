/*
 * Treats a null, finishing or destroyed activity as dead; the null check runs first.
 */
package ir.tapsell.plus.utils;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isActivityDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
