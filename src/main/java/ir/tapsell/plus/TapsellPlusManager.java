/*
 * A lazily created singleton maps each AdNetworkEnum to the BaseAdNetwork registered for it and
 * routes request, show, destroy and click calls by that key. When nothing is registered for the
 * key, request and show report an AdErrorEvent through the given listener's onError, while the
 * destroy and click calls do nothing. Networks are expected to be registered before their first
 * request, since lookups happen on every call.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import ir.tapsell.plus.adnetwork.base.BaseAdNetwork;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdRequestListener;
import ir.tapsell.plus.adnetwork.listener.ShowListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.util.HashMap;

/**
 * Holds the initialized network of each AdNetworkEnum and hands each call to it. A network that is
 * not registered answers requests and shows with an error event.
 */
public class TapsellPlusManager {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static TapsellPlusManager instance;
    /**
     * One network per enum value.
     */
    private final HashMap<AdNetworkEnum, BaseAdNetwork> adNetworks = new HashMap<>();

    public static TapsellPlusManager getInstance() {
        if (instance == null) {
            instance = new TapsellPlusManager();
        }
        return instance;
    }

    /**
     * Registering the same enum value twice keeps only the network from the last call.
     */
    public void register(AdNetworkEnum adNetworkEnum, BaseAdNetwork adNetwork) {
        adNetworks.put(adNetworkEnum, adNetwork);
    }

    public void requestAd(Context context, AdNetworkEnum adNetworkEnum, Activity activity,
                          AdRequestParameters parameters, String adNetworkZoneId, AdRequestListener listener) {
        BaseAdNetwork adNetwork = adNetworks.get(adNetworkEnum);
        if (adNetwork == null) {
            // The event carries the network zone id; for an unregistered AD_COLONY the message
            // reads "AD_COLONY is not initialized".
            listener.onError(new AdErrorEvent(adNetworkZoneId, adNetworkEnum, adNetworkEnum + " is not initialized"));
            return;
        }
        // From here the network runs its own canRequestAd check and then its load.
        adNetwork.requestAd(activity, parameters, adNetworkZoneId, listener);
    }

    public void showAd(Context context, AdNetworkEnum adNetworkEnum, Activity activity, ShowParameter showParameter,
                       String adNetworkZoneId, AdTypeEnum adType, ShowListener listener) {
        BaseAdNetwork adNetwork = adNetworks.get(adNetworkEnum);
        if (adNetwork == null) {
            listener.onError(new AdErrorEvent(adNetworkZoneId, adNetworkEnum, adNetworkEnum + " is not initialized"));
            return;
        }
        // The network looks up the implementation by network zone id and the loaded response by
        // the show parameter's local zone id.
        adNetwork.show(activity, showParameter, adNetworkZoneId, adType, listener);
    }

    public void destroyAd(String zoneLocalId, AdNetworkEnum adNetworkEnum) {
        BaseAdNetwork adNetwork = adNetworks.get(adNetworkEnum);
        if (adNetwork != null) {
            adNetwork.destroyAd(zoneLocalId);
        }
    }

    public void destroyNativeBanner(String zoneLocalId, AdNetworkEnum adNetworkEnum) {
        // A native banner needs only its stored response dropped, so this reuses destroyAd.
        destroyAd(zoneLocalId, adNetworkEnum);
    }

    public void destroyStandardBanner(String zoneLocalId, AdNetworkEnum adNetworkEnum, ViewGroup viewGroup) {
        BaseAdNetwork adNetwork = adNetworks.get(adNetworkEnum);
        if (adNetwork != null) {
            // Besides dropping the response, the network removes every view from the given group.
            adNetwork.destroyStandardBanner(zoneLocalId, viewGroup);
        }
    }

    public void nativeBannerAdClicked(AdNetworkEnum adNetworkEnum, Activity activity, String adNetworkZoneId,
                                      String zoneLocalId) {
        BaseAdNetwork adNetwork = adNetworks.get(adNetworkEnum);
        if (adNetwork != null) {
            // When the network is not registered, the click is ignored.
            adNetwork.nativeBannerAdClicked(activity, adNetworkZoneId, zoneLocalId);
        }
    }
}
