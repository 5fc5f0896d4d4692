/*
 * Owns the plugins behind a web view and dispatches JS calls and lifecycle events to them.
 * entryMap records every registered service by name. pluginMap holds only the plugins already
 * created and initialized: those given as instances at registration, the onLoad ones at startup,
 * and others lazily through getPlugin on their first call. exec and execSync look a service up
 * through getPlugin, run the action, and turn failures into error results or empty strings.
 * Lifecycle, message and result events go only to pluginMap, so entries never created receive
 * none.
 */
package com.games.hywl.sdk.plugin.core;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.util.LOG;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GamePluginManager {
	private static String TAG = "GamePluginManager";
	private GameWebView mWebView;
	private GameInterface mActivityInterface;
	private final HashMap<String, GamePluginEntry> entryMap = new HashMap<String, GamePluginEntry>();
    private final HashMap<String, GamePlugin> pluginMap = new HashMap<String, GamePlugin>();
	
    /**
     * On construction pluginMap is still empty, so the pause and destroy inside setPluginEntries
     * reach no plugin.
     */
    public GamePluginManager(GameWebView mWebView, GameInterface mActivityInterface, List<GamePluginEntry> pluginEntries) {
        this.mWebView = mWebView;
        this.mActivityInterface = mActivityInterface;
        setPluginEntries(pluginEntries);
    }
    
    /**
     * Tears down and discards the current instances, then recreates the onLoad ones. An entry
     * holding a ready instance gets that same object back and runs privateInitialize again,
     * including pluginInitialize.
     */
    public void init() {
        onPause(false);
        onDestroy();
        pluginMap.clear();
        startupPlugins();
    }
    
    /**
     * entryMap is not cleared, so entries from earlier calls stay registered; a repeated service
     * name replaces the older entry.
     */
    public void setPluginEntries(List<GamePluginEntry> pluginEntries) {
        onPause(false);
        onDestroy();
        pluginMap.clear();
        for (GamePluginEntry entry : pluginEntries) {
            addService(entry);
        }
    }
    
    public void addService(String service, String pluginClass) {
        addService(new GamePluginEntry(service, pluginClass, true));
    }
    
    /**
     * A supplied instance is initialized and made live here whatever its onLoad flag; entries with
     * only a class name wait for startupPlugins or getPlugin.
     */
    public void addService(GamePluginEntry gamePluginEntry) {
        entryMap.put(gamePluginEntry.service, gamePluginEntry);
        if (gamePluginEntry.plugin != null) {
            gamePluginEntry.plugin.privateInitialize(mWebView, mActivityInterface);
            pluginMap.put(gamePluginEntry.service, gamePluginEntry.plugin);
        }
    }
    
    /**
     * For example, the first call for "Share" with an entry naming GameSharePlugin creates it by
     * reflection, initializes it and caches it, and later calls return the cached object. An
     * unregistered service returns null.
     */
    public GamePlugin getPlugin(String service) {
        GamePlugin plugin = pluginMap.get(service);
        if (plugin == null) {
            GamePluginEntry entry = entryMap.get(service);
            if (entry == null) {
                return null;
            }
            // When the class name is empty, unknown or not a GamePlugin, instantiatePlugin returns
            // null and the service counts as unknown.
            plugin = entry.plugin != null ? entry.plugin : instantiatePlugin(entry.pluginClass);
            if (plugin == null) {
                return null;
            }
            plugin.privateInitialize(mWebView, mActivityInterface);
            pluginMap.put(service, plugin);
        }
        return plugin;
    }
	
	public void startupPlugins() {
        for (GamePluginEntry entry : entryMap.values()) {
            if (entry.onLoad) {
                getPlugin(entry.service);
            }
        }
    }
	
	/**
	 * An unknown service gives CLASS_NOT_FOUND_EXCEPTION, execute returning false gives
	 * INVALID_ACTION, a JSONException gives JSON_EXCEPTION, and any other exception gives ERROR. A
	 * true return sends nothing here, since the plugin answers through the context itself.
	 */
	public void exec(String service, String action, String callbackId, String data) {
        GamePlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.i("exec() call to unknown plugin:" + service);
            new GamePluginCallbackContext(callbackId, mWebView).sendPluginResult(new GamePluginResult(GamePluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
        } else {
           // Each call gets a fresh context with no callback name; plugins set one when their
           // results need it.
           GamePluginCallbackContext callbackContext = new GamePluginCallbackContext(callbackId, mWebView);
            try {
                System.currentTimeMillis();
                boolean wasValidAction = plugin.execute(action, data, callbackContext);
                System.currentTimeMillis();
                if (!wasValidAction) {
                    callbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.INVALID_ACTION));
                }
            } catch (JSONException e) {
                callbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.JSON_EXCEPTION));
            } catch (Exception e) {
                callbackContext.sendPluginResult(new GamePluginResult(GamePluginResult.Status.ERROR));
            }
        }
	}
	
	public String execSync(String service, String action, String callbackId, String data) {
        GamePlugin plugin = getPlugin(service);
        if (plugin == null) {
            LOG.i("exec() call to unknown plugin:" + service);
            new GamePluginResult(GamePluginResult.Status.CLASS_NOT_FOUND_EXCEPTION);
            return "";
        } else {
            try {
                long pluginStartTime = System.currentTimeMillis();
                // Sync calls get no callback context, and the return value is the answer; anything
                // other than a String or null fails the cast, and that exception propagates to the
                // caller.
                Object res = plugin.syncExecute(action, data, null);
                long pluginEndTime = System.currentTimeMillis();
                LOG.i("exec sync duration:" +(pluginEndTime - pluginStartTime));
                return (String) res;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A JSONException returns an empty string, as an unknown service does.
        return "";
	}
	
	public void onResume(boolean multitasking) {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onResume(multitasking);
        }
    }
    
    public void onPause(boolean multitasking) {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onPause(multitasking);
        }
    }
    
    public void onDestroy() {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onDestroy();
        }
    }
    
    /**
     * The activity interface is asked first, and the first non-null answer wins. Plugins are tried
     * in HashMap order, which is unspecified.
     */
    public Object postMessage(String id, Object data) {
        Object obj = mActivityInterface.onMessage(id, data);
        if (obj != null) {
            return obj;
        }
        for (GamePlugin plugin : pluginMap.values()) {
            obj = plugin.onMessage(id, data);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }
    
    public Object onPostResult(String callbackName, GamePluginResult pluginResult) {
        Log.e("actionName", callbackName);
        for (GamePlugin plugin : pluginMap.values()) {
            Log.e("GamePlugin", plugin.toString());
            // The first plugin to return non-null claims the result, as GameSharePlugin does for
            // its callback name.
            Object obj = plugin.onPostResult(callbackName, pluginResult);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }
    
    public void onNewIntent(Intent intent) {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onNewIntent(intent);
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    public void onReset() {
        for (GamePlugin plugin : pluginMap.values()) {
            plugin.onReset();
        }
    }
    
    /**
     * Needs an accessible no-argument constructor; reflection failures are printed and give null.
     */
    private GamePlugin instantiatePlugin(String className) {
        GamePlugin ret = null;
        try {
            Class<?> c = null;
            if (!TextUtils.isEmpty(className)) {
                c = Class.forName(className);
            }
            if (c != null && GamePlugin.class.isAssignableFrom(c)) {
                ret = (GamePlugin) c.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
