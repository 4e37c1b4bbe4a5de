// Stand-in for the shortened HTTP client (handing on to okhttp): the client.
package e;

import okhttp3.OkHttpClient;

public final class x {
    private final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    /** New call for the request. */
    public e_2 a(a0 request) {
        return new e_2(client.newCall(request.request));
    }

    public static final class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** Adds the interceptor, run through okhttp on every request. */
        public b_2 a(u interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new u.Chain(chain)).response);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
