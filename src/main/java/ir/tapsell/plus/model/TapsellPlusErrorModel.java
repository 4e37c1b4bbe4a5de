package ir.tapsell.plus.model;

/**
 * A show error of a local zone.
 */
public class TapsellPlusErrorModel extends TapsellPlusAdModel {
    private final String errorMessage;

    /**
     * The ids go to the base class; this subclass adds only the message.
     */
    public TapsellPlusErrorModel(String zoneLocalId, String zoneId, String errorMessage) {
        super(zoneLocalId, zoneId);
        this.errorMessage = errorMessage;
    }
}
