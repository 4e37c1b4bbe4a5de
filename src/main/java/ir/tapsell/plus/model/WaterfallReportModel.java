package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the request and impression reports: one item per network, in waterfall order.
 */
public class WaterfallReportModel {
    @SerializedName("waterfall")
    private final List<WaterfallViewInfo> waterfall;

    /**
     * Gson writes the list in the order given, so callers must keep the items in waterfall order.
     */
    public WaterfallReportModel(List<WaterfallViewInfo> waterfall) {
        this.waterfall = waterfall;
    }
}
