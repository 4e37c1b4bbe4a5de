package ir.tapsell.plus.adcolony;

import ir.tapsell.plus.network.core.AdResponse;

/**
 * Holds a loaded AdColony ad together with the zone it was requested for.
 */
public class AdColonyAd extends AdResponse {

    private final ir.tapsell.plus.adcolony.AdColonyInterstitial ad;

    /**
     * The ad may be null; show() checks for this before using it.
     */
    protected AdColonyAd(ir.tapsell.plus.adcolony.AdColonyInterstitial ad, String zoneId) {
        super(zoneId);
        this.ad = ad;
    }

    protected ir.tapsell.plus.adcolony.AdColonyInterstitial getAd() {
        return ad;
    }
}
