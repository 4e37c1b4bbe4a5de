/*
 * Six callbacks; onError takes an AdErrorEvent and the others take a plain AdEvent for the network
 * zone.
 */
package ir.tapsell.plus.adnetwork.listener;

/**
 * Show events of one network zone.
 */
public interface ShowListener {
    void onError(AdErrorEvent error);

    void onOpened(AdEvent event);

    void onShown(AdEvent event);

    void onClosed(AdEvent event);

    void onRewarded(AdEvent event);

    void onNativeAdOpened(AdEvent adModel);
}
