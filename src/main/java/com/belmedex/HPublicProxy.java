/*
 * Bridges the game's HPublicSDK calls to JoloSDK and turns JoloSDK activity results back into JSON
 * for the game. init must run first: it stores the context that login, pay, switchAccount and
 * backToGame cast to Activity, and it starts JoloSDK with the configured game key. login stores
 * the listener in a static field. onActivityResult then routes by request code to the init, login
 * or logout callback. The login callback answers that stored listener, and a successful logout
 * posts a refresh result through GameSDKAndroid.
 */
package com.belmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.games.hywl.MCConfig;
import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.login.GameLoginHandle;
import com.google.gson.Gson;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDK;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.UserInfo;
import com.belmedex.util.Base64;
import com.jolo.sdk.JoloSDK;

import java.util.HashMap;
import java.util.Map;

public class HPublicProxy extends HPublicSDK {
    /**
     * Filled from the "thirdClientConf" item in init; of the four, only thirdGameKey is passed on
     * to JoloSDK here.
     */
    String thirdAppId, thirdAppKey, thirdGameId, thirdGameKey;
    /**
     * Static and overwritten by each doLogin; loginCallback reports to whichever listener was
     * stored last, so a login result needs an earlier login call.
     */
    public static HPublicSDKEventsListener mHPublicSDKEventsListener;
    /**
     * Set by init and shared across the class; the casts in the JoloSDK calls require it to be an
     * Activity.
     */
    public static Context mContext;
    /**
     * Holds the map from the latest role event by reference; each sendRole replaces it and nothing
     * merges the maps.
     */
    Map<String, String> lastRoleMap;
    public Gson gson = new Gson();

    /**
     * Set true by refreshWhenLogout and never cleared here.
     */
    boolean isRefreshLogin = false;
    private static HPublicProxy instance;

