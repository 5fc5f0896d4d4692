/*
 * Parses the page's pay JSON into a flat string map with Gson and passes it to
 * HPublicSDKHelper.pay. When the channel dispatches its answer, the handler posts it through
 * GameSDKAndroid.onPostResult with SUCCESS or ERROR, and the raw answer text goes along in both
 * cases.
 */
package com.games.hywl.sdk.plugin.ext.pay;

import android.app.Activity;

import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKEventsListener;
import com.belmedex.hpublic.HPublicSDKHelper;
import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Hands the page's pay data to the channel; the channel's answer goes to the page as
 * AppPayCallback.
 */
public class GamePayHandle {

    private Activity mActivity;
    private GamePluginCallbackContext mCallbackContext;

    public GamePayHandle(Activity activity, GamePluginCallbackContext callbackContext) {
        mActivity = activity;
        mCallbackContext = callbackContext;
    }

    public void pay(String payType, String payData) {
        HPublicDebugLog.i("handlepay " + payType);
        // payData must be a JSON object. Number values become strings, so a price of 6 arrives as
        // "6".
        Map<String, String> payMap = new Gson().fromJson(payData, new TypeToken<Map<String, String>>() {}.getType());
        HPublicSDKHelper.pay(new HPublicSDKEventsListener() {
            @Override
            public void onEventDispatch(String jsonData) {
                // Code "0" is success, as in the login answer.
                boolean paid = new JsonParser().parse(jsonData).getAsJsonObject().get("code").getAsString().equals("0");
                // The number 0 also reads as "0". A missing code field or an answer that is not an
                // object throws inside this callback, and nothing is posted.
                GameSDKAndroid.onPostResult("showPayView", new GamePluginResult(
                        paid ? GamePluginResult.Status.SUCCESS : GamePluginResult.Status.ERROR, "", "", jsonData));
            }
        }, payMap);
    }
}
