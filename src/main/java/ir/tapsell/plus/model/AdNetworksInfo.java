package ir.tapsell.plus.model;

/**
 * App ids of the ad networks, null until known.
 */
public class AdNetworksInfo {
    /**
     * Public and mutable; each id stays null until it is written.
     */
    public String adColonyId;
    public String vungleId;
}
