/*
 * Four callbacks, each taking the ad model of the local zone; errors arrive as
 * TapsellPlusErrorModel, which adds a message to that model.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

/**
 * The app's listener of an ad show.
 */
public interface AdShowListener {
    void onOpened(TapsellPlusAdModel tapsellPlusAdModel);

    void onClosed(TapsellPlusAdModel tapsellPlusAdModel);

    void onRewarded(TapsellPlusAdModel tapsellPlusAdModel);

    void onError(TapsellPlusErrorModel tapsellPlusErrorModel);
}
