/*
 * Loads and shows AdColony interstitials for the mediation layer. loadAd configures the SDK and
 * makes a request whose listener turns SDK callbacks into base-class notifications: a fill wraps
 * the SDK ad in an AdColonyAd and reports it as loaded, a no-fill reports a request error, and
 * open and close are forwarded. showAd later receives that AdColonyAd back inside its show
 * parameters, checks it and shows it through AsyncRunner.
 */
package ir.tapsell.plus.adcolony;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.AsyncRunner;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.base.AdLoadCallback;
import ir.tapsell.plus.adnetwork.base.interstitial.BaseInterstitialAd;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

public class AdColonyInterstitial extends BaseInterstitialAd {

    private static void showAd(AdColonyAd response) {
        // Called through AsyncRunner so the SDK's show call runs off the caller's path.
        response.getAd().u();
    }

    @Override
    public void loadAd(final GeneralAdRequestParams networkParameters, AdLoadCallback callback) {
        super.loadAd(networkParameters, callback);
        Logger.log(false, "AdColonyInterstitial", "requestInterstitialAd() Called.");
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        // The two b() calls run only once DataProvider reports initialized; otherwise the options
        // object reaches configure as created.
        if (DataProvider.getInstance().initialized) {
            adColonyAppOptions.b("GDPR", true);
            adColonyAppOptions.b("GDPR", "1");
        }
        // The SDK is configured on every load, just before the request, with the app id held in
        // DataProvider and this request's zone id.
        AdColony.configure(networkParameters.getActivity(), adColonyAppOptions, DataProvider.getInstance().adNetworksInfo.adColonyId, networkParameters.getAdNetworkZoneId());
        // Every callback reports under the zone id of the load that created this listener, because
        // it captures networkParameters; that holds even when onExpiring reuses the listener for a
        // new request.
        AdColony.requestInterstitial(networkParameters.getAdNetworkZoneId(), new AdColonyInterstitialListener() {

            public void onClicked(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onClicked(ad);
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdClicked");
            }

            public void onClosed(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onClosed(ad);
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdClosed");
                AdColonyInterstitial.this.notifyAdClosed(new AdEvent(networkParameters.getAdNetworkZoneId()));
            }

            // After this re-request, a fill arrives at onRequestFilled again and reports a second
            // loaded ad.
            public void onExpiring(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onExpiring(ad);
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdExpiring");
                // Request a fresh ad for the same zone with this listener
                AdColony.requestInterstitial(ad.i(), this);
            }

            public void onOpened(com.adcolony.sdk.AdColonyInterstitial ad) {
                super.onOpened(ad);
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdOpened");
                AdColonyInterstitial.this.notifyAdOpened(new AdEvent(networkParameters.getAdNetworkZoneId()));
            }

            // Pairs the SDK ad with the requested zone id; this AdColonyAd is the object showAd
            // expects to find as the response in its parameters.
            public void onRequestFilled(com.adcolony.sdk.AdColonyInterstitial ad) {
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestFilled");
                AdColonyInterstitial.this.notifyAdLoaded(new AdColonyAd(ad, networkParameters.getAdNetworkZoneId()));
            }

            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestNotFilled");
                AdColonyInterstitial.this.notifyRequestError(new AdErrorEvent(networkParameters.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "onInterstitialAdRequestNotFilled"));
            }
        });
    }

    /**
     * Checks run in order and the first failure reports a show error and returns: wrong response
     * type, null SDK ad, then l() returning true; only a response passing all three is shown.
     */
    @Override
    public void showAd(AdNetworkShowParams options) {
        super.showAd(options);
        Logger.log(false, "AdColonyInterstitial", "showInterstitialAd() Called.");
        // A null response also fails instanceof, so it is reported here instead of reaching the
        // cast.
        if (!(options.getAdResponse() instanceof AdColonyAd)) {
            AdNetworkEnum adNetwork = AdNetworkEnum.AD_COLONY;
            Logger.log(false, "AdColonyInterstitial", "The Ad Response Is Not Instance of " + adNetwork.name());
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), adNetwork, "The Ad Response Is Not Instance of " + adNetwork.name()));
            return;
        }
        final AdColonyAd response = (AdColonyAd) options.getAdResponse();

        if (response.getAd() == null) {
            Logger.log(false, "AdColonyInterstitial", "The Ad Is Null to Show!");
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad Is Null to Show!"));
        } else if (response.getAd().l()) {
            Logger.log(false, "AdColonyInterstitial", "The Ad is Expired!");
            notifyShowError(new AdErrorEvent(options.getAdNetworkZoneId(), AdNetworkEnum.AD_COLONY, "The Ad is Expired!"));
        } else {
            AsyncRunner.run(() -> showAd(response));
        }

    }
}
