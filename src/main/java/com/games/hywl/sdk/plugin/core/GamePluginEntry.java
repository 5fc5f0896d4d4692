/*
 * Describes one plugin service: its name, the class to create, whether to create it at startup,
 * and optionally an instance already built. The instance form takes the class name from that
 * instance and sets onLoad to true.
 */
package com.games.hywl.sdk.plugin.core;

public class GamePluginEntry {

	public String service;
	public String pluginClass;
	public boolean onLoad;
	public GamePlugin plugin;
	
	public GamePluginEntry(String service, GamePlugin plugin) {
        this(service, plugin.getClass().getName(), true, plugin);
    }
	
	public GamePluginEntry(String service, String pluginClass, boolean onLoad) {
        this(service, pluginClass, onLoad, null);
    }
	
	public GamePluginEntry(String service, String pluginClass, boolean onLoad, GamePlugin plugin) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onLoad = onLoad;
        this.plugin = plugin;
    }
	
}
