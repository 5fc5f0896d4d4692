/*
 * Holds the service, class, action and callback name constants and a shared static registry of
 * active plugin actions. Plugins call registerAction from pluginInitialize with their service name
 * and action list; each action name becomes a key in mActiveActionList set to true, except
 * show-login-view and show-share-view, which are stored as false. getActiveActions serialises the
 * table to JSON, or returns "" when it is empty. The realName argument is not used, so action
 * names from all services share one key space and a later registration of the same name overwrites
 * the earlier flag.
 */
package com.games.hywl.sdk.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GamePluginConfig {
	
	/**
	 * 所有的插件服务|类
	 */
	public static final String PLUGIN_APP_SERVICE_NAME = "App";
	public static final String PLUGIN_LOGIN_SERVICE_NAME = "Login";
	public static final String PLUGIN_PAY_SERVICE_NAME = "Pay";
	public static final String PLUGIN_SHARE_SERVICE_NAME = "Share";
	public static final String PLUGIN_MC_SERVICE_NAME = "MC";
	public static final String PLUGIN_SHORT_CUT_SERVICE_NAME = "ShortCut";
	public static final String PLUGIN_CPSPROMOTO_SERVICE_NAME = "CpsPromoto";
	public static final String PLUGIN_ROLELOG_SERVICE_NAME = "RoleLog";
	public static final String PLUGIN_INFO_SERVICE_NAME = "Info";
	
	/**
	 * Fully qualified class names, one per service name above.
	 */
	public static final String PLUGIN_APP_SERVICE_CLASS_NAME = "com.games.hywl.sdk.plugin.GameAppPlugin";
	public static final String PLUGIN_LOGIN_CLASS_NAME = "com.games.hywl.sdk.plugin.GameLoginPlugin";
	public static final String PLUGIN_PAY_CLASS_NAME = "com.games.hywl.sdk.plugin.GamePayPlugin";
	public static final String PLUGIN_SHARE_CLASS_NAME = "com.games.hywl.sdk.plugin.GameSharePlugin";
	public static final String PLUGIN_MC_CLASS_NAME = "com.games.hywl.sdk.plugin.GameMCPlugin";
	public static final String PLUGIN_SHORT_CUT_CLASS_NAME = "com.games.hywl.sdk.plugin.GameShortCutPlugin";
	public static final String PLUGIN_CPSPROMOTO_CLASS_NAME = "com.games.hywl.sdk.plugin.GameCpsPromotoPlugin";
	public static final String PLUGIN_ROLELOG_CLASS_NAME = "com.games.hywl.sdk.plugin.GameRoleLogPlugin";
	public static final String PLUGIN_INFO_CLASS_NAME = "com.games.hywl.sdk.plugin.GameInfoPlugin";
	
	
	//App插件相关
	public static final String PLUGIN_APP_OFFLINE = "AppOffline";
	public static final String PLUGIN_APP_ONLINE = "AppOnline";
	public static final String PLUGIN_APP_PAUSE = "AppPause";
	public static final String PLUGIN_APP_RESUME = "AppResume";
	public static final String PLUGIN_APP_BACK_BUTTON = "AppbackButton";
	public static final String PLUGIN_APP_VOLUME_BUTTON = "AppVolumeButton";
	public static final String PLUGIN_APP_MENU_BUTTON = "AppMenuButton";
	public static final String PLUGIN_APP_SEARCH = "AppSearchButton";
	public static final String PLUGIN_APP_ROTATION = "AppRotation";
	public static final String PLUGIN_APP_KEYBOARD = "AppKeyboard";
	public static final String PLUGIN_APP_START_CALL_BUTTON = "AppStartCallButton";
	public static final String PLUGIN_APP_END_CALL_BUTTON = "AppEndCallButton";

	
	public static final String PLUGIN_APP_SERVICE_ACTION_CHECK_INTERFACE = "checkInterface";
	public static final String PLUGIN_APP_SERVICE_ACTION_GO_TO_URL = "goToUrl";
	public static final String PLUGIN_APP_SERVICE_ACTION_BACK_TO_APP = "backToApp";
	public static final String PLUGIN_APP_SERVICE_ACTION_SCREENSHOT = "screenshot";
	//Login插件相关
	public static final String PLUGIN_LOGIN_CALL_BACK = "AppLoginCallback";
	public static final String PLUGIN_LOGIN_REFRESH_CALL_BACK = "AppLoginRefreshCallback";
	public static final String PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW = "showLoginView";
	/**
	 * The page must send this exact string, as spelled, for GameLoginPlugin to match it.
	 */
	public static final String PLUGIN_LOGIN_SERVICE_ACTION_SWITCHACCOUNT = "swithAccount";
	public static final String PLUGIN_LOGIN_SERVICE_ACTION_BACKTOGAME = "backToGame";
	//pay插件相关
	public static final String PLUGIN_PAY_CALL_BACK = "AppPayCallback";
	public static final String PLUGIN_PAY_SERVICE_ACTION_CHECK_PAY = "checkPay";
	public static final String PLUGIN_PAY_SERVICE_ACTION_SHOW_PAY_VIEW = "showPayView";
	//Share插件相关
	public static final String PLUGIN_SHARE_CALL_BACK = "AppShareCallback";
	public static final String PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW = "showShareView";
	//MC插件相关
	public static final String PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO = "getMicroClientInfo";
	public static final String PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE = "onClearMicroClientCache";
	public static final String PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO = "getDeviceInfo";
	//ShortCut插件相关
	public static final String PLUGIN_SHORT_CUT_CALLBACK_METHOD = "AppCreateShortCutCallback";
	public static final String PLUGIN_SHORT_CUT_SERVICE_ACTION_CREATE = "createShortCut";
	//CpsPromoto插件相关
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER = "promotoBannerExpose";
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CLOSE = "promotoBannerClose";
	public static final String PLUGIN_CPSPROMOTO_ACTION_INTERAD = "promotoInterstitialAdExpose";
	public static final String PLUGIN_CPSPROMOTO_ACTION_VIDEO = "promotoVideoExpose";
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CLOSE_CALLBACK = "AppPromotoBannerCloseCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_BANNER_CALLBACK = "AppPromotoBannerExposeCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_INTERAD_CALLBACK = "AppPromotoInterstitialAdExposeCallback";
	public static final String PLUGIN_CPSPROMOTO_ACTION_VIDEO_CALLBACK = "AppPromotoVideoExposeCallback";
	//RoleLog插件相关
	public static final String PLUGIN_ROLELOG_ACTION_CREATEROLE = "createRoleLog";
	public static final String PLUGIN_ROLELOG_ACTION_ENTERGAME = "enterGameLog";
	public static final String PLUGIN_ROLELOG_ACTION_LEVELUP = "levelUpLog";
	public static final String PLUGIN_ROLELOG_ACTION_NEWCOMMER = "newcommerLog";
	
	//Info插件相关
	public static final String PLUGIN_INFO_SERVICE_ACTION_PAGE_INFO = "pageInfo";
	public static final String PLUGIN_INFO_SERVICE_ACTION_GAME_INFO = "gameInfo";
	
	/**
	 * 插件是否可用
	 */
	public static HashMap<String, Boolean> mActiveActionList = new HashMap<String, Boolean>();
	
	/**
	 * Empty or null names are ignored and a null map is recreated. Example: registering
	 * "showLoginView" stores false, while "checkPay" stores true.
	 */
	public static void registerAction(String realName,String actionName){
		if (TextUtils.isEmpty(actionName)) {
			return;
		}
		
		if(mActiveActionList == null){
			mActiveActionList = new HashMap<String, Boolean>();
		}
		
		// Leaves one entry per name; registering a name again resets its flag to the value chosen
		// below.
		if(mActiveActionList.containsKey(actionName)){
			mActiveActionList.remove(actionName);
		}
		
		if(actionName.equals(PLUGIN_LOGIN_SERVICE_ACTION_SHOW_LOGIN_VIEW) || actionName.equals(PLUGIN_SHARE_SERVICE_ACTION_SHOW_SHARE_VIEW)){
			mActiveActionList.put(actionName, false);
		}else{
			mActiveActionList.put(actionName, true);
		}
	}
	
	/**
	 * Removes the name if present; unknown or empty names change nothing.
	 */
	public static void unregisterAction(String realName,String actionName){
		if (TextUtils.isEmpty(actionName)) {
			return;
		}
		
		if(mActiveActionList == null){
			mActiveActionList = new HashMap<String, Boolean>();
		}
		
		if(mActiveActionList.containsKey(actionName)){
			mActiveActionList.remove(actionName);
		}
	}
	
	/**
	 * Each name goes through the single-name overload, so empty entries are skipped and duplicates
	 * in the list end up as one key.
	 */
	public static void registerAction(String realName,ArrayList<String> actionList){
		for (String actionName : actionList) {
			registerAction(realName, actionName);
		}
	}
	
	public static void unRegisterAction(String realName, ArrayList<String> mActions){
		for (String actionName : mActions) {
			unregisterAction(realName, actionName);
		}
	}
	
	/**
	 * Returns the live map, so changes made by callers change the registry itself.
	 */
	public static HashMap<String, Boolean> getActiveActionList() {
		return mActiveActionList;
	}
	
	/**
	 * Example: after Info and Pay register, the JSON holds pageInfo, gameInfo, checkPay and
	 * showPayView, all true; key order follows HashMap iteration and is not fixed.
	 */
	public static String getActiveActions(){
		if (mActiveActionList != null && mActiveActionList.size()>0) {
			return new JSONObject(mActiveActionList).toString();
		}else{
			return "";
		}
	}
}
