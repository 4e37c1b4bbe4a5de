package ir.tapsell.plus.adNetworks.general.nativeAdType;

import ir.tapsell.plus.adnetwork.listener.AdEvent;

/**
 * A network's native ad, handed to the show listener as its open event.
 */
public class GeneralNativeAdModel extends AdEvent {

    /**
     * zoneId goes to AdEvent unchanged.
     */
    public GeneralNativeAdModel(String zoneId) {
        super(zoneId);
    }
}
