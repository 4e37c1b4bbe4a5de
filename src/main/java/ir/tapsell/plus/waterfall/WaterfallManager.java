/*
 * Runs an ad waterfall for each local zone. A request walks the zone's ad networks in order until
 * one fills, and a show walks the filled networks until one opens. Per-zone state and per-network
 * trackers live in the ZoneRegistry singleton, so every method here reads or writes that shared
 * state by local zone id. The waterfall is kept as JSON in SharedPrefs under the server zone id
 * and refreshed from the server on each run. Network calls go through TapsellPlusManager, and
 * their listeners re-enter this class to try the next network; most caller callbacks are posted
 * through AsyncRunner.
 */
package ir.tapsell.plus.waterfall;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;

import okhttp3.Call;

import ir.tapsell.plus.AsyncRunner;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.listener.AdRequestListener;
import ir.tapsell.plus.adnetwork.listener.ShowListener;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.network.JsonResponseCallback;
import ir.tapsell.plus.network.ShowErrorReporter;
import ir.tapsell.plus.report.RequestReportManager;
import ir.tapsell.plus.report.ShowReportManager;
import ir.tapsell.plus.sentry.ErrorLogger;
import ir.tapsell.plus.sentry.LogLevel;
import ir.tapsell.plus.utils.ActivityUtils;
import ir.tapsell.plus.utils.BannerSizeUtils;

import java.util.LinkedHashMap;

/**
 * Has no fields of its own. All state is held in ZoneRegistry and SharedPrefs, so separate
 * instances of this class share the same zone states and cached waterfalls.
 */
public class WaterfallManager {
    public void requestAd(Activity activity, final AdRequestParameters parameters) {
        Logger.log(false, "WaterfallManager", "request() Called.");
        RequestStateEnum requestStateEnum = ZoneRegistry.getInstance().getRequestState(parameters.getZoneLocalId());
        // The zone's request state picks the path. UNKNOWN (the zone was never registered),
        // FINISHED and SEND_REQUEST start a fresh waterfall. IN_REQUEST drops this call without
        // calling any callback, because an earlier run is still walking networks. IS_READY and
        // DELIVERED answer from the ad that already filled, without asking any network.
        switch (requestStateEnum) {
            case UNKNOWN:
            case FINISHED:
            case SEND_REQUEST:
                runWaterfall(activity, parameters);
                break;
            case IN_REQUEST:
                Logger.info("WaterfallManager", "Previous Request is Still Trying ...");
                break;
            case IS_READY:
            case DELIVERED:
                // A DELIVERED zone is answered again here, so repeated requestAd calls after a
                // fill keep getting a response until a show moves the zone to FINISHED.
                deliverCachedAd(parameters);
                break;
        }
    }

    /**
     * Shows an ad from the next filled network of the zone.
     *
     * @param activity      activity
     * @param showParameter show parameters
     */
    public void showAd(Activity activity, final ShowParameter showParameter) {
        Logger.log(false, "WaterfallManager", "show() Called.");
        // Showing depends on an earlier request having registered the zone and filled at least one
        // network. Otherwise no network is found and the caller gets the all-networks error.
        runWaterfallForShowAd(activity, showParameter);
    }

    /**
     * Forwards a native banner click to the network whose ad was shown.
     *
     * @param activity    activity
     * @param zoneLocalId local zone id
     */
    public void onNativeBannerClicked(Activity activity, String zoneLocalId) {
        Logger.log(false, "WaterfallManager", "nativeBannerAdClicked() Called.");
        // The clicked network is the first tracker in waterfall order that both filled and had a
        // show attempt; if none matches, the click is ignored.
        ZoneModel model = ZoneRegistry.getInstance().findShownZoneModel(zoneLocalId);
        if (model != null) {
            TapsellPlusManager.getInstance().nativeBannerAdClicked(model.getName(), activity, model.getZoneId(), zoneLocalId);
        }
    }

