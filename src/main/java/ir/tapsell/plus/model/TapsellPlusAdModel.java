package ir.tapsell.plus.model;

/**
 * The ad of a local zone as the app sees it.
 */
public class TapsellPlusAdModel {
    /**
     * Both ids are final and set only by the constructor; nothing changes them later.
     */
    private final String zoneLocalId;
    private final String zoneId;

    public TapsellPlusAdModel(String zoneLocalId, String zoneId) {
        this.zoneLocalId = zoneLocalId;
        this.zoneId = zoneId;
    }
}
