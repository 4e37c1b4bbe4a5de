/*
 * Tests ShowErrorReporter.getWaterfall against StandInServer. Each fetch posts a waterfall request
 * for one zone, then blocks on a latch until the shared callback stores a single outcome. That
 * outcome is a parsed WaterfallModel, a DefaultErrorModel for an error answer, or the exception
 * when no connection can be made.
 */
package ir.tapsell.plus.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import okhttp3.Call;
import ir.tapsell.plus.SharedPrefs;
import ir.tapsell.plus.device.DataProvider;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import server.StandInServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowErrorReporterTest {
    /**
     * A new latch per fetch lets the one callback serve repeated fetches within a test.
     */
    private CountDownLatch done;
    private Object answer;

    /**
     * Each branch stores its argument in answer before counting down, so answer is set when await
     * returns.
     */
    private final JsonResponseCallback<WaterfallModel, DefaultErrorModel> callback =
            new JsonResponseCallback<WaterfallModel, DefaultErrorModel>() {
                @Override
                public void onSuccess(Call call, WaterfallModel data) {
                    answer = data;
                    done.countDown();
                }

                @Override
                public void onError(Call call, DefaultErrorModel data) {
                    answer = data;
                    done.countDown();
                }

                @Override
                public void onException(Call call, Throwable error) {
                    answer = error;
                    done.countDown();
                }
            };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        SharedPrefs.initialize(RuntimeEnvironment.getApplication());
        // The user id is set on DataProvider and also passed in the request model; the header
        // check expects this value.
        DataProvider.getInstance().setUserId("user-1");
    }

    private Object fetch(String zoneId) throws InterruptedException {
        done = new CountDownLatch(1);
        ShowErrorReporter.getWaterfall("demo-app", zoneId,
                new WaterfallRequestModel("user-1", "1.0", "2.1.2", "device-1"), callback);
        // The ten-second bound makes a callback that never fires fail here instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    @Test
    public void waterfallIsFetchedWithItsHeadersAndParsed() throws Exception {
        WaterfallModel waterfall = (WaterfallModel) fetch("rewarded-zone");

        assertNotNull(waterfall.getId());
        assertEquals(AdNetworkEnum.AD_COLONY, waterfall.getZoneModels().get(0).getName());
        assertEquals("vungle-rewarded", waterfall.getZoneModels().get(1).getZoneId());
        // The last recorded request is the waterfall call just made.
        StandInServer.Received request = StandInServer.received.get(StandInServer.received.size() - 1);
        assertEquals("/waterfall/demo-app/rewarded-zone", request.path);
        assertEquals("user-1", request.headers.getFirst("user-id"));
        assertEquals("2.1.2", request.headers.getFirst("sdk-version-name"));
        assertEquals("Android-Agent", request.headers.getFirst("User-Agent"));
        // The device id from the request model reaches the JSON body under device_id.
        assertTrue(request.body.contains("\"device_id\":\"device-1\""));
    }

    @Test
    public void errorStatusReachesOnErrorAndNoConnectionReachesOnException() throws Exception {
        assertEquals("NOT_FOUND", ((DefaultErrorModel) fetch("unknown-zone")).getName());

        // With the server stopped the call cannot connect, so onException receives an IOException.
        StandInServer.stop();
        try {
            assertTrue(fetch("rewarded-zone") instanceof java.io.IOException);
        } finally {
            // Restarting in finally keeps the server up for later tests even when the assertion
            // fails.
            StandInServer.start();
        }
    }
}
