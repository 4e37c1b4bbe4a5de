package ir.tapsell.plus.model;

import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;

/**
 * An opened native ad with the network's native ad data.
 */
public class TapsellPlusNativeAdModel extends TapsellPlusAdModel {
    private final GeneralNativeAdModel nativeAd;

    /**
     * The ids go to the base class, and the network's native ad data is kept beside them for the
     * app.
     */
    public TapsellPlusNativeAdModel(String zoneLocalId, String zoneId, GeneralNativeAdModel nativeAd) {
        super(zoneLocalId, zoneId);
        this.nativeAd = nativeAd;
    }
}
