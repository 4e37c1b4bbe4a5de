/*
 * Subclasses decide through canRequestAd and canShowAd whether a call may go ahead, and add a
 * BaseInterstitialAd for each network zone id. requestAd loads through that implementation and, on
 * success, stores the AdResponse under the local zone id before telling the listener. show later
 * passes that stored response, the network zone id and the listener to the same implementation,
 * and destroyAd drops the stored response.
 */
package ir.tapsell.plus.adnetwork.base;

import android.app.Activity;
import android.view.ViewGroup;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.base.interstitial.BaseInterstitialAd;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdRequestListener;
import ir.tapsell.plus.adnetwork.listener.ShowListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.HashMap;

/**
 * One ad network: an ad implementation per network zone, and the loaded response per local zone.
 */
public abstract class BaseAdNetwork {
    /**
     * Set by the subclass through setAdNetwork and used only in log text and error messages; it
     * reads null there until it is set.
     */
    private AdNetworkEnum adNetwork;
    /**
     * Keyed by network zone id; entries are added only through addAdImplementation.
     */
    private final HashMap<String, BaseInterstitialAd> implementations = new HashMap<>();
    /**
     * Keyed by local zone id, so two local zones sharing one network zone keep separate responses.
     */
    private final HashMap<String, AdResponse> responses = new HashMap<>();

    protected void setAdNetwork(AdNetworkEnum adNetwork) {
        this.adNetwork = adNetwork;
    }

    public abstract boolean canRequestAd(Activity activity, AdRequestParameters adRequestParameters,
                                         AdRequestListener adRequestListener);

    public abstract boolean canShowAd(Activity activity, ShowParameter showParameter);

    /**
     * requestAd calls this or registerRewardedVideo for a zone that has no implementation and then
     * loads from the map, so an override has to add one through addAdImplementation.
     */
    public void registerInterstitial(String adZoneId) {
        Logger.log(false, "BaseAdNetwork", adNetwork + " registerInterstitial " + adZoneId);
    }

    public void registerRewardedVideo(String adZoneId) {
        Logger.log(false, "BaseAdNetwork", adNetwork + " registerRewardedVideo " + adZoneId);
    }

    protected void addAdImplementation(String adZoneId, BaseInterstitialAd implementation) {
        implementations.put(adZoneId, implementation);
    }

    /**
     * Loads with the implementation registered for the network zone; the response is kept for the
     * local zone until it is shown or destroyed.
     */
    public void requestAd(Activity activity, AdRequestParameters parameters, String adNetworkZoneId,
                          AdRequestListener listener) {
        // On refusal, the method reports an error event with the network zone id and stops before
        // any implementation is looked up.
        if (!canRequestAd(activity, parameters, listener)) {
            listener.onError(new AdErrorEvent(adNetworkZoneId, adNetwork, adNetwork + " can not request"));
            return;
        }
        // Any type other than REWARDED_VIDEO, including NATIVE_BANNER, is registered through
        // registerInterstitial.
        if (!implementations.containsKey(adNetworkZoneId)) {
            if (parameters.getAdType() == AdTypeEnum.REWARDED_VIDEO) {
                registerRewardedVideo(adNetworkZoneId);
            } else {
                registerInterstitial(adNetworkZoneId);
            }
        }
        // A new GeneralAdRequestParams is built from the activity and network zone id for each
        // load.
        implementations.get(adNetworkZoneId).loadAd(new GeneralAdRequestParams(activity, adNetworkZoneId),
                new AdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdResponse response) {
                        // A later fill for the same local zone replaces the stored response.
                        responses.put(parameters.getZoneLocalId(), response);
                        // NATIVE_BANNER goes to onNativeAdFilled, while REWARDED_VIDEO and
                        // INTERSTITIAL go to onFilled; both get the network, the network zone id
                        // as the request key, and the local zone id.
                        if (parameters.getAdType() == AdTypeEnum.NATIVE_BANNER) {
                            listener.onNativeAdFilled(adNetwork, adNetworkZoneId, parameters.getZoneLocalId());
                        } else {
                            listener.onFilled(adNetwork, adNetworkZoneId, parameters.getZoneLocalId());
                        }
                    }

                    @Override
                    public void onRequestError(AdErrorEvent error) {
                        // The implementation's error event reaches the listener unchanged, and no
                        // response is stored.
                        listener.onError(error);
                    }
                });
    }

    public void show(Activity activity, ShowParameter showParameter, String adNetworkZoneId, AdTypeEnum adType,
                     ShowListener listener) {
        BaseInterstitialAd implementation = implementations.get(adNetworkZoneId);
        if (!canShowAd(activity, showParameter) || implementation == null) {
            listener.onError(new AdErrorEvent(adNetworkZoneId, adNetwork, adNetwork + " can not show"));
            return;
        }
        // The response is looked up by local zone id; a local zone that was never filled or was
        // destroyed yields null here.
        implementation.showAd(new AdNetworkShowParams(responses.get(showParameter.getZoneLocalId()),
                adNetworkZoneId, listener));
    }

    public void destroyAd(String zoneLocalId) {
        // Only the response is removed; the implementation for the network zone stays and is
        // reused by later requests.
        responses.remove(zoneLocalId);
    }

    public void destroyStandardBanner(String zoneLocalId, ViewGroup viewGroup) {
        destroyAd(zoneLocalId);
        // Clears every child of the group that held the banner.
        viewGroup.removeAllViews();
    }

    public void nativeBannerAdClicked(Activity activity, String adNetworkZoneId, String zoneLocalId) {
        Logger.log(false, "BaseAdNetwork", adNetwork + " native banner clicked " + adNetworkZoneId);
    }
}
