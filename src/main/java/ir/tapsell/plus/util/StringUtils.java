/*
 * Treats a null string the same as a zero-length one.
 */
package ir.tapsell.plus.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
