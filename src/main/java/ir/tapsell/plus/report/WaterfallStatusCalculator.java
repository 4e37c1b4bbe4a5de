/*
 * Derives each tracker's waterfall status and the time spent reaching it. resolveStatus ranks
 * show-phase flags above request-phase ones. calculateDuration picks the pair of tracker
 * timestamps that bounds that status, so callers resolve the status first and pass it in.
 */
package ir.tapsell.plus.report;

import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.ZoneModelTracker;

abstract class WaterfallStatusCalculator {

    /**
     * Returns end minus start in the tracker's timestamp units. For example, Filled with request
     * at 1000 and fill at 1250 gives 250, while Created leaves both at zero and gives 0.
     */
    long calculateDuration(ZoneModelTracker tracker, WaterfallItemStatus status) {
        long end = 0, start = 0;
        switch (status) {
            case Created:
                break;
            // Requested and Timeout have no recorded end event, so they measure up to the current
            // time.
            case Requested:
                end = System.currentTimeMillis();
                start = tracker.getRequestTimestamp();
                break;
            case RequestError:
                end = tracker.getRequestErrorTimestamp();
                start = tracker.getRequestTimestamp();
                break;
            case Filled:
                end = tracker.getFillTimestamp();
                start = tracker.getRequestTimestamp();
                break;
            case Show:
                end = tracker.getWinTimestamp();
                start = tracker.getShowTimestamp();
                break;
            case ShowError:
                end = tracker.getShowErrorTimestamp();
                start = tracker.getShowTimestamp();
                break;
            case Timeout:
                end = System.currentTimeMillis();
                start = tracker.getShowTimestamp();
                break;
        }
        return end - start;
    }

    /**
     * A show error outranks a win, and any show attempt outranks request results. A tracker that
     * tried to show with neither error nor win counts as Timeout.
     */
    WaterfallItemStatus resolveStatus(ZoneModelTracker tracker) {
        if (tracker.hasTriedToShow()) {
            if (tracker.hasErrorInShow()) {
                return WaterfallItemStatus.ShowError;
            } else if (tracker.hasWin()) {
                return WaterfallItemStatus.Show;
            } else {
                return WaterfallItemStatus.Timeout;
            }
        } else if (tracker.hasTriedToRequest()) {

            if (tracker.hasErrorInRequest()) {
                return WaterfallItemStatus.RequestError;
            } else if (tracker.hasFilled()) {
                return WaterfallItemStatus.Filled;
            } else {
                return WaterfallItemStatus.Requested;
            }
        } else {
            return WaterfallItemStatus.Created;
        }
    }
}
