/*
 * Base for factories that build a GameWebView for a chosen engine type; here createWebView returns
 * null, so subclasses must supply the view. It also builds a custom user agent by appending a
 * marker, a device identifier and the network type. The identifier is read from a hidden file in
 * the external storage root. If that is blank, it falls back to the telephony device id, then the
 * ANDROID_ID setting, then a random 16-character string. The result is written back to the file
 * only when the file does not exist yet.
 */
package com.games.hywl.sdk.browser.base;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.games.hywl.sdk.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class GameBaseFactory {

    protected final Activity mContext;
    /**
     * Engine kinds a caller passes to createWebView.
     */
    public enum HGameCoreType {
        SYSTEM_WEB_VIEW, XWALK_WEB_VIEW, X5_WEB_VIEW
    }

    public GameBaseFactory(Activity ctx) {
        mContext = ctx;
    }

    /**
     * Returns no view here.
     */
    public GameWebView createWebView(HGameCoreType type) {

        return null;
    }

    /**
     * length must be at least 2, because a result is accepted only once it holds two or more
     * digits; with a shorter length the loop never ends.
     */
    private static String createRandom(boolean numberFlag, int length) {
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean retry = true;
        // 重复生成，直到结果中至少包含两个数字
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                // Math.random is in [0,1), so the index runs from 0 to len-1; for example 0.5 with
                // the 34-character table gives index 17, which is 'h'.
                char c = strTable.charAt((int) Math.floor(Math.random() * len));
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += c;
            }
            if (count >= 2) {
                retry = false;
            }
        } while (retry);

        return retStr;
    }

    /**
     * Writes only when the file is absent, so the first stored identifier is kept; encoding, open
     * and write errors are printed and swallowed.
     */
    private static void saveDeviceUuidToSD(String str, String filename) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        String sdPath = sdCardDir.getAbsolutePath();
        File file = new File(sdPath, filename);
        if (!file.exists()) {
            OutputStreamWriter os;
            try {
                os = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                try {
                    os.write(str);
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the file is missing or reading fails, and the stored content otherwise.
     */
    private static String recoverDeviceUuidFromSD(String filename) {
        String str = "";
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File sdCardDir = new File(sdPath);
            File sdFile = new File(sdCardDir, filename);
            if (sdCardDir.exists() && sdFile.exists()) {
                FileReader fis = new FileReader(sdFile);
                StringBuilder buffer = new StringBuilder();
                char[] input = new char[100];
                int ret = -1;
                // Reads in 100-character chunks until read returns -1 at the end of the file.
                while ((ret = fis.read(input)) > 0) {
                    buffer.append(input, 0, ret);
                }
                fis.close();
                str = buffer.toString();
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A stored non-blank value wins; only when it is blank does the lookup fall through telephony,
     * then ANDROID_ID, then a random id.
     */
    private String getImei(Context context) {
        String imei = recoverDeviceUuidFromSD(".dev_id.txt");
        try {
            if (imei == null || "".equals(imei.trim())) {

                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (imei == null || "".equals(imei.trim())) {

                    imei = Settings.System.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                if (imei == null || "".equals(imei.trim())) {
                    imei = createRandom(false, 16);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from the telephony lookup, still yields an identifier: a
            // random one if nothing non-blank was found.
            if (imei == null || "".equals(imei.trim())) {
                imei = createRandom(false, 16);
            }
            e.printStackTrace();
        }

            // Called on every lookup, but saveDeviceUuidToSD skips existing files, so the stored
            // value stays unchanged.
            saveDeviceUuidToSD(imei, ".dev_id.txt");

        return imei;
    }

    /**
     * A null or empty input uses the fixed default agent; for input "X" the result is "X
     * HUOYANGAMES_WDA NetType/ IMEI" followed by the identifier, ";imei;" and the network type,
     * and each call reads the identifier file.
     */
    public String getCustomUserAgent(String userAgent) {
        String agent = TextUtils.isEmpty(userAgent)?"Mozilla/5.0 (Linux; Android 6.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.49 Mobile Crosswalk Mobile Safari/537.36":userAgent;
        StringBuilder sb = new StringBuilder(agent);
        sb.append(" HUOYANGAMES_WDA").append(" NetType/").append(" IMEI").append(getImei(mContext)).append(";imei;").append(CommonUtils.getNetworkType(mContext));
        return sb.toString();
    }

}
