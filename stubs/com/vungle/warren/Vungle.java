// Stand-in for the Vungle SDK: static API for init, consent, load and play by placement id.
package com.vungle.warren;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    static final long PLAY_MILLIS = 15 * 1000L;

    public enum Consent { OPTED_IN, OPTED_OUT }

    private static Context context;
    private static String appId;
    private static boolean initialized;
    private static Consent consent;
    private static String consentVersion;
    private static final Set<String> playable = new HashSet<>();

    /**
     * Each call starts a new initialization, dropping the earlier one and its loaded ads; it
     * succeeds on the main looper when the app id is non-empty.
     */
    public static synchronized void init(String appId, Context context, InitCallback callback) {
        Vungle.appId = appId;
        Vungle.context = context;
        initialized = false;
        playable.clear();
        if (appId == null || appId.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Vungle.class) {
                if (!appId.equals(Vungle.appId)) {
                    return;
                }
                initialized = true;
            }
            callback.onSuccess();
        });
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void updateConsentStatus(Consent consent, String consentVersion) {
        Vungle.consent = consent;
        Vungle.consentVersion = consentVersion;
    }

    /**
     * Loads only when initialized both at the call and when the answer is delivered on the main
     * looper: the placement then becomes playable with onAdLoad; otherwise onError is delivered.
     */
    public static synchronized void loadAd(String placementId, LoadAdCallback callback) {
        boolean initializedAtLoad = initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean loaded;
            synchronized (Vungle.class) {
                loaded = initializedAtLoad && initialized;
                if (loaded) {
                    playable.add(placementId);
                }
            }
            if (loaded) {
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
            }
        });
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return playable.contains(placementId);
    }

    /**
     * Plays a loaded placement once: onAdStart, then after the play onAdEnd with completed true
     * only if the init context, when an Activity, is not finishing or destroyed by then.
     */
    public static synchronized void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
        // adConfig is ignored in this stub, unlike Vungle, whose AdConfig sets how the ad plays.
        if (!playable.remove(placementId)) {
            return;
        }
        Context playContext = context;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onAdStart(placementId));
        handler.postDelayed(() -> {
            boolean completed = !(playContext instanceof Activity)
                    || !(((Activity) playContext).isFinishing() || ((Activity) playContext).isDestroyed());
            callback.onAdEnd(placementId, completed, false);
        }, PLAY_MILLIS);
    }
}
