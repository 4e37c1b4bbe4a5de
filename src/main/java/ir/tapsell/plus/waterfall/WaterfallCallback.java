package ir.tapsell.plus.waterfall;

/**
 * Result of a waterfall fetch; both callbacks do nothing unless overridden.
 */
class WaterfallCallback {

    /**
     * A caller may override only one of the two; the other then does nothing.
     */
    void onFetched() {
    }

    void onFetchFailed(String message) {
    }
}
