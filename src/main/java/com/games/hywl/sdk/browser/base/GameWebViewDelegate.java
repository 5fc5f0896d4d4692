/*
 * Declares the page and window events an engine-specific view passes on to the game view: window
 * creation and closing, focus, key and URL interception, page start and finish, title, icon,
 * progress and load errors. getActivity gives the receiver the hosting activity.
 */
package com.games.hywl.sdk.browser.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

/**
 * The page events an engine view hands to the game view.
 */
public interface GameWebViewDelegate {

    void createWindow(boolean dialog, Message resultMsg);

    boolean onCreateWindow(boolean dialog, boolean userGesture, Message resultMsg);

    boolean onRequestFocus();

    void onCloseWindow();

    boolean shouldOverrideKeyEvent(KeyEvent event);

    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onReceivedIcon(Bitmap icon);

    void onProgressChanged(int newProgress);

    void onReceivedError(int errorCode, String description, String failingUrl);

    Activity getActivity();
}
