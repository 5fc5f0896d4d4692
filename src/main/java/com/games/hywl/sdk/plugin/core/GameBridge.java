/*
 * Entry point for calls from JavaScript: it routes them to GamePluginManager and hands queued
 * native-to-JS messages back. Each call pauses the shared NativeToJsMessageQueue while it runs and
 * unpauses it in finally, even when the plugin throws.
 */
package com.games.hywl.sdk.plugin.core;

import android.os.Looper;

import org.json.JSONException;

public class GameBridge {
    
	private static final String TAG = "GameBridge";
	
	private NativeToJsMessageQueue mJsMessageQueue;
	private GamePluginManager mPluginManager;
	private String mLoadUrl;
	
	public GameBridge(GamePluginManager pluginManager, NativeToJsMessageQueue queue) {
		this.mPluginManager = pluginManager;
		this.mJsMessageQueue = queue;
	}
	
	public String jsExec(String service, String action, String callbackId, String argsJson) throws JSONException {
		// Prepares a Looper on a thread that has none, so a Handler created during the plugin call
		// has a looper to bind to.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		mJsMessageQueue.setPaused(true);
		try {
			mPluginManager.exec(service, action, callbackId, argsJson);
			// Null means the call was dispatched; an empty string means it threw.
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			mJsMessageQueue.setPaused(false);
		}
	}
	
	public String jsExecSync(String service, String action, String callbackId, String argsJson) throws JSONException {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		mJsMessageQueue.setPaused(true);
		try {
			return mPluginManager.execSync(service, action, callbackId, argsJson);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			mJsMessageQueue.setPaused(false);
		}
	}
	
	public String jsRetrieveJsMessage() {
		return mJsMessageQueue.popAndEncode();
	}
	
	public void reset(String url) {
		mJsMessageQueue.reset();
		this.mLoadUrl = url;
		
	}
	
	public NativeToJsMessageQueue getMessageQueue() {
		return this.mJsMessageQueue;
	}
}
