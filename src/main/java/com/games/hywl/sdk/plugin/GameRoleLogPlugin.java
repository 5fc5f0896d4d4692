/*
 * Forwards four role-logging actions from the web page to GameRoleHandle. pluginInitialize
 * registers the action names under the "RoleLog" group. execute matches the action string and
 * passes the raw data string, unparsed, to the matching GameRoleHandle static method, and sends no
 * result back. Other actions go to GamePlugin, whose default chain parses data as a JSON array
 * and, unless that throws, returns false.
 */
package com.games.hywl.sdk.plugin;

import android.util.Log;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.ext.role.GameRoleHandle;

import java.util.ArrayList;

import org.json.JSONException;

public class GameRoleLogPlugin extends GamePlugin {

	private GamePluginCallbackContext context;
	
	@Override
	public void pluginInitialize() {
		ArrayList<String> actionList = new ArrayList<String>();
		actionList.add("createRoleLog");
		actionList.add("enterGameLog");
		actionList.add("levelUpLog");
		actionList.add("newcommerLog");
		GamePluginConfig.registerAction("RoleLog", actionList);
	}
	
	@Override
	public boolean execute(String action, String data, GamePluginCallbackContext callbackContext) throws JSONException {
		// Overwritten on each call, so it holds the context of the most recent call.
		this.context = callbackContext;
		Log.i("hywlapk", "exec start " + action);
		if (action.equals("createRoleLog")) {
			createRoleLog(data);
			return true;
		}
		else if (action.equals("enterGameLog")) {
			enterGameLog(data);
			return true;
		}
		else if (action.equals("levelUpLog")) {
			levelUpLog(data);
			return true;
		}
		else if (action.equals("newcommerLog")) {
			newCommerLog(data);
			return true;
		}
		
		// Reached only for unmatched actions, since each matched branch returns first.
		Log.i("hywlapk", "exec end " + action);
		return super.execute(action, data, callbackContext);
	}
	
	private void createRoleLog(String logString) {
		GameRoleHandle.createRoleLog(logString);
	}
	
	private void enterGameLog(String logString) {
		GameRoleHandle.enterGameLog(logString);
	}
	
	private void levelUpLog(String logString) {
		GameRoleHandle.levelUpLog(logString);
	}
	
	private void newCommerLog(String logString) {
		GameRoleHandle.newCommerLog(logString);
	}

}
