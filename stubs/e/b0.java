// Stand-in for the shortened HTTP client (handing on to okhttp): a request body.
package e;

import okhttp3.RequestBody;

public final class b0 {
    final RequestBody body;

    b0(RequestBody body) {
        this.body = body;
    }

    public static b0 a(v type, String content) {
        return new b0(RequestBody.create(content, type.mediaType));
    }

    public static b0 a(v type, byte[] content) {
        return new b0(RequestBody.create(content, type.mediaType));
    }
}
