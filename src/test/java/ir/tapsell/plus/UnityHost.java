package ir.tapsell.plus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.plus.unity.TapsellPlusUnity;
import server.StandInServer;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The Unity host's part in tests: an activity, the stand-in server, and the messages Unity receives.
 */
public class UnityHost {
    /**
     * A thread-safe list, since output may be printed from threads other than the test thread.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    static {
        // Unity messages are caught as stdout lines; "UnitySendMessage " is 17 characters, hence
        // substring(17).
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line.startsWith("UnitySendMessage ")) messages.add(line.substring(17));
                // Every line is still printed as usual.
                super.println(line);
            }
        });
    }

    /** Initializes the SDK for the app and waits until Unity has heard of every network. */
    public static Activity start(String appId, int networks) throws Exception {
        StandInServer.start();
        // Cleared after the server starts, so messages and requests from earlier tests do not
        // count.
        messages.clear();
        StandInServer.received.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before initialize, so code reading UnityPlayer.currentActivity sees this activity.
        UnityPlayer.currentActivity = activity;
        TapsellPlusUnity.initialize(activity, appId);
        // Each network sends its own NotifyOnInitialize, so the count must equal networks.
        waitFor(() -> count("NotifyOnInitialize") == networks);
        return activity;
    }

    public static long count(String prefix) {
        return messages.stream().filter(m -> m.startsWith("TapsellPlusManager." + prefix)).count();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The sleep lets background threads progress between idles. The final check runs after the
        // loop so a timeout lists every message.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; Unity received " + messages, condition.getAsBoolean());
    }
}
