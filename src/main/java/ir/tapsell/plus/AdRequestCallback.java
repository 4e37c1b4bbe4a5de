package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

/**
 * The app's answer to an ad request.
 */
public interface AdRequestCallback {
    /**
     * There are two outcomes: response carries the ad model, and error carries only a message.
     */
    void response(TapsellPlusAdModel tapsellPlusAdModel);

    void error(String message);
}