    /**
     * Records the request error and tries the next network of the waterfall.
     *
     * @param parameters request parameters
     */
    public void handleRequestError(final AdRequestParameters parameters, Activity activity, AdErrorEvent error) {
        // The error is recorded before choosing the next network, so the request report sent when
        // the list runs out includes this network's failure.
        recordRequestError(parameters.getZoneLocalId(), error);
        chooseAdNetworkToRequest(activity, parameters);
    }

    /**
     * Destroys the native banner of the network whose ad was shown.
     *
     * @param zoneLocalId local zone id
     */
    public void destroyNativeBanner(String zoneLocalId) {
        Logger.log(false, "WaterfallManager", "destroyNativeBanner() Called.");
        ZoneModel zm = ZoneRegistry.getInstance().findShownZoneModel(zoneLocalId);
        // Nothing is destroyed when no network of the zone has both filled and had a show attempt.
        if (zm != null) {
            TapsellPlusManager.getInstance().destroyNativeBanner(zoneLocalId, zm.getName());
        }
    }

    /**
     * Destroys the standard banner of the network whose ad was shown.
     *
     * @param zoneLocalId local zone id
     * @param viewGroup   view group
     */
    public void destroyStandardBanner(String zoneLocalId, ViewGroup viewGroup) {
        Logger.log(false, "WaterfallManager", "destroyStandardBanner() Called.");
        ZoneModel zm = ZoneRegistry.getInstance().findShownZoneModel(zoneLocalId);
        // Same lookup as destroyNativeBanner; an unregistered zone or a zone with no shown network
        // leaves the view group untouched.
        if (zm != null) {
            TapsellPlusManager.getInstance().destroyStandardBanner(zoneLocalId, zm.getName(), viewGroup);
        }
    }

    /**
     * Called when a network has filled the request.
     *
     * @param zoneLocalId local zone id
     * @param networkKey  network key
     */
    public void handleNetworkFill(String zoneLocalId, String networkKey) {
        // The zone becomes IS_READY and the network is marked filled before the request report
        // goes out, so the report carries the fill.
        onNetworkFilled(zoneLocalId, networkKey);
        sendRequestReport(zoneLocalId);
    }

    /**
     * Sends the show report of the zone.
     *
     * @param zoneLocalId local zone id
     */
    void sendShowReport(String zoneLocalId) {
        // For an unregistered zone, both the trackers and the waterfall id are null and are passed
        // on unchanged.
        LinkedHashMap<String, ZoneModelTracker> trackers = ZoneRegistry.getInstance().getTrackers(zoneLocalId);
        ShowReportManager manager = new ShowReportManager();
        manager.sendReport(getWaterfallId(zoneLocalId), trackers);
    }

    private void recordRequestError(String zoneLocalId, AdErrorEvent error) {
        ZoneRegistry.getInstance().recordRequestError(zoneLocalId, error);
    }

    public void recordNetworkWin(String zoneLocalId, String networkKey) {
        // The win is marked before the show report is built, so the report includes it.
        markNetworkWon(zoneLocalId, networkKey);
        sendShowReport(zoneLocalId);
    }

    public void recordShowAttempt(String zoneLocalId, String networkKey) {
        // Flags the tracker stored under networkKey as shown. This removes it from later
        // findNextShowZoneModel picks and makes it a candidate for findShownZoneModel.
        markNetworkShown(zoneLocalId, networkKey);
    }

    /**
     * Only rewarded video and interstitial ads are destroyed here; banners go through
     * destroyNativeBanner and destroyStandardBanner. The network is the one findShownZoneModel
     * returns.
     */
    private void destroyNonBannerAd(String zoneLocalId, AdTypeEnum adType) {
        Logger.log(false, "WaterfallManager", "destroyNonBannerAd() Called.");
        switch (adType) {
            case REWARDED_VIDEO:
            case INTERSTITIAL:
                ZoneModel zm = ZoneRegistry.getInstance().findShownZoneModel(zoneLocalId);
                if (zm != null) {
                    TapsellPlusManager.getInstance().destroyAd(zoneLocalId, zm.getName());
                }
                break;
            default:
                break;
        }
    }

