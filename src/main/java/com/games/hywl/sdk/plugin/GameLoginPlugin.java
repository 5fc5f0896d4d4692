/*
 * Serves the "Login" service: registers three actions, dispatches them, and forwards login results
 * back to the web view. Switch-account and back-to-game each build a new GameLoginHandle around
 * the activity and the caller's callback context; show-login-view only names the callback and
 * logs. onPostResult pushes results named PLUGIN_LOGIN_CALL_BACK or PLUGIN_LOGIN_REFRESH_CALL_BACK
 * into the web view through sendPluginResult.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.login.GameLoginHandle;

import java.util.ArrayList;

import org.json.JSONException;

public class GameLoginPlugin extends GamePlugin{

	@Override
	public void pluginInitialize() {
		ArrayList<String>  actionList = new ArrayList<String>();
		actionList.add(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW);
		actionList.add(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SWITCHACCOUNT);
		actionList.add(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_BACKTOGAME);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_LOGIN_SERVICE_NAME, actionList);
	}

	@Override
	public boolean execute(String action, String arguments,	GamePluginCallbackContext callbackContext) throws JSONException {
		if(action.equals(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW)){
			// Only this action sets a callback name on the context here, and it does so before
			// onShowLoginView runs.
			callbackContext.setCallbackName(GamePluginConfig.PLUGIN_LOGIN_CALL_BACK);
			onShowLoginView(callbackContext);
			return  true;
		}else if(action.equals(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_SWITCHACCOUNT)){
			switchAccount(callbackContext);
			return true;
		}else if(action.equals(GamePluginConfig.PLUGIN_LOGIN_SERVICE_ACTION_BACKTOGAME)){
			backToGame(callbackContext);
			return true;
		}
		return super.execute(action, arguments, callbackContext);
	}
	
	@Override
	public Object onPostResult(String action, GamePluginResult pluginResult) {
		// A login callback result is sent only when non-null; a null one falls through to super.
		// The refresh branch sends without a null check.
		if(action.equals(GamePluginConfig.PLUGIN_LOGIN_CALL_BACK)) {
			if(pluginResult != null){
				mWebView.sendPluginResult(pluginResult, GamePluginConfig.PLUGIN_LOGIN_CALL_BACK, "1");
				return true;
			}
		}else if(action.equals(GamePluginConfig.PLUGIN_LOGIN_REFRESH_CALL_BACK)){
			mWebView.sendPluginResult(pluginResult, GamePluginConfig.PLUGIN_LOGIN_REFRESH_CALL_BACK, "1");
			return true;
		}
		return super.onPostResult(action, pluginResult);
	}
	
	private void onShowLoginView(GamePluginCallbackContext callbackContext){
		Log.i("hywlapk", "showloginview.");
	}
	
	private void switchAccount(GamePluginCallbackContext callbackContext){
		Log.i("hywlapk", "switchaccount.");
		// A fresh handle per call; nothing is kept between calls.
		GameLoginHandle loginHandle = new GameLoginHandle(mActivityInterface.getActivity(),callbackContext);
		loginHandle.switchAccount();
	}
	
	private void backToGame(GamePluginCallbackContext callbackContext) {
		Log.i("hywlapk", "backtogame.");
		GameLoginHandle loginHandle = new GameLoginHandle(mActivityInterface.getActivity(),callbackContext);
		loginHandle.backToGame();
	}
}
