package ir.tapsell.plus.waterfall;

import static ir.tapsell.plus.UnityHost.count;
import static ir.tapsell.plus.UnityHost.messages;
import static ir.tapsell.plus.UnityHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import ir.tapsell.plus.NetworkRun;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.UnityHost;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.RequestStateEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.unity.TapsellPlusUnity;
import ir.tapsell.plus.vungle.VungleAdNetwork;
import server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {
    /** The impression report of a zone whose only network, VUNGLE, showed its ad. */
    private static final String VUNGLE_SHOWN =
            "\\{\"waterfall\":\\[\\{\"duration\":\\d+,\"ad_network\":\"VUNGLE\",\"status\":\"Show\"}]}";

    /**
     * Set by setUp before each test and passed to every TapsellPlusUnity call.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = UnityHost.start("demo-app", 1);
    }

    /**
     * Scans every received request in order and keeps the body of the last one whose path starts
     * with "/event/<kind>/". It returns null when none has arrived yet. Iterating the
     * CopyOnWriteArrayList walks a snapshot, so requests added during the loop are seen on a later
     * call.
     */
    private static String lastEvent(String kind) {
        String body = null;
        for (StandInServer.Received received : StandInServer.received) {
            if (received.path.startsWith("/event/" + kind + "/")) body = received.body;
        }
        return body;
    }

    @Test
    public void requestFallsThroughToTheNetworkThatFills() throws Exception {
        TapsellPlusUnity.requestRewardedVideo(activity, "rewarded-zone");
        // Both conditions are waited on, because the request event can reach the server after the
        // Unity response message.
        waitFor(() -> count("NotifyOnRequestResponse") == 1 && lastEvent("request") != null);

        String report = lastEvent("request");
        // AD_COLONY is tried first and fails as uninitialized, then VUNGLE fills. Durations are
        // matched with \d+ because they depend on timing.
        assertTrue(report, report.matches("\\{\"waterfall\":\\[\\{\"duration\":\\d+,\"ad_network\":\"AD_COLONY\","
                + "\"status\":\"RequestError\",\"message\":\"AD_COLONY is not initialized\"},"
                + "\\{\"duration\":\\d+,\"ad_network\":\"VUNGLE\",\"status\":\"Filled\"}]}"));
    }

    @Test
    public void showRewardsClosesAndIsNotShownTwice() throws Exception {
        TapsellPlusUnity.requestRewardedVideo(activity, "show-zone");
        waitFor(() -> count("NotifyOnRequestResponse") == 1);
        TapsellPlusUnity.showRewardedVideo(activity, "show-zone");
        NetworkRun.idle(15);
        waitFor(() -> count("NotifyOnAdClosed") == 1 && lastEvent("impression") != null);

        // The last three bridge messages must be open, reward and close, in that order.
        assertEquals(List.of("NotifyOnAdOpened", "NotifyOnAdRewarded", "NotifyOnAdClosed"), methods(3));
        assertTrue(lastEvent("impression").matches(VUNGLE_SHOWN));
        // the ad was destroyed in its network: showing again finds nothing to show
        TapsellPlusUnity.showRewardedVideo(activity, "show-zone");
        waitFor(() -> count("NotifyOnAdShowError") == 1);
    }

    /**
     * Keeps the method name of each of the last `last` messages, e.g.
     * "TapsellPlusManager.NotifyOnAdClosed {…}" gives "NotifyOnAdClosed". subList throws when
     * fewer messages exist, and substring throws on a message that has no space.
     */
    private static List<String> methods(int last) {
        List<String> names = new ArrayList<>();
        for (String message : messages.subList(messages.size() - last, messages.size())) {
            names.add(message.substring("TapsellPlusManager.".length(), message.indexOf(' ')));
        }
        return names;
    }

    @Test
    public void nativeAndBannerHooksReachTheNetwork() throws Exception {
        List<String> reached = new ArrayList<>();
        // The subclass records the hooks it receives. destroyAd still calls super so the ad is
        // really destroyed, while the click hook does not.
        TapsellPlusManager.getInstance().register(AdNetworkEnum.VUNGLE, new VungleAdNetwork(activity) {
            @Override
            public void destroyAd(String zoneLocalId) {
                reached.add("destroy " + zoneLocalId);
                super.destroyAd(zoneLocalId);
            }

            @Override
            public void nativeBannerAdClicked(Activity activity, String adNetworkZoneId, String zoneLocalId) {
                reached.add("clicked " + adNetworkZoneId);
            }
        });
        NetworkRun.idle(0);
        TapsellPlusUnity.requestNativeBanner(activity, "native-zone");
        // The native response carries the network's own key "vungle-native" as well as the local
        // and server zone ids.
        waitFor(() -> count("NotifyAdMobNativeAdRequestResponse") == 1);
        assertEquals("TapsellPlusManager.NotifyAdMobNativeAdRequestResponse "
                + "{\"key\":\"vungle-native\",\"zoneLocalId\":\"native-zone\",\"zoneId\":\"native-zone\"}",
                messages.get(messages.size() - 1));

        // the fill is recorded and reported; the caller shows the native ad itself and records its show and win
        waitFor(() -> lastEvent("request") != null);
        // The pattern contains "Show" only as the status, so this replace expects a Filled status
        // instead.
        assertTrue(lastEvent("request").matches(VUNGLE_SHOWN.replace("Show", "Filled")));
        assertEquals(RequestStateEnum.IS_READY, ZoneRegistry.getInstance().getRequestState("native-zone"));
        // A separate WaterfallManager can record the show and the win, which indicates that zone
        // state is held in the ZoneRegistry singleton rather than in the manager.
        WaterfallManager manager = new WaterfallManager();
        manager.recordShowAttempt("native-zone", "vungle-native");
        manager.recordNetworkWin("native-zone", "vungle-native");
        waitFor(() -> lastEvent("impression") != null);
        assertTrue(lastEvent("impression").matches(VUNGLE_SHOWN));
        // The container gets one child, so the zero count asserted below shows that
        // destroyStandardBanner emptied it.
        FrameLayout container = new FrameLayout(activity);
        container.addView(new View(activity));
        manager.onNativeBannerClicked(activity, "native-zone");
        manager.destroyNativeBanner("native-zone");
        manager.destroyStandardBanner("native-zone", container);
        // destroyNativeBanner and destroyStandardBanner each reach destroyAd once, giving two
        // identical destroy entries after the click.
        assertEquals(List.of("clicked vungle-native", "destroy native-zone", "destroy native-zone"),
                reached);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void waterfallRules() throws Exception {
        // all networks failing: the caller hears of it and the zone is finished
        TapsellPlusUnity.requestInterstitial(activity, "adcolony-zone");
        waitFor(() -> count("NotifyOnRequestError") == 1);
        assertTrue(messages.get(messages.size() - 1).contains("All Ad Networks Returned Error!"));
        assertEquals(RequestStateEnum.FINISHED, ZoneRegistry.getInstance().getRequestState("adcolony-zone"));

        // a request while one is in progress does nothing; one for a ready zone is answered at once
        TapsellPlusUnity.requestInterstitial(activity, "interstitial-zone");
        // Polls every 10 ms for up to 10 s until the first request is in progress. If the deadline
        // passes first, the second request runs whatever state the zone is in.
        long end = System.currentTimeMillis() + 10000;
        while (ZoneRegistry.getInstance().getRequestState("interstitial-zone") != RequestStateEnum.IN_REQUEST
                && System.currentTimeMillis() < end) Thread.sleep(10);
        TapsellPlusUnity.requestInterstitial(activity, "interstitial-zone");
        waitFor(() -> count("NotifyOnRequestResponse") == 1);
        // Counts the server requests so far, so the later check can show that answering a ready
        // zone makes no new server call.
        int waterfalls = StandInServer.received.size();
        TapsellPlusUnity.requestInterstitial(activity, "interstitial-zone");
        // The count is still 1 right after the call, so the answer for the ready zone arrives
        // after requestInterstitial returns.
        assertEquals(1, count("NotifyOnRequestResponse"));
        waitFor(() -> count("NotifyOnRequestResponse") == 2);
        assertEquals(RequestStateEnum.DELIVERED, ZoneRegistry.getInstance().getRequestState("interstitial-zone"));
        assertEquals(waterfalls, StandInServer.received.size());

        // a show error falls through to the next filled network; with none left the caller gets it
        WaterfallModel waterfall = new Gson().fromJson("{\"id\":\"w1\",\"zones\":[{\"name\":\"AD_COLONY\",\"zone_id\":\"a1\"},"
                + "{\"name\":\"VUNGLE\",\"zone_id\":\"v1\"}]}", WaterfallModel.class);
        // Both networks are marked filled only in the registry, and no load ran in either SDK, so
        // every show attempt ends in a show error.
        ZoneRegistry.getInstance().registerZone("two-filled", "two-filled", waterfall);
        ZoneRegistry.getInstance().setFilled("two-filled", "a1");
        ZoneRegistry.getInstance().setFilled("two-filled", "v1");
        TapsellPlusUnity.showInterstitial(activity, "two-filled");
        waitFor(() -> count("NotifyOnAdShowError") == 1 && lastEvent("impression") != null);
        // The impression report lists both attempts in waterfall order, each with its own
        // ShowError message.
        assertTrue(lastEvent("impression").matches("\\{\"waterfall\":\\[\\{\"duration\":\\d+,\"ad_network\":\"AD_COLONY\","
                + "\"status\":\"ShowError\",\"message\":\"AD_COLONY is not initialized\"},\\{\"duration\":\\d+,"
                + "\"ad_network\":\"VUNGLE\",\"status\":\"ShowError\",\"message\":\"VUNGLE can not show\"}]}"));
    }
}
