/*
 * Exercises the AdColony adapter through NetworkRun. Each test registers AdColonyImp for AD_COLONY
 * with an app id, requests and shows ads, and compares the exact sequence of caller events.
 * Private static state of the AdColony SDK is read by reflection to check which consent options
 * were applied.
 */
package ir.tapsell.plus.adcolony;

import static ir.tapsell.plus.model.AdNetworkEnum.AD_COLONY;
import static ir.tapsell.plus.model.AdTypeEnum.INTERSTITIAL;
import static ir.tapsell.plus.model.AdTypeEnum.REWARDED_VIDEO;
import static org.junit.Assert.assertEquals;

import com.adcolony.sdk.AdColony;

import ir.tapsell.plus.NetworkRun;
import ir.tapsell.plus.TapsellPlusManager;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.*;
import ir.tapsell.plus.model.show.AdNetworkShowParams;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {
    private final NetworkRun run = new NetworkRun(AD_COLONY);

    @Before
    public void setUp() {
        DataProvider.getInstance().adNetworksInfo.adColonyId = "adcolony-app";
        TapsellPlusManager.getInstance().register(AD_COLONY, new AdColonyImp());
    }

    private static Object field(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null instance; any other owner is read
        // as an instance field of its runtime class.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    @Test
    public void interstitialAndRewardedVideoAreFilledAndShown() throws Exception {
        DataProvider.getInstance().initialized = true;
        run.request("r", "rv", REWARDED_VIDEO);
        run.show("r", "rv", REWARDED_VIDEO, false);
        run.request("i", "int", INTERSTITIAL);
        run.show("i", "int", INTERSTITIAL, false);

        assertEquals(Arrays.asList("filled r", "opened rv", "rewarded rv", "closed rv",
                "filled i", "opened int", "closed int"), run.events);
        Object options = field(AdColony.class, "appOptions");
        // Consent reaches the SDK options twice: as a boolean flag and as the value 1.
        assertEquals("{GDPR=true}{GDPR=1}", "" + field(options, "flags") + field(options, "values"));
    }

    @Test
    public void unfilledUnknownExpiredNullAndUnsuccessfulAdsFail() throws Exception {
        DataProvider.getInstance().initialized = false;
        // An empty app id with no prior initialization leaves the request unfilled and the SDK
        // options without flags.
        DataProvider.getInstance().adNetworksInfo.adColonyId = "";
        run.request("r", "rv", REWARDED_VIDEO);
        assertEquals("{}", field(field(AdColony.class, "appOptions"), "flags").toString());
        DataProvider.getInstance().adNetworksInfo.adColonyId = "adcolony-app";
        // Showing a key that was never requested reaches the adapter without an AdColony response,
        // hence the instance error.
        run.show("none", "rv", REWARDED_VIDEO, false);
        // a's ad expires and is requested again; the new one is kept for b, the last request
        run.request("a", "rv", REWARDED_VIDEO);
        NetworkRun.idle(1800);
        run.request("b", "rv", REWARDED_VIDEO);
        NetworkRun.idle(1800);
        run.show("a", "rv", REWARDED_VIDEO, false);
        // Calls the interstitial directly with a null ad inside the response to reach its null
        // check.
        new AdColonyInterstitial().showAd(new AdNetworkShowParams(new AdColonyAd(null, "z"), "z", run.shows));
        // Leaving during playback still gives opened and closed events, but no reward event.
        run.show("b", "rv", REWARDED_VIDEO, true);

        assertEquals(Arrays.asList("error onRewardedVideoAdRequestNotFilled",
                "showError The Ad Response Is Not Instance of AD_COLONY", "filled a", "filled b", "filled b",
                "showError The Ad is Expired!", "showError The Ad Is Null to Show!",
                "opened rv", "closed rv"), run.events);
    }
}