    private void setZoneRequestState(String zoneLocalId, RequestStateEnum requestStateEnum) {
        ZoneRegistry.getInstance().setRequestState(zoneLocalId, requestStateEnum);
    }

    /**
     * The cache is keyed by the server zone id, not the local id, so local zones that share a zone
     * id also share one cached waterfall; getWaterfallFromCache reads the same key.
     */
    private void saveWaterfallToCache(String zid, WaterfallModel waterfallModel) {
        Logger.log(false, "WaterfallManager", "onWaterfallResponse() Called.");
        SharedPrefs.getInstance().putString(zid, new Gson().toJson(waterfallModel));
    }

    private WaterfallRequestModel buildWaterfallRequest(AdRequestParameters parameters) {
        WaterfallRequestModel requestModel = new WaterfallRequestModel(DataProvider.getInstance().getUserId(),
                DataProvider.getInstance().getAppVersion(),
                DataProvider.getInstance().getSdkVersion(), DataProvider.getInstance().getDeviceId());
        // Only standard banner requests carry a size, taken from their banner type; other ad types
        // send only the user, app, SDK and device data.
        if (parameters instanceof StandardBannerAdRequestParameters) {
            requestModel.setSize(BannerSizeUtils.getSize(((StandardBannerAdRequestParameters) parameters).getBannerType()));
        }
        return requestModel;
    }

    /**
     * Each network error re-enters here through handleRequestError, so networks are tried one by
     * one in waterfall order. Once none is left untried, or the zone is unregistered, the request
     * report is sent and the caller gets an error. The zone then goes to FINISHED, so the next
     * requestAd starts over.
     */
    private void chooseAdNetworkToRequest(Activity activity, AdRequestParameters requestParameters) {
        Logger.log(false, "WaterfallManager", "chooseAdNetworkToRequest() Called.");
        // Returns the first network in waterfall order that has not yet been tried in this run.
        final ZoneModel zoneModel = ZoneRegistry.getInstance().findRequestZoneModel(requestParameters.getZoneLocalId());
        if (zoneModel != null) {
            // The network is marked tried before it is asked, so when it fails and
            // handleRequestError re-enters here, the next untried network is picked instead of
            // this one again.
            markNetworkRequested(requestParameters.getZoneLocalId(), zoneModel.getZoneId());
            requestFromAdNetwork(activity, zoneModel.getName(), requestParameters, zoneModel.getZoneId());
        } else {
            // The report goes out first; notifyRequestFailed then sets FINISHED and posts the
            // error to the caller.
            sendRequestReport(requestParameters.getZoneLocalId());
            notifyRequestFailed(requestParameters, "All Ad Networks Returned Error!");
        }
    }

    private void onWaterfallFailed(String message) {
        Logger.error("WaterfallManager", "onWaterfallFailed: " + message);
    }

    /**
     * IS_READY lets a later requestAd hand out this ad through deliverCachedAd without running a
     * new waterfall.
     */
    private void onNetworkFilled(String zoneLocalId, String networkKey) {
        setIsReadyState(zoneLocalId);
        markNetworkFilled(zoneLocalId, networkKey);
    }

    private void runWaterfallForShowAd(final Activity activity, final ShowParameter showParameter) {
        Logger.log(false, "WaterfallManager", "runWaterfallForShowAd() Called.");
        // Picks the first network that filled and has no show attempt yet. Example: trackers A
        // (filled, tried, errored), B (not filled) and C (filled) give C.
        ZoneModel zoneModel = ZoneRegistry.getInstance().findNextShowZoneModel(showParameter.getZoneLocalId());
        // The zone id is set on every pass, so the models given to the show listener carry the
        // registered zone id; it is null for an unregistered zone.
        showParameter.setZoneId(ZoneRegistry.getInstance().getZoneId(showParameter.getZoneLocalId()));
        if (zoneModel != null) {
            //ready for show
            markNetworkShown(showParameter.getZoneLocalId(), zoneModel.getZoneId());
            showParameter.setZoneModel(zoneModel);
            showNetworkAd(activity, showParameter);
        } else {
            handleShowError(showParameter, "All Ad Networks Returned Error!");
        }
    }

