package g.x.a;

import static org.junit.Assert.*;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.stream.MalformedJsonException;
import com.sun.net.httpserver.HttpServer;
import e.a0;
import e.b0;
import e.c0;
import e.d0;
import e.e_2;
import e.x;
import g.f_2;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConverterTest {
    static class V { String name; int n; }

    private static final Annotation[] NONE = new Annotation[0];
    private HttpServer server;
    private volatile String got, gotType;

    @Before
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            gotType = ex.getRequestHeaders().getFirst("Content-Type");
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
    private Object post(a_2 factory, String path, V value) throws Exception {
        @SuppressWarnings("unchecked")
        b0 body = ((f_2<V, b0>) factory.a(V.class, NONE, NONE, null)).convert(value);
        f_2<d0, ?> conv = factory.a(V.class, NONE, null);
        a0 req = new a0.a_2().b("http://127.0.0.1:" + server.getAddress().getPort() + path).a(body).a();
        Object[] out = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        new x.b_2().a().a(req).a(new e.f_2() {
            public void a(e_2 call, c0 response) {
                d0 d = response.a();
                try { out[0] = conv.convert(d); } catch (Exception e) { out[0] = e; }
                try { d.f(); } catch (Exception e) { out[1] = e; } // the converter closed the body
                done.countDown();
            }
            public void a(e_2 call, IOException e) { out[0] = e; done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(out[1] instanceof IllegalStateException);
        return out[0];
    }

    @Test
    public void roundTripsThroughClient() throws Exception {
        V v = new V();
        v.name = "\u00e9";
        v.n = 2;
        V back = (V) post(a_2.a(), "/", v);
        assertEquals("{\"name\":\"\u00e9\",\"n\":2}", got);
        assertEquals("application/json; charset=UTF-8", gotType);
        assertEquals("b", back.name);
        assertEquals(3, back.n);
    }

    @Test
    public void rejectsTrailingContentAndNullGson() throws Exception {
        // A strict Gson's reader already refuses the trailing value; a lenient one reaches the converter's own check.
        assertEquals(MalformedJsonException.class, post(a_2.a(), "/bad", new V()).getClass());
        assertEquals(JsonIOException.class,
                post(a_2.a(new GsonBuilder().setLenient().create()), "/bad", new V()).getClass());
        try {
            a_2.a(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("gson == null", e.getMessage());
        }
    }
}
