package ir.tapsell.plus.adnetwork.listener;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * A request or show error of one network zone; the zone id is the network zone id.
 */
public class AdErrorEvent extends AdEvent {
    private final String errorMessage;
    /**
     * Nothing in this class sets it, so getErrorCode returns null.
     */
    private String errorCode;

    public AdErrorEvent(String zoneId, AdNetworkEnum adNetwork, String errorMessage) {
        super(zoneId);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
