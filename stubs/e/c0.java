// Stand-in for the shortened HTTP client (handing on to okhttp): a response.
package e;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class c0 {
    final Response response;

    public c0(Response response) {
        this.response = response;
    }

    /** Body, or null when there is none. */
    public d0 a() {
        ResponseBody body = response.body();
        return body == null ? null : new d0(body);
    }

    /** Status code. */
    public int c() {
        return response.code();
    }

    /** True for a 2xx code. */
    public boolean f() {
        return response.isSuccessful();
    }
}
