package ir.tapsell.plus.vungle;

import static ir.tapsell.plus.model.AdNetworkEnum.VUNGLE;
import static ir.tapsell.plus.model.AdTypeEnum.INTERSTITIAL;
import static ir.tapsell.plus.model.AdTypeEnum.REWARDED_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vungle.warren.Vungle;

import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.adnetwork.listener.*;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.*;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefs.initialize(activity.getApplicationContext());
        DataProvider.getInstance().adNetworksInfo.vungleId = "vungle-app";
        TapsellPlusManager.getInstance().register(VUNGLE, new VungleAdNetwork(activity));
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void request(String local, String zone, AdTypeEnum type) {
        TapsellPlusManager.getInstance().requestAd(activity, VUNGLE, activity,
                new AdRequestParameters(local, "zone", type, null), zone, new AdRequestListener() {
                    public void onError(AdErrorEvent e) { events.add("error " + e.getErrorMessage()); }
                    public void onFilled(AdNetworkEnum n, String key, String id) { events.add("filled " + id); }
                });
        idle(0);
    }

    private void show(String local, String zone, AdTypeEnum type, boolean leave) {
        TapsellPlusManager.getInstance().showAd(activity, VUNGLE, activity, new ShowParameter(local, type, null),
                zone, type, new ShowListener() {
                    public void onError(AdErrorEvent e) { events.add("showError " + e.getErrorMessage()); }
                    public void onOpened(AdEvent e) { events.add("opened " + e.getZoneId()); }
                    public void onShown(AdEvent e) { events.add("shown"); }
                    public void onClosed(AdEvent e) { events.add("closed " + e.getZoneId()); }
                    public void onRewarded(AdEvent e) { events.add("rewarded " + e.getZoneId()); }
                    public void onNativeAdOpened(AdEvent e) { events.add("nativeOpened"); }
                });
        idle(0);
        if (leave) activity.finish();
        idle(15);
    }

    @Test
    public void rewardedVideoAndInterstitialAreLoadedAndShown() throws Exception {
        idle(0);
        request("r", "rv", REWARDED_VIDEO);
        show("r", "rv", REWARDED_VIDEO, false);
        request("i", "int", INTERSTITIAL);
        show("i", "int", INTERSTITIAL, false);

        assertEquals(Arrays.asList("filled r", "opened rv", "rewarded rv", "closed rv",
                "filled i", "opened int", "closed int"), events);
        Field consent = Vungle.class.getDeclaredField("consent");
        consent.setAccessible(true);
        VungleAdNetwork.updateConsent(true);
        assertEquals(Vungle.Consent.OPTED_IN, consent.get(null));
        VungleAdNetwork.updateConsent(false);
        assertEquals(Vungle.Consent.OPTED_OUT, consent.get(null));
    }

    @Test
    public void earlyLoadReplayAndUncompletedViewGetNoAdOrReward() {
        request("r", "rv", REWARDED_VIDEO);
        request("r", "rv", REWARDED_VIDEO);
        show("r", "rv", REWARDED_VIDEO, false);
        show("r", "rv", REWARDED_VIDEO, false);
        request("r", "rv", REWARDED_VIDEO);
        show("r", "rv", REWARDED_VIDEO, true);

        assertEquals(Arrays.asList("error sdk not initialized", "filled r", "opened rv",
                "rewarded rv", "closed rv", "showError The ad wasn't loaded yet.", "filled r",
                "opened rv", "closed rv"), events);
    }
}
