/*
 * Adds a home-screen shortcut that relaunches a game URL. execute checks the JSON payload and
 * parses it into ShortCutData, then posts a message with the name, URL and callback context to a
 * Handler. The handler builds a launch intent, broadcasts an INSTALL_SHORTCUT request, shows a
 * toast and reports success. A failure result is sent only for bad input, before the message is
 * posted, and the broadcast itself gives no answer back. Both results reach the page under the
 * callback name "AppCreateShortCutCallback".
 */
package com.games.hywl.sdk.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.model.ShortCutData;
import com.games.hywl.sdk.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONException;

public class GameShortCutPlugin extends GamePlugin {

    /**
     * Message.what code for shortcut creation; it is the only case handleMessage acts on.
     */
    private static final int CREATE_SHORT_CUT = 1;
    // 游戏图标
    private static final String DOWNLOAD_ICON = "bundle_download_icon";
    // 游戏名称
    private static final String BUNDLE_NAME = "bundle_name";
    // 游戏url
    private static final String BUNDLE_URL = "bundle_url";

    private static final String CREATE_SUCCESS_TOAST = "已添加游戏至桌面";

    /**
     * 为游戏创建launcher启动项的intent action
     */
    public static final String INTENT_ACTION_START_GAME = "com.games.hywl.sdk.START_GAME";
    /**
     * 协议scheme
     */
    public static final String INTENT_DATA_SCHEME = "hgame";

    @Override
    public void pluginInitialize() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("createShortCut");
        GamePluginConfig.registerAction("ShortCut", actionList);
    }

    @Override
    public boolean execute(String action, String data, GamePluginCallbackContext callbackContext) throws JSONException {
        // Empty input raises IllegalArgumentException and unparseable input JsonSyntaxException;
        // either becomes a "fail" result, and the action still counts as handled.
        if (action.equals("createShortCut")) {
            callbackContext.setCallbackName("AppCreateShortCutCallback");
            try {
                createShortCutPrepare(data, callbackContext);
            } catch (IllegalArgumentException | JsonSyntaxException e) {
                this.sendCreateShortCutFailResult(callbackContext);
            }
            return true;
        }
        return super.execute(action, data, callbackContext);
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void createShortCutPrepare(String data, GamePluginCallbackContext callbackContext) throws IllegalArgumentException {
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException();
        }

        // Gson returns null for an empty document and throws JsonSyntaxException for a malformed
        // one, which execute handles.
        ShortCutData shortCutData = new Gson().fromJson(data, ShortCutData.class);
        if (shortCutData == null || TextUtils.isEmpty(shortCutData.url)) {
            throw new IllegalArgumentException();
        }
        // The callback context travels in msg.obj and the name and URL in a Bundle; handleMessage
        // reads both back.
        Message msg = Message.obtain(shortCutHandler, CREATE_SHORT_CUT);
        msg.obj = callbackContext;
        Bundle bundle = new Bundle();

        // The name may be null if the JSON lacks it; only the URL is checked.
        bundle.putString(BUNDLE_NAME, shortCutData.name);
        bundle.putString(BUNDLE_URL, shortCutData.url);
        msg.setData(bundle);
        shortCutHandler.sendMessage(msg);
    }

    private void createShortCut(Bundle bundle) {
        String gameName = bundle.getString(BUNDLE_NAME);
        String url = bundle.getString(BUNDLE_URL) + "&from=shortcut";

        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction(GameShortCutPlugin.INTENT_ACTION_START_GAME);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // With SINGLE_TOP, an activity already on top gets the shortcut launch through onNewIntent
        // rather than as a new instance.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shortcutIntent.setData(Uri.parse(GameShortCutPlugin.INTENT_DATA_SCHEME + "://" + url));

        // The icon is scaled to a square of the platform's launcher icon size, in pixels.
        int size = (int) mActivityInterface.getActivity().getResources().getDimension(android.R.dimen.app_icon_size);
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, gameName);
        // This extra asks the launcher not to add a second shortcut with the same name.
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, CommonUtils.createScaleIconBitmap((Bitmap) bundle.getParcelable(DOWNLOAD_ICON), size, size));

        // 发送广播
        mActivityInterface.getActivity().sendBroadcast(addShortcutIntent);

        Toast.makeText(mActivityInterface.getActivity(), CREATE_SUCCESS_TOAST, Toast.LENGTH_LONG).show();
    }

    private void sendCreateShortCutFailResult(GamePluginCallbackContext callbackContext) {
        // Status ERROR with the message "fail", plus text saying that creation failed.
        GamePluginResult result = new GamePluginResult(GamePluginResult.Status.ERROR, "fail", "创建失败");
        callbackContext.sendPluginResult(result);
    }

    /**
     * Sent after the broadcast; it means the request was sent, not that the launcher accepted it.
     */
    private void sendCreateShortCutSuccessResult(GamePluginCallbackContext callbackContext) {
        GamePluginResult result = new GamePluginResult(GamePluginResult.Status.SUCCESS, "success", "创建成功");
        callbackContext.sendPluginResult(result);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * plugin, so createShortCut and the success result run on that thread.
     */
    private Handler shortCutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_SHORT_CUT: {
                    Bundle data = msg.getData();
                    createShortCut(data);
                    // Success is reported only after the broadcast and toast; msg.obj holds the
                    // callback context.
                    sendCreateShortCutSuccessResult((GamePluginCallbackContext) msg.obj);
                }
                break;
            }
        }
    };
}
