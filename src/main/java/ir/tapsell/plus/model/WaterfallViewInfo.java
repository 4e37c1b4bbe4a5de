/*
 * Holds one network's waterfall result as JSON-keyed fields that can only be filled through the
 * nested builder. The builder's factory takes the three required values, the message and error
 * code are chained on afterwards, and build() copies everything into a fresh object.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * One network's entry in a waterfall report; message and error code stay null unless set.
 */
public class WaterfallViewInfo {
    @SerializedName("duration")
    private long duration;
    @SerializedName("ad_network")
    private AdNetworkEnum adNetwork;
    @SerializedName("status")
    private WaterfallItemStatus status;
    @SerializedName("message")
    private String message;
    @SerializedName("error_code")
    private String errorCode;

    /**
     * The three required values are final and fixed by the factory, so they cannot be changed once
     * chosen; the two optional ones can be set or overwritten any number of times before build().
     */
    public static final class WaterfallViewInfoBuilder {
        private final long duration;
        private final AdNetworkEnum adNetwork;
        private final WaterfallItemStatus status;
        private String message;
        private String errorCode;

        /**
         * The constructor is private, so aWaterfallViewInfo is the only way to get a builder.
         */
        private WaterfallViewInfoBuilder(long duration, AdNetworkEnum adNetwork, WaterfallItemStatus status) {
            this.duration = duration;
            this.adNetwork = adNetwork;
            this.status = status;
        }

        public static WaterfallViewInfoBuilder aWaterfallViewInfo(long duration, AdNetworkEnum adNetwork, WaterfallItemStatus status) {
            return new WaterfallViewInfoBuilder(duration, adNetwork, status);
        }

        public WaterfallViewInfoBuilder withMessage(String message) {
            this.message = message;
            return this;
        }

        public WaterfallViewInfoBuilder withErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values. Calling withMessage
         * after one build() changes only later results, not objects already returned.
         */
        public WaterfallViewInfo build() {
            WaterfallViewInfo waterfallViewInfo = new WaterfallViewInfo();
            waterfallViewInfo.duration = duration;
            waterfallViewInfo.adNetwork = adNetwork;
            waterfallViewInfo.status = status;
            waterfallViewInfo.message = message;
            waterfallViewInfo.errorCode = errorCode;
            return waterfallViewInfo;
        }
    }
}
