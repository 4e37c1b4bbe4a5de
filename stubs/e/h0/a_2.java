// Stand-in for the shortened HTTP client (handing on to okhttp): the logging interceptor.
package e.h0;

import java.io.IOException;

import e.c0;
import e.u;

import okhttp3.logging.HttpLoggingInterceptor;

public final class a_2 implements u {
    private final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    public void a(a_3 level) {
        logging.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        return new c0(logging.intercept(((u.Chain) chain).chain));
    }

    public enum a_3 {
        NONE
    }
}