    public static HPublicProxy getInstance() {
        if (instance == null) {
            synchronized (HPublicProxy.class) {
                if (instance == null) {
                    instance = new HPublicProxy();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * @param context 上下文对象
     */
    @Override
    public void init(Context context, boolean isFore) {
        mContext = context;
        HPublicDebugLog.i("ly init.");
        MCConfig.MCThirdClientConfItem tempItem = MCConfig.getInstance().getThirdClientConfItem("thirdClientConf");
        thirdAppId = tempItem.getThirdAppId();
        thirdAppKey = tempItem.getThirdAppKey();
        thirdGameId = tempItem.getThirdGameId();
        thirdGameKey = tempItem.getThirdGameKey();
        // Removes every "gamecode_" occurrence, not just a prefix, so "gamecode_123" becomes "123"
        // before it reaches initJoloSDK.
        thirdGameKey = thirdGameKey.replace("gamecode_","");
        JoloSDK.initJoloSDK(mContext, thirdGameKey);
    }

    /**
     * 登录
     *
     * @param hPublicSDKEventsListener 回调回执借口
     */
    @Override
    public void login(HPublicSDKEventsListener hPublicSDKEventsListener) {
        // Both branches call doLogin, so the flag changes nothing about the login itself.
        if (isRefreshLogin) {
            //切换账号
            doLogin(hPublicSDKEventsListener);
        } else {
            //登录
            doLogin(hPublicSDKEventsListener);
        }
    }

    private void doLogin(HPublicSDKEventsListener hPublicSDKEventsListener) {
        mHPublicSDKEventsListener = hPublicSDKEventsListener;
        HPublicDebugLog.i("ly login.");
        // Returns no result; loginCallback reports the outcome to the listener stored above.
        JoloSDK.login((Activity) mContext);
    }

    private void refreshWhenLogout() {
        isRefreshLogin = true;
        // Tells the game side, through the "AppLoginRefreshCallback" channel, that the account was
        // logged out and login should run again.
        GameSDKAndroid.onPostResult("AppLoginRefreshCallback",
                new GamePluginResult(GamePluginResult.Status.SUCCESS, "refresh login", "refresh login", ""));
    }

    @Override
    public void bindphone(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    @Override
    public void realverify(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    /**
     * 支付
     * @param hPublicSDKEventsListener 回调回执借口
     * @param paramsMap                参数
     */
    @Override
    public void pay(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
        HPublicDebugLog.i("ly pay." + gson.toJson(paramsMap));
        // Missing "order" or "sign" keys are passed as null, and the listener is never called from
        // here.
        JoloSDK.startPay((Activity) mContext, paramsMap.get("order"), paramsMap.get("sign"));
    }

    @Override
    public void promotoVideoExpose(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    @Override
    public void promotoSplashExpose(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    @Override
    public void promotoBannerExpose(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    @Override
    public void promotoBannerClose(HPublicSDKEventsListener hPublicSDKEventsListener) {
    }

    @Override
    public void promotoExposeLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
    }

    /**
     * 切换账号
     * @param hPublicSDKEventsListener 回调回执借口
     */
    @Override
    public void switchAccount(HPublicSDKEventsListener hPublicSDKEventsListener) {
        // On a RESULT_OK logout, logoutCallback leads to refreshWhenLogout.
        JoloSDK.logout((Activity) mContext);
    }

    /**
     * 返回游戏
     * @param hPublicSDKEventsListener 回调回执借口
     */
    @Override
    public void backToGame(HPublicSDKEventsListener hPublicSDKEventsListener) {
        // Does the same as switchAccount, so returning to the game also logs the user out.
        JoloSDK.logout((Activity) mContext);
    }

    /**
     * 新手引导
     * @param hPublicSDKEventsListener 回调回执借口
     * @param paramsMap                参数
     */
    @Override
    public void newcomerLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
    }

    /**
     * 关卡开始
     * @param hPublicSDKEventsListener 回调回执借口
     * @param paramsMap                参数
     */
    @Override
    public void guanqiaStartLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
    }

    /**
     * 关卡结束
     * @param hPublicSDKEventsListener 回调回执借口
     * @param paramsMap                参数
     */
    @Override
    public void guanqiaEndLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
    }

    /**
     * 进入游戏
     * @param paramsMap 角色参数
     */
    @Override
    public void enterGameLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
        sendRole(paramsMap);
    }

    /**
     * 创建角色
     * @param paramsMap 角色参数
     */
    @Override
    public void createRoleLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
        sendRole(paramsMap);
    }

    /**
     * 角色升级
     * @param paramsMap 角色参数
     */
    @Override
    public void levelUpLog(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
        sendRole(paramsMap);
    }

    private void sendRole(Map<String, String> paramsMap) {
        // Later changes to the caller's map show up in lastRoleMap because no copy is taken.
        lastRoleMap = paramsMap;
        HPublicDebugLog.i("sendrole " + gson.toJson(paramsMap));
    }

    @Override
    public void share(HPublicSDKEventsListener hPublicSDKEventsListener, Map<String, String> paramsMap) {
    }

    /**
     * 分享回调
     */
    @Override
    public void shareCallback(String callbackString, boolean isIndividual) {
    }

    @Override
    public void onStart(Activity mActivity) {
    }

    /**
     * 暂停
     * @param mActivity 界面
     */
    @Override
    public void onPause(Activity mActivity) {
    }

    /**
     * 恢复
     * @param mActivity 界面
     */
    @Override
    public void onResume(Activity mActivity) {
    }

    /**
     * 停止
     *
     * @param mActivity 界面
     */
    @Override
    public void onStop(Activity mActivity) {
    }

    /**
     * 重启
     * @param mActivity 界面
     */
    @Override
    public void onRestart(Activity mActivity) {
    }

    /**
     * 创建
     * @param mActivity 界面
     */
    @Override
    public void onCreate(Activity mActivity) {
    }

    /**
     * 释放资源
     * @param mActivity 界面
     */
    @Override
    public void onDestroy(Activity mActivity) {
        // After this release, JoloSDK needs init again before any login or pay.
        JoloSDK.releaseJoloSDK();
    }

    /**
     * 窗口焦点改变
     * @param hasFocus bool 值
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as handled, whatever keyCode is.
        return true;
    }

    @Override
    public void onNewIntent(Activity mActivity, Intent intent) {
    }

    /**
     * 界面返回值
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HPublicDebugLog.i("onActivityResult " + requestCode + ", " + resultCode + ", ");

        // Unknown request codes are ignored without logging beyond the line above.
        switch (requestCode) {
            case 1000:
                initCallback(requestCode, resultCode, data);
                break;
            case 102:
                loginCallback(requestCode, resultCode, data);
                break;
            case 109:
                logoutCallback(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化聚乐回调
     */
    private void initCallback(int requestCode, int resultCode, Intent data) {
        GameLoginHandle gameLoginHandle = new GameLoginHandle();
        // Ignores its arguments and starts a fresh GameLoginHandle login.
        gameLoginHandle.login();
    }

    /**
     * 登录聚乐回调
     */
    private void loginCallback(int requestCode, int resultCode, Intent data) {
        Map<String, String> tempMap = new HashMap<String, String>();
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            // A cancelled or failed login reaches the game as a failed one.
            tempMap.put("code", String.valueOf(GamePluginResult.RESULT_CODE_FAIL));
            mHPublicSDKEventsListener.onEventDispatch(gson.toJson(tempMap));
            return;
        }
        // Every extra is copied.
        for (String key : data.getExtras().keySet()) {
            if (key.equals("realname_type")) {
                // These two extras are read as ints because getStringExtra would return null for
                // an int extra; 3 and 1 are the defaults when the value isn't an int.
                tempMap.put(key, String.valueOf(data.getIntExtra(key, 3)));
            } else if (key.equals("certificate_type")) {
                tempMap.put(key, String.valueOf(data.getIntExtra(key, 1)));
            } else {
                tempMap.put(key, data.getStringExtra(key));
            }
        }
        HPublicDebugLog.i("thirdResult: " + tempMap.toString());

        try {
            String thirdResultJson = gson.toJson(tempMap);
            // Uses the platform default charset for getBytes before Base64, so the game receives
            // all extras as one encoded JSON string.
            String thirdResult = Base64.encode(thirdResultJson.getBytes());

            // These three values are read again from the intent, though they are also inside
            // thirdResult when present.
            String thirdUserId = data.getStringExtra("user_id");
            String thirdNickName = data.getStringExtra("user_name");
            String thirdSign = data.getStringExtra("game_signature");
            UserInfo userInfo = new UserInfo();
            userInfo.setThirdUserId(thirdUserId);
            userInfo.setThirdNickname(thirdNickName);
            userInfo.setThirdSign(thirdSign);
            userInfo.setThirdResult(thirdResult);

            Map<String, String> retMap = new HashMap<String, String>();
            // Code "0": only an OK result with its extras gets here.
            retMap.put("code", "0");
            retMap.put("data", gson.toJson(userInfo));
            String data2app = gson.toJson(retMap);
            // "data" holds the UserInfo JSON as a string, so the payload is JSON nested inside a
            // JSON string.
            mHPublicSDKEventsListener.onEventDispatch(data2app);
        } catch (Exception e1) {
            // On an exception the listener is never called, so the game gets no login answer.
            e1.printStackTrace();
        }
    }

    /**
     * 退出成功
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    private void logoutCallback(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK starts the refresh; a cancelled logout leaves the session as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                refreshWhenLogout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
