/*
 * Serves the "MC" service: two synchronous queries that return strings straight to the caller, and
 * one asynchronous cache-clear action. Micro-client info is gathered from GameSDKAndroid static
 * getters and CommonUtils package and CPU lookups, then serialised with Gson. Device info gathers
 * network type, device identifiers, traffic bytes and SDK ids, serialises them and encrypts the
 * JSON with AESCryptHelper under AES_KEY. pluginInitialize registers the actions and starts a
 * background thread that calls InstalledAppUtils.getInstance with the activity.
 */
package com.games.hywl.sdk.plugin;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.model.DeviceInfo;
import com.games.hywl.sdk.plugin.core.GamePlugin;
import com.games.hywl.sdk.plugin.core.GamePluginCallbackContext;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.ext.mc.MicroClientInfo;
import com.games.hywl.sdk.util.AESCryptHelper;
import com.games.hywl.sdk.util.CommonUtils;
import com.games.hywl.sdk.util.InstalledAppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

public class GameMCPlugin extends GamePlugin{
	
	public static final String POST_REPORT_DEVICE_INFO = "reportDeviceInfo";
	public static final String POST_REPORT_INSTALLED_APPS = "reportInstallapp";
	
	/**
	 * Key string passed to AESCryptHelper.encrypt when building the device info result.
	 */
	public static final String AES_KEY = "AES_KEY_16_BYTES";
	
	@Override
	public void pluginInitialize() {
		ArrayList<String>  actionList = new ArrayList<String>();
		actionList.add(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO);
		actionList.add(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE);
		actionList.add(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO);
		GamePluginConfig.registerAction(GamePluginConfig.PLUGIN_MC_SERVICE_NAME,actionList);
		
		// Returns at once; getInstance runs on a new thread, so pluginInitialize does not wait for
		// it.
		initInstalledApp();
	}
	
	@Override
	public Object onPostResult(String action, GamePluginResult pluginResult) {
		return super.onPostResult(action, pluginResult);
	}
	
	@Override
	public Object onMessage(String action, Object obj) {
		if(action.equals(POST_REPORT_DEVICE_INFO)){
			
		}else if(action.equals(POST_REPORT_INSTALLED_APPS)){
		
		}
		return super.onMessage(action, obj);
	}

	@Override
	public boolean execute(String action, String arguments,	GamePluginCallbackContext callbackContext) throws JSONException {
		// Returns true with no callback; the other two MC actions are only answered by
		// syncExecute.
		if(action.equals(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_ON_CLEAR_MICRO_CLIENT_CACHE)){
			onClearMicroClientCache(arguments);
			return true;
		}
		return super.execute(action, arguments, callbackContext);
	}
	
	@Override
	public Object syncExecute(String action, String arguments, GamePluginCallbackContext callbackContext) throws JSONException {
		// Results are returned directly as the sync value rather than through callbackContext.
		if(action.equals(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_MICRO_CLIENT_INFO)){
			return onGetMicroClientInfo();
		}else if(action.equals(GamePluginConfig.PLUGIN_MC_SERVICE_ACTION_GET_DEVICE_INFO)){
			return onGetDeviceInfo();
		}
		return super.syncExecute(action, arguments ,callbackContext);
	}

	
	/**
	 * 获取微端信息
	 */
	private String onGetMicroClientInfo(){
		// Fields are filled one by one; Gson's default toJson leaves out any that the getters
		// returned as null.
		MicroClientInfo microClientInfo = new MicroClientInfo();
		microClientInfo.mc_app_id = GameSDKAndroid.gethGameMicroClientAppId();
		microClientInfo.mc_game_id = GameSDKAndroid.gethGameMicroClientGameId();
		microClientInfo.mc_adid = GameSDKAndroid.gethGameMicroClientAdid();
		microClientInfo.mc_core_type = GameSDKAndroid.gethGameMicroClientCoreType();
		microClientInfo.mc_name = GameSDKAndroid.gethGameMicroClientName();
		
		microClientInfo.sdk_version = GameSDKAndroid.gethGameMicroClientSDKVersion();
		microClientInfo.mc_version = CommonUtils.getPackageVersion(mActivityInterface.getActivity());
		microClientInfo.mc_cpu = CommonUtils.getArchTypeOfPhone(mActivityInterface.getActivity());
		
		return new Gson().toJson(microClientInfo, MicroClientInfo.class);
	}
	
	private void onClearMicroClientCache(String arguments){
		// Only the exact string "true" turns on resource clearing; "TRUE", "1" or anything else
		// gives false.
		boolean isClearResources = arguments.equals("true");
		mWebView.clearCache(isClearResources);
	}
	
	private void initInstalledApp(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				InstalledAppUtils.getInstance(mActivityInterface.getActivity());
			}
		}).start();
	}
	
	/**
	 * @return AES-encrypted device info JSON, or "" if encryption fails
	 */
	private String onGetDeviceInfo() {
		DeviceInfo.DeviceInforRequest deviceInfo = new DeviceInfo.DeviceInforRequest();
		deviceInfo.setNetwork(CommonUtils.getNetworkType(mActivityInterface.getActivity()));
		deviceInfo.setImei(CommonUtils.getIMEI(mActivityInterface.getActivity()));
		deviceInfo.setMac(CommonUtils.getMacAddress(mActivityInterface.getActivity()));
		deviceInfo.setId(CommonUtils.getAndroidID(mActivityInterface.getActivity()));
		deviceInfo.setMcversion(CommonUtils.getPackageVersion(mActivityInterface.getActivity()));
		deviceInfo.setInfo(CommonUtils.getDeviceBaseInfo(mActivityInterface.getActivity()));
		deviceInfo.setLastTrafficBytes(CommonUtils.getTotalBytes(mActivityInterface.getActivity()));
		deviceInfo.setIdMd5(CommonUtils.getAndroidIdMd5(mActivityInterface.getActivity()));
		deviceInfo.setAdid(GameSDKAndroid.gethGameMicroClientAdid());
		deviceInfo.setAppid(GameSDKAndroid.gethGameMicroClientAppId());
		deviceInfo.setGameid(GameSDKAndroid.gethGameMicroClientGameId());
		deviceInfo.setSdkversion(GameSDKAndroid.gethGameMicroClientSDKVersion());
		
		// Both the Gson serialisation and the encryption run inside the try, so an exception from
		// either yields this empty value.
		String encrypted = "";
		try {
			encrypted = AESCryptHelper.encrypt(AES_KEY, new Gson().toJson(deviceInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return encrypted;
	}
}
