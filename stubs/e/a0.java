// Stand-in for the shortened HTTP client (handing on to okhttp): a request.
package e;

import okhttp3.Request;

public final class a0 {
    final Request request;

    a0(Request request) {
        this.request = request;
    }

    /** HTTP method. */
    public String e() {
        return request.method();
    }

    /** Body, or null when there is none. */
    public b0 a() {
        return request.body() == null ? null : new b0(request.body());
    }

    /** New builder starting from this request. */
    public a_2 f() {
        return new a_2(request.newBuilder());
    }

    public static final class a_2 {
        private final Request.Builder builder;

        public a_2() {
            this(new Request.Builder());
        }

        a_2(Request.Builder builder) {
            this.builder = builder;
        }

        /** Sets the URL. */
        public a_2 b(String url) {
            builder.url(url);
            return this;
        }

        /** Sets the header, replacing any with the same name. */
        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** POST with the body. */
        public a_2 a(b0 body) {
            builder.post(body.body);
            return this;
        }

        /** GET. */
        public a_2 b() {
            builder.get();
            return this;
        }

        public a_2 a(String method, b0 body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        public a0 a() {
            return new a0(builder.build());
        }
    }
}
