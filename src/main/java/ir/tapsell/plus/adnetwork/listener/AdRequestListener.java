package ir.tapsell.plus.adnetwork.listener;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * Request outcome of one network: requestKey is the network zone id, zoneId the local zone id.
 */
public abstract class AdRequestListener {

    /**
     * Only onError must be implemented; by default the fill methods only log.
     */
    public abstract void onError(AdErrorEvent error);

    /**
     * zoneId is the local zone id; the default log leaves it out.
     */
    public void onFilled(AdNetworkEnum adNetwork, String requestKey, String zoneId) {
        Logger.log(false, "AdRequestListener", "onFilled " + adNetwork + " " + requestKey);
    }

    public void onNativeAdFilled(AdNetworkEnum adNetwork, String requestKey, String zoneId) {
        Logger.log(false, "AdRequestListener", "onNativeAdFilled " + adNetwork + " " + requestKey);
    }
}
