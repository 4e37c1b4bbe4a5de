/*
 * Reads and updates the per-network trackers inside a ZoneRequestState, keyed by network zone id
 * in waterfall order. The record methods find a tracker by key, or by the error's zone id for
 * errors, and set a flag with a System.currentTimeMillis timestamp. A null state or an unknown key
 * leaves everything unchanged. The three scanners walk the trackers in insertion order and return
 * the first key whose flags match, or null.
 */
package ir.tapsell.plus.waterfall;

import ir.tapsell.plus.adnetwork.listener.AdErrorEvent;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ZoneModelTracker;

import java.util.LinkedHashMap;
import java.util.Map;

class ZoneTrackerUpdater extends ZoneStateChecker {

    void addTracker(ZoneRequestState zoneRequestState, String key, AdNetworkEnum name) {
        if (isValidState(zoneRequestState)) {
            // A repeated key replaces the tracker's value but keeps its original position in the
            // order.
            zoneRequestState.putTracker(key, new ZoneModelTracker(name));
        }
    }

    private ZoneModelTracker getTracker(ZoneRequestState state, String key) {
        LinkedHashMap<String, ZoneModelTracker> trackers = getTrackerMap(state);
        if (trackers != null) {
            return trackers.get(key);
        } else {
            return null;
        }
    }

    void recordRequestError(ZoneRequestState zoneRequestState, AdErrorEvent error) {
        if (isValidState(zoneRequestState)) {
            // An error whose zone id matches no tracker is dropped without notice.
            ZoneModelTracker tracker = getTracker(zoneRequestState, error.getZoneId());
            if (tracker != null) {
                tracker.setHasErrorInRequest(true);
                tracker.setRequestErrorMessage(error.getErrorMessage());
                tracker.setRequestErrorCode(error.getErrorCode());
                tracker.setRequestErrorTimestamp(System.currentTimeMillis());
            }
        }
    }

    void recordFill(ZoneRequestState state, String key) {
        if (isValidState(state)) {
            ZoneModelTracker tracker = getTracker(state, key);
            if (tracker != null) {
                tracker.setHasFilled(true);
                tracker.setFillTimestamp(System.currentTimeMillis());
            }
        }

    }

    String getNextRequestKey(ZoneRequestState state) {
        if (isValidState(state)) {
            LinkedHashMap<String, ZoneModelTracker> models = getTrackerMap(state);
            if (models != null) {
                // Example: with A tried and B and C untried, this returns B; once all three are
                // tried, the result is null.
                for (Map.Entry<String, ZoneModelTracker> entry : models.entrySet()) {
                    if (!entry.getValue().hasTriedToRequest()) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    void recordRequestAttempt(ZoneRequestState state, String key) {
        if (isValidState(state)) {
            ZoneModelTracker tracker = getTracker(state, key);
            if (tracker != null) {
                // Setting this flag is what moves getNextRequestKey past this network.
                tracker.setHasTriedToRequest(true);
                tracker.setRequestTimestamp(System.currentTimeMillis());
            }
        }
    }

    void recordShowError(ZoneRequestState state, AdErrorEvent error) {
        if (isValidState(state)) {
            ZoneModelTracker tracker = getTracker(state, error.getZoneId());
            if (tracker != null) {
                tracker.setHasErrorInShow(true);
                tracker.setShowErrorMessage(error.getErrorMessage());
                tracker.setShowErrorCode(error.getErrorCode());
                tracker.setShowErrorTimestamp(System.currentTimeMillis());
            }
        }
    }

    private LinkedHashMap<String, ZoneModelTracker> getTrackerMap(ZoneRequestState state) {
        // Null for an invalid state, which every caller checks before using it.
        LinkedHashMap<String, ZoneModelTracker> trackers = null;
        if (isValidState(state)) {
            trackers = state.getTrackers();
        }
        return trackers;
    }

    String getNextShowKey(ZoneRequestState state) {
        if (isValidState(state)) {
            LinkedHashMap<String, ZoneModelTracker> models = getTrackerMap(state);
            if (models != null) {
                // Only filled networks qualify, and those already shown are skipped. Example: A
                // filled and shown, B not filled, C filled returns C.
                for (Map.Entry<String, ZoneModelTracker> entry : models.entrySet()) {
                    if (entry.getValue().hasFilled()) {
                        if (!entry.getValue().hasTriedToShow()) {
                            return entry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    void recordShowAttempt(ZoneRequestState zoneRequestState, String key) {
        if (isValidState(zoneRequestState)) {
            ZoneModelTracker tracker = getTracker(zoneRequestState, key);
            if (tracker != null) {
                // This flag removes the network from getNextShowKey and makes it a candidate for
                // getShownKey.
                tracker.setHasTriedToShow(true);
                tracker.setShowTimestamp(System.currentTimeMillis());
            }
        }
    }

    String getShownKey(ZoneRequestState state) {
        if (isValidState(state)) {
            LinkedHashMap<String, ZoneModelTracker> models = getTrackerMap(state);
            if (models != null) {
                // Returns the first network with both flags, not the most recent one: with A and C
                // both filled and shown, A is returned even if C was shown later.
                for (Map.Entry<String, ZoneModelTracker> entry : models.entrySet()) {
                    if (entry.getValue().hasFilled()) {
                        if (entry.getValue().hasTriedToShow()) {
                            return entry.getKey();
                        }
                    }
                }
            }
        }
        return null;
    }

    void recordWin(ZoneRequestState zoneRequestState, String key) {
        if (isValidState(zoneRequestState)) {
            ZoneModelTracker tracker = getTracker(zoneRequestState, key);
            if (tracker != null) {
                // The win flag is reported only; none of the scanners here read it.
                tracker.setHasWin(true);
                tracker.setWinTimestamp(System.currentTimeMillis());
            }
        }
    }

    LinkedHashMap<String, ZoneModelTracker> getTrackers(ZoneRequestState zoneRequestState) {
        if (isValidState(zoneRequestState)) {
            return getTrackerMap(zoneRequestState);
        }
        return null;
    }
}
