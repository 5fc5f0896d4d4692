/*
 * Static registry shared by the whole process. It holds the activity interface that plugin results
 * are routed to, along with configuration values set by callers and read back through getters:
 * micro-client info, an icon resource id, and a WX login key and secret. Until their setter runs,
 * the string getters return null and the icon getter returns 0.
 */
package com.games.hywl.sdk;

import android.content.Context;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class GameSDKAndroid {

    /**
     * Set by initWithHGameActivity; while it is null, onPostResult drops results silently.
     */
    private static GameInterface mInterface;

    // 微端参数
    private static int hGameIconResId;
    private static String hGameMicroClientAppId;
    private static String hGameMicroClientGameId;
    private static String hGameMicroClientSDKVersion;
    private static String hGameMicroClientAdid;
    private static String hGameMicroClientName;
    private static String hGameMicroClientCoreType;
    // 微信登录参数
    private static String hGameWXAppKey;
    private static String hGameWXAppSecret;

    /**
     * A later call replaces the earlier interface, so results go to the last registered activity.
     */
    public static void initWithHGameActivity(GameInterface gameInterface) {
        mInterface = gameInterface;
    }

    public static void onPostResult(String tag, GamePluginResult result) {
        if (mInterface != null) {
            mInterface.onPostResult(tag, result);
        }
    }

    public static void onHandleAuthResponse(Context context, BaseResp response) {

    }

    /**
     * Stores both values as given, without any check.
     */
    public static void initWX(String appKey, String appSecret) {

        hGameWXAppKey = appKey;
        hGameWXAppSecret = appSecret;

    }

    /**
     * Each call overwrites all micro-client fields at once, including the SDK version.
     */
    public static void setMicroClientInfo(String appId, String gameId, String adid, String name, String coreType) {

        // 设置成员变量
        hGameMicroClientAppId = appId;
        hGameMicroClientGameId = gameId;
        hGameMicroClientAdid = adid;
        hGameMicroClientName = name;
        // The SDK version is not a parameter; every call sets it to this fixed string.
        hGameMicroClientSDKVersion = "1.0.0";
        hGameMicroClientCoreType = coreType;

    }

    /**
     * Stored for gethGameIconResId, which returns 0 until this is called.
     */
    public static void setIcon(int iconResId) {
        hGameIconResId = iconResId;
    }

    public static String gethGameMicroClientName() {
        return hGameMicroClientName;
    }

    public static String gethGameMicroClientGameId() {
        return hGameMicroClientGameId;
    }

    public static String gethGameMicroClientAppId() {
        return hGameMicroClientAppId;
    }

    public static String gethGameMicroClientCoreType() {
        return hGameMicroClientCoreType;
    }

    public static String gethGameMicroClientSDKVersion() {
        return hGameMicroClientSDKVersion;
    }

    public static String gethGameMicroClientAdid() {
        return hGameMicroClientAdid;
    }

    public static String gethGameWXAppKey() {
        return hGameWXAppKey;
    }

    public static String gethGameWXAppSecret() {
        return hGameWXAppSecret;
    }

    public static int gethGameIconResId() {
        return hGameIconResId;
    }

}
