package com.ralmerel.mynativemodule;

/**
 * Index data read by NativeClass. This project ships none, so it is empty.
 */
public class IndexFile {

    /**
     * One shared empty array, so every caller gets length zero.
     */
    private static final byte[] INDEX_FILE = new byte[0];

    public static byte[] getIndexFile() {
        return INDEX_FILE;
    }
}
