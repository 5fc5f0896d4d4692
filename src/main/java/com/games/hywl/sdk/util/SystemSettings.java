/*
 * Collects device and app details once, on the first getInstance, and keeps them for later
 * getters. The constructor runs in a set order. getManifest sets the app version name and code.
 * The Build fields come next, then getAppVersionName, which looks up the version again only if it
 * is still empty. Last, getDeviceInfo reads the device id, SIM operator and Wi-Fi MAC. Session
 * values such as app key, ticket, timestamp, user type and signature are stored only through their
 * setters. getCurrentNetType asks the system anew on each call.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemSettings {
    private static SystemSettings shareInstance = null;
    /**
     * Stays null when getDeviceId throws SecurityException.
     */
    private String m_equipmentId;
    private String m_systemVersion;
    private String m_cellBrand;
    private String m_cellModel;
    private String m_appVersion;
    private String m_appVersionCode;
    private String m_macAddr;
    /**
     * Never empty after construction: an empty operator name is stored as "none".
     */
    private String m_simOperatorName;
    private String m_channelId;
    private Context mContext;
    private String mAppKey;
    private String mTicket;
    private long mTimestamp;
    private String mUserType;
    private String mSignature;

    /**
     * Synchronized, so only one instance is ever built. The application context of the first
     * Context is kept for the process lifetime.
     */
    public static synchronized SystemSettings getInstance(Context context) {
        if(shareInstance == null) {
            shareInstance = new SystemSettings(context);
        }

        return shareInstance;
    }

    private SystemSettings(Context context) {
        this.mContext = context.getApplicationContext();
        // Must come before getAppVersionName, which then skips its lookup when versionName was
        // found here.
        this.getManifest();
        this.m_systemVersion = "android " + Build.VERSION.RELEASE;
        this.m_cellBrand = Build.BRAND;
        this.m_cellModel = Build.MODEL;
        this.getAppVersionName();
        this.getDeviceInfo();
        // On the emulator model "sdk", the system version becomes "sdk" instead of "android
        // <release>".
        if(this.m_cellModel.equals("sdk")) {
            this.m_systemVersion = this.m_cellModel;
        }

    }

    public String getEquipmentId() {
        return this.m_equipmentId;
    }

    public String getSystemVersion() {
        return this.m_systemVersion;
    }

    public String getAppVersion() {
        return this.m_appVersion;
    }

    public String getCellBrand() {
        return this.m_cellBrand;
    }

    public String getCellModel() {
        return this.m_cellModel;
    }

    public String getMacAddr() {
        return this.m_macAddr;
    }

    private void getDeviceInfo() {
        WifiInfo wifiInfo;
        // Always empty here because the constructor is the only caller, so the lookup runs once
        // per process.
        if(TextUtils.isEmpty(this.m_equipmentId)) {
            TelephonyManager telephonyManager = (TelephonyManager)this.mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                this.m_equipmentId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Current Android versions keep the device id from apps that are not privileged.
            }
            this.m_simOperatorName = telephonyManager.getSimOperatorName();
            if(TextUtils.isEmpty(this.m_simOperatorName)) {
                this.m_simOperatorName = "none";
            }
        }

        if(TextUtils.isEmpty(this.m_macAddr)) {
            // Either service missing leaves m_macAddr null.
            WifiManager wifiManager = (WifiManager)this.mContext.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null) {
                wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    this.m_macAddr = wifiInfo.getMacAddress();
                }
            }
        }

    }

    private void getAppVersionName() {
        if(TextUtils.isEmpty(this.m_appVersion)) {
            try {
                PackageManager packageManager = this.mContext.getPackageManager();
                PackageInfo info = packageManager.getPackageInfo(this.mContext.getPackageName(), 0);
                if(info != null) {
                    this.m_appVersion = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    public String getChannelId() {
        return this.m_channelId;
    }

    /**
     * Also sets m_appVersionCode. The metadata lookup with GET_META_DATA is discarded,
     * and m_channelId is never set here.
     */
    private void getManifest() {
        try {
            PackageManager packageManager = this.mContext.getPackageManager();
            PackageInfo pkgInf = packageManager.getPackageInfo(this.mContext.getPackageName(), 0);
            this.m_appVersion = pkgInf.versionName;
            // Concatenation turns the int version code into text, so 12 becomes "12".
            this.m_appVersionCode = pkgInf.versionCode + "";
            packageManager.getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public String getmAppKey() {
        return this.mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmTicket() {
        return this.mTicket;
    }

    public void setmTicket(String mTicket) {
        this.mTicket = mTicket;
    }

    public long getmTimestamp() {
        return this.mTimestamp;
    }

    public void setmTimestamp(long mTimestamp) {
        this.mTimestamp = mTimestamp;
    }

    public String getmUserType() {
        return this.mUserType;
    }

    public void setmUserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public String getmSignature() {
        return this.mSignature;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    /**
     * Returns null until getInstance has built the instance.
     */
    public static SystemSettings getShareInstance() {
        return shareInstance;
    }

    /**
     * Replaces the singleton; passing null makes the next getInstance build a new one.
     */
    public static void setShareInstance(SystemSettings shareInstance) {
        SystemSettings.shareInstance = shareInstance;
    }

    public String getSimOperatorName() {
        return this.m_simOperatorName;
    }

    public String getCurrentNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asked on every call, so the answer follows the current connection rather than the one at
        // construction.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any type other than wifi and mobile, or no active network, gives "none".
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI?"wifi":(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE?"wwan":"none");
    }
}
