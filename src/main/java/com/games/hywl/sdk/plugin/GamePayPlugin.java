/*
 * Serves the "Pay" service: checkPay answers synchronously with a fixed JSON map, and
 * show-pay-view parses its arguments as PayArguments and hands payType and payData to a new
 * GamePayHandle built on the activity and callback context. Results posted under the show-pay-view
 * action are forwarded to the web view under PLUGIN_PAY_CALL_BACK.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.pay.GamePayHandle;
import com.games.hywl.sdk.plugin.ext.pay.PayArguments;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePayPlugin extends GamePlugin{

	@Override
	public void pluginInitialize() {
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add(GamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY);
		actionList.add(GamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_PAY_SERVICE_NAME, actionList);
	}

	@Override
	public boolean execute(String action, String arguments,	GamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals(GamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW)) {
			callbackContext.setCallbackName(GamePluginConfig.PLUGIN_PAY_CALL_BACK);
			// Note the argument order: showPayView takes data then type, while pay takes type then
			// data.
			PayArguments pArgs = new Gson().fromJson(arguments, PayArguments.class);
			showPayView(pArgs.payData, pArgs.payType, callbackContext);
			return true;
		}
		return super.execute(action, arguments, callbackContext);
	}
	
	@Override
	public Object syncExecute(String action, String arguments, GamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals(GamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY)) {
			return checkPay();
		}
		return super.syncExecute(action, arguments, callbackContext);
	}
	
	@Override
	public Object onPostResult(String action, GamePluginResult pluginResult) {
		// Matches on the action name rather than the callback name; a null result falls through to
		// super.
		if(action.equals(GamePluginConfig.PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW)){
			if(pluginResult != null){
				mWebView.sendPluginResult(pluginResult, GamePluginConfig.PLUGIN_PAY_CALL_BACK, "1");
				return true;
			}
		}
		return super.onPostResult(action, pluginResult);
	}
	
	private String checkPay(){
		// Always {"alipay_sdk":true}, whatever the device.
		Map<String,Boolean> mapping = new HashMap<String,Boolean>();
		mapping.put("alipay_sdk", true);
		return new JSONObject(mapping).toString();
	}
	
	private void showPayView(String arguments,final String payType,GamePluginCallbackContext callbackContext){
		Log.i("hywlapk", "showpayview.");
		GamePayHandle payHandler = new GamePayHandle(mActivityInterface.getActivity(), callbackContext);
		payHandler.pay(payType, arguments);
	}
}
