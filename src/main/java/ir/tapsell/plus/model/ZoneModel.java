package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One network of a waterfall and its zone id on that network.
 */
public class ZoneModel {
    /**
     * Gson gives null here for a network name the enum does not know.
     */
    @SerializedName("name")
    private AdNetworkEnum name;
    @SerializedName("zone_id")
    private String zoneId;

    public AdNetworkEnum getName() {
        return name;
    }

    public String getZoneId() {
        return zoneId;
    }
}