    /**
     * Sends all trackers of the zone together with the waterfall id.
     */
    private void sendRequestReport(String zoneLocalId) {
        LinkedHashMap<String, ZoneModelTracker> trackers = ZoneRegistry.getInstance().getTrackers(zoneLocalId);
        RequestReportManager manager = new RequestReportManager();
        manager.sendReport(getWaterfallId(zoneLocalId), trackers);
    }

    /**
     * networkKey is a network's zone id, the key under which its tracker was stored in
     * registerZone.
     */
    private void markNetworkRequested(String zoneLocalId, String networkKey) {
        ZoneRegistry.getInstance().markRequestAttempted(zoneLocalId, networkKey);
    }

    private void markNetworkShown(String zoneLocalId, String networkKey) {
        ZoneRegistry.getInstance().markShowAttempted(zoneLocalId, networkKey);
    }

    private void markNetworkFilled(String zoneLocalId, String networkKey) {
        ZoneRegistry.getInstance().setFilled(zoneLocalId, networkKey);
    }

    private void markNetworkWon(String zoneLocalId, String key) {
        ZoneRegistry.getInstance().markWon(zoneLocalId, key);
    }

    private void showNetworkAd(final Activity activity, final ShowParameter showParameter) {
        // onError records the failure and retries with the next filled network. onOpened and
        // onShown both mark the win and finish the zone, but only onOpened sends the show report.
        // onNativeAdOpened finishes the zone and reports inside notifyNativeAdOpened.
        TapsellPlusManager.getInstance().showAd(activity.getApplication(), showParameter.getZoneModel().getName(),
                activity, showParameter,
                showParameter.getZoneModel().getZoneId(),
                showParameter.getAdType(), new ShowListener() {
                    @Override
                    public void onError(AdErrorEvent error) {
                        Logger.log(false, "WaterfallManager", "onError");
                        // The error is recorded before re-entering, so if no filled network is
                        // left, the show report sent by handleShowError includes it.
                        recordShowError(showParameter.getZoneLocalId(), error);
                        runWaterfallForShowAd(activity, showParameter);
                    }

                    @Override
                    public void onOpened(AdEvent event) {
                        markNetworkWon(showParameter.getZoneLocalId(), showParameter.getZoneModel().getZoneId());
                        handleAdOpened(showParameter, true);
                    }

                    @Override
                    public void onShown(AdEvent event) {
                        markNetworkWon(showParameter.getZoneLocalId(), showParameter.getZoneModel().getZoneId());
                        // Passing false means the zone finishes and the listener is told the ad
                        // opened, but no show report is sent from here.
                        handleAdOpened(showParameter, false);
                    }

                    @Override
                    public void onClosed(AdEvent event) {
                        handleAdClosed(showParameter);
                    }

                    @Override
                    public void onRewarded(AdEvent event) {
                        rewardUserAsync(showParameter);
                    }

                    @Override
                    public void onNativeAdOpened(AdEvent adModel) {
                        markNetworkWon(showParameter.getZoneLocalId(), showParameter.getZoneModel().getZoneId());
                        // The cast requires the network to pass a GeneralNativeAdModel; any other
                        // AdEvent type throws ClassCastException here.
                        notifyNativeAdOpened(showParameter, (GeneralNativeAdModel) adModel);
                    }
                });
    }

    private void notifyRequestFailed(final AdRequestParameters parameters, final String message) {
        // FINISHED is set before the error is handed to AsyncRunner, so a requestAd made from
        // inside the error callback already starts a new waterfall.
        setFinishedState(parameters.getZoneLocalId());
        AsyncRunner.run(
                () -> notifyRequestError(parameters, message)
        );
    }

