/*
 * Computes lowercase hex MD5 digests of files and strings, and signs parameter maps with them.
 * ksort joins the map's entries in key order, md5 appends the secret key, and
 * generateMD5FromString hashes the result. Both digest paths share toHexString. Any error gives
 * null rather than throwing.
 */
package com.games.hywl.sdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class MD5Helper {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public MD5Helper() {
    }

    /**
     * Returns null for a missing path or a directory, and also on read or algorithm errors, since
     * md5 keeps its null start value.
     */
    public static String generateMD5FromFile(String filePath) {
        File fp = new File(filePath);
        if(fp.exists() && fp.isFile()) {
            MessageDigest msgDgst = null;
            String md5 = null;
            FileInputStream in = null;
            byte[] buffer = new byte[8192];

            int read;
            try {
                in = new FileInputStream(fp);
                msgDgst = MessageDigest.getInstance("MD5");

                // read gives -1 at end of stream, which ends the loop.
                while((read = in.read(buffer)) > 0) {
                    msgDgst.update(buffer, 0, read);
                }

                byte[] digest = msgDgst.digest();
                md5 = toHexString(digest);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return md5;
        } else {
            return null;
        }
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);

        for(int i = 0; i < b.length; ++i) {
            // The masks stop sign extension, so byte 0xA5 (-91) gives "a" from the high nibble and
            // "5" from the low one.
            sb.append(HEX_DIGITS[(b[i] & 240) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 15]);
        }

        return sb.toString();
    }

    public static boolean checkMD5(String filePath, String oldMD5) {
        String tempMD5 = generateMD5FromFile(filePath);
        // A null or empty expected value is false; an unreadable file gives null from
        // generateMD5FromFile, and equals then returns false.
        if(TextUtils.isEmpty(oldMD5)) {
            return false;
        } else {
            return oldMD5.equals(tempMD5);
        }
    }

    public static String generateMD5FromString(String s) {
        MessageDigest m = null;

        try {
            m = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII input may hash differently across
            // devices.
            m.update(s.getBytes());
            byte[] digest = m.digest();
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String ksort(Map<String, String> request) {
        String str = "";
        String[] keys = new String[request.size()];
        int i1 = 0;

        // The index advances in the loop header, one slot per key.
        for(Iterator<String> iterator = request.keySet().iterator(); iterator.hasNext(); ++i1) {
            String key = iterator.next();
            keys[i1] = key;
        }

        Arrays.sort(keys);

        for(String s : keys) {
            // For {b=2, a=1} this builds "a=1&b=2&"; a null value becomes the text "null".
            str = str + s + "=" + request.get(s) + "&";
        }

        // Removes the trailing "&"; an empty map gives "".
        str = str.isEmpty() ? str : str.substring(0, str.length() - 1);
        // Decoding runs after joining, so it rewrites keys and values alike.
        str = str.replace("%3D", "=").replace("%26", "&");
        return str;
    }

    public static String md5(Map<String, String> request, String key) {
        // For {a=1} and key K the hashed text is "a=1&K"; an empty map hashes "&K".
        return generateMD5FromString(ksort(request) + "&" + key);
    }
}
