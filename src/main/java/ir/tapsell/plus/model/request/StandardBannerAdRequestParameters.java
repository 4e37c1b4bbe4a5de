/*
 * Extends the base request with one extra final field.
 */
package ir.tapsell.plus.model.request;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.model.AdTypeEnum;

/**
 * A standard banner request, which also names its banner type.
 */
public class StandardBannerAdRequestParameters extends AdRequestParameters {
    private final String bannerType;

    public StandardBannerAdRequestParameters(String zoneLocalId, String zoneId, AdTypeEnum adType,
                                             AdRequestCallback adRequestCallback, String bannerType) {
        // The shared fields go to the parent constructor first; only the banner type is stored
        // here.
        super(zoneLocalId, zoneId, adType, adRequestCallback);
        this.bannerType = bannerType;
    }

    public String getBannerType() {
        return bannerType;
    }
}