    private void handleAdClosed(final ShowParameter showParameter) {
        AsyncRunner.run(
                () -> notifyAdClosed(showParameter)
        );
        destroyNonBannerAd(showParameter.getZoneLocalId(), showParameter.getAdType());
    }

    /**
     * The result is cached by getWaterfallFromServer for the next run; the run in progress keeps
     * the cached copy it already has.
     */
    private void fetchWaterfallFromServer(final AdRequestParameters requestParameters) {
        Logger.log(false, "WaterfallManager", "fetchWaterfallFromServer() Called.");
        getWaterfallFromServer(requestParameters, new WaterfallCallback() {
        });
    }

    private void runWaterfall(final Activity activity, final AdRequestParameters parameters) {
        Logger.log(false, "WaterfallManager", "runWaterfall() Called.");
        WaterfallModel waterfallModel = getWaterfallFromCache(parameters.getZoneId());
        // With a cached waterfall, the server is still asked for a fresh copy for later runs,
        // while this run goes on with the cached one. Without one, this run waits for the server.
        if (waterfallModel != null) {
            fetchWaterfallFromServer(parameters);
            saveWaterfallAndRequest(activity, parameters, waterfallModel);
        } else {
            //  send to server
            getWaterfallFromServer(parameters, new WaterfallCallback() {
                @Override
                public void onFetched() {
                    // The fetch can outlive the activity, and a dead activity ends the request
                    // with an error instead of being used to ask networks.
                    if (ActivityUtils.isActivityDead(activity)) {
                        notifyRequestFailed(parameters, "Get Waterfall Takes So Long, and Activity is Dead!");
                    } else {
                        // Re-entering finds the waterfall just cached by getWaterfallFromServer
                        // and takes the cache path, which fires one more background fetch.
                        runWaterfall(activity, parameters);
                    }
                }

                @Override
                public void onFetchFailed(String message) {
                    ErrorLogger.getInstance().log(activity, "No Waterfall in Cache and Waterfall API has Error: " + message,
                            LogLevel.ERROR);
                    // FINISHED is set through notifyRequestFailed, so the next requestAd tries the
                    // server again.
                    notifyRequestFailed(parameters,
                            "No Waterfall in Cache and Waterfall API has Error: " + message);
                }
            });
        }
    }

    /**
     * Used both for an IS_READY or DELIVERED zone in requestAd and right after a fill in
     * requestFromAdNetwork; deliverAd then sets DELIVERED and answers the caller.
     */
    private void deliverCachedAd(final AdRequestParameters parameters) {
        AsyncRunner.run(
                () -> deliverAd(parameters)
        );
    }

    /**
     * This and the other state setters do nothing for a zone that ZoneRegistry has not registered.
     */
    private void setInRequestState(String zoneLocalId) {
        setZoneRequestState(zoneLocalId, RequestStateEnum.IN_REQUEST);
    }

    private void setIsReadyState(String zoneLocalId) {
        setZoneRequestState(zoneLocalId, RequestStateEnum.IS_READY);
    }

    private void setDeliveredState(String zoneLocalId) {
        setZoneRequestState(zoneLocalId, RequestStateEnum.DELIVERED);
    }

    private void setFinishedState(String zoneLocalId) {
        setZoneRequestState(zoneLocalId, RequestStateEnum.FINISHED);
    }

    /**
     * The listener models carry the zone id that runWaterfallForShowAd copied onto showParameter
     * from the registry.
     */
    private static void notifyAdOpened(ShowParameter showParameter) {
        showParameter.getAdShowListener().onOpened(new TapsellPlusAdModel(showParameter.getZoneLocalId(), showParameter.getZoneId()));
    }

    private static void notifyAdClosed(ShowParameter showParameter) {
        showParameter.getAdShowListener().onClosed(new TapsellPlusAdModel(showParameter.getZoneLocalId(), showParameter.getZoneId()));
    }

