package com.adivery.sdk;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUnitTest {
    private HttpServer server;
    private final AtomicInteger served = new AtomicInteger();
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean found = !ex.getRequestURI().getPath().equals("/missing");
            if (found) served.incrementAndGet();
            byte[] body = ex.getRequestURI().getPath().getBytes();
            ex.sendResponseHeaders(found ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private JSONObject ad(String media) throws Exception {
        return new JSONObject("{bundle:'" + base + "/bundle',media:" + media
                + ",config:{placement_type:'INTERSTITIAL',extra_configs:[{id:'s1',media:[]}]}}");
    }

    @Test
    public void loadsAdAfterDownloads() throws Exception {
        JSONObject data = ad("[{id:'a',url:'" + base + "/m1'},{id:'b',url:'" + base + "/m2'}]");
        BlockingQueue<AdUnit<AdLoadCallback>> got = new LinkedBlockingQueue<>();
        AtomicInteger servedAtLoad = new AtomicInteger(-1);
        Thread caller = Thread.currentThread();
        AdUnit.Factory.loadAd(data, reason -> fail(reason), d -> {
            assertNotSame(caller, Thread.currentThread());
            if (d.has("bundle")) servedAtLoad.set(served.get());
        }, got::add);

        AdUnit<AdLoadCallback> unit = got.poll(10, TimeUnit.SECONDS);
        assertNotNull(unit);
        assertEquals(3, servedAtLoad.get());
        assertEquals(base + "/m1", unit.getMediaUrls().getString("a"));
        assertEquals(base + "/m2", unit.getMediaUrls().getString("b"));
        List<AdUnit<AdLoadCallback>> siblings = unit.getSiblings();
        assertEquals(1, siblings.size());
        assertEquals(base + "/bundle", siblings.get(0).getBundleUrl());
        assertEquals("s1", siblings.get(0).getConfig().getString("id"));
    }

    @Test
    public void reportsFailures() throws Exception {
        BlockingQueue<String> errors = new LinkedBlockingQueue<>();
        MediaLoader loader = d -> {};
        Consumer<AdUnit<AdLoadCallback>> consumer = u -> errors.add("loaded");

        AdUnit.Factory.loadAd(new JSONObject("{media:[],config:{placement_type:'BANNER'}}"),
                errors::add, loader, consumer);
        assertEquals("No Ad found to show", errors.poll());

        JSONObject noConfig = ad("[]");
        noConfig.remove("config");
        AdUnit.Factory.loadAd(noConfig, errors::add, loader, consumer);
        assertEquals("Internal error: failed to parse ad params.", errors.poll(10, TimeUnit.SECONDS));

        AdUnit.Factory.loadAd(ad("[{id:'a',url:'" + base + "/missing'}]"), errors::add, loader, consumer);
        assertEquals("Internal error", errors.poll(10, TimeUnit.SECONDS));
    }
}
