/*
 * Builds a request-phase report from per-zone trackers and posts it as a request event.
 * buildReport walks the map in insertion order and uses the inherited resolveStatus and
 * calculateDuration for each tracker. It attaches the request error message and code to each
 * entry. sendReport passes the result to ShowErrorReporter.sendRequestEvent, which sends it
 * without reporting the outcome.
 */
package ir.tapsell.plus.report;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.model.WaterfallItemStatus;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallViewInfo;
import ir.tapsell.plus.model.ZoneModelTracker;
import ir.tapsell.plus.network.ShowErrorReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestReportManager extends WaterfallStatusCalculator {

    /**
     * A null map yields a report with an empty list, and null trackers are skipped, so the list
     * may be shorter than the map.
     */
    WaterfallReportModel buildReport(LinkedHashMap<String, ZoneModelTracker> trackers) {
        ArrayList<WaterfallViewInfo> waterfallItems = new ArrayList<>();
        if (trackers != null) {
            for (Map.Entry<String, ZoneModelTracker> tracker : trackers.entrySet()) {
                ZoneModelTracker zoneModelTracker = tracker.getValue();

                if (zoneModelTracker != null) {
                    WaterfallItemStatus status = resolveStatus(zoneModelTracker);
                    waterfallItems.add(
                            WaterfallViewInfo.WaterfallViewInfoBuilder.aWaterfallViewInfo(
                                    calculateDuration(zoneModelTracker, status),
                                    zoneModelTracker.getAdNetworkEnum(),
                                    status
                            )
                                    .withMessage(zoneModelTracker.getRequestErrorMessage())
                                    .withErrorCode(zoneModelTracker.getRequestErrorCode())
                                    .build()
                    );
                }
            }
        }
        return new WaterfallReportModel(waterfallItems);
    }

    public void sendReport(String serviceCallId, LinkedHashMap<String, ZoneModelTracker> trackers) {
        Logger.logInfo(false, "RequestReportManager", "sendReport() Called.");

        // The id is substituted into the URL path by String.replace, which rejects a null
        // replacement.
        if (serviceCallId == null) {
            serviceCallId = "";
        }
        ShowErrorReporter.sendRequestEvent(serviceCallId, buildReport(trackers));
    }
}
