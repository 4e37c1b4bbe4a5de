/*
 * Holds one app show request. The first three values are fixed when it is built, and the other two
 * start null and are set later.
 */
package ir.tapsell.plus.model.show;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;

/**
 * An app's show of a local zone; the waterfall fills in the zone id and the network chosen.
 */
public class ShowParameter {
    private final String zoneLocalId;
    private final AdTypeEnum adType;
    private final AdShowListener adShowListener;
    /**
     * Stays null until setZoneId is called. Any code that reads it must run after that call, or
     * check for null.
     */
    private String zoneId;
    /**
     * Stays null until setZoneModel is called, so nothing chosen by the waterfall is known
     * beforehand.
     */
    private ZoneModel zoneModel;

    public ShowParameter(String zoneLocalId, AdTypeEnum adType, AdShowListener adShowListener) {
        this.zoneLocalId = zoneLocalId;
        this.adType = adType;
        this.adShowListener = adShowListener;
    }

    public String getZoneLocalId() {
        return zoneLocalId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public AdShowListener getAdShowListener() {
        return adShowListener;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public ZoneModel getZoneModel() {
        return zoneModel;
    }

    public void setZoneModel(ZoneModel zoneModel) {
        this.zoneModel = zoneModel;
    }
}
