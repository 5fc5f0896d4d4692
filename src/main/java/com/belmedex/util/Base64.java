package com.belmedex.util;

/**
 * Standard Base64, as the channel's login result is handed on.
 */
public class Base64 {

    /**
     * NO_WRAP keeps the whole result on one line, with no line breaks.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