    private static void notifyAdRewarded(ShowParameter showParameter) {
        showParameter.getAdShowListener().onRewarded(new TapsellPlusAdModel(showParameter.getZoneLocalId(), showParameter.getZoneId()));
    }

    private static void notifyRequestError(AdRequestParameters parameters, String message) {
        // Only the message reaches the caller; the per-network errors stay in the trackers that go
        // into the request report.
        parameters.getAdRequestCallback().error(message);
    }

    private static void sendAdMobResponse(AdRequestParameters parameters, String key) {
        // The model carries the request key of the filled network. Unlike deliverAd, the zone
        // state is left at IS_READY.
        parameters.getAdRequestCallback().response(new AdMobNativeAdModel(parameters.getZoneLocalId(), parameters.getZoneId(), key));
    }

    private void notifyNativeAdOpened(ShowParameter showParameter, GeneralNativeAdModel nativeAdModel) {
        // Unlike the other listener notifications, this one is not posted through AsyncRunner and
        // runs inside the network's callback.
        setFinishedState(showParameter.getZoneLocalId());
        sendShowReport(showParameter.getZoneLocalId());
        showParameter.getAdShowListener().onOpened(new TapsellPlusNativeAdModel(showParameter.getZoneLocalId(), showParameter.getZoneId(), nativeAdModel));
    }

    private static void notifyAdError(ShowParameter showParameter, String message) {
        showParameter.getAdShowListener().onError(new TapsellPlusErrorModel(showParameter.getZoneLocalId(), showParameter.getZoneId(), message));
    }

    private void handleShowError(ShowParameter showParameter, String message) {
        // Reached only when runWaterfallForShowAd finds no filled network left to try. Finishing
        // the zone makes the next requestAd run a new waterfall.
        setFinishedState(showParameter.getZoneLocalId());
        sendShowReport(showParameter.getZoneLocalId());
        AsyncRunner.run(
                () -> notifyAdError(showParameter, message)
        );
    }

    private void handleAdOpened(ShowParameter showParameter, boolean sendWaterfall) {
        // FINISHED on open means the filled ad is used up: the next requestAd starts a new
        // waterfall instead of delivering it again.
        setFinishedState(showParameter.getZoneLocalId());
        if (sendWaterfall) {
            sendShowReport(showParameter.getZoneLocalId());
        }
        AsyncRunner.run(
                () -> notifyAdOpened(showParameter)
        );
    }

    private void recordShowError(String zoneLocalId, AdErrorEvent error) {
        ZoneRegistry.getInstance().recordShowError(zoneLocalId, error);
    }

    private void rewardUserAsync(final ShowParameter showParameter) {
        AsyncRunner.run(
                () -> notifyAdRewarded(showParameter)
        );
    }

    private void scheduleAdMobResponse(final AdRequestParameters parameters, final String key) {
        AsyncRunner.run(
                () -> sendAdMobResponse(parameters, key)
        );
    }

    private String getWaterfallId(String zoneLocalId) {
        return ZoneRegistry.getInstance().getWaterfallId(zoneLocalId);
    }

    private void saveWaterfallAndRequest(Activity activity, AdRequestParameters parameters, WaterfallModel waterfallModel) {
        // Registering replaces any earlier state of this local zone. Trackers from a previous run
        // are dropped, and every network starts untried with state SEND_REQUEST.
        ZoneRegistry.getInstance().registerZone(parameters.getZoneId(), parameters.getZoneLocalId(), waterfallModel);
        //Send Request to FIRST networks that HAS NOT TRIED TO REQUEST
        setInRequestState(parameters.getZoneLocalId());//Just Before chooseAdNetworkToRequest
        // IN_REQUEST must follow registerZone, because setRequestState ignores unregistered zones.
        // It must also come before this call, which sets FINISHED when the waterfall has no
        // network. In the other order, IN_REQUEST would overwrite FINISHED, and every later
        // requestAd would be dropped.
        chooseAdNetworkToRequest(activity, parameters);
    }

