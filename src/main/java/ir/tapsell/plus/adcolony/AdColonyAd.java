/*
 * Ad response that holds the loaded AdColony SDK ad together with its zone id, so show code can
 * retrieve it later.
 */
package ir.tapsell.plus.adcolony;

import ir.tapsell.plus.adnetwork.base.AdResponse;

public class AdColonyAd extends AdResponse {

    private final com.adcolony.sdk.AdColonyInterstitial ad;

    protected AdColonyAd(com.adcolony.sdk.AdColonyInterstitial ad, String zoneId) {
        super(zoneId);
        this.ad = ad;
    }

    protected com.adcolony.sdk.AdColonyInterstitial getAd() {
        return ad;
    }
}
