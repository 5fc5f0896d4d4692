/*
 * Methods exposed to page JavaScript, each turning one call into a bridge request made of a fresh
 * random callback id, a service name such as App, Login, Pay or RoleLog, an action name and a
 * string payload. Void methods go through mBridge.jsExec; those returning a String use jsExecSync
 * and hand back its reply. Some exposed names differ from the action they send: pageConfig sends
 * pageInfo, switchAccount sends swithAccount and newCommerLog sends newcommerLog, and the
 * receiving plugin must match the sent spelling. The App actions are handled by GameAppPlugin's
 * execute and syncExecute.
 */
package com.games.hywl.sdk.plugin;

import android.webkit.JavascriptInterface;

import com.games.hywl.sdk.model.ShortCutData;
import com.games.hywl.sdk.plugin.core.GameBridge;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExposedJsApi {
    /**
     * Every call shares this bridge, which is set once in the constructor.
     */
    private GameBridge mBridge;

    public GameExposedJsApi(GameBridge bridge) {
        mBridge = bridge;
    }

    @JavascriptInterface
    public void backToApp() throws JSONException {
        String callbackId = genRandomCallbackId();
        // No reply reaches the page; GameAppPlugin passes closing on to
        // mActivityInterface.onCloseApp().
        mBridge.jsExec("App", "backToApp", callbackId, "");
    }

    @JavascriptInterface
    public String checkInterface() throws JSONException {
        String callbackId = genRandomCallbackId();
        // Answered by GameAppPlugin.syncExecute, which returns
        // GamePluginConfig.getActiveActions().
        return mBridge.jsExecSync("App", "checkInterface", callbackId, "");
    }

    @JavascriptInterface
    public void createShortCut(String name, String url, String logoUrl) throws JSONException {
        String callbackId = genRandomCallbackId();
        ShortCutData data = new ShortCutData();
        data.name = name;
        data.logoUrl = logoUrl;
        data.url = url;

        // Gson serializes the three fields into one JSON string and, by default, leaves out fields
        // that are null.
        Gson gson = new Gson();
        String json = gson.toJson(data);

        mBridge.jsExec("ShortCut", "createShortCut", callbackId, json);
    }

    @JavascriptInterface
    public void gameInfo(String info) throws JSONException {

        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Info", "gameInfo", callbackId, info);
    }

    @JavascriptInterface
    public void goToUrl(String url) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("App", "goToUrl", callbackId, url);
    }

    @JavascriptInterface
    public void screenshot() throws JSONException {
        String callbackId = genRandomCallbackId();
        // Takes no payload; GameAppPlugin captures the current activity and may first ask for
        // storage permission.
        mBridge.jsExec("App", "screenshot", callbackId, "");
    }

    @JavascriptInterface
    public void pageConfig(String config) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Info", "pageInfo", callbackId, config);
    }

    @JavascriptInterface
    public void showLoginView() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Login", "showLoginView", callbackId, "");
    }

    @JavascriptInterface
    public void switchAccount() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Login", "swithAccount", callbackId, "");
    }

    @JavascriptInterface
    public void backToGame() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Login", "backToGame", callbackId, "");
    }

    @JavascriptInterface
    public void showShareView(String shareData) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("Share", "showShareView", callbackId, shareData);
    }

    @JavascriptInterface
    public String checkPay() throws JSONException {
        String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("Pay", "checkPay", callbackId, "");
    }

    @JavascriptInterface
    public void showPayView(String payData, String payType) throws JSONException {
        String callbackId = genRandomCallbackId();

        // Both strings are wrapped in one JSON object, so payData "x" and payType "y" give
        // {"payData":"x","payType":"y"}, with key order depending on the HashMap.
        Map<String, String> data = new HashMap<>();
        data.put("payData", payData);
        data.put("payType", payType);
        String dataJson = new JSONObject(data).toString();

        mBridge.jsExec("Pay", "showPayView", callbackId, dataJson);
    }

    @JavascriptInterface
    public String getMicroClientInfo() throws JSONException {
        String callbackId = genRandomCallbackId();
        return mBridge.jsExecSync("MC", "getMicroClientInfo", callbackId, "");
    }

    @JavascriptInterface
    public void onClearMicroClientCache(boolean clearCache) throws JSONException {
        String callbackId = genRandomCallbackId();
        // The flag travels as the text "true" or "false".
        String data = String.valueOf(clearCache);
        mBridge.jsExec("MC", "onClearMicroClientCache", callbackId, data);
    }


    @JavascriptInterface
    public String getDeviceInfo() throws JSONException {
        String callbackId = genRandomCallbackId();
        // String.valueOf turns a null reply into the text "null" rather than returning null.
        Object info = mBridge.jsExecSync("MC", "getDeviceInfo", callbackId, "");
        return String.valueOf(info);
    }


    /**
     * Builds a 10-character id from 26 lowercase letters and 10 digits, about 3.7e15 possible
     * values; ids are random, never checked for uniqueness, and each call creates a new Random.
     */
    public static String genRandomCallbackId() {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 10; i++) {
            buffer.append(base.charAt(random.nextInt(base.length())));
        }

        return buffer.toString();
    }


    @JavascriptInterface
    public void promotoVideoExpose() throws JSONException {
        String callbackId = genRandomCallbackId();
        // The promoto exposure and close calls carry no payload; only the action name differs
        // between them.
        mBridge.jsExec("CpsPromoto", "promotoVideoExpose", callbackId, "");
    }

    @JavascriptInterface
    public void promotoBannerExpose() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("CpsPromoto", "promotoBannerExpose", callbackId, "");
    }

    @JavascriptInterface
    public void promotoBannerClose() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("CpsPromoto", "promotoBannerClose", callbackId, "");
    }

    @JavascriptInterface
    public void promotoInterstitialAdExpose() throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("CpsPromoto", "promotoInterstitialAdExpose", callbackId, "");
    }

    /**
     * 暴露的游戏进入日志
     * @param roleInfo 角色数据
     * @throws JSONException
     */
    @JavascriptInterface
    public void enterGameLog(String roleInfo) throws JSONException {
        // roleInfo is forwarded unchanged; the RoleLog service also receives createRoleLog,
        // levelUpLog and newcommerLog in the same way.
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("RoleLog", "enterGameLog", callbackId, roleInfo);
    }

    /**
     * 创建角色日志
     * @param roleInfo 角色数据
     * @throws JSONException
     */
    @JavascriptInterface
    public void createRoleLog(String roleInfo) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("RoleLog", "createRoleLog", callbackId, roleInfo);
    }

    /**
     * 等级升级日志
     * @param roleInfo 角色数据
     * @throws JSONException
     */
    @JavascriptInterface
    public void levelUpLog(String roleInfo) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("RoleLog", "levelUpLog", callbackId, roleInfo);
    }


    /**
     * 新手教程日志
     * @param roleInfo 角色数据
     * @throws JSONException
     */
    @JavascriptInterface
    public void newCommerLog(String roleInfo) throws JSONException {
        String callbackId = genRandomCallbackId();
        mBridge.jsExec("RoleLog", "newcommerLog", callbackId, roleInfo);
    }


}
