/*
 * Drives account login through HPublicSDKHelper and reports the outcome to the page's
 * AppLoginCallback. login creates the event listener and starts the login. switchAccount and
 * backToGame hand that same listener to the helper, so they rely on login having run first; before
 * that the field is still null. Each event is JSON: code "0" leads to onSdkLoginSuccess with the
 * decoded user info and anything else to onSdkLoginFail, and both post a GameLoginResult through
 * GameSDKAndroid.onPostResult.
 */
package com.games.hywl.sdk.plugin.ext.login;

import android.content.Context;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.belmedex.hpublic.UserInfo;

public class GameLoginHandle {

    public Context mContext;
    HPublicSDKEventsListener hPublicSDKEventsListener;
    private GamePluginCallbackContext mCallbackContext;

    public GameLoginHandle() {

    }

    public GameLoginHandle(Context context, GamePluginCallbackContext callbackContext) {
        mContext = context;
        mCallbackContext = callbackContext;
    }

    public void login() {
        HPublicDebugLog.i("handlelogin.");
        hPublicSDKEventsListener = new HPublicSDKEventsListener() {
            @Override
            public void onEventDispatch(String s) {
                HPublicDebugLog.i("handlelogin onEventDispatch " + s);

                // The code is compared as text, so both 0 and "0" match. On success, data is
                // itself a JSON string: for {"code":"0","data":"{\"thirdUserId\":\"42\"}"} the
                // inner string is parsed again into UserInfo.
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                if (jsonObject.get("code").getAsString().equals("0")) {
                    String strUserInfo = jsonObject.get("data").getAsString();
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(strUserInfo, UserInfo.class);
                    GameLoginHandle.this.onSdkLoginSuccess(info);
                } else {
                    GameLoginHandle.this.onSdkLoginFail(s);
                }
            }

        };
        HPublicSDKHelper.login(hPublicSDKEventsListener);
    }

    public void switchAccount() {
        HPublicSDKHelper.switchAccount(hPublicSDKEventsListener);
    }

    public void backToGame(){
        HPublicSDKHelper.backToGame(hPublicSDKEventsListener);
    }

    public void onSdkLoginSuccess(UserInfo data) {
        HPublicDebugLog.i("onSdkLoginSuccess ");
        // Copies only the four third-party fields into the payload that becomes the callback
        // argument.
        GameLoginResult.GameLoginResultData result = new GameLoginResult.GameLoginResultData();
        result.setThirdUserId(data.getThirdUserId());
        result.setThirdNickname(data.getThirdNickname());
        result.setThirdSign(data.getThirdSign());
        result.setThirdResult(data.getThirdResult());
        GameLoginResult loginResult = new GameLoginResult(GamePluginResult.Status.SUCCESS,result);

        GameSDKAndroid.onPostResult("AppLoginCallback", loginResult);
    }

    public void onSdkLoginFail(String data) {
        HPublicDebugLog.i("onSdkLoginFail " + data);
        // The raw event text is only logged; the page receives {"code":-2,"_from":"h5app"} under
        // status ERROR.
        GameLoginResult.GameLoginFailData result = new GameLoginResult.GameLoginFailData("h5app",
                GamePluginResult.RESULT_CODE_FAIL);
        GameLoginResult loginResult = new GameLoginResult(GamePluginResult.Status.ERROR, result);
        GameSDKAndroid.onPostResult("AppLoginCallback", loginResult);
        HPublicDebugLog.i("handle loginfail: "+ loginResult);
    }
}
