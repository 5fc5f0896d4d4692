/*
 * Parses the page's share JSON into a flat string map with Gson and passes it to
 * HPublicSDKHelper.share. The channel's answer is posted under AppShareCallback, with SUCCESS when
 * its code reads "0" and ERROR otherwise. The raw answer text goes along in both cases.
 */
package com.games.hywl.sdk.plugin.ext.share;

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
 * Hands the page's share data to the channel; the channel's answer goes to the page as
 * AppShareCallback.
 */
public class GameShareHandle {

    private Activity mActivity;
    private GamePluginCallbackContext mCallbackContext;

    public GameShareHandle(Activity activity, GamePluginCallbackContext callbackContext) {
        mActivity = activity;
        mCallbackContext = callbackContext;
    }

    public void share(String shareInfo) {
        HPublicDebugLog.i("handleshare " + shareInfo);
        Map<String, String> shareMap = new Gson().fromJson(shareInfo, new TypeToken<Map<String, String>>() {}.getType());
        HPublicSDKHelper.share(new HPublicSDKEventsListener() {
            @Override
            public void onEventDispatch(String jsonData) {
                // For example, {"code":0} and {"code":"0"} both count as shared, but {"code":"-1"}
                // does not. An answer with no code field throws here, and nothing is posted.
                boolean shared = new JsonParser().parse(jsonData).getAsJsonObject().get("code").getAsString().equals("0");
                GameSDKAndroid.onPostResult("AppShareCallback", new GamePluginResult(
                        shared ? GamePluginResult.Status.SUCCESS : GamePluginResult.Status.ERROR, "", "", jsonData));
            }
        }, shareMap);
    }
}
