/*
 * Is the static bridge a Unity script calls. initialize stores the ids and starts a location
 * lookup. Whatever its outcome, the lookup leads to two independent requests: one for the SDK
 * configuration and one for the app's network list. Registering that list fires a success message
 * for each network, and a failure fires a failure for every network. Requests and shows go through
 * one shared WaterfallManager, and their callbacks pass each result to UnityMessageHandler,
 * sorting native models into their own messages.
 */
package ir.tapsell.plus.unity;

import android.app.Activity;
import android.content.Context;

import okhttp3.Call;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AsyncRunner;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.GdprUtils;
import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.adcolony.AdColonyImp;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.JsonResponseCallback;
import ir.tapsell.plus.network.ShowErrorReporter;
import ir.tapsell.plus.sentry.ErrorLogger;
import ir.tapsell.plus.vungle.VungleAdNetwork;
import ir.tapsell.plus.waterfall.WaterfallManager;

import java.util.UUID;

/**
 * The calls a Unity script makes; each answer goes back to Unity through UnityMessageHandler.
 */
public class TapsellPlusUnity {
    /**
     * One static instance serves every request and show call, so a show for a zone reaches the
     * same manager that handled its request.
     */
    private static final WaterfallManager waterfallManager = new WaterfallManager();

    /**
     * Keeps the app id and a user id, installs the crash handler, then, after the location answer,
     * collects the device data and fetches the SDK configuration and the app's ad network ids.
     */
    public static void initialize(Activity activity, String appId) {
        // The callbacks below run after this method returns and keep the context. Taking the
        // application context means they hold no reference to the activity.
        Context context = activity.getApplicationContext();
        SharedPrefs.initialize(context);
        DataProvider.getInstance().setAppId(appId);
        // A new random UUID is stored only when no user id is present, so a second initialize does
        // not replace an id that is already there.
        if (DataProvider.getInstance().getUserId() == null) {
            DataProvider.getInstance().setUserId(UUID.randomUUID().toString());
        }
        ErrorLogger.getInstance().init(context);
        // Each of the three outcomes goes on to fetchConfiguration. Only success updates the
        // Europe flag; an error or exception leaves it as it was.
        ShowErrorReporter.getEuropeanLocation(new JsonResponseCallback<LocationEuropean, DefaultErrorModel>() {
            @Override
            public void onSuccess(Call call, LocationEuropean data) {
                GdprUtils.setInEurope(data.isEurope());
                fetchConfiguration(context, appId);
            }

            @Override
            public void onError(Call call, DefaultErrorModel data) {
                fetchConfiguration(context, appId);
            }

            @Override
            public void onException(Call call, Throwable error) {
                fetchConfiguration(context, appId);
            }
        });
    }

    /**
     * Starts both requests one after the other without waiting. Their answers can arrive in either
     * order, so networks may be registered before ClassChecker has the configuration.
     */
    private static void fetchConfiguration(Context context, String appId) {
        DataProvider.getInstance().initialize(context);
        ShowErrorReporter.getSdkConfiguration(appId, new JsonResponseCallback<SdkConfigurationModel, DefaultErrorModel>() {
            @Override
            public void onSuccess(Call call, SdkConfigurationModel data) {
                ClassChecker.setConfig(data);
            }

            // A failed configuration fetch does not fail initialization; only the network list
            // result decides that.
            @Override
            public void onError(Call call, DefaultErrorModel data) {
            }

            @Override
            public void onException(Call call, Throwable error) {
            }
        });
        ShowErrorReporter.getAdNetworkList(appId, new JsonResponseCallback<AdNetworkListModel, DefaultErrorModel>() {
            @Override
            public void onSuccess(Call call, AdNetworkListModel data) {
                // Registration runs through AsyncRunner rather than inside the response callback.
                AsyncRunner.run(() -> registerAdNetworks(context, data));
            }

            @Override
            public void onError(Call call, DefaultErrorModel data) {
                // The failure message and code come from the server error's message and name.
                notifyInitializeFailed(new AdNetworkError(data.getMessage(), data.getName()));
            }

            @Override
            public void onException(Call call, Throwable error) {
                // The code is the exception's simple class name. For example, a
                // SocketTimeoutException gives the code "SocketTimeoutException".
                notifyInitializeFailed(new AdNetworkError(error.getMessage(), error.getClass().getSimpleName()));
            }
        });
    }

