package ir.tapsell.plus.model;

/**
 * A native ad answer, carrying the request key of the network that filled it.
 */
public class AdMobNativeAdModel extends TapsellPlusAdModel {
    private final String key;

    /**
     * zoneLocalId and zoneId go to TapsellPlusAdModel; key is the filling network's request key.
     */
    public AdMobNativeAdModel(String zoneLocalId, String zoneId, String key) {
        super(zoneLocalId, zoneId);
        this.key = key;
    }
}
