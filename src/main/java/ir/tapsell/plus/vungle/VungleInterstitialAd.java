/*
 * Loads and plays Vungle interstitial ads for a zone. loadAd asks the SDK to load the zone and
 * reports either a load or a request error through the base notifications. showAd expects the
 * VungleAdResponse produced by that load and plays its zone, mapping start to opened and end to
 * closed. Each step reports an error instead of calling the SDK when it is not initialized or the
 * ad is not playable.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadCallback;
import ir.tapsell.plus.adnetwork.base.interstitial.BaseInterstitialAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class VungleInterstitialAd extends BaseInterstitialAd {

    @Override
    public void loadAd(GeneralAdRequestParams requestParams, AdLoadCallback adLoadCallback) {
        super.loadAd(requestParams, adLoadCallback);

        Logger.log(false, "VungleInterstitial", "requestInterstitial");
        // Checked before loading because Vungle.init finishes asynchronously; an uninitialized SDK
        // gives an immediate request error.
        if (Vungle.isInitialized()) {
            // A load failure is reported as a request error, so the waterfall moves on.
            Vungle.loadAd(requestParams.getAdNetworkZoneId(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Logger.log(false, "VungleInterstitial", "onInterstitialOnAdLoad");
                    // The response records the requested zone id, which showAd later plays.
                    notifyAdLoaded(new VungleAdResponse(requestParams.getAdNetworkZoneId()));
                }

                @Override
                public void onError(String id, Throwable cause) {
                    notifyRequestError(new AdErrorEvent(requestParams.getAdNetworkZoneId(),
                            AdNetworkEnum.VUNGLE, cause.getMessage()));
                }
            });
        } else {
            notifyRequestError(new AdErrorEvent(requestParams.getAdNetworkZoneId(),
                    AdNetworkEnum.VUNGLE, "sdk not initialized"));
            Logger.error("VungleInterstitial", "sdk not initialized");
        }
    }

    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.log(false, "VungleInterstitial", "show");
        // The cast assumes the response came from a Vungle load; any other response type throws
        // ClassCastException.
        VungleAdResponse adResponse = (VungleAdResponse) showParams.getAdResponse();
        if (Vungle.canPlayAd(adResponse.getZoneId())) {
            // No AdConfig is passed, so the SDK's default play settings apply.
            Vungle.playAd(adResponse.getZoneId(), null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdStart");
                    notifyAdOpened(new AdEvent(showParams.getAdNetworkZoneId()));
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdEnd");
                    // Completion and CTA clicks are ignored, and every end is reported as a close.
                    notifyAdClosed(new AdEvent(showParams.getAdNetworkZoneId()));
                }
            });
        } else {
            // Reported as a show error when the zone has no playable ad, for example when show is
            // called before onAdLoad arrived.
            notifyShowError(new AdErrorEvent(showParams.getAdNetworkZoneId(), AdNetworkEnum.VUNGLE, "The ad wasn't loaded yet."));
            Logger.error("VungleInterstitial", "The ad wasn't loaded yet.");
        }
    }
}
