/*
 * Checks NativeClass under Robolectric. ct1 kills the current process, e1 and e2 invert each
 * other, e2 gives null for input it cannot decrypt or for null, and gip1 gives the files directory
 * path.
 */
package com.ralmerel.mynativemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class NativeClassTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NativeClass nativeClass = new NativeClass();

    @Test
    public void ct1EndsProcessOfUnsignedApp() {
        nativeClass.ct1(context);
        // ShadowProcess records the kill instead of ending the JVM, so the test can assert on it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void e2DecryptsWhatE1Encrypts() {
        String text = "score=42";
        String encrypted = nativeClass.e1(text);
        // The ciphertext must differ from the plaintext, so an identity e1 would fail here.
        assertNotEquals(text, encrypted);
        assertEquals(text, nativeClass.e2(encrypted));
    }

    @Test
    public void e2OfGarbageIsNull() {
        assertNull(nativeClass.e2("not base64 !!"));
        assertNull(nativeClass.e2("AAAA"));
        assertNull(nativeClass.e2(null));
    }

    @Test
    public void gip1IsFilesDir() {
        assertEquals(context.getFilesDir().getAbsolutePath(), nativeClass.gip1(context));
    }
}
