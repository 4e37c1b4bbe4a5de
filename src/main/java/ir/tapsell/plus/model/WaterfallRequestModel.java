package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the waterfall call. size is sent only for standard banners (Gson skips it while null).
 */
public class WaterfallRequestModel {
    @SerializedName("user_id")
    private final String userId;
    @SerializedName("app_version")
    private final String appVersion;
    @SerializedName("sdk_version")
    private final String sdkVersion;
    @SerializedName("device_id")
    private final String deviceId;
    /**
     * Unlike the other fields this one is not final, because it is set after construction.
     */
    @SerializedName("size")
    private String size;

    /**
     * The four ids are fixed here; only size can be changed afterwards.
     */
    public WaterfallRequestModel(String userId, String appVersion, String sdkVersion, String deviceId) {
        this.userId = userId;
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.deviceId = deviceId;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
