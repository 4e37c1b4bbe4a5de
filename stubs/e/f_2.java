// Stand-in for the shortened HTTP client (handing on to okhttp): a call's callback.
package e;

import java.io.IOException;

public interface f_2 {
    void a(e_2 call, c0 response);

    void a(e_2 call, IOException e);
}
