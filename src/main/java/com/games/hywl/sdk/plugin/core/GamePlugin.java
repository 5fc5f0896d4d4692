/*
 * Base class for every plugin, with no-op defaults for actions and lifecycle hooks. The manager
 * calls privateInitialize to hand over the web view, activity interface and preferences. It then
 * calls execute or syncExecute for each JS call and passes lifecycle events to each live plugin.
 * The execute overloads form a chain from raw string to JSONArray to GamePluginArgs. A subclass
 * overrides whichever level it needs, and the default at the end returns false, which the manager
 * reports as an invalid action.
 */
package com.games.hywl.sdk.plugin.core;

import android.content.Intent;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.config.GamePreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class GamePlugin {
	public static String TAG = "GamePlugin";

	public GamePreferences mPreferences;
	public GameWebView mWebView;
    public GameInterface mActivityInterface;
    
    public final void privateInitialize(GameWebView gameWebView, GameInterface activityInterface, GamePreferences preferences) {
        this.mWebView = gameWebView;
        this.mActivityInterface = activityInterface;
        this.mPreferences = preferences;
    }
    
    /**
     * This is the form GamePluginManager uses; unlike the three-argument form, it takes
     * preferences from the GamePreferences singleton and then runs initialize and
     * pluginInitialize.
     */
    public final void privateInitialize(GameWebView gameWebView, GameInterface activityInterface) {
    	this.mWebView = gameWebView;
        this.mActivityInterface = activityInterface;
        this.mPreferences = GamePreferences.getInstance();
        initialize(gameWebView, activityInterface);
        pluginInitialize();
    }
    
    public void pluginInitialize() {}
    
    public void initialize(GameWebView gameWebView, GameInterface activityInterface) {
		
	}
    
    public boolean execute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        // rawArgs must be JSON array text, or JSONArray throws JSONException, which the manager
        // turns into a JSON_EXCEPTION result.
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }
    
	public boolean execute(String action, JSONArray rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
        return execute(action, new GamePluginArgs(rawArgs), callbackContext);
    }
	
    public boolean execute(String action, GamePluginArgs args,  GamePluginCallbackContext callbackContext) throws JSONException {
        return false;
    }
	
	public Object syncExecute(String action, String rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
	    return syncExecute(action, new JSONArray(rawArgs), callbackContext);
	}

	public Object syncExecute(String action, JSONArray rawArgs, GamePluginCallbackContext callbackContext) throws JSONException {
	    return syncExecute(action, new GamePluginArgs(rawArgs), callbackContext);
	}

	public Object syncExecute(String action, GamePluginArgs args, GamePluginCallbackContext callbackContext) throws JSONException {
		// GamePluginManager.execSync casts whatever this returns to String, so overrides return a
		// String or null.
		return false;
	}

	public void setTAG(String tag) {
		// TAG is static, so this changes it for every plugin.
		this.TAG = tag;
	}
	
	public void onResume(boolean multitasking) {}

	public void onPause(boolean multitasking) {}

	@SuppressWarnings("static-method")
	public void onNewIntent(Intent intent) {}

	@SuppressWarnings("static-method")
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

	public void onDestroy() {}

	public Object onMessage(String id, Object data) {
	    return null;
	}

	public Object onPostResult(String callbackName, GamePluginResult pluginResult) {
        return null;
    }
	
	public void onReset() {}
	
}