    /**
     * this method called when request is fired
     * the purpose is to retrieve waterfall for the next request or next show
     *
     * @param requestParameters request parameters
     * @param callback          fetch result callback
     */
    private void getWaterfallFromServer(final AdRequestParameters requestParameters, final WaterfallCallback callback) {
        Logger.log(false, "WaterfallManager", "getWaterfallFromServer() Called.");
        WaterfallRequestModel waterfallRequestModel = buildWaterfallRequest(requestParameters);
        // Both an error body from the server and a transport exception end in onFetchFailed with
        // only a message; the cache is written only on success.
        ShowErrorReporter.getWaterfall(DataProvider.getInstance().getAppId(), requestParameters.getZoneId(), waterfallRequestModel,
                new JsonResponseCallback<WaterfallModel, DefaultErrorModel>() {
                    @Override
                    public void onSuccess(Call call, final WaterfallModel waterfallModel) {
                        // Cached before onFetched, so the runWaterfall re-entered from there
                        // reads this waterfall.
                        saveWaterfallToCache(requestParameters.getZoneId(), waterfallModel);
                        callback.onFetched();
                    }

                    @Override
                    public void onError(Call call, DefaultErrorModel error) {
                        onWaterfallFailed(error.getName());
                        callback.onFetchFailed(error.getName());
                    }

                    @Override
                    public void onException(Call call, Throwable exception) {
                        onWaterfallFailed(exception.getMessage());
                        callback.onFetchFailed(exception.getMessage());
                    }
                });
    }

    /**
     * Unparsable JSON is caught and returned as null, which makes runWaterfall fetch from the
     * server.
     */
    private WaterfallModel getWaterfallFromCache(String zoneId) {
        Logger.log(false, "WaterfallManager", "getWaterfallFromCache() Called.");
        //check waterfall in cache
        try {
            String str = SharedPrefs.getInstance().getString(zoneId);
            Gson gson = new Gson();
            // Gson returns null for null input, so a zone with no stored string also leads
            // runWaterfall to fetch from the server.
            return gson.fromJson(str, WaterfallModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void deliverAd(AdRequestParameters parameters) {
        // DELIVERED differs from IS_READY only in recording that the ad was handed out; requestAd
        // treats both states the same way.
        setDeliveredState(parameters.getZoneLocalId());
        parameters.getAdRequestCallback().response(new TapsellPlusAdModel(parameters.getZoneLocalId(), parameters.getZoneId()));
    }

    private void requestFromAdNetwork(final Activity activity, AdNetworkEnum adNetworkEnum, final AdRequestParameters parameters, final String key) {
        // key is the network's zone id, which is also the tracker key marked tried just before
        // this call.
        TapsellPlusManager.getInstance().requestAd(activity.getApplication(), adNetworkEnum, activity, parameters, key, new AdRequestListener() {
            @Override
            public void onError(AdErrorEvent error) {
                handleRequestError(parameters, activity, error);
            }

            @Override
            public void onFilled(AdNetworkEnum adNetwork, String requestKey, String zoneId) {
                super.onFilled(adNetwork, requestKey, zoneId);
                // The fill is recorded from the values the network reports before the caller gets
                // its response, so the request report and IS_READY state are in place first.
                handleNetworkFill(zoneId, requestKey);
                deliverCachedAd(parameters);
            }

            @Override
            public void onNativeAdFilled(AdNetworkEnum adNetwork, String requestKey, String zoneId) {
                super.onNativeAdFilled(adNetwork, requestKey, zoneId);
                handleNetworkFill(zoneId, requestKey);
                // Native fills answer the caller with an AdMobNativeAdModel carrying requestKey
                // instead of the generic model, and the zone is not moved to DELIVERED.
                scheduleAdMobResponse(parameters, requestKey);
            }

        });
    }
}
