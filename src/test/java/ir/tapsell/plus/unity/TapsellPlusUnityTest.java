/*
 * Checks, under Robolectric, what the Unity bridge reports once the Unity host starts. A known app
 * gets an initialize-success message for each ad network and its AdColony id stored in
 * DataProvider, and can then fill a rewarded request. An unknown app gets one initialize-failed
 * message for each network, with the error domain NOT_FOUND in the first message.
 */
package ir.tapsell.plus.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ir.tapsell.plus.UnityHost;
import ir.tapsell.plus.device.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapsellPlusUnityTest {

    @Test
    public void initializeRegistersTheAppsNetworks() throws Exception {
        Activity activity = UnityHost.start("full-app", 2);

        assertTrue(UnityHost.messages.contains("TapsellPlusManager.NotifyOnInitializeSuccess AD_COLONY"));
        assertTrue(UnityHost.messages.contains("TapsellPlusManager.NotifyOnInitializeSuccess VUNGLE"));
        // The AdColony id for "full-app" is stored in the shared DataProvider singleton, which is
        // where the AdColony network later reads it.
        assertEquals("adcolony-full", DataProvider.getInstance().adNetworksInfo.adColonyId);
        // the first network of the zone's waterfall is registered, so it fills the request
        TapsellPlusUnity.requestRewardedVideo(activity, "rewarded-zone");
        UnityHost.waitFor(() -> UnityHost.count("NotifyOnRequestResponse") == 1);
    }

    @Test
    public void unknownAppFailsEveryNetwork() throws Exception {
        // The same count passed to start is what the failure count below must reach, with one
        // failure for each network.
        UnityHost.start("unknown-app", 2);

        assertEquals(2, UnityHost.count("NotifyOnInitializeFailed"));
        assertTrue(UnityHost.messages.get(0).contains("\"errorDomain\":\"NOT_FOUND\""));
    }
}
