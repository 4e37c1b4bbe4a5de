/*
 * Tests GsonConverterFactory end to end. A request body converted from V is posted with OkHttp to
 * a local server, which records the raw body and Content-Type and replies with fixed JSON. The
 * response converter then turns that reply back into V. Posting to /bad returns one object
 * followed by a second value, to exercise rejection of trailing content. Every conversion must
 * close the response body.
 */
package g.x.a;

import static org.junit.Assert.*;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.MalformedJsonException;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Converter;

public class ConverterTest {
    /**
     * A string and an int to round-trip; Gson fills them by reflection, so no accessors are
     * needed.
     */
    static class V { String name; int n; }

    private static final Annotation[] NONE = new Annotation[0];
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String got, gotType;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            gotType = ex.getRequestHeaders().getFirst("Content-Type");
            // The /bad reply is a complete object plus a trailing number, valid up to the extra
            // value.
            byte[] out = (ex.getRequestURI().getPath().equals("/bad") ? "{\"n\":1} 2" : "{\"name\":\"b\",\"n\":3}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() { server.stop(0); }

    /** Posts the value as JSON to the path; gives the converted answer or what the conversion threw. */
    private Object post(GsonConverterFactory factory, String path, V value) throws Exception {
        @SuppressWarnings("unchecked")
        RequestBody body = ((Converter<V, RequestBody>) factory.requestBodyConverter(V.class, NONE, NONE, null)).convert(value);
        Converter<ResponseBody, ?> conv = factory.responseBodyConverter(V.class, NONE, null);
        Request req = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + path).post(body).build();
        // Slot 0 gets the converted value or the thrown exception; slot 1 gets what reading the
        // body a second time threw.
        Object[] out = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        new OkHttpClient.Builder().build().newCall(req).enqueue(new Callback() {
            public void onResponse(Call call, Response response) {
                ResponseBody d = response.body();
                try { out[0] = conv.convert(d); } catch (Exception e) { out[0] = e; }
                try { d.string(); } catch (Exception e) { out[1] = e; } // the converter closed the body
                done.countDown();
            }
            // A transport failure leaves slot 1 null, so the closed-body assertion then fails the
            // call.
            public void onFailure(Call call, IOException e) { out[0] = e; done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // This holds whether conversion succeeded or threw, so the body must be closed on both
        // paths.
        assertTrue(out[1] instanceof IllegalStateException);
        return out[0];
    }

    @Test
    public void roundTripsThroughClient() throws Exception {
        V v = new V();
        // A non-ASCII character checks that the request body is written as UTF-8.
        v.name = "\u00e9";
        v.n = 2;
        V back = (V) post(GsonConverterFactory.create(), "/", v);
        assertEquals("{\"name\":\"\u00e9\",\"n\":2}", got);
        assertEquals("application/json; charset=UTF-8", gotType);
        assertEquals("b", back.name);
        assertEquals(3, back.n);
    }

    @Test
    public void rejectsTrailingContentAndNullGson() throws Exception {
        // A strict Gson's reader already refuses the trailing value; a lenient one reaches the converter's own check.
        assertEquals(MalformedJsonException.class, post(GsonConverterFactory.create(), "/bad", new V()).getClass());
        assertEquals(JsonIOException.class,
                post(GsonConverterFactory.create(new GsonBuilder().setLenient().create()), "/bad", new V()).getClass());
        try {
            // A null Gson is rejected at creation with a fixed message, not at first conversion.
            GsonConverterFactory.create(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("gson == null", e.getMessage());
        }
    }
}
