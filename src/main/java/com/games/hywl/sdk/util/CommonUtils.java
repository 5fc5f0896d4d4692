/*
 * Static readers of device and app facts. Network type, app version, IMEI, MAC and the brand,
 * model and system string come from the SystemSettings instance for the context. CPU ABI,
 * ANDROID_ID, its MD5 and this app's traffic come straight from platform APIs.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;

/**
 * Device and app facts for the plugins; most come from SystemSettings.
 */
public class CommonUtils {

    public static String getNetworkType(Context context) {
        return SystemSettings.getInstance(context).getCurrentNetType();
    }

    /**
     * The same names as SystemSettings.getCurrentNetType for wifi and mobile.
     */
    public static String getType(NetworkInfo networkInfo) {
        // Wifi maps to "wifi" and mobile to "wwan". Any other type uses its lower-cased type name,
        // so an ETHERNET network gives "ethernet". networkInfo must be non-null.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "wwan";
        }
        return networkInfo.getTypeName().toLowerCase();
    }

    public static String getPackageVersion(Context context) {
        return SystemSettings.getInstance(context).getAppVersion();
    }

    public static String getArchTypeOfPhone(Context context) {
        // The context is not used; Build.CPU_ABI is the primary ABI the platform reports.
        return Build.CPU_ABI;
    }

    public static String getIMEI(Context context) {
        return SystemSettings.getInstance(context).getEquipmentId();
    }

    public static String getMacAddress(Context context) {
        return SystemSettings.getInstance(context).getMacAddr();
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceBaseInfo(Context context) {
        SystemSettings settings = SystemSettings.getInstance(context);
        // Brand, model and system version are joined by single spaces, so a null part shows up as
        // the text "null".
        return settings.getCellBrand() + " " + settings.getCellModel() + " " + settings.getSystemVersion();
    }

    /**
     * This app's traffic, received and sent.
     */
    public static long getTotalBytes(Context context) {
        int uid = context.getApplicationInfo().uid;
        // Both counts run from device boot for this app's uid. Each call returns -1 where the
        // platform does not track the uid, so the sum can be -2.
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }

    public static String getAndroidIdMd5(Context context) {
        return MD5Helper.generateMD5FromString(getAndroidID(context));
    }

    public static Bitmap createScaleIconBitmap(Bitmap icon, int width, int height) {
        // A null icon gives null instead of throwing. The true flag asks for filtered scaling.
        if (icon == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(icon, width, height, true);
    }
}
