/*
 * Copies the id and the limit-ad-tracking flag from Google Play services into an
 * AdvertisingIdInfo; any exception from the lookup propagates to the caller.
 */
package ir.tapsell.plus.device;

import android.content.Context;

/**
 * Reads the advertising id from Google Play services.
 */
class AdvertisingIdClient {

    static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws Exception {
        com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
                com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdvertisingIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
