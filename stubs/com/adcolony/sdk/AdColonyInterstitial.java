// Stand-in for the AdColony SDK: a filled ad that expires after a fixed time and plays once.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {

    static final long EXPIRY_MILLIS = 60 * 60 * 1000L;
    static final long PLAY_MILLIS = 15 * 1000L;

    private final String zoneId;
    private final Context context;
    private final AdColonyInterstitialListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::expire;
    private boolean expired;
    private boolean shown;

    AdColonyInterstitial(String zoneId, Context context, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.context = context;
        this.listener = listener;
        handler.postDelayed(expiry, EXPIRY_MILLIS);
    }

    public String i() {
        return zoneId;
    }

    public synchronized boolean l() {
        return expired;
    }

    /**
     * Plays the ad once: onOpened, then after the play the reward (if a listener was set for this play), then onClosed.
     */
    public synchronized boolean u() {
        if (expired || shown) {
            return false;
        }
        shown = true;
        AdColonyRewardListener rewardListener = AdColony.takeRewardListener();
        handler.removeCallbacks(expiry);
        handler.post(() -> listener.onOpened(this));
        handler.postDelayed(() -> {
            // The ad played to its end only if the configured Activity is still there.
            boolean success = !(context instanceof Activity)
                    || !(((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
            if (rewardListener != null) {
                rewardListener.onReward(new AdColonyReward(success));
            }
            listener.onClosed(this);
        }, PLAY_MILLIS);
        return true;
    }

    private void expire() {
        synchronized (this) {
            if (shown) {
                return;
            }
            expired = true;
        }
        listener.onExpiring(this);
    }
}
