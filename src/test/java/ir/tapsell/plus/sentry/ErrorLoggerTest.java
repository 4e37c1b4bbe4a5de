/*
 * Tests ErrorLogger's crash and message reporting against StandInServer, with the SDK first
 * initialized through UnityHost. A recording default uncaught-exception handler is installed
 * before that start. The handler in place afterwards must report crashes it owns and pass all
 * others on to the recorder. Each report is found among the server's received requests by a text
 * it contains, and its path, Sentry auth header and JSON event are then checked.
 */
package ir.tapsell.plus.sentry;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.gson.*;

import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.UnityHost;
import ir.tapsell.plus.model.SdkConfigurationModel;
import server.StandInServer;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorLoggerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // the sticky battery broadcast a device always has
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Set before the SDK starts, so the handler in place afterwards forwards to this recorder;
        // restore puts the original back.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        UnityHost.start("demo-app", 1);
        // Reports use the DSN from the fetched configuration, so the tests wait until it has
        // arrived.
        UnityHost.waitFor(() -> ClassChecker.getConfig() != null);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static <T extends Throwable> T thrownIn(T t, String className) {
        // One synthetic frame fixes the class the crash seems to come from, which decides whether
        // it counts as the SDK's.
        t.setStackTrace(new StackTraceElement[] {new StackTraceElement(className, "run", null, 1)});
        return t;
    }

    private static JsonObject exception(JsonObject event) {
        return event.getAsJsonObject("exception").getAsJsonArray("values").get(0).getAsJsonObject();
    }

    private static JsonObject sent(String text, String path, String key) throws InterruptedException {
        // Reports are sent asynchronously, so the looper runs until a matching body arrives, and
        // only then is the request read.
        UnityHost.waitFor(() -> StandInServer.received.stream().anyMatch(r -> r.body.contains(text)));
        StandInServer.Received r = StandInServer.received.stream().filter(x -> x.body.contains(text)).findFirst().get();
        assertEquals(path, r.path);
        assertEquals("Sentry sentry_version=7,sentry_client=sentry-java/1.7.14-548f5,sentry_key=" + key,
                r.headers.getFirst("X-Sentry-Auth"));
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    @Test
    public void sdkCrashIsReportedAndSwallowedOffMainThread() throws Exception {
        // The handler read now is the one installed during initialization, not the recorder set in
        // start.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable sdk = thrownIn(new IllegalStateException("sdk-crash"), "ir.tapsell.plus.Foo");
        handler.uncaughtException(new Thread("worker"), sdk);

        JsonObject event = sent("sdk-crash", "/api/7/store/", "standinkey");
        assertEquals("java.lang.IllegalStateException", exception(event).get("type").getAsString());
        assertTrue(exception(event).toString().contains("\"module\":\"ir.tapsell.plus.Foo\""));
        JsonObject contexts = event.getAsJsonObject("contexts");
        // Level 50 of scale 100 from the sticky broadcast is reported as 50.
        assertEquals(50f, contexts.getAsJsonObject("device").get("battery_level").getAsFloat(), 0);
        assertTrue(contexts.has("app") && contexts.has("os") && contexts.has("release"));
        // An SDK crash on a worker thread is swallowed: nothing reaches the previous handler.
        assertTrue(passedOn.isEmpty());

        Throwable game = thrownIn(new RuntimeException("game-crash"), "com.game.Main");
        handler.uncaughtException(new Thread("worker"), game);
        // The same SDK crash on the main thread is passed on, as are crashes from other code and
        // one with no frames to inspect.
        handler.uncaughtException(Looper.getMainLooper().getThread(), sdk);
        Throwable noFrames = new RuntimeException("no-frames");
        noFrames.setStackTrace(new StackTraceElement[0]);
        handler.uncaughtException(new Thread("worker"), noFrames);
        assertEquals(List.of(game, sdk, noFrames), passedOn);
    }

    @Test
    public void messageIsReportedToTheConfiguredDsn() throws Exception {
        ErrorLogger.getInstance().log(context, "waterfall-failed", LogLevel.ERROR);

        JsonObject event = sent("waterfall-failed", "/api/7/store/", "standinkey");
        assertEquals("waterfall-failed", event.getAsJsonObject("user").get("message").getAsString());
        assertEquals("error", event.get("level").getAsString());
    }

    @Test
    public void dsnShapesCrashOwnerAndCause() throws Exception {
        ErrorLogger logger = ErrorLogger.getInstance();
        // The key comes from the DSN's user part; a DSN without one, or null, gives no header.
        assertTrue(logger.buildAuthHeader("https://k1@sentry.tracker.example/api/7/store/").endsWith("sentry_key=k1"));
        assertNull(logger.buildAuthHeader("https://sentry.tracker.example/store"));
        assertNull(logger.buildAuthHeader(null));

        Throwable wrapper = new RuntimeException("outer",
                thrownIn(new IllegalArgumentException("inner"), "ir.tapsell.plus.Bar"));
        // A crash whose own frame lies outside the SDK still counts when its cause was thrown
        // inside it.
        assertTrue(logger.isTapsellCrash(thrownIn(wrapper, "com.game.Main")));
        assertFalse(logger.isTapsellCrash(thrownIn(new RuntimeException(), "com.game.Main")));
        JsonObject value = exception(new Gson().toJsonTree(new SentryReportBuilder()
                .createCrashReport(context, wrapper, LogLevel.ERROR)).getAsJsonObject());
        assertEquals("java.lang.IllegalArgumentException", value.get("type").getAsString());
        assertEquals("inner", value.get("value").getAsString());

        SdkConfigurationModel config = ClassChecker.getConfig();
        // With no configuration, logging falls back to a built-in DSN, which shows in the
        // different path and key.
        ClassChecker.setConfig(null);
        try {
            logger.log(context, "no-dsn", LogLevel.ERROR);
            sent("no-dsn", "/api/64/store/", "YOUR_SENTRY_KEY");
        } finally {
            // Restored in finally so later tests keep the fetched configuration.
            ClassChecker.setConfig(config);
        }
    }
}
