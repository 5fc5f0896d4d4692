package com.games.hywl.sdk.browser.x5webview;

import android.app.Activity;

import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.browser.base.GameWebView;

/**
 * Builds the X5 game view; other core types are left to the base factory.
 */
public class GameX5ViewFactory extends GameBaseFactory {

    public GameX5ViewFactory(Activity ctx) {
        super(ctx);
    }

    /**
     * Only X5_WEB_VIEW is built here; every other type falls through to the base factory, so new
     * types there need no change here.
     */
    @Override
    public GameWebView createWebView(HGameCoreType type) {
        if (type == HGameCoreType.X5_WEB_VIEW) {
            return new GameX5WebView(mContext, this);
        }
        return super.createWebView(type);
    }
}
