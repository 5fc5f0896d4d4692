/*
 * Exposes a share action to the web page and relays its outcome back. execute names the callback
 * "AppShareCallback" and starts a GameShareHandle built from the current activity and the callback
 * context. When GamePluginManager.onPostResult later offers a non-null result under that name, it
 * is forwarded to the web view with callback id "1".
 */
package com.games.hywl.sdk.plugin;

import android.content.Intent;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.share.GameShareHandle;

import java.util.ArrayList;

import org.json.JSONException;

public class GameSharePlugin extends GamePlugin {

	@Override
	public void pluginInitialize() {
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("showShareView");
		GamePluginConfig.registerAction("Share", actionList);
	}
	
	@Override
	public boolean execute(String action, String data, GamePluginCallbackContext callbackContext) throws JSONException {
		if (action.equals("showShareView")) {
			// Set before sharing starts, so any result the handle sends through this context
			// carries the share callback name.
			callbackContext.setCallbackName("AppShareCallback");
			showShareView(data, callbackContext);
			return true;
		}
		return super.execute(action, data, callbackContext);
	}
	
	@Override
	public Object onPostResult(String actionName, GamePluginResult result) {
		if (actionName.equals("AppShareCallback") && result != null) {
			mWebView.sendPluginResult(result, "AppShareCallback", "1");
			// A non-null return stops GamePluginManager.onPostResult from offering the result to
			// the remaining plugins.
			return true;
		}
		return super.onPostResult(actionName, result);
	}
	
	private void showShareView(String shareInfo, GamePluginCallbackContext context) {
		GameShareHandle gameShareHandle = new GameShareHandle(mActivityInterface.getActivity(), context);
		gameShareHandle.share(shareInfo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onNewIntent(Intent intent) {

	}
  
}
