package ir.tapsell.plus.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.unity.TapsellPlusUnity;
import server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity host's part: initialize, request a rewarded video, show it. UnityPlayer prints what
 * Unity receives and the stand-in server prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * The steps run in order, and the main looper runs between them, so what one step queued on
     * the main thread runs before the next step starts.
     */
    @Test
    public void run() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the first TapsellPlusUnity call, so the activity is in place when the calls
        // below run.
        UnityPlayer.currentActivity = activity;

        TapsellPlusUnity.initialize(activity, "demo-app");
        runMainLooper(Duration.ZERO);
        TapsellPlusUnity.requestRewardedVideo(activity, "rewarded-zone");
        runMainLooper(Duration.ZERO);
        TapsellPlusUnity.showRewardedVideo(activity, "rewarded-zone");
        // the ad plays for a while before it ends
        runMainLooper(Duration.ofSeconds(30));
        StandInServer.stop();
    }

    /** Lets the server answers arrive and runs what they queued on the main thread. */
    private static void runMainLooper(Duration adTime) throws InterruptedException {
        // idleFor moves the paused main looper's clock forward and runs the posted tasks that fall
        // due; with Duration.ZERO only tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(adTime);
        // Answers from other threads arrive in real time, not on the looper clock, so this polls:
        // 100 rounds of 10 ms give them about one second.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
