package com.games.hywl.sdk.okhttp;

import com.google.gson.JsonElement;

/**
 * The answer of the game's services: {"code":0,"msg":"","data":{...}}.
 */
public class HttpReturnData {
    public int code;
    public String msg;
    /**
     * JsonElement leaves the shape of data open: object, array or null.
     */
    public JsonElement data;
}