    /**
     * Registers networks in list order. Any name other than AD_COLONY takes the else branch: its
     * id is stored in vungleId and a VungleAdNetwork is registered under that name.
     */
    private static void registerAdNetworks(Context context, AdNetworkListModel adNetworkList) {
        for (AdNetworkListModel.AdNetworkId adNetworkId : adNetworkList.adNetworks) {
            if (adNetworkId.name == AdNetworkEnum.AD_COLONY) {
                DataProvider.getInstance().adNetworksInfo.adColonyId = adNetworkId.id;
                TapsellPlusManager.getInstance().register(adNetworkId.name, new AdColonyImp());
            } else {
                DataProvider.getInstance().adNetworksInfo.vungleId = adNetworkId.id;
                TapsellPlusManager.getInstance().register(adNetworkId.name, new VungleAdNetwork(context));
            }
            // Success is reported for each network just after it is registered. An empty list
            // sends no message to Unity at all.
            UnityMessageHandler.getInstance().notifyInitializeSuccess(adNetworkId.name);
        }
    }

    /**
     * Without the ad network ids no network can start.
     */
    private static void notifyInitializeFailed(AdNetworkError error) {
        // Sends a failure for every value of AdNetworkEnum, not only the ones the app uses,
        // because no list is known at this point.
        for (AdNetworkEnum adNetwork : AdNetworkEnum.values()) {
            UnityMessageHandler.getInstance().notifyInitializeFailed(adNetwork, error);
        }
    }

    /**
     * Kept for GdprUtils and passed to Vungle; consent given after initialize marks the data
     * provider initialized.
     */
    public static void setGdprConsent(boolean consent) {
        GdprUtils.setUserConsent(consent);
        VungleAdNetwork.updateConsent(consent);
        // Only a true consent calls markInitialized. Passing false later does not undo that mark.
        if (consent) {
            DataProvider.getInstance().markInitialized();
        }
    }

    /**
     * Requests exist for three ad types, but shows exist only for rewarded video and interstitial.
     */
    public static void requestRewardedVideo(Activity activity, String zoneId) {
        requestAd(activity, zoneId, AdTypeEnum.REWARDED_VIDEO);
    }

    public static void requestInterstitial(Activity activity, String zoneId) {
        requestAd(activity, zoneId, AdTypeEnum.INTERSTITIAL);
    }

    public static void requestNativeBanner(Activity activity, String zoneId) {
        requestAd(activity, zoneId, AdTypeEnum.NATIVE_BANNER);
    }

    public static void showRewardedVideo(Activity activity, String zoneId) {
        showAd(activity, zoneId, AdTypeEnum.REWARDED_VIDEO);
    }

    public static void showInterstitial(Activity activity, String zoneId) {
        showAd(activity, zoneId, AdTypeEnum.INTERSTITIAL);
    }

    private static void requestAd(Activity activity, String zoneId, AdTypeEnum adType) {
        // The Unity zone id is passed as both the local id and the zone id.
        waterfallManager.requestAd(activity, new AdRequestParameters(zoneId, zoneId, adType, new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                // The AdMob native check comes first. Every other model, including other native
                // models, goes to the general response message.
                if (tapsellPlusAdModel instanceof AdMobNativeAdModel) {
                    UnityMessageHandler.getInstance().notifyAdMobNativeAd((AdMobNativeAdModel) tapsellPlusAdModel);
                } else {
                    UnityMessageHandler.getInstance().notifyRequestResponse(tapsellPlusAdModel);
                }
            }

            @Override
            public void error(String message) {
                // The zone id is sent with the error so Unity can tell which request failed.
                UnityMessageHandler.getInstance().notifyRequestError(message, zoneId);
            }
        }));
    }

    private static void showAd(Activity activity, String zoneId, AdTypeEnum adType) {
        // The zone id becomes the local id only. The waterfall fills in the zone id and the chosen
        // network on this parameter later.
        waterfallManager.showAd(activity, new ShowParameter(zoneId, adType, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                // Only opening is split by model type. Close, reward and error messages are sent
                // the same way for every model.
                if (tapsellPlusAdModel instanceof TapsellPlusNativeAdModel) {
                    UnityMessageHandler.getInstance().notifyNativeAdOpened((TapsellPlusNativeAdModel) tapsellPlusAdModel);
                } else {
                    UnityMessageHandler.getInstance().notifyAdOpened(tapsellPlusAdModel);
                }
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                UnityMessageHandler.getInstance().notifyAdClosed(tapsellPlusAdModel);
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                UnityMessageHandler.getInstance().notifyAdRewarded(tapsellPlusAdModel);
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                UnityMessageHandler.getInstance().notifyAdShowError(tapsellPlusErrorModel);
            }
        }));
    }
}
