package ir.tapsell.plus.waterfall;

import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.ZoneModel;

import java.util.List;

/**
 * Reads and updates a zone's request state and its waterfall. A null state is ignored.
 */
class ZoneStateStore extends ZoneStateChecker {

    /**
     * An invalid state is skipped without any error, so a failed set leaves no trace.
     */
    void setRequestState(ZoneRequestState state, RequestStateEnum requestStateEnum) {
        if (isValidState(state)) {
            state.setRequestState(requestStateEnum);
        }
    }

    /**
     * Returns UNKNOWN rather than null, so callers can compare the result without a null check.
     */
    RequestStateEnum getRequestState(ZoneRequestState state) {
        if (isValidState(state)) {
            return state.getRequestState();
        }
        return RequestStateEnum.UNKNOWN;
    }

    /**
     * Null when the state is invalid or has no waterfall yet, so callers must check.
     */
    List<ZoneModel> getZoneModels(ZoneRequestState state) {
        if (isValidState(state) && state.getWaterfallModel() != null) {
            return state.getWaterfallModel().getZoneModels();
        }
        return null;
    }

    /**
     * The waterfall answer's own id, sent as the request id of the request and impression events.
     */
    String getWaterfallId(ZoneRequestState state) {
        if (isValidState(state) && state.getWaterfallModel() != null) {
            return state.getWaterfallModel().getId();
        }
        return null;
    }

    /**
     * The first zone whose zone id equals the key wins. A null key, a missing waterfall or no
     * match gives null.
     */
    ZoneModel findZoneModel(ZoneRequestState state, String networkKey) {
        List<ZoneModel> zoneModels = getZoneModels(state);
        if (zoneModels != null && networkKey != null) {
            for (ZoneModel zoneModel : zoneModels) {
                if (networkKey.equals(zoneModel.getZoneId())) {
                    return zoneModel;
                }
            }
        }
        return null;
    }
}
