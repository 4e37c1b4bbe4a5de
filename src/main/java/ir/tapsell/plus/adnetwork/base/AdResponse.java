package ir.tapsell.plus.adnetwork.base;

/**
 * A loaded ad of one network zone, kept by the network until it is shown or destroyed.
 */
public class AdResponse {
    /**
     * The network zone id the ad was loaded for.
     */
    private final String zoneId;

    public AdResponse(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
