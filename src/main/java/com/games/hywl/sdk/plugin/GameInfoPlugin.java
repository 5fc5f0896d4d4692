/*
 * Keeps the game and page descriptions that the web page sends through the "Info" service, and
 * turns a page's display setting into an orientation change. execute parses the JSON argument with
 * Gson into GameInfo or PageInfo and stores it in static fields, so all instances share the latest
 * values. A page change posts a delayed message to mInfoHandler, which sets the requested
 * orientation and reloads the web view only when the current orientation was the opposite one.
 * onMessage lets other code ask whether the page overrides the back button, or drop the stored
 * page info.
 */
package com.games.hywl.sdk.plugin;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.ext.info.GameInfo;
import com.games.hywl.sdk.plugin.ext.info.PageInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class GameInfoPlugin extends GamePlugin {
	
	public static final String ACTION_SHOULD_BACK_BUTTON = "shouldOverBackButton";
	public static final String ACTION_CLEAN_PAGE_INFO = "cleanPageInfo";
	
	/**
	 * Values of PageInfo.display that setDisplayConfig recognises; any other value, null included,
	 * leaves orientation untouched.
	 */
	public static final String PAGE_CONFIG_DISPLAY_PORTRAIT = "0";
	public static final String PAGE_CONFIG_DISPLAY_LANDSCAPE = "1";
	public static final String PAGE_CONFIG_DISPLAY_BOTH = "2";
	
	
	/**
	 * The what code for handler messages; arg1 carries one of the FORCE_ORIENTATION_* values and
	 * arg2 equals FORCE_SET_ORIENTATION when a reload is wanted.
	 */
	private static final int RELOAD_WEBVIEW = 1;
	private static final int FORCE_ORIENTATION_PORTRAIT = 0;
	private static final int FORCE_ORIENTATION_LANDSCAPE = 1;
	private static final int FORCE_ORIENTATION_BOTH = 2;
	
	private static final int FORCE_SET_ORIENTATION = 1;
	
	/**
	 * Static, so shared across every GameInfoPlugin instance; each is set to null when its action
	 * arrives with an empty argument.
	 */
	public static GameInfo mCurrentGameInfo;
	public static PageInfo mCurrentPageInfo;
	
	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that constructs the plugin.
	 */
	private Handler mInfoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == RELOAD_WEBVIEW){
				if(msg.arg1 == FORCE_ORIENTATION_PORTRAIT){
					mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else if(msg.arg1 == FORCE_ORIENTATION_LANDSCAPE){
					mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if(msg.arg1 == FORCE_ORIENTATION_BOTH){
					mActivityInterface.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				// setDisplayConfig sets arg2 only when the current configuration is opposite to
				// the request; for BOTH, arg2 stays 0 and no reload happens.
				if(msg.arg2 == FORCE_SET_ORIENTATION){
					mActivityInterface.onReload();
				}
			}
		}
	};

	@Override
	public void pluginInitialize() {
		// Marks both Info actions active in the shared GamePluginConfig table.
		ArrayList<String>  actionList = new ArrayList<String>();
		actionList.add(GamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_GAME_INFO);
		actionList.add(GamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_INFO_SERVICE_NAME, actionList);
	}

	@Override
	public boolean execute(String action, String arguments, GamePluginCallbackContext callbackContext) throws JSONException {
		if(action.equals(GamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO)){
			setPageInfo(arguments);
			return true;
		}else if(action.equals(GamePluginConfig.PLUGIN_INFO_SERVICE_ACTION_GAME_INFO)){
			setGameInfo(arguments);
			return true;
		}
		return super.execute(action, arguments, callbackContext);
	}
	
	@Override
	public Object onMessage(String action, Object obj) {
		if(action.equals(GameInfoPlugin.ACTION_SHOULD_BACK_BUTTON)){
			return shouldOverBackButton();
		}else if(action.equals(GameInfoPlugin.ACTION_CLEAN_PAGE_INFO)){
			clearCurrentPageInfo();
			return null;
		}
		return super.onMessage(action, obj);
	}

	private void setPageInfo(String strInfoArguments) {
		// An empty or null argument clears the page info without touching orientation; a JSON
		// literal null parses to null, which onPageInfoChanged also treats as clearing.
		if(TextUtils.isEmpty(strInfoArguments)){
			mCurrentPageInfo = null;
			return ;
		}else{
			PageInfo pageInfo = new Gson().fromJson(strInfoArguments, PageInfo.class);
			onPageInfoChanged(pageInfo);
		}
	}
	
	private void setGameInfo(String strInfoArguments){
		if(TextUtils.isEmpty(strInfoArguments)){
			mCurrentGameInfo = null;
		}else{
			GameInfo gameInfo = new Gson().fromJson(strInfoArguments, GameInfo.class);
			mCurrentGameInfo = gameInfo;
		}
	}
	
	private void onPageInfoChanged(PageInfo pageInfo){
		if(pageInfo == null){
			mCurrentPageInfo = null;
			return;
		}
		String displayConfig = pageInfo.display;
		
		// Orientation is scheduled before the info is stored, and the new info replaces the old
		// even when display is unrecognised.
		setDisplayConfig(displayConfig);
		
		mCurrentPageInfo = pageInfo;
	}

	private void setDisplayConfig(String displayConfig) {
		// The obtained message already targets mInfoHandler with what RELOAD_WEBVIEW and arg2 0.
		// Example: display "1" on a portrait device sets arg1 1 and arg2 1, so two seconds later
		// the activity is locked to landscape and reloaded; the same request while already
		// landscape only locks orientation.
		Message msg = Message.obtain(mInfoHandler, RELOAD_WEBVIEW);
		if(PAGE_CONFIG_DISPLAY_PORTRAIT.equals(displayConfig)){
			msg.arg1 = FORCE_ORIENTATION_PORTRAIT;
			
			if(mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				msg.arg2 = FORCE_SET_ORIENTATION;
			}
		}else if(PAGE_CONFIG_DISPLAY_LANDSCAPE.equals(displayConfig)){
			msg.arg1 = FORCE_ORIENTATION_LANDSCAPE;
			
			if(mActivityInterface.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				msg.arg2 = FORCE_SET_ORIENTATION;
			}
		}else if(PAGE_CONFIG_DISPLAY_BOTH.equals(displayConfig)){
			msg.arg1 = FORCE_ORIENTATION_BOTH;
		}else{
			// For an unrecognised display the obtained message is never sent.
			return;
		}
		// Messages are not cancelled, so several quick page changes each apply in order, 2000 ms
		// after their own call.
		mInfoHandler.sendMessageDelayed(msg, 2000);
	}



	private void clearCurrentPageInfo() {
		mCurrentPageInfo = null;
	}
	
	private boolean shouldOverBackButton() {
		// False when no page info is stored.
		if(mCurrentPageInfo == null){
			return false;
		}
		return mCurrentPageInfo.overBackButton;
	}
}
