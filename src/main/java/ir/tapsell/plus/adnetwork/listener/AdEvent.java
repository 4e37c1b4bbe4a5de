package ir.tapsell.plus.adnetwork.listener;

/**
 * An ad network event for one network zone.
 */
public class AdEvent {
    /**
     * The network zone id, not the local zone id.
     */
    private final String zoneId;

    public AdEvent(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }
}
