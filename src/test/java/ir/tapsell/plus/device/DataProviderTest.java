/*
 * Checks what DataProvider collects from a Robolectric device and what it keeps. Device identity
 * is set through Settings and a shadowed TelephonyManager before initialization. It is then read
 * back both from the ids request body the server recorded and from DataProvider's getters. A
 * second test covers initialization in Europe without consent, and the persistence of app and user
 * ids.
 */
package ir.tapsell.plus.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ir.tapsell.plus.GdprUtils;
import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.UnityHost;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userInfoReachesTheServerAndNetworkTypeNeedsThePermission() throws Exception {
        // ANDROID_ID is written before initialization so the ids request carries a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setNetworkOperatorName("Operator-1");
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UnityHost.start("demo-app", 1); // the stand-in's location answer: outside the EU

        // reduce keeps the last ids request if initialization sent more than one.
        String body = StandInServer.received.stream().filter(r -> r.path.equals("/demo-app/ids"))
                .reduce((a, b) -> b).get().body;
        assertTrue(body, body.contains("\"android_id\":\"android-1\""));
        assertTrue(body, body.contains("\"development_platform\":\"unity\""));
        assertTrue(body, body.contains("\"device_os_version\":35"));
        assertTrue(body, body.contains("\"package_name\":\"" + app.getPackageName() + "\""));
        DataProvider data = DataProvider.getInstance();
        assertEquals("Operator-1", data.getNetworkOperatorName());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, data.getNetworkType());

        // Revoking the permission and initializing again shows that the operator name needs no
        // permission, while the network type falls back to UNKNOWN.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        data.initialize(app);
        assertEquals("Operator-1", data.getNetworkOperatorName());
        assertEquals(TelephonyManager.NETWORK_TYPE_UNKNOWN, data.getNetworkType());
    }

    @Test
    public void euWithoutConsentCollectsNoIdsAndAppAndUserIdsPersist() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        SharedPrefs.initialize(app);
        GdprUtils.setInEurope(true);
        GdprUtils.setUserConsent(false);
        DataProvider data = DataProvider.getInstance();
        // DataProvider is a shared instance that another test may already have initialized, so the
        // flag is reset first.
        data.initialized = false;
        data.initialize(app);
        assertNull(data.getDeviceId());
        // Without consent in Europe, initialization gathers no device id and leaves the flag
        // false.
        assertFalse(data.initialized);

        data.setAppId("app-9");
        data.setUserId("user-9");
        // SharedPrefs is initialized again before reading, to show the ids were stored in
        // preferences and not only held on the instance.
        SharedPrefs.initialize(app);
        assertEquals("app-9", SharedPrefs.getInstance().getString("PREF_APP_ID"));
        assertEquals("user-9", SharedPrefs.getInstance().getString("PREF_USER_ID"));
    }
}
