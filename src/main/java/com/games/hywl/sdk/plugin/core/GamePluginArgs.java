/*
 * Read-only positional view over a call's JSON array arguments, used by the last overload of
 * GamePlugin.execute.
 */
package com.games.hywl.sdk.plugin.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePluginArgs {
    
    private JSONArray baseArgs;
    
    public GamePluginArgs(JSONArray array) {
        this.baseArgs = array;
    }
    
    /**
     * Each getter delegates to JSONArray and throws JSONException when the index holds no value,
     * or a value that cannot be converted to the requested type.
     */
    public Object get(int index) throws JSONException {
        return baseArgs.get(index);
    }
    
    public boolean getBoolean(int index) throws JSONException {
        return baseArgs.getBoolean(index);
    }
    
    public int getInt(int index) throws JSONException {
        return baseArgs.getInt(index);
    }
    
    public String getString(int index) throws JSONException {
        return baseArgs.getString(index);
    }
    
    public double getDouble(int index) throws JSONException {
        return baseArgs.getDouble(index);
    }
    
    public JSONArray getJSONArray(int index) throws JSONException {
        return baseArgs.getJSONArray(index);
    }
    
    public JSONObject getJSONObject(int index) throws JSONException {
        return baseArgs.getJSONObject(index);
    }
}
