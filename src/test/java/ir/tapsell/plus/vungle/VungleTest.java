/*
 * Tests VungleAdNetwork against the Vungle stub through a NetworkRun, which records each adapter
 * callback as a short string in run.events. Before each test, setUp sets the Vungle app id in
 * DataProvider and registers a new adapter with TapsellPlusManager. Building a new adapter starts
 * the SDK again, as the last test relies on. The tests then compare the whole event list, so the
 * order of requests and shows matters.
 */
package ir.tapsell.plus.vungle;

import static ir.tapsell.plus.model.AdNetworkEnum.VUNGLE;
import static ir.tapsell.plus.model.AdTypeEnum.INTERSTITIAL;
import static ir.tapsell.plus.model.AdTypeEnum.REWARDED_VIDEO;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.Vungle;

import ir.tapsell.plus.NetworkRun;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.*;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleTest {
    private final NetworkRun run = new NetworkRun(VUNGLE);

    @Before
    public void setUp() {
        // The id is set before the adapter is built, so the SDK start that the adapter performs
        // sees a non-empty app id; the Vungle stub never initializes with an empty id.
        DataProvider.getInstance().adNetworksInfo.vungleId = "vungle-app";
        TapsellPlusManager.getInstance().register(VUNGLE, new VungleAdNetwork(run.activity));
    }

    @Test
    public void rewardedVideoAndInterstitialAreLoadedAndShown() throws Exception {
        // The second test does not make this call, and there the first request fails with "sdk not
        // initialized".
        NetworkRun.idle(0);
        run.request("r", "rv", REWARDED_VIDEO);
        run.show("r", "rv", REWARDED_VIDEO, false);
        run.request("i", "int", INTERSTITIAL);
        run.show("i", "int", INTERSTITIAL, false);

        assertEquals(Arrays.asList("filled r", "opened rv", "rewarded rv", "closed rv",
                "filled i", "opened int", "closed int"), run.events);
        // The stub gives no getter for consent, so the private static field is read by reflection;
        // being static, it is read with a null instance.
        Field consent = Vungle.class.getDeclaredField("consent");
        consent.setAccessible(true);
        VungleAdNetwork.updateConsent(true);
        assertEquals(Vungle.Consent.OPTED_IN, consent.get(null));
        VungleAdNetwork.updateConsent(false);
        assertEquals(Vungle.Consent.OPTED_OUT, consent.get(null));
    }

    @Test
    public void earlyLoadReplayAndUncompletedViewGetNoAdOrReward() {
        run.request("r", "rv", REWARDED_VIDEO);
        run.request("r", "rv", REWARDED_VIDEO);
        run.show("r", "rv", REWARDED_VIDEO, false);
        run.show("r", "rv", REWARDED_VIDEO, false);
        run.request("r", "rv", REWARDED_VIDEO);
        run.show("r", "rv", REWARDED_VIDEO, true);

        assertEquals(Arrays.asList("error sdk not initialized", "filled r", "opened rv",
                "rewarded rv", "closed rv", "showError The ad wasn't loaded yet.", "filled r",
                "opened rv", "closed rv"), run.events);
    }

    @Test
    public void loadThatFailsIsReportedAsRequestError() {
        NetworkRun.idle(0);
        // For each type, the new adapter posted here runs Vungle.init before the load's answer.
        // Init sets initialized to false, so loadAd's check on delivery fails and the stub calls
        // onError with "Vungle is not initialized", which is reported as a request error.
        for (AdTypeEnum type : Arrays.asList(REWARDED_VIDEO, INTERSTITIAL)) {
            // the SDK starts again before the load is answered, which drops the load
            new Handler(Looper.getMainLooper()).post(() -> new VungleAdNetwork(run.activity));
            run.request("l", "z", type);
        }
        assertEquals(Arrays.asList("error Vungle is not initialized", "error Vungle is not initialized"),
                run.events);
    }
}
