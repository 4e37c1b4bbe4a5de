/*
 * Fetches the advertising identifier once and caches it in shared preferences. If nothing is
 * stored under "advertising-client-id", a background thread queries the id and stores it with the
 * limit-ad-tracking flag.
 */
package ir.tapsell.plus.device;

import android.content.Context;

import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.util.StringUtils;

public class AdvertisingIdLoader {

    public static void loadAdvertisingId(final Context context) {
        String advertisingId = SharedPrefs.getInstance().getString("advertising-client-id");
        if (StringUtils.isEmpty(advertisingId)) {
            // The lookup runs off the calling thread. Any Throwable from it is swallowed, so
            // preferences stay unchanged and a later call retries.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdInfo idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (!StringUtils.isEmpty(idInfo.getAdvertisingId())) {
                            SharedPrefs.getInstance().putString("advertising-client-id", idInfo.getAdvertisingId());
                            SharedPrefs.getInstance().putBoolean("limit-ad-tracking-enabled", idInfo.isLimitAdTracking());
                        }
                    } catch (Throwable e) {
                        //error in reading ad id
                    }
                }
            });

            thread.start();
        }
    }

}
