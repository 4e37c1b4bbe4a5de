package ir.tapsell.plus.adcolony;

import static ir.tapsell.plus.model.AdNetworkEnum.AD_COLONY;
import static ir.tapsell.plus.model.AdTypeEnum.INTERSTITIAL;
import static ir.tapsell.plus.model.AdTypeEnum.REWARDED_VIDEO;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;

import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.adnetwork.listener.*;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.*;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.AdNetworkShowParams;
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
public class AdColonyTest {
    private final List<String> events = new ArrayList<>();
    private final ShowListener shows = new ShowListener() {
        public void onError(AdErrorEvent e) { events.add("showError " + e.getErrorMessage()); }
        public void onOpened(AdEvent e) { events.add("opened " + e.getZoneId()); }
        public void onShown(AdEvent e) { events.add("shown"); }
        public void onClosed(AdEvent e) { events.add("closed " + e.getZoneId()); }
        public void onRewarded(AdEvent e) { events.add("rewarded " + e.getZoneId()); }
        public void onNativeAdOpened(AdEvent e) { events.add("nativeOpened"); }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefs.initialize(activity.getApplicationContext());
        DataProvider.getInstance().adNetworksInfo.adColonyId = "adcolony-app";
        TapsellPlusManager.getInstance().register(AD_COLONY, new AdColonyImp());
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void request(String local, String zone, AdTypeEnum type) {
        TapsellPlusManager.getInstance().requestAd(activity, AD_COLONY, activity,
                new AdRequestParameters(local, "zone", type, null), zone, new AdRequestListener() {
                    public void onError(AdErrorEvent e) { events.add("error " + e.getErrorMessage()); }
                    public void onFilled(AdNetworkEnum n, String key, String id) { events.add("filled " + id); }
                });
        idle(0);
    }

    private void show(String local, String zone, AdTypeEnum type, boolean leave) {
        TapsellPlusManager.getInstance().showAd(activity, AD_COLONY, activity,
                new ShowParameter(local, type, null), zone, type, shows);
        idle(0);
        if (leave) activity.finish();
        idle(15);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void interstitialAndRewardedVideoAreFilledAndShown() throws Exception {
        DataProvider.getInstance().initialized = true;
        request("i", "int", INTERSTITIAL);
        show("i", "int", INTERSTITIAL, false);
        request("r", "rv", REWARDED_VIDEO);
        show("r", "rv", REWARDED_VIDEO, false);

        assertEquals(Arrays.asList("filled i", "opened int", "closed int", "filled r",
                "opened rv", "rewarded rv", "closed rv"), events);
        Object options = field(AdColony.class, "appOptions");
        assertEquals("{GDPR=true}{GDPR=1}", "" + field(options, "flags") + field(options, "values"));
    }

    @Test
    public void unfilledUnknownExpiredNullAndUnsuccessfulAdsFail() throws Exception {
        DataProvider.getInstance().initialized = false;
        DataProvider.getInstance().adNetworksInfo.adColonyId = "";
        request("r", "rv", REWARDED_VIDEO);
        assertEquals("{}", field(field(AdColony.class, "appOptions"), "flags").toString());
        DataProvider.getInstance().adNetworksInfo.adColonyId = "adcolony-app";
        show("none", "rv", REWARDED_VIDEO, false);
        // a's ad expires and is requested again; the new one is kept for b, the last request
        request("a", "rv", REWARDED_VIDEO);
        idle(1800);
        request("b", "rv", REWARDED_VIDEO);
        idle(1800);
        show("a", "rv", REWARDED_VIDEO, false);
        new AdColonyInterstitial().showAd(new AdNetworkShowParams(new AdColonyAd(null, "z"), "z", shows));
        show("b", "rv", REWARDED_VIDEO, true);

        assertEquals(Arrays.asList("error onRewardedVideoAdRequestNotFilled",
                "showError The Ad Response Is Not Instance of AD_COLONY", "filled a", "filled b", "filled b",
                "showError The Ad is Expired!", "showError The Ad Is Null to Show!",
                "opened rv", "closed rv"), events);
    }
}
