/*
 * Holds one JS call's callback id and name, so a plugin can answer later, possibly from another
 * thread, through the web view.
 */
package com.games.hywl.sdk.plugin.core;

import com.games.hywl.sdk.browser.base.GameWebView;

public class GamePluginCallbackContext {

	private static final String TAG = "GamePluginCallbackContext";
	
	private String mCallbackName;
	private String mCallbackId;
	private GameWebView mWebView;
	private boolean isFinished;
	private int changeThreads;

	/**
	 * The name is optional; the two-argument form leaves it null until setCallbackName is called,
	 * as the share and shortcut plugins do before starting work.
	 */
	public GamePluginCallbackContext(String callbackId, GameWebView webView, String callbackName) {
	    this(callbackId, webView);
	    this.mCallbackName = callbackName;
	}
	
	public GamePluginCallbackContext(String callbackId, GameWebView webView) {
        this.mCallbackId = callbackId;
        this.mWebView = webView;
    }
	
	public String getCallbackName() {
		return this.mCallbackName;
	}
	
	public void setCallbackName(String callbackName) {
	    this.mCallbackName = callbackName;
	}
	
	public boolean isFinished() {
	    return this.isFinished;
	}
	
	public boolean isChangingThreads() {
        return this.changeThreads > 0;
    }
	
	public String getCallbackId() {
        return this.mCallbackId;
    }
	
	public void sendPluginResult(GamePluginResult pluginResult) {
	    // Holding the lock keeps the finished check and the send together when callers run
	    // concurrently.
	    synchronized (this) {
            if(isFinished)
                return;
            
            mWebView.sendPluginResult(pluginResult, this.mCallbackName, this.mCallbackId);
        }
	}
}
