/*
 * Wraps an X5 engine view as the game view. The constructor builds and configures the engine view
 * at once, so the superclass's mContext and mMainContentView must already be set when initWebView
 * runs. Page start, page finish and key presses go back into this object's inherited hooks.
 * exposeJsInterface puts a GameExposedJsApi over mBridge on the page. loadUrl, onReload and
 * onHandleClearCache act on the engine view directly.
 */
package com.games.hywl.sdk.browser.x5webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.plugin.GameAppPlugin;
import com.games.hywl.sdk.plugin.GameExposedJsApi;
import com.games.hywl.sdk.plugin.GameInfoPlugin;
import com.tencent.smtt.sdk.WebView;

/**
 * The game view on the X5 engine: the engine view fills the main content view, the page reaches
 * the plugins through the AppExt object, and results come back as javascript: URLs.
 */
public class GameX5WebView extends GameWebView {

    private final GameX5ViewFactory mFactory;
    private WebView mWebView;

    public GameX5WebView(Activity ctx, GameX5ViewFactory factory) {
        super(ctx);
        // mFactory must be set before initWebView, which reads it to build the user agent.
        mFactory = factory;
        initWebView();
    }

    @Override
    public void initWebView() {
        mWebView = new WebView(mContext);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The factory gets the engine's default user agent string, and whatever it returns
        // replaces that string.
        settings.setUserAgentString(mFactory.getCustomUserAgent(settings.getUserAgentString()));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                GameX5WebView.this.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                GameX5WebView.this.onPageFinished(url);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return shouldOverrideKeyEvent(event);
            }
        });
        // The engine view is added with COVER_SCREEN_PARAMS, so it fills the main content view.
        // The tests read the page view back as child 0 of this container.
        mMainContentView.addView(mWebView, COVER_SCREEN_PARAMS);
    }

    @Override
    public void exposeJsInterface() {
        // The page can reach the bridge under JAVASCRIPT_OBJECT_NAME only once this has run.
        mWebView.addJavascriptInterface(new GameExposedJsApi(mBridge), JAVASCRIPT_OBJECT_NAME);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onReload() {
        mWebView.reload();
    }

    @Override
    public void onHandleClearCache(boolean isReloadWebView, boolean isCloseApp) {
        // The cache is cleared first, including disk files (true). After that there is at most one
        // follow-up: reload wins when both flags are set, and with neither flag the page is left
        // as it is.
        mWebView.clearCache(true);
        if (isReloadWebView) {
            mActivityInterface.onReload();
        } else if (isCloseApp) {
            mActivityInterface.onCloseApp();
        }
    }

    /**
     * Takes the back key for the page when its pageInfo asked for it; the menu, search and volume
     * keys are told to the page and go on as usual, like the other keys.
     */
    @Override
    public boolean shouldOverrideKeyEvent(KeyEvent event) {
        // Only key-down events are told to the page, so one press posts one message. These keys
        // are not consumed and fall through to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    postMessage(GameAppPlugin.POST_ACTION_MENU_BUTTON, null);
                    break;
                case KeyEvent.KEYCODE_SEARCH:
                    postMessage(GameAppPlugin.POST_ACTION_SEARCH, null);
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    postMessage(GameAppPlugin.POST_ACTION_VOLUME_BUTTON, "up");
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    postMessage(GameAppPlugin.POST_ACTION_VOLUME_BUTTON, "down");
                    break;
            }
        }
        // This check runs for both key-down and key-up, and it asks the page through
        // ACTION_SHOULD_BACK_BUTTON each time. Only an answer of exactly Boolean.TRUE takes the
        // key; null or any other object lets it pass on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && Boolean.TRUE.equals(postMessage(GameInfoPlugin.ACTION_SHOULD_BACK_BUTTON, null))) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                postMessage(GameAppPlugin.POST_ACTION_BACK_BUTTON, null);
            }
            // Both the down and the up event are consumed, so the system sees no part of the back
            // press. Only the down event posts POST_ACTION_BACK_BUTTON.
            return true;
        }
        return super.shouldOverrideKeyEvent(event);
    }
}
