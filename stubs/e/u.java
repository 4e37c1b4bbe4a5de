// Stand-in for the shortened HTTP client (handing on to okhttp): an interceptor.
package e;

import java.io.IOException;

import okhttp3.Interceptor;

public interface u {
    c0 a(a_2 chain) throws IOException;

    interface a_2 {
        /** The request. */
        a0 b();

        /** Proceeds with the request. */
        c0 a(a0 request) throws IOException;
    }

    /** Chain over okhttp's chain, handed to interceptors by x.b_2. */
    final class Chain implements a_2 {
        public final Interceptor.Chain chain;

        Chain(Interceptor.Chain chain) {
            this.chain = chain;
        }

        @Override
        public a0 b() {
            return new a0(chain.request());
        }

        @Override
        public c0 a(a0 request) throws IOException {
            return new c0(chain.proceed(request.request));
        }
    }
}
