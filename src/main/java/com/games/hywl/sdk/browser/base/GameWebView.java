/*
 * Abstract wrapper around a web engine that acts as its GameWebViewDelegate. It holds the activity
 * and a full-screen vertical LinearLayout as its main content. After initPlugins it also holds a
 * plugin manager and a bridge carrying a native-to-JS message queue. Subclasses supply the engine
 * through exposeJsInterface, initWebView and onHandleClearCache, and override the empty navigation
 * methods. Lifecycle calls, results and activity results go to the plugin manager when one exists.
 * Cache clearing is posted to a handler, so onHandleClearCache runs on that handler's thread.
 */
package com.games.hywl.sdk.browser.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.plugin.GameInfoPlugin;
import com.games.hywl.sdk.plugin.core.GameBridge;
import com.games.hywl.sdk.plugin.core.GamePluginEntry;
import com.games.hywl.sdk.plugin.core.GamePluginManager;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.core.NativeToJsMessageQueue;

import java.util.List;
import java.util.Map;

public abstract class GameWebView implements GameWebViewDelegate {

    protected static final String JAVASCRIPT_OBJECT_NAME = "AppExt";

    protected Activity mContext;
    protected GameBridge mBridge;
    public GamePluginManager mPluginManager;
    protected LinearLayout mMainContentView;

    /**
     * Values for arg1 of a CLEAR_WEBVIEW_CACHE message; clearCache only ever sends 0 or 1.
     */
    private static final int CLEAR_CACHE_WITH_NORMAL = 0x00;
    private static final int CLEAR_CACHE_WITH_RELOAD_WEBVIEW = 0x01;
    private static final int CLEAR_CACHE_WITH_CLOSE_APP = 0x02;
    private static final int CLEAR_WEBVIEW_CACHE = 0x04;

    protected GameInterface mActivityInterface;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLEAR_WEBVIEW_CACHE) {
                boolean reloadWebView = false, closeApp = false;
                if (msg.arg1 == CLEAR_CACHE_WITH_RELOAD_WEBVIEW) {
                    reloadWebView = true;
                } else if (msg.arg1 == CLEAR_CACHE_WITH_CLOSE_APP) {
                    closeApp = true;
                }
                GameWebView.this.onHandleClearCache(reloadWebView, closeApp);
            }
        }
    };

    /**
     * One static params object shared by every instance's main content view.
     */
    protected static final LinearLayout.LayoutParams COVER_SCREEN_PARAMS = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public GameWebView(Activity ctx) {
        mContext = ctx;
        // Runs in the constructor, so getMainContentView is non-null as soon as the object exists.
        initBaseUi();
    }

    public abstract void exposeJsInterface();

    public abstract void onHandleClearCache(boolean isReloadWebView, boolean isCloseApp);

    /**
     * mBridge is null until initPlugins runs, so this must not be called before it.
     */
    public void sendPluginResult(GamePluginResult result, String callbackName, String callbackId) {
        mBridge.getMessageQueue().addPluginResult(result, callbackName, callbackId);
    }

    private void initBaseUi() {
        mMainContentView = new LinearLayout(mContext);
        mMainContentView.setLayoutParams(COVER_SCREEN_PARAMS);
        mMainContentView.setOrientation(LinearLayout.VERTICAL);
    }

    public LinearLayout getMainContentView() {
        return mMainContentView;
    }

    public abstract void initWebView();

    public boolean isWebViewInitComplete() {
        return false;
    }

    public void loadUrl(String url) {

    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        isWebViewInitComplete();
    }

    public void goBack() {

    }

    public String getUrl() {
        return "";
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean canGoForward() {
        return false;
    }

    public void goForward() {

    }

    public void onNewIntent(Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.onNewIntent(intent);
        }
    }

    /**
     * Only notifies the plugins; engine teardown is left to subclasses.
     */
    public void destroy() {
        if (mPluginManager != null) {
            mPluginManager.onDestroy();
        }
    }

    public void resume() {
        if (mPluginManager != null) {
            mPluginManager.onResume(true);
        }
    }

    public void pause() {
        if (mPluginManager != null) {
            mPluginManager.onPause(true);
        }
    }

    @Override
    public void createWindow(boolean dialog, Message resultMsg) {

    }

    @Override
    public boolean onCreateWindow(boolean dialog, boolean userGesture, Message resultMsg) {
        return false;
    }

    @Override
    public boolean onRequestFocus() {
        return false;
    }

    @Override
    public void onCloseWindow() {

    }

    /**
     * Message.obtain leaves arg1 at 0, so clearCache(false) leads to onHandleClearCache(false,
     * false), and clearCache(true) sets arg1 to 1, which leads to (true, false).
     */
    public void clearCache(boolean reloadWebView) {
        Message message = Message.obtain(mHandler, CLEAR_WEBVIEW_CACHE);
        if (reloadWebView) {
            message.arg1 = CLEAR_CACHE_WITH_RELOAD_WEBVIEW;
        }
        mHandler.sendMessage(message);
    }

    public void onReload() {

    }

    public void onStopLoading() {

    }

    public void onPostResult(String tag, GamePluginResult result) {
        if (mPluginManager != null) {
            mPluginManager.onPostResult(tag, result);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // At the start of each page load, the clean-page-info action is posted to the plugins with
        // no data.
        postMessage(GameInfoPlugin.ACTION_CLEAN_PAGE_INFO, null);
    }
    @Override
    public void onPageFinished(String url) {
        // Calls syncCurrentState, which is empty here, so subclasses decide what to refresh after
        // a page loads.
        syncCurrentState();
    }
    protected void syncCurrentState() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onReceivedIcon(Bitmap icon) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    /**
     * The manager is built first because the bridge takes it, and exposeJsInterface runs last so
     * subclasses see a ready bridge.
     */
    public void initPlugins(GameInterface activityInterface, List<GamePluginEntry> pluginEntries) {
        mActivityInterface = activityInterface;
        mPluginManager = new GamePluginManager(this, mActivityInterface, pluginEntries);
        mBridge = new GameBridge(mPluginManager, new NativeToJsMessageQueue(mActivityInterface, this));
        exposeJsInterface();
    }

    /**
     * Returns the manager's reply, or null when no plugins are set up.
     */
    public Object postMessage(String id, Object data) {
        if (mPluginManager != null) {
            return mPluginManager.postMessage(id, data);
        }
        return null;
    }

    @Override
    public Activity getActivity() {
        return mContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mPluginManager != null) {
            mPluginManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

}
