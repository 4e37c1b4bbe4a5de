package ir.tapsell.plus.adnetwork.base;

import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;

/**
 * Load outcome of one ad implementation, handed back to its network.
 */
public interface AdLoadCallback {
    /**
     * The implementation calls this with its loaded response; a failure goes to onRequestError.
     */
    void onAdLoaded(AdResponse response);

    void onRequestError(AdErrorEvent error);
}
