/*
 * Forwards ad lifecycle events to Unity by calling UnityPlayer.UnitySendMessage on the
 * "TapsellPlusManager" object, with one method name per event. Payloads are models serialized to
 * JSON with a new Gson, except initialize success, which sends the bare network enum name. Every
 * public notify method goes through sendUnityMessage, which catches exceptions from the send and
 * reports them to ErrorLogger and Logger instead of throwing to the caller.
 */
package ir.tapsell.plus.unity;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.sentry.ErrorLogger;
import ir.tapsell.plus.sentry.LogLevel;
import ir.tapsell.plus.model.AdMobNativeAdModel;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusNativeAdModel;
import ir.tapsell.plus.unityModels.AdNetworkErrorModel;
import ir.tapsell.plus.unityModels.ErrorWrapperModel;

public class UnityMessageHandler {

    /**
     * Created lazily without locking; two threads racing on the first getInstance may each
     * construct one, and the handler holds no other fields.
     */
    private static UnityMessageHandler instance;

    public static UnityMessageHandler getInstance() {
        if (instance == null) {
            instance = new UnityMessageHandler();
        }

        return instance;
    }

    private void sendAdEvent(String methodName, TapsellPlusAdModel tapsellPlusAdModel) {
        // Shared path for events whose payload is a TapsellPlusAdModel; the method name selects
        // the Unity callback.
        String json = new Gson().toJson(tapsellPlusAdModel);
        sendUnityMessage("TapsellPlusManager", methodName, json);
    }

    private void sendUnityMessage(String managerName, String methodName, String json) {
        try {
            UnityPlayer.UnitySendMessage(managerName, methodName, json);
        } catch (Exception e) {
            // The error report uses the activity that is current when the failure happens, and the
            // exception is not rethrown.
            ErrorLogger.getInstance().log(UnityPlayer.currentActivity, e.getMessage(), LogLevel.ERROR);
            Logger.logException("UnityMessageHandler", e.getMessage(), e);
        }

    }

    public void notifyAdMobNativeAd(AdMobNativeAdModel adMobNativeAdModel) {
        String json = new Gson().toJson(adMobNativeAdModel);
        sendUnityMessage("TapsellPlusManager", "NotifyAdMobNativeAdRequestResponse"
                , json);
    }

    public void notifyInitializeSuccess(AdNetworkEnum adNetwork) {
        // Sends the plain enum name rather than JSON, for example "VUNGLE" for
        // AdNetworkEnum.VUNGLE.
        sendUnityMessage("TapsellPlusManager", "NotifyOnInitializeSuccess",
                adNetwork.name());
    }

    public void notifyInitializeFailed(AdNetworkEnum adNetwork, AdNetworkError error) {
        // Flattens the error into a model carrying the network, message and domain before
        // serialization.
        AdNetworkErrorModel adNetworkErrorModel = new AdNetworkErrorModel(adNetwork,
                error.getErrorMessage(), error.getErrorDomain());

        String json = new Gson().toJson(adNetworkErrorModel);
        sendUnityMessage("TapsellPlusManager", "NotifyOnInitializeFailed",
                json);
    }

    public void notifyAdClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        sendAdEvent("NotifyOnAdClosed", tapsellPlusAdModel);
    }

    public void notifyNativeAdOpened(TapsellPlusNativeAdModel tapsellPlusNativeAd) {
        String json = new Gson().toJson(tapsellPlusNativeAd);
        sendUnityMessage("TapsellPlusManager", "NotifyTapsellNativeAdOpened",
                json);
    }

    public void notifyRequestError(String message, String code) {
        ErrorWrapperModel error = new ErrorWrapperModel(message, code);

        String json = new Gson().toJson(error);
        sendUnityMessage("TapsellPlusManager", "NotifyOnRequestError",
                json);
    }

    public void notifyAdOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        sendAdEvent("NotifyOnAdOpened", tapsellPlusAdModel);
    }

    public void notifyAdRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
        sendAdEvent("NotifyOnAdRewarded", tapsellPlusAdModel);
    }

    public void notifyAdShowError(TapsellPlusAdModel tapsellPlusAdModel) {
        sendAdEvent("NotifyOnAdShowError", tapsellPlusAdModel);
    }

    public void notifyRequestResponse(TapsellPlusAdModel tapsellPlusAdModel) {
        // Serialized here directly instead of through sendAdEvent, but the payload has the same
        // shape under a different method name.
        String json = new Gson().toJson(tapsellPlusAdModel);
        sendUnityMessage("TapsellPlusManager", "NotifyOnRequestResponse",
                json);
    }

}
