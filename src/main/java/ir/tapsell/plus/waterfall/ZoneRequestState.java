/*
 * Holds one local zone's server zone id, waterfall, request state and per-network trackers. A new
 * instance starts in SEND_REQUEST with no trackers, and ZoneRegistry adds the trackers right after
 * creating it.
 */
package ir.tapsell.plus.waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;

class ZoneRequestState {
    private String zoneId;
    private WaterfallModel waterfallModel;
    private RequestStateEnum requestState;
    // Trackers keyed by network zone id, in waterfall order
    private final LinkedHashMap<String, ZoneModelTracker> trackers;

    public ZoneRequestState(String zoneId, WaterfallModel waterfallModel) {
        this.zoneId = zoneId;
        this.waterfallModel = waterfallModel;
        this.requestState = RequestStateEnum.SEND_REQUEST;
        this.trackers = new LinkedHashMap<>();
    }

    public RequestStateEnum getRequestState() {
        return requestState;
    }

    public void setRequestState(RequestStateEnum requestState) {
        this.requestState = requestState;
    }

    public void putTracker(String key, ZoneModelTracker tracker) {
        this.trackers.put(key, tracker);
    }

    public WaterfallModel getWaterfallModel() {
        return this.waterfallModel;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Returns the map itself, so changes made through it land directly in this state.
     */
    public LinkedHashMap<String, ZoneModelTracker> getTrackers() {
        return trackers;
    }
}
