package ir.tapsell.plus.model.request;

import android.app.Activity;

/**
 * What an ad implementation needs to load: the activity and the network zone id.
 */
public class GeneralAdRequestParams {
    /**
     * The activity is held for as long as this object lives, and it is fixed at construction
     * together with the zone id.
     */
    private final Activity activity;
    private final String adNetworkZoneId;

    public GeneralAdRequestParams(Activity activity, String adNetworkZoneId) {
        this.activity = activity;
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }
}
