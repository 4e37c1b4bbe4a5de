package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Waterfall answer of the server for one zone; zones are in the order the networks are tried.
 * Also cached as JSON with the same names.
 */
public class WaterfallModel {
    /**
     * There are no setters. Gson fills these fields reflectively, both from the server answer and
     * from the cache.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("zones")
    private List<ZoneModel> zoneModels;

    public String getId() {
        return id;
    }

    /**
     * This is null when the JSON has no zones key.
     */
    public List<ZoneModel> getZoneModels() {
        return zoneModels;
    }
}
