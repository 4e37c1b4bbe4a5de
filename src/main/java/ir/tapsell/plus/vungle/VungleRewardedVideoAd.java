/*
 * Loads and plays Vungle rewarded video ads, following the interstitial flow with an added reward
 * step. loadAd asks the initialized SDK to load the zone and reports either loaded or a request
 * error. showAd plays the zone from the VungleAdResponse if it is playable. It reports opened on
 * start, and on end a reward when the view completed, always followed by closed.
 */
package ir.tapsell.plus.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadCallback;
import ir.tapsell.plus.adnetwork.base.rewarded.BaseRewardedVideoAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class VungleRewardedVideoAd extends BaseRewardedVideoAd {

    @Override
    public void loadAd(GeneralAdRequestParams requestParams, AdLoadCallback adLoadCallback) {
        super.loadAd(requestParams, adLoadCallback);

        // An uninitialized SDK gives an immediate request error instead of a load attempt.
        if (Vungle.isInitialized()) {
            // A load failure is reported as a request error, so the waterfall moves on.
            Vungle.loadAd(requestParams.getAdNetworkZoneId(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoAdLoaded");
                    // Stores the requested zone so that showAd plays the same placement.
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
            Logger.error("VungleRewardedVideo", "sdk not initialized");
        }
    }

    @Override
    public void showAd(AdNetworkShowParams showParams) {
        super.showAd(showParams);

        Logger.log(false, "VungleRewardedVideo", "show");
        // Requires the response from this class's load; any other AdResponse type fails the cast.
        VungleAdResponse adResponse = (VungleAdResponse) showParams.getAdResponse();
        if (Vungle.canPlayAd(adResponse.getZoneId())) {
            Vungle.playAd(adResponse.getZoneId(), null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdStart");
                    notifyAdOpened(new AdEvent(showParams.getAdNetworkZoneId()));
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdEnd");
                    // The reward is granted only for a completed view; with completed=false, a
                    // skipped video sends only the close event.
                    if (completed) {
                        notifyRewarded(new AdEvent(showParams.getAdNetworkZoneId()));
                    }
                    // Close comes after the reward, so listeners see the reward before the ad is
                    // gone.
                    notifyAdClosed(new AdEvent(showParams.getAdNetworkZoneId()));
                }
            });
        } else {
            // Reached when canPlayAd is false, for example when showing before onAdLoad arrived.
            notifyShowError(new AdErrorEvent(showParams.getAdNetworkZoneId(), AdNetworkEnum.VUNGLE, "The ad wasn't loaded yet."));
            Logger.error("VungleRewardedVideo", "The ad wasn't loaded yet.");
        }
    }
}
