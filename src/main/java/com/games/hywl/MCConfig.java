/*
 * Holds the app's configuration in one lazily created shared instance: seven single-value fields,
 * maps of share and third-client entries keyed by entry name, and a string map of loosely typed
 * preferences. MCConfigXmlParser fills the fields and the entry maps from the config XML resource,
 * and other code reads them back through getInstance. The setPref and get methods lowercase
 * preference keys, so lookups ignore case. Values are stored as strings and parsed again on each
 * read.
 */
package com.games.hywl;

import java.util.HashMap;

public class MCConfig {

    public static final String MC_OPEN_GAME_TYPE_NORMAL = "webview";
    public static final String MC_OPEN_GAME_TYPE_X5 = "x5";

    /**
     * Created on the first getInstance call and never reset in this class, so it lives as long as
     * the process.
     */
    private static MCConfig mInstance;

    private String mcName;
    private String mcDescription;
    private String mcGameId;
    private String mcAppId;
    private String mcAdid;
    private String mcIndexUrl;
    private String mcCoreType;

    /**
     * Public, so code can put into it directly; keys written that way skip lowercasing, and the
     * getters never find a key that holds uppercase letters.
     */
    public HashMap<String, String> prefs = new HashMap<>();
    private HashMap<String, MCShareItem> sharePrefs = new HashMap<>();
    private HashMap<String, MCThirdClientConfItem> thirdClientConfPrefs = new HashMap<>();

    /**
     * Immutable after construction; the constructor takes callback before scope, unlike the order
     * the parser reads them.
     */
    public static class MCShareItem {
        private String name;
        private String id;
        private String key;
        private String callback;
        private String scope;

        public MCShareItem(String name, String id, String key, String callback, String scope) {
            this.name = name;
            this.id = id;
            this.key = key;
            this.callback = callback;
            this.scope = scope;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getCallback() {
            return callback;
        }

        public String getScope() {
            return scope;
        }
    }

    /**
     * Immutable record of one third-client entry; its name is the key under which MCConfig stores
     * it.
     */
    public static class MCThirdClientConfItem {
        private String name;
        private String thirdAppId;
        private String thirdAppKey;
        private String thirdGameId;
        private String thirdGameKey;
        private String thirdGamePayKey;
        private String thirdGameName;
        private String thirdGameUrl;

        public MCThirdClientConfItem(String name, String thirdAppId, String thirdAppKey, String thirdGameId, String thirdGameKey, String thirdGamePayKey, String thirdGameName, String thirdGameUrl) {
            this.name = name;
            this.thirdAppId = thirdAppId;
            this.thirdAppKey = thirdAppKey;
            this.thirdGameId = thirdGameId;
            this.thirdGameKey = thirdGameKey;
            this.thirdGamePayKey = thirdGamePayKey;
            this.thirdGameName = thirdGameName;
            this.thirdGameUrl = thirdGameUrl;
        }

        public String getName() {
            return name;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public String getThirdAppKey() {
            return thirdAppKey;
        }

        public String getThirdGameId() {
            return thirdGameId;
        }

        public String getThirdGameKey() {
            return thirdGameKey;
        }

        public String getThirdGamePayKey() {
            return thirdGamePayKey;
        }

        public String getThirdGameName() {
            return thirdGameName;
        }

        public String getThirdGameUrl() {
            return thirdGameUrl;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private MCConfig() {

    }

    /**
     * Every call after the first returns the same object, so readers see the values the parser
     * wrote.
     */
    public static MCConfig getInstance() {
        if (null == mInstance) {
            mInstance = new MCConfig();
        }
        return mInstance;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getMcDescription() {
        return mcDescription;
    }

    public void setMcDescription(String mcDescription) {
        this.mcDescription = mcDescription;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public void setMcGameId(String mcGameId) {
        this.mcGameId = mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getMcAdid() {
        return mcAdid;
    }

    public void setMcAdid(String mcAdid) {
        this.mcAdid = mcAdid;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public void setMcIndexUrl(String mcIndexUrl) {
        this.mcIndexUrl = mcIndexUrl;
    }

    public String getMcCoreType() {
        return mcCoreType;
    }

    public void setMcCoreType(String mcCoreType) {
        this.mcCoreType = mcCoreType;
    }

    public HashMap<String, MCShareItem> getSharePrefs() {
        return sharePrefs;
    }

    /**
     * Stored under item.getName(); an item with a name already present replaces the earlier one,
     * and a null item throws NullPointerException on getName.
     */
    public void addShareItem(MCShareItem item) {
        if (null != this.sharePrefs) {
            this.sharePrefs.put(item.getName(), item);
        }
    }

    /**
     * Returns null when no item is stored under that name.
     */
    public MCShareItem getShareItem(String name) {
        if (null != this.sharePrefs) {
            return this.sharePrefs.get(name);
        }
        return null;
    }

    public HashMap<String, MCThirdClientConfItem> getThirdClientConfPrefs() {
        return thirdClientConfPrefs;
    }

    public void addThirdClientConfItem(MCThirdClientConfItem item) {
        if (null != this.thirdClientConfPrefs) {
            this.thirdClientConfPrefs.put(item.getName(), item);
        }
    }

    public MCThirdClientConfItem getThirdClientConfItem(String name) {
        if (null != this.thirdClientConfPrefs) {
            return this.thirdClientConfPrefs.get(name);
        }
        return null;
    }

    /**
     * Get boolean value from pref
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Lowercasing matches setPref: setPref("Sound", true) stores "sound" -> "true", and
        // getBoolean("SOUND", false) then returns true. A null key throws NullPointerException
        // here.
        key = key.toLowerCase();
        boolean ret = defaultValue;
        String value = prefs.get(key);
        if (null != value) {
            // Only "true", in any letter case, gives true; any other stored text, such as "yes" or
            // "1", gives false rather than defaultValue.
            ret = Boolean.parseBoolean(value);
        }
        return ret;
    }

    /**
     * Get int value from pref
     */
    public int getInt(String key, int defaultValue) {
        key = key.toLowerCase();
        int ret = defaultValue;
        String value = prefs.get(key);
        if (null != value) {
            // Integer.parseInt throws NumberFormatException on non-integer text; a value stored by
            // setPref(key, 1.5) is "1.5" and would throw here, as would "true".
            ret = Integer.parseInt(value);
        }
        return ret;
    }

    /**
     * Get String value from pref
     */
    public String getString(String key, String defaultValue) {
        key = key.toLowerCase();
        // defaultValue is returned only when nothing is stored under the lowercased key.
        String ret = defaultValue;
        String value = prefs.get(key);
        if (null != value) {
            ret = value;
        }
        return ret;
    }

    /**
     * Each typed overload stores String.valueOf of its value, e.g. true becomes "true" and 3
     * becomes "3", so the matching getter can parse it back.
     */
    public void setPref(String key, boolean value) {
        this.setPref(key, String.valueOf(value));
    }

    public void setPref(String key, int value) {
        this.setPref(key, String.valueOf(value));
    }

    public void setPref(String key, double value) {
        this.setPref(key, String.valueOf(value));
    }

    public void setPref(String key, String value) {
        // Keys are lowercased so "Volume" and "volume" share one entry; a later write overwrites
        // the earlier value.
        prefs.put(key.toLowerCase(), value);
    }
}
