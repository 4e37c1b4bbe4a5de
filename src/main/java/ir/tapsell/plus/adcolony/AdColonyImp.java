/*
 * Plugs AdColony into the ad-network layer: the constructor tags the adapter with the AdColony
 * network value, both can-checks pass only when the AdColony SDK class is present at runtime, and
 * registering an interstitial or rewarded-video id binds that id to a new adapter of the matching
 * kind.
 */
package ir.tapsell.plus.adcolony;

import android.app.Activity;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.listener.AdRequestListener;
import ir.tapsell.plus.adnetwork.base.BaseAdNetwork;
import ir.tapsell.plus.network.ShowErrorReporter;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

public class AdColonyImp extends BaseAdNetwork {

    public AdColonyImp() {
        this.setAdNetwork(AdNetworkEnum.AD_COLONY);
    }

    @Override
    public boolean canRequestAd(Activity activity, AdRequestParameters networkParameters, AdRequestListener callback) {
        if (!ClassChecker.classExists("com.adcolony.sdk.AdColony")) {
            Logger.error("AdColonyImp", "adcolony imp error");
            return false;
        }
        return true;
    }

    @Override
    public boolean canShowAd(Activity activity, ShowParameter networkParameters) {
        if (!ClassChecker.classExists("com.adcolony.sdk.AdColony")) {
            Logger.error("AdColonyImp", "adcolony imp error");
            // Only the show check sends an error report; a failed request check just logs and
            // returns false.
            ShowErrorReporter.sendErrorReport(activity, "adcolony imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }

    @Override
    public void registerInterstitial(String adId) {
        super.registerInterstitial(adId);
        // The base registration runs first, then the id is bound to its adapter.
        addAdImplementation(adId, new AdColonyInterstitial());
    }

    @Override
    public void registerRewardedVideo(String adId) {
        super.registerRewardedVideo(adId);
        addAdImplementation(adId, new AdColonyRewardedVideo());
    }
}
