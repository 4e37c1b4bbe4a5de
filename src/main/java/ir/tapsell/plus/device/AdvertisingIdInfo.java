/*
 * Holds an advertising identifier and the device's limit-ad-tracking flag as one immutable pair,
 * as returned by AdvertisingIdClient.getAdvertisingIdInfo.
 */
package ir.tapsell.plus.device;

class AdvertisingIdInfo {

    private final String advertisingId;
    private final boolean limitAdTracking;

    AdvertisingIdInfo(final String advertisingId,
                   final boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }


    String getAdvertisingId() {
        return advertisingId;
    }

    boolean isLimitAdTracking() {
        return limitAdTracking;
    }

}
