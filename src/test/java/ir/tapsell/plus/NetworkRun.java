/*
 * Drives one ad network through TapsellPlusManager from a Robolectric activity. request and show
 * record every callback as a short string in events. After each call the main looper is advanced,
 * so posted callbacks run before the caller inspects events. The constructor initializes
 * SharedPrefs from the activity's application context before any request is made.
 */
package ir.tapsell.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import ir.tapsell.plus.adnetwork.listener.*;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Runs one ad network as the waterfall does, through TapsellPlusManager, recording what the caller hears.
 */
public class NetworkRun {
    public final List<String> events = new ArrayList<>();
    /**
     * setup() takes the activity through to resumed, so it is live when ads are requested or
     * shown.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AdNetworkEnum network;
    public final ShowListener shows = new ShowListener() {
        public void onError(AdErrorEvent e) { events.add("showError " + e.getErrorMessage()); }
        public void onOpened(AdEvent e) { events.add("opened " + e.getZoneId()); }
        public void onShown(AdEvent e) { events.add("shown"); }
        public void onClosed(AdEvent e) { events.add("closed " + e.getZoneId()); }
        public void onRewarded(AdEvent e) { events.add("rewarded " + e.getZoneId()); }
        public void onNativeAdOpened(AdEvent e) { events.add("nativeOpened"); }
    };

    public NetworkRun(AdNetworkEnum network) {
        this.network = network;
        SharedPrefs.initialize(activity.getApplicationContext());
    }

    public static void idle(long seconds) {
        // Runs main-looper tasks due within the given span of simulated time; idle(0) runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public void request(String local, String zone, AdTypeEnum type) {
        TapsellPlusManager.getInstance().requestAd(activity, network, activity,
                new AdRequestParameters(local, "zone", type, null), zone, new AdRequestListener() {
                    public void onError(AdErrorEvent e) { events.add("error " + e.getErrorMessage()); }
                    public void onFilled(AdNetworkEnum n, String key, String id) { events.add("filled " + id); }
                });
        idle(0);
    }

    /** Shows and plays the ad to its end; with leave the user leaves the activity while it plays. */
    public void show(String local, String zone, AdTypeEnum type, boolean leave) {
        TapsellPlusManager.getInstance().showAd(activity, network, activity, new ShowParameter(local, type, null),
                zone, type, shows);
        idle(0);
        // Finishing after the show has started, not before, is what makes the user leave mid-play.
        if (leave) activity.finish();
        // Fifteen simulated seconds give the ad time to finish and deliver its close and reward
        // callbacks.
        idle(15);
    }
}
