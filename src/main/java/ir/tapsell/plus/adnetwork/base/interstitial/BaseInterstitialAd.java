/*
 * Keeps the callback from the latest loadAd and the listener from the latest showAd, and each
 * notify method forwards to whichever one was stored last. A subclass's notify calls therefore
 * depend on its loadAd or showAd having reached this base method first; before that, the fields
 * are null.
 */
package ir.tapsell.plus.adnetwork.base.interstitial;

import ir.tapsell.plus.adnetwork.base.AdLoadCallback;
import ir.tapsell.plus.adnetwork.base.AdResponse;
import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.adnetwork.listener.AdEvent;
import ir.tapsell.plus.adnetwork.listener.ShowListener;
import ir.tapsell.plus.model.request.GeneralAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

/**
 * One network zone's ad: subclasses load and show it and report through the notify methods.
 */
public abstract class BaseInterstitialAd {
    /**
     * Each loadAd replaces this callback, so an earlier load that finishes late reports to the
     * newer callback.
     */
    private AdLoadCallback loadCallback;
    private ShowListener showListener;

    public void loadAd(GeneralAdRequestParams requestParams, AdLoadCallback callback) {
        this.loadCallback = callback;
    }

    public void showAd(AdNetworkShowParams showParams) {
        // Only the listener is kept here; the response and zone id in showParams are left to the
        // subclass.
        this.showListener = showParams.getShowListener();
    }

    protected void notifyAdLoaded(AdResponse response) {
        loadCallback.onAdLoaded(response);
    }

    protected void notifyRequestError(AdErrorEvent error) {
        loadCallback.onRequestError(error);
    }

    protected void notifyAdOpened(AdEvent event) {
        showListener.onOpened(event);
    }

    protected void notifyAdClosed(AdEvent event) {
        showListener.onClosed(event);
    }

    protected void notifyShowError(AdErrorEvent error) {
        showListener.onError(error);
    }

    protected void notifyRewarded(AdEvent event) {
        showListener.onRewarded(event);
    }
}
