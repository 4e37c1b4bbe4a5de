/*
 * Guards the app at run time and encrypts or decrypts strings with a key built inside the class.
 * ct1 runs three checks in order (debuggable flag, emulator device properties, signing-certificate
 * digest) and kills the calling process if any check trips. e1 and e2 each call setf1 first, which
 * hashes the key material, keeps 16 bytes of it and stores them in secretKey. They then use that
 * key with a cipher whose transformation name, like the digest, key-algorithm, charset and class
 * names, is assembled at run time from shifted integer constants. Results go out and come in as
 * Base64 text, and any failure makes e1 and e2 return null instead of throwing.
 */
package com.ralmerel.mynativemodule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class NativeClass {

    /**
     * Key rebuilt by setf1; e1 and e2 read it right after calling setf1, so calls on one instance
     * share and overwrite it.
     */
    private SecretKeySpec secretKey;
    /**
     * Working buffer for setf1: first the charset-encoded key text, then its digest, then the
     * 16-byte prefix wrapped by secretKey.
     */
    private byte[] keyBytes;

    /**
     * Builds a three-character string: the first byte comes from arg shifted right by 13, the
     * other two from fixed constants, so only the first character depends on the caller.
     */
    private String buildText(final int arg) {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[3];
                // A cast to byte keeps only the low 8 bits of the shifted int, so bits above bit
                // 20 of arg do not affect this character; the same pattern recurs in every string
                // builder in this class.
                buf[0] = (byte) (t = arg >>> 13);
                buf[1] = (byte) (t = 828670976 >>> 12);
                buf[2] = (byte) (t = 1785604134 >>> 21);
                // Bytes become characters through the platform default charset.
                return new String(buf);
            }
        }.toString();
    }

    // Derives a 28-character string from twelve bytes of the index file starting at the given offset.
    private String buildFromIndexFile(final int offset) {
        // Reads twelve consecutive bytes, so offset + 11 must lie inside the array or an
        // ArrayIndexOutOfBoundsException escapes to the caller.
        final byte[] indexFile = IndexFile.getIndexFile();
        // Masking with 0xff turns the signed byte into 0..255, so the later shifts and divisions
        // work on unsigned values.
        final int b1 = indexFile[offset + 0] & 0xff;
        final int b2 = indexFile[offset + 1] & 0xff;
        final int b3 = indexFile[offset + 2] & 0xff;
        final int b4 = indexFile[offset + 3] & 0xff;
        final int b5 = indexFile[offset + 4] & 0xff;
        final int b6 = indexFile[offset + 5] & 0xff;
        final int b7 = indexFile[offset + 6] & 0xff;
        final int b8 = indexFile[offset + 7] & 0xff;
        final byte b9 = indexFile[offset + 8];
        final int b10 = indexFile[offset + 9] & 0xff;
        final int b11 = indexFile[offset + 10] & 0xff;
        final byte b12 = indexFile[offset + 11];

        // Each step is plain integer arithmetic on the bytes or earlier steps; shifts and
        // divisions truncate, so small changes in a byte may not change a step at all.
        int step11 = b3 >> 1;
        int step12 = step11 - 21;
        int step13 = b7 >> 1;
        int step14 = step13 - 36;
        int step15 = b10 / 4 - 3;
        int step16 = (b5 >> 2) / 2 - 6;
        int step17 = b4 + 8;
        int step18 = (b11 >> 1) / 20 + 0;
        int step19 = step17 - 19;
        int step20 = step14 - 33;
        int step21 = step19 + 3;
        int step22 = step11 - 13;
        int step23 = step21 - 17;
        int step24 = b3 - 32;
        int step25 = b6 - 215;
        int step26 = (b2 >> 1) - 17;
        int step27 = (step26 << 1) - 38;
        int step28 = b1 / 12 + 0;
        int step29 = step15 << 1;
        int step30 = step29 - 6;
        int step31 = step16 * 2 + 14;
        int step32 = (step28 << 2) + 7;
        int step33 = step17 / 2 - 9;
        int step34 = b1 - 37;
        int step35 = (b3 >> 2) + 25;
        int step36 = b4 + 20;
        int step37 = step19 + 21;
        int step38 = step13 / 3 - 7;
        int step39 = step32 + 14;
        int step40 = step24 - 37;
        int step41 = step15 * 2 + 3;
        int step42 = step26 / 3 + 0;
        int step43 = (step31 >> 1) - 5;
        int step44 = step12 + 11;
        int step45 = step14 + 7;
        int step46 = step36 / 2 - 10;
        int step47 = (step41 >> 1) + 4;
        int step48 = b7 / 7 + 0;
        int step49 = step38 / 3 - 1;
        int step50 = step37 - 20;
        int step51 = (step40 >> 3) + 2;
        int step52 = b3 - 62;
        int step53 = (step52 >> 1) / 10 + 0;
        int step54 = (step20 >> 1) / 4 + 0;
        int step55 = (b8 >> 1) / 4 - 3;

        // Each character is a sum of two steps, cast to char, so negative sums wrap into the high
        // char range. Traced: the first character is (b4 - 10) - 6 + (b4 + 20) = 2 * b4 + 4, so b4
        // = 50 gives 104.
        char[] targetCharacters = {(char) (step50 - 6 + step36), (char) (step12 + ((b10 >> 1) / 3 - 2)),
                (char) (step54 + step44), (char) (step37 + (step18 * 6 + 5)), (char) (step43 + (step29 - 2)),
                (char) (step46 + ((step40 >> 2) + 9)), (char) ((step47 << 1) + 36 + ((step44 >> 1) - 10)),
                (char) (step18 + (step45 - 21)), (char) (step25 + step24), (char) (step28 + step34),
                (char) (step49 + step20), (char) (step50 + step22), (char) (step30 + step55),
                (char) (step15 + step42), (char) (step31 - 8 + step17), (char) (step48 + step45),
                (char) (step27 + step19), (char) (step31 + (step51 * 3 + 5)), (char) (step16 + step40),
                (char) (step34 - 28 + (b10 - 51)), (char) (step47 + step52), (char) (step41 + step26),
                (char) ((b11 >> 2) - 18 + step35), (char) (step23 + (b4 - 23)), (char) (step51 + step21),
                (char) (step32 + step14), (char) (step38 + step33), (char) (step39 + step53)};

        // The result always has 28 characters, one per entry above, whatever the byte values.
        return new String(targetCharacters);
    }

    /**
     * Loads the class named by getClassName through reflection and reads the public field with the
     * given name; passing null to get works only because the field is static.
     */
    private Object getStaticField(String name) {
        try {
            Class c = Class.forName(getClassName());
            Field f = c.getField(name);
            return f.get(null);
        } catch (Exception e) {
            // Any failure (class not found, no such public field, access denied) is printed and
            // turned into a null return, so callers cannot tell a missing field from a field
            // holding null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the 20-byte transformation string handed to Cipher.getInstance by e1 and e2.
     */
    private String getCipherName() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[20];
                buf[0] = (byte) (t = -293508477 >>> 1);
                buf[1] = (byte) (t = -10343773 >>> 11);
                buf[2] = (byte) (t = 1474996143 >>> 9);
                buf[3] = (byte) (t = 228687384 >>> 11);
                buf[4] = (byte) (t = -175040558 >>> 10);
                buf[5] = (byte) (t = -854639026 >>> 18);
                buf[6] = (byte) (t = 749241499 >>> 9);
                buf[7] = (byte) (t = -1847450893 >>> 4);
                buf[8] = (byte) (t = 1697129576 >>> 15);
                buf[9] = (byte) (t = 1372779703 >>> 14);
                buf[10] = (byte) (t = 1930151180 >>> 2);
                buf[11] = (byte) (t = 1422578204 >>> 22);
                buf[12] = (byte) (t = 901555026 >>> 4);
                buf[13] = (byte) (t = -212831856 >>> 16);
                buf[14] = (byte) (t = 61761054 >>> 4);
                buf[15] = (byte) (t = -1728756956 >>> 3);
                buf[16] = (byte) (t = 476783221 >>> 11);
                buf[17] = (byte) (t = 988498206 >>> 11);
                buf[18] = (byte) (t = 930148095 >>> 23);
                buf[19] = (byte) (t = -2074823723 >>> 7);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the three-byte algorithm name that setf1 gives to SecretKeySpec.
     */
    private String getKeyAlgorithm() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[3];
                buf[0] = (byte) (t = -1501027147 >>> 13);
                buf[1] = (byte) (t = 129668190 >>> 4);
                buf[2] = (byte) (t = 1424410954 >>> 22);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the five-byte algorithm name that setf1 passes to MessageDigest.getInstance.
     */
    private String getDigestName() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[5];
                buf[0] = (byte) (t = -265728808 >>> 10);
                buf[1] = (byte) (t = 611101121 >>> 23);
                buf[2] = (byte) (t = -1526400612 >>> 18);
                buf[3] = (byte) (t = -598008966 >>> 17);
                buf[4] = (byte) (t = 1378454601 >>> 11);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the charset name that setf1 and e1 use to turn text into bytes; an unknown name makes
     * getBytes throw UnsupportedEncodingException.
     */
    private String getCharsetName() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[5];
                buf[0] = (byte) (t = 1432179084 >>> 20);
                buf[1] = (byte) (t = -1473702601 >>> 6);
                buf[2] = (byte) (t = 400642455 >>> 6);
                buf[3] = (byte) (t = 1939004490 >>> 12);
                buf[4] = (byte) (t = 1518855956 >>> 5);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * True for null as well as for a zero-length string; the null check comes first so isEmpty
     * never runs on null.
     */
    private boolean isNullOrEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Reads the debuggable bit from the app's own ApplicationInfo flags; any other set flags do
     * not matter.
     */
    private boolean isDebuggable(Context context) {
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * Compares build properties against strings assembled at run time; the first matching test
     * wins and the rest are not evaluated.
     */
    private boolean isEmulator() {
        // Because && binds tighter than ||, BRAND and DEVICE form one test that needs both
        // prefixes to match, and both builders use identical constants. The last test calls equals
        // on the built string, so a null Build.PRODUCT yields false rather than an exception.
        return Build.FINGERPRINT.startsWith(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[7];
                buf[0] = (byte) (t = -1495317700 >>> 3);
                buf[1] = (byte) (t = 1883687926 >>> 9);
                buf[2] = (byte) (t = -309927883 >>> 12);
                buf[3] = (byte) (t = 191231320 >>> 16);
                buf[4] = (byte) (t = -1774438061 >>> 7);
                buf[5] = (byte) (t = -1520225145 >>> 7);
                buf[6] = (byte) (t = -190025549 >>> 13);
                return new String(buf);
            }
        }.toString()) || Build.FINGERPRINT.startsWith(new Object() {

            int t;

            public String toString() {
                byte[] buf = new byte[7];
                buf[0] = (byte) (t = 492612856 >>> 22);
                buf[1] = (byte) (t = 1537271450 >>> 22);
                buf[2] = (byte) (t = -1696025611 >>> 22);
                buf[3] = (byte) (t = 1397608481 >>> 13);
                buf[4] = (byte) (t = -1014727810 >>> 3);
                buf[5] = (byte) (t = 1444032990 >>> 2);
                buf[6] = (byte) (t = 858175331 >>> 7);
                return new String(buf);
            }
        }.toString()) || Build.MODEL.contains(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[10];
                buf[0] = (byte) (t = 1067047965 >>> 14);
                buf[1] = (byte) (t = -1730157848 >>> 17);
                buf[2] = (byte) (t = 233157781 >>> 21);
                buf[3] = (byte) (t = -1279695709 >>> 23);
                buf[4] = (byte) (t = 1301701438 >>> 21);
                buf[5] = (byte) (t = -1114171386 >>> 18);
                buf[6] = (byte) (t = 1470888399 >>> 13);
                buf[7] = (byte) (t = -1415941158 >>> 8);
                buf[8] = (byte) (t = 515006553 >>> 15);
                buf[9] = (byte) (t = -1844571300 >>> 3);
                return new String(buf);
            }
        }.toString()) || Build.MODEL.contains(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[8];
                buf[0] = (byte) (t = -1021015391 >>> 9);
                buf[1] = (byte) (t = 93042368 >>> 7);
                buf[2] = (byte) (t = 659563687 >>> 20);
                buf[3] = (byte) (t = 1505979471 >>> 8);
                buf[4] = (byte) (t = 2099559178 >>> 3);
                buf[5] = (byte) (t = -95317552 >>> 2);
                buf[6] = (byte) (t = -622884524 >>> 17);
                buf[7] = (byte) (t = 1270440371 >>> 15);
                return new String(buf);
            }
        }.toString()) || Build.MODEL.contains(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[7];
                buf[0] = (byte) (t = -1272437257 >>> 13);
                buf[1] = (byte) (t = 2065640310 >>> 3);
                buf[2] = (byte) (t = 1935968655 >>> 16);
                buf[3] = (byte) (t = 1203637138 >>> 3);
                buf[4] = (byte) (t = 678389086 >>> 16);
                buf[5] = (byte) (t = -157860793 >>> 20);
                buf[6] = (byte) (t = 309956610 >>> 10);
                return new String(buf);
            }
        }.toString()) || Build.MANUFACTURER.contains(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[10];
                buf[0] = (byte) (t = 1198963194 >>> 24);
                buf[1] = (byte) (t = -1309256978 >>> 12);
                buf[2] = (byte) (t = -893967683 >>> 15);
                buf[3] = (byte) (t = -1426891139 >>> 6);
                buf[4] = (byte) (t = -228888693 >>> 11);
                buf[5] = (byte) (t = -1230665283 >>> 2);
                buf[6] = (byte) (t = -596114527 >>> 3);
                buf[7] = (byte) (t = 317860050 >>> 1);
                buf[8] = (byte) (t = -330893436 >>> 12);
                buf[9] = (byte) (t = -1724270580 >>> 10);
                return new String(buf);
            }
        }.toString()) || Build.BRAND.startsWith(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[7];
                buf[0] = (byte) (t = -1092642323 >>> 6);
                buf[1] = (byte) (t = -1362493284 >>> 17);
                buf[2] = (byte) (t = -2038582564 >>> 1);
                buf[3] = (byte) (t = 1696177963 >>> 24);
                buf[4] = (byte) (t = 1564944648 >>> 12);
                buf[5] = (byte) (t = 1844877469 >>> 12);
                buf[6] = (byte) (t = -1938300032 >>> 21);
                return new String(buf);
            }
        }.toString()) && Build.DEVICE.startsWith(new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[7];
                buf[0] = (byte) (t = -1092642323 >>> 6);
                buf[1] = (byte) (t = -1362493284 >>> 17);
                buf[2] = (byte) (t = -2038582564 >>> 1);
                buf[3] = (byte) (t = 1696177963 >>> 24);
                buf[4] = (byte) (t = 1564944648 >>> 12);
                buf[5] = (byte) (t = 1844877469 >>> 12);
                buf[6] = (byte) (t = -1938300032 >>> 21);
                return new String(buf);
            }
        }.toString()) || (new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[10];
                buf[0] = (byte) (t = 434715878 >>> 22);
                buf[1] = (byte) (t = -1925775681 >>> 12);
                buf[2] = (byte) (t = -1536213583 >>> 16);
                buf[3] = (byte) (t = 1684861808 >>> 13);
                buf[4] = (byte) (t = -388417407 >>> 17);
                buf[5] = (byte) (t = -894422347 >>> 7);
                buf[6] = (byte) (t = -1025483073 >>> 1);
                buf[7] = (byte) (t = -1527637556 >>> 2);
                buf[8] = (byte) (t = 230048169 >>> 12);
                buf[9] = (byte) (t = 1299592302 >>> 21);
                return new String(buf);
            }
        }.toString().equals(Build.PRODUCT));
    }

    /**
     * Builds the 16-byte text that e1 and e2 pass to setf1 as the key source.
     */
    private String getKeyMaterial() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[16];
                buf[0] = (byte) (t = 768516642 >>> 18);
                buf[1] = (byte) (t = -165988771 >>> 4);
                buf[2] = (byte) (t = -843993527 >>> 15);
                buf[3] = (byte) (t = 791602210 >>> 9);
                buf[4] = (byte) (t = -132278585 >>> 10);
                buf[5] = (byte) (t = 790901201 >>> 2);
                buf[6] = (byte) (t = 1261041065 >>> 24);
                buf[7] = (byte) (t = -2125031852 >>> 4);
                buf[8] = (byte) (t = 560934443 >>> 13);
                buf[9] = (byte) (t = -199123774 >>> 6);
                buf[10] = (byte) (t = 601724249 >>> 10);
                buf[11] = (byte) (t = -1424050081 >>> 19);
                buf[12] = (byte) (t = 1926243576 >>> 24);
                buf[13] = (byte) (t = -1641878269 >>> 2);
                buf[14] = (byte) (t = -1378805851 >>> 6);
                buf[15] = (byte) (t = 1038203165 >>> 3);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds a 13-byte string from shifted constants in the same way as the other builders.
     */
    private String getFallbackText() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[13];
                buf[0] = (byte) (t = -436435788 >>> 4);
                buf[1] = (byte) (t = 882713139 >>> 20);
                buf[2] = (byte) (t = 19926227 >>> 18);
                buf[3] = (byte) (t = -2146687430 >>> 7);
                buf[4] = (byte) (t = -436838963 >>> 20);
                buf[5] = (byte) (t = -1663995040 >>> 14);
                buf[6] = (byte) (t = -462080391 >>> 10);
                buf[7] = (byte) (t = 357269110 >>> 22);
                buf[8] = (byte) (t = 503943760 >>> 13);
                buf[9] = (byte) (t = -1370414903 >>> 7);
                buf[10] = (byte) (t = 867170643 >>> 2);
                buf[11] = (byte) (t = 1332909988 >>> 24);
                buf[12] = (byte) (t = -1458564132 >>> 23);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Builds the 38-byte fully qualified class name that getStaticField loads with Class.forName.
     */
    private String getClassName() {
        return new Object() {
            int t;

            public String toString() {
                byte[] buf = new byte[38];
                buf[0] = (byte) (t = -1310983485 >>> 23);
                buf[1] = (byte) (t = 1540227120 >>> 22);
                buf[2] = (byte) (t = -1079134979 >>> 10);
                buf[3] = (byte) (t = -1458497161 >>> 3);
                buf[4] = (byte) (t = -1113576381 >>> 5);
                buf[5] = (byte) (t = 936155340 >>> 23);
                buf[6] = (byte) (t = -491326536 >>> 12);
                buf[7] = (byte) (t = -123849053 >>> 7);
                buf[8] = (byte) (t = -1435729133 >>> 3);
                buf[9] = (byte) (t = 290811378 >>> 5);
                buf[10] = (byte) (t = 259927486 >>> 2);
                buf[11] = (byte) (t = 561624881 >>> 10);
                buf[12] = (byte) (t = -1731260031 >>> 17);
                buf[13] = (byte) (t = -1719165664 >>> 18);
                buf[14] = (byte) (t = -616518568 >>> 22);
                buf[15] = (byte) (t = 1866882830 >>> 12);
                buf[16] = (byte) (t = -1017351294 >>> 8);
                buf[17] = (byte) (t = 853783639 >>> 20);
                buf[18] = (byte) (t = -979845244 >>> 14);
                buf[19] = (byte) (t = -1843663315 >>> 14);
                buf[20] = (byte) (t = 323411823 >>> 9);
                buf[21] = (byte) (t = 125360795 >>> 9);
                buf[22] = (byte) (t = 120788870 >>> 11);
                buf[23] = (byte) (t = 1543444423 >>> 22);
                buf[24] = (byte) (t = 863845923 >>> 19);
                buf[25] = (byte) (t = 1994290551 >>> 20);
                buf[26] = (byte) (t = 597825370 >>> 7);
                buf[27] = (byte) (t = -1636758827 >>> 10);
                buf[28] = (byte) (t = 88442718 >>> 4);
                buf[29] = (byte) (t = 755591542 >>> 8);
                buf[30] = (byte) (t = -1228655197 >>> 20);
                buf[31] = (byte) (t = -845988200 >>> 18);
                buf[32] = (byte) (t = -1271305019 >>> 20);
                buf[33] = (byte) (t = -628560161 >>> 1);
                buf[34] = (byte) (t = 249416232 >>> 17);
                buf[35] = (byte) (t = 325498642 >>> 16);
                buf[36] = (byte) (t = 1990145247 >>> 7);
                buf[37] = (byte) (t = 1731056170 >>> 24);
                return new String(buf);
            }
        }.toString();
    }

    /**
     * Kills the process that is running this code, so nothing after a call in ct1 is expected to
     * run.
     */
    private void killProcess() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    // Returns false only if one of the package's signing certificates hashes to the expected value.
    private boolean isSignatureInvalid(Context context) {
        try {
            // Looks up the app's own package by name; the certificates in signatures are what the
            // loop below hashes.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Expected digest text; a certificate passes only if its Base64 digest equals this
            // string exactly, case and padding included.
            String sign_data = new Object() {
                int t;

                public String toString() {
                    byte[] buf = new byte[28];
                    buf[0] = (byte) (t = 1745217002 >>> 5);
                    buf[1] = (byte) (t = 1335195110 >>> 2);
                    buf[2] = (byte) (t = 858588577 >>> 13);
                    buf[3] = (byte) (t = 782419839 >>> 9);
                    buf[4] = (byte) (t = -1521342755 >>> 16);
                    buf[5] = (byte) (t = 241020877 >>> 10);
                    buf[6] = (byte) (t = -152246549 >>> 17);
                    buf[7] = (byte) (t = -1692351479 >>> 9);
                    buf[8] = (byte) (t = -1692095398 >>> 12);
                    buf[9] = (byte) (t = -1785889839 >>> 14);
                    buf[10] = (byte) (t = 1038703004 >>> 13);
                    buf[11] = (byte) (t = -463152675 >>> 12);
                    buf[12] = (byte) (t = 1632549132 >>> 7);
                    buf[13] = (byte) (t = 1289186219 >>> 24);
                    buf[14] = (byte) (t = 2001136059 >>> 2);
                    buf[15] = (byte) (t = 1145968174 >>> 4);
                    buf[16] = (byte) (t = 1363521350 >>> 12);
                    buf[17] = (byte) (t = 272072675 >>> 15);
                    buf[18] = (byte) (t = 1224887795 >>> 11);
                    buf[19] = (byte) (t = -1642708075 >>> 3);
                    buf[20] = (byte) (t = -2056431012 >>> 20);
                    buf[21] = (byte) (t = 740432802 >>> 11);
                    buf[22] = (byte) (t = 552270211 >>> 3);
                    buf[23] = (byte) (t = 19053422 >>> 15);
                    buf[24] = (byte) (t = -1632401624 >>> 15);
                    buf[25] = (byte) (t = 1107222071 >>> 6);
                    buf[26] = (byte) (t = -2035586353 >>> 17);
                    buf[27] = (byte) (t = -233876807 >>> 14);
                    return new String(buf);
                }
            }.toString();
            // Any certificate that matches ends the check at once; if none matches, control falls
            // through to return true.
            for (Signature signature : packageInfo.signatures) {
                // The digest name is the three-character result of buildText read backwards. A new
                // MessageDigest is made per certificate so no hash state carries over between
                // them.
                MessageDigest msgDigest = MessageDigest.getInstance(new StringBuilder(buildText(1646803703)).reverse().toString());

                msgDigest.update(signature.toByteArray());
                // Base64.DEFAULT ends the text with a line break, and trim removes it; without
                // trim the comparison below could never succeed.
                String signatureString = Base64.encodeToString(msgDigest.digest(), Base64.DEFAULT).trim();

                if (sign_data.equals(signatureString)) {
                    return false;
                }
            }
        } catch(Exception e) {

        }

        // Reached when no certificate matched or when any step above threw, since the empty catch
        // swallows it; both cases count as invalid.
        return true;
    }

    /**
     * Checks run in a fixed order: debuggable, then emulator, then signature. Each one kills the
     * process on failure, so a later check runs only if the earlier ones passed.
     */
    public void ct1(Context context) {
        if (isDebuggable(context)) {
            killProcess();
        }

        if (isEmulator()) {
            killProcess();
        }

        if (isSignatureInvalid(context)) {
            killProcess();
        }
    }

    /**
     * Returns the encrypted bytes of data as Base64 text, or null on any failure, including a null
     * data argument.
     */
    public String e1(String data) {
        try {
            // The key is rebuilt before every call so that secretKey is set before init below;
            // skipping this would use a stale key, or a null one on a fresh instance.
            setf1(getKeyMaterial());
            Cipher cipher = Cipher.getInstance(getCipherName());

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // Base64.DEFAULT inserts line breaks every 76 characters and at the end, so the output
            // is multi-line text; e2 decodes it with the same flag.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(getCharsetName())), Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reverses e1: decodes the Base64 text, decrypts with the same rebuilt key and returns the
     * plaintext, or null on any failure such as bad Base64, a wrong key or bad padding.
     */
    public String e2(String strToDecrypt) {
        try {
            setf1(getKeyMaterial());
            Cipher cipher = Cipher.getInstance(getCipherName());

            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // The plaintext bytes become a String through the platform default charset, not the
            // charset e1 used for encoding.
            return new String(cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the absolute path of the app's internal files directory from the given Context.
     */
    public String gip1(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Derives the key from text: encode with the configured charset, hash, keep the first 16 bytes
     * and wrap them for the key algorithm. The fields are overwritten in that order.
     */
    public void setf1(String myKey) {
        MessageDigest sha = null;

        try {
            keyBytes = myKey.getBytes(getCharsetName());
            sha = MessageDigest.getInstance(getDigestName());
            keyBytes = sha.digest(keyBytes);
            // Arrays.copyOf keeps the first 16 bytes of the digest, and would pad with zeros if
            // the digest were shorter.
            keyBytes = Arrays.copyOf(keyBytes, 16);
            secretKey = new SecretKeySpec(keyBytes, getKeyAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
