/*
 * Loads and shows AdColony ads as rewarded videos. loadAd configures the SDK on the calling thread
 * and then hands the request to AsyncRunner, and the request listener reports fills as AdColonyAd
 * responses, no-fills as request errors, and open and close events. showAd validates the
 * AdColonyAd it gets back, sets the SDK reward listener, then shows the ad through AsyncRunner; a
 * reward reaches the base class only through onRewarded.
 */
package ir.tapsell.plus.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.AsyncRunner;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadCallback;
import ir.tapsell.plus.adnetwork.base.rewarded.BaseRewardedVideoAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdColonyRewardedVideo extends BaseRewardedVideoAd {

    /**
     * Runs from AsyncRunner in showAd, after the reward listener has been set.
     */
    private static void showAd(AdColonyAd response) {
        response.getAd().u();
    }

    /**
     * Notifies a reward only when a() on the SDK event returns true; otherwise the event is only
     * logged. The zone id comes from the show options captured when the listener was set.
     */
    private void onRewarded(AdNetworkShowParams options, AdColonyReward rewardEvent) {
        Logger.log(false, "AdColonyRewardedVideo", "onRewarded");
        if (rewardEvent.a()) {
            notifyRewarded(new AdEvent(options.getAdNetworkZoneId()));
        }
    }

    /**
     * Must run after AdColony.configure in loadAd. Unlike the interstitial adapter, open and close
     * events here take their zone from i() on the SDK ad, while fill and no-fill events use the
     * requested zone id.
     */
    private void requestAd(final GeneralAdRequestParams networkParameters) {
        AdColony.requestInterstitial(networkParameters.getAdNetworkZoneId(), new AdColonyInterstitialListener() {

            public void onClicked(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onClicked(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClicked");
            }

            public void onClosed(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onClosed(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClosed");
                AdColonyRewardedVideo.this.notifyAdClosed(new AdEvent(ad.i()));
            }

            // A fill from this re-request arrives at onRequestFilled again and reports another
            // loaded ad.
            public void onExpiring(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onExpiring(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdExpiring");
                // Request a fresh ad for the same zone with this listener
                AdColony.requestInterstitial(ad.i(), this);
            }

            public void onOpened(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onOpened(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdOpened Called!");
                AdColonyRewardedVideo.this.notifyAdOpened(new AdEvent(ad.i()));
            }

            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial ad) {
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestFilled");
                // The AdColonyAd built here is the response showAd later checks for in its
                // parameters.
                AdColonyRewardedVideo.this.notifyAdLoaded(new AdColonyAd(ad, networkParameters.getAdNetworkZoneId()));
            }

            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestNotFilled");
                AdColonyRewardedVideo.this.notifyRequestError(
                        new AdErrorEvent(
                                networkParameters.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY,
                                "onRewardedVideoAdRequestNotFilled"
                        )
                );
            }
        });
    }

    @Override
    public void loadAd(GeneralAdRequestParams networkParameters, AdLoadCallback callback) {
        super.loadAd(networkParameters, callback);
        Logger.log(false, "AdColonyRewardedVideo", "requestRewardedVideoAd() Called.");
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        if (DataProvider.getInstance().initialized) {
            adColonyAppOptions.b("GDPR", true);
            adColonyAppOptions.b("GDPR", "1");
        }
        // Configuration runs here, before the request is handed to AsyncRunner, so requestAd is
        // queued only after configure has returned.
        AdColony.configure(networkParameters.getActivity(), adColonyAppOptions, DataProvider.getInstance().adNetworksInfo.adColonyId, networkParameters.getAdNetworkZoneId());
        // Only the ad request itself goes through AsyncRunner; the interstitial adapter makes its
        // request directly.
        AsyncRunner.run(() -> requestAd(networkParameters));
    }

    @Override
    public void showAd(AdNetworkShowParams options) {
        super.showAd(options);
        Logger.log(false, "AdColonyRewardedVideo", "showRewardedVideoAd() Called.");
        // A null or foreign response fails instanceof and ends with a show error before any cast.
        if (!(options.getAdResponse() instanceof AdColonyAd)) {
            AdNetworkEnum adNetwork = AdNetworkEnum.AD_COLONY;
            Logger.log(false, "AdColonyRewardedVideo", "The Ad Response Is Not Instance of " + adNetwork.name());
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), adNetwork, "The Ad Response Is Not Instance of " + adNetwork.name()));
            return;
        }
        final AdColonyAd response = (AdColonyAd) options.getAdResponse();

        // A null SDK ad, or one for which l() returns true, is reported as a show error and not
        // shown.
        if (response.getAd() == null) {
            Logger.log(false, "AdColonyRewardedVideo", "The Ad Is Null to Show!");
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad Is Null to Show!"));
        } else if (response.getAd().l()) {
            Logger.log(false, "AdColonyRewardedVideo", "The Ad is Expired!");
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad is Expired!"));
        } else {
            // The reward listener is set on every successful show, before the show is queued, so a
            // reward during this playback reaches onRewarded with these options.
            AdColony.setRewardListener(event -> onRewarded(options, event));
            AsyncRunner.run(() -> showAd(response));
        }
    }
}
