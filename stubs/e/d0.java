// Stand-in for the shortened HTTP client (handing on to okhttp): a response body.
package e;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public final class d0 {
    private final ResponseBody body;

    d0(ResponseBody body) {
        this.body = body;
    }

    public Reader b() {
        return body.charStream();
    }

    /** The whole body as text. */
    public String f() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
