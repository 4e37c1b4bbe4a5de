// Stand-in for the AdColony SDK: entry point that records the configured app and zones and answers ad requests.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AdColony {

    private static String appId;
    private static final Set<String> zoneIds = new HashSet<>();
    private static Context context;
    private static AdColonyAppOptions appOptions;
    private static AdColonyRewardListener rewardListener;

    /**
     * A different app id replaces the earlier configuration; the same app id adds its zones.
     */
    public static synchronized void configure(Context context, AdColonyAppOptions options, String appId, String... zoneIds) {
        if (AdColony.appId == null || !AdColony.appId.equals(appId)) {
            AdColony.zoneIds.clear();
        }
        AdColony.appId = appId;
        AdColony.context = context;
        AdColony.appOptions = options;
        for (String zoneId : zoneIds) {
            AdColony.zoneIds.add(zoneId);
        }
    }

    /**
     * Fills only a zone configured under a non-empty app id; the answer comes on the main looper.
     */
    public static synchronized void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        boolean fills = appId != null && !appId.isEmpty() && zoneIds.contains(zoneId);
        Context adContext = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, adContext, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            }
        });
    }

    public static synchronized void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * The listener set for the next play; a play takes it, so later plays pay no one.
     */
    static synchronized AdColonyRewardListener takeRewardListener() {
        AdColonyRewardListener listener = rewardListener;
        rewardListener = null;
        return listener;
    }
}
