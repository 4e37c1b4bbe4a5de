/*
 * Adapter that registers Vungle as an ad network. Construction tags it VUNGLE and starts SDK
 * initialization with the app id from DataProvider's network info, and interstitial and rewarded
 * zones are bound to their Vungle ad implementations. The Vungle SDK may be absent, so init,
 * consent updates, request checks and show checks each first test for a Vungle class and stop with
 * an error log when it is missing. Showing is left to the base class, and this override only logs
 * afterwards.
 */
package ir.tapsell.plus.vungle;

import android.app.Activity;
import android.content.Context;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.adnetwork.listener.AdRequestListener;
import ir.tapsell.plus.adnetwork.base.BaseAdNetwork;
import ir.tapsell.plus.adnetwork.listener.ShowListener;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.ShowErrorReporter;

public class VungleAdNetwork extends BaseAdNetwork {

    public VungleAdNetwork(Context context) {
        setAdNetwork(AdNetworkEnum.VUNGLE);
        // Read at construction, so adNetworksInfo must already hold the Vungle id; a null id is
        // passed on to Vungle.init as is.
        String appId = DataProvider.getInstance().adNetworksInfo.vungleId;
        initVungle(context, appId);
    }

    private void initVungle(Context context, String appId) {
        // The Vungle SDK is optional; skip when it is not on the classpath
        if (!ClassChecker.classExists("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            return;
        }

        Logger.log(false, "VungleImp", "initialize");
        // Initialization completes asynchronously and these callbacks only log, so the ad classes
        // check Vungle.isInitialized before loading.
        Vungle.init(appId, context, new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(false, "VungleImp", "Initialization has succeeded");
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Logger.log(false, "VungleImp", "onAutoCacheAdAvailable : " + placementId);
            }
        });
    }


    public static void updateConsent(boolean consent) {
        if (!ClassChecker.classExists("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            return;
        }

        // Maps true to OPTED_IN and false to OPTED_OUT, with "1.0.0" as the consent message
        // version.
        Vungle.updateConsentStatus(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
    }

    @Override
    public void show(Activity activity, ShowParameter showParameter, String
            adNetworkZoneId, AdTypeEnum adType, ShowListener listener) {
        super.show(activity, showParameter, adNetworkZoneId, adType, listener);
        Logger.log(false, "VungleImp", "showAd");
    }

    @Override
    public boolean canRequestAd(Activity activity, AdRequestParameters adRequestParameters,
                                AdRequestListener adRequestListener) {
        if (!ClassChecker.classExists("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            return false;
        }
        return true;
    }

    @Override
    public boolean canShowAd(Activity activity, ShowParameter showParameter) {
        if (!ClassChecker.classExists("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            // Unlike canRequestAd, a missing SDK at show time is also reported through
            // ShowErrorReporter.
            ShowErrorReporter.sendErrorReport(activity, "vungle imp error", "PLUS_SHOW_ERROR");
            return false;
        }
        return true;
    }

    @Override
    public void registerInterstitial(String adZoneId) {
        super.registerInterstitial(adZoneId);
        // The base registration runs first, then the zone is bound to a new interstitial
        // implementation.
        this.addAdImplementation(adZoneId, new VungleInterstitialAd());

    }

    @Override
    public void registerRewardedVideo(String adZoneId) {
        super.registerRewardedVideo(adZoneId);
        this.addAdImplementation(adZoneId, new VungleRewardedVideoAd());

    }



}
