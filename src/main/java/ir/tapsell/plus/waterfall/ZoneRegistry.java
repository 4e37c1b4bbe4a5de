/*
 * Keeps one ZoneRequestState per local zone id in a singleton created on first use, and exposes
 * tracker and state operations by local id. Each call looks up the state and hands it to one of
 * two static helpers, also created on first use: ZoneStateStore for the request state, waterfall
 * id and zone models, and ZoneTrackerUpdater for the per-network trackers. A zone must first be
 * registered through registerZone. For an unknown id, updates are skipped, lookups return null and
 * getRequestState returns UNKNOWN.
 */
package ir.tapsell.plus.waterfall;

import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class ZoneRegistry {

    private static ZoneRegistry instance;
    private static ZoneStateStore stateStore;
    private static ZoneTrackerUpdater trackerStore;
    /**
     * Keyed by local zone id; entries are only added or replaced here, never removed.
     */
    private final HashMap<String, ZoneRequestState> zoneStates;

    public ZoneRegistry() {
        this.zoneStates = new HashMap<>();
    }

    /**
     * Created on the first call; later calls return the same registry, so every WaterfallManager
     * shares one set of zone states.
     */
    protected static ZoneRegistry getInstance() {
        if (instance == null) {
            instance = new ZoneRegistry();
        }
        return instance;
    }

    private ZoneRequestState getZoneState(String zoneLocalId) {
        return this.zoneStates.get(zoneLocalId);
    }

    private boolean hasZoneState(String zoneLocalId) {
        return this.zoneStates.containsKey(zoneLocalId);
    }

    LinkedHashMap<String, ZoneModelTracker> getTrackers(String zoneLocalId) {
        if (hasZoneState(zoneLocalId)) {
            // Returns the zone's live tracker map rather than a copy, since ZoneTrackerUpdater
            // hands back the state's own field.
            return getTrackerStore().getTrackers(getZoneState(zoneLocalId));
        } else {
            return null;
        }
    }

    void recordRequestError(String zoneLocalId, AdErrorEvent error) {
        if (hasZoneState(zoneLocalId)) {
            getTrackerStore().recordRequestError(getZoneState(zoneLocalId), error);
        }
    }

    void setRequestState(String zoneLocalId, RequestStateEnum requestStateEnum) {
        if (hasZoneState(zoneLocalId)) {
            getStateStore().setRequestState(getZoneState(zoneLocalId), requestStateEnum);
        }
    }

    void setFilled(String zoneLocalId, String networkKey) {
        if (hasZoneState(zoneLocalId)) {
            getTrackerStore().recordFill(getZoneState(zoneLocalId), networkKey);
        }
    }

    void registerZone(String zoneId, String zoneLocalId, WaterfallModel waterfallModel) {
        ZoneRequestState zoneRequestState = new ZoneRequestState(zoneId, waterfallModel);
        // put replaces an existing entry, dropping its trackers and request state.
        zoneStates.put(zoneLocalId, zoneRequestState);
        // Trackers are built after the put, because addTracker acts only on a zone that is already
        // registered.
        addTrackersFromZones(zoneLocalId);
    }

    private static ZoneStateStore getStateStore() {
        if (stateStore == null) {
            stateStore = new ZoneStateStore();
        }
        return stateStore;
    }

    public static ZoneTrackerUpdater getTrackerStore() {
        if (trackerStore == null) {
            trackerStore = new ZoneTrackerUpdater();
        }
        return trackerStore;
    }

    /**
     * @param zid local zone id
     */
    private void addTrackersFromZones(String zid) {
        //Create Tracker for every zone model
        List<ZoneModel> zoneModels = getStateStore().getZoneModels(getZoneState(zid));
        // Trackers are keyed by each model's zone id in the list's order, which sets the waterfall
        // order. Two models with the same zone id share one tracker at the first position, named
        // after the later model.
        if (zoneModels != null) {
            for (ZoneModel zoneModel : zoneModels) {
                addTracker(zid, zoneModel.getZoneId(), zoneModel.getName());
            }
        }
    }

    String getWaterfallId(String zid) {
        if (hasZoneState(zid)) {
            return getStateStore().getWaterfallId(getZoneState(zid));
        } else {
            return null;
        }
    }

    void markRequestAttempted(String zid, String networkKey) {
        if (hasZoneState(zid)) {
            getTrackerStore().recordRequestAttempt(getZoneState(zid), networkKey);
        }
    }

    void recordShowError(String zid, AdErrorEvent error) {
        if (hasZoneState(zid)) {
            getTrackerStore().recordShowError(getZoneState(zid), error);
        }
    }

    RequestStateEnum getRequestState(String zoneLocalId) {
        if (hasZoneState(zoneLocalId)) {
            return getStateStore().getRequestState(getZoneState(zoneLocalId));
        } else {
            return RequestStateEnum.UNKNOWN;
        }
    }

    void markShowAttempted(String zid, String networkKey) {
        if (hasZoneState(zid)) {
            getTrackerStore().recordShowAttempt(getZoneState(zid), networkKey);
        }
    }

    String getZoneId(String zoneLocalId) {
        if (hasZoneState(zoneLocalId)) {
            return getZoneState(zoneLocalId).getZoneId();
        }
        return null;
    }

    void markWon(String zoneLocalId, String key) {
        if (hasZoneState(zoneLocalId)) {
            getTrackerStore().recordWin(getZoneState(zoneLocalId), key);
        }
    }

    ZoneModel findShownZoneModel(String zid) {
        if (hasZoneState(zid)) {
            // Takes the first network in waterfall order that filled and had a show attempt, then
            // resolves it to its zone model.
            String key = getTrackerStore().getShownKey(getZoneState(zid));
            return findZoneModel(zid, key);
        } else {
            return null;
        }
    }

    private void addTracker(String zoneLocalId, String networkKey, AdNetworkEnum name) {
        if (hasZoneState(zoneLocalId)) {
            ZoneRequestState zoneRequestState = getZoneState(zoneLocalId);
            getTrackerStore().addTracker(zoneRequestState, networkKey, name);
        }
    }

    ZoneModel findRequestZoneModel(String zoneLocalId) {
        if (hasZoneState(zoneLocalId)) {
            // Takes the first network not yet tried for request in this run.
            String key = getTrackerStore().getNextRequestKey(getZoneState(zoneLocalId));
            return findZoneModel(zoneLocalId, key);
        } else {
            return null;
        }
    }

    ZoneModel findNextShowZoneModel(String zoneLocalId) {
        if (hasZoneState(zoneLocalId)) {
            String key = getTrackerStore().getNextShowKey(getZoneState(zoneLocalId));
            return findZoneModel(zoneLocalId, key);
        } else {
            return null;
        }
    }

    /**
     * @param zoneLocalId local zone id
     * @param networkKey  network key
     * @return zone model of the network
     */
    private ZoneModel findZoneModel(String zoneLocalId, String networkKey) {
        if (hasZoneState(zoneLocalId)) {
            return getStateStore().findZoneModel(getZoneState(zoneLocalId), networkKey);
        } else {
            return null;
        }
    }
}
