// Stand-in for the shortened HTTP client's I/O buffer (handing on to okio).
package f;

import java.io.OutputStream;

import okio.Buffer;

public final class c_2 {
    private final Buffer buffer = new Buffer();

    /** Stream writing into the buffer. */
    public OutputStream e() {
        return buffer.outputStream();
    }

    /** Takes all bytes out of the buffer. */
    public byte[] g() {
        return buffer.readByteArray();
    }
}
