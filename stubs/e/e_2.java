// Stand-in for the shortened HTTP client (handing on to okhttp): a call.
package e;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e_2 {
    private final Call call;

    e_2(Call call) {
        this.call = call;
    }

    /** Enqueues the call; the callback gets this call and the response, which is closed after it returns. */
    public void a(f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(e_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    callback.a(e_2.this, new c0(r));
                }
            }
        });
    }
}
