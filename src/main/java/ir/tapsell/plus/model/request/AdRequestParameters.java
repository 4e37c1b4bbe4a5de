/*
 * Carries one app ad request, unchanged, from the entry call to the waterfall.
 */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.model.AdTypeEnum;

/**
 * An app's request for an ad of a zone.
 */
public class AdRequestParameters {
    /**
     * All four fields are final and set once in the constructor, so a request cannot be changed
     * after it is built. The Unity bridge passes the same string as both the local id and the zone
     * id.
     */
    private final String zoneLocalId;
    private final String zoneId;
    private final AdTypeEnum adType;
    private final AdRequestCallback adRequestCallback;

    public AdRequestParameters(String zoneLocalId, String zoneId, AdTypeEnum adType, AdRequestCallback adRequestCallback) {
        this.zoneLocalId = zoneLocalId;
        this.zoneId = zoneId;
        this.adType = adType;
        this.adRequestCallback = adRequestCallback;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public AdRequestCallback getAdRequestCallback() {
        return adRequestCallback;
    }
}
