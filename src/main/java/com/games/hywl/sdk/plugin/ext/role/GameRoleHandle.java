/*
 * Each of the four methods parses the role JSON into a string map and hands it to the matching
 * HPublicSDKHelper log call with a null listener, so no answer is waited for.
 */
package com.games.hywl.sdk.plugin.ext.role;

import com.belmedex.hpublic.HPublicSDKHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Hands the page's role logs to the channel; none of them answers the page.
 */
public class GameRoleHandle {

    /**
     * Expects a flat JSON object. Numbers become strings, so role_level 1 arrives as "1", as
     * RoleLogTest checks.
     */
    private static Map<String, String> toMap(String roleJson) {
        return new Gson().fromJson(roleJson, new TypeToken<Map<String, String>>() {}.getType());
    }

    public static void createRoleLog(String roleJson) {
        HPublicSDKHelper.createRoleLog(null, toMap(roleJson));
    }

    public static void enterGameLog(String roleJson) {
        HPublicSDKHelper.enterGameLog(null, toMap(roleJson));
    }

    public static void levelUpLog(String roleJson) {
        HPublicSDKHelper.levelUpLog(null, toMap(roleJson));
    }

    public static void newCommerLog(String roleJson) {
        HPublicSDKHelper.newcomerLog(null, toMap(roleJson));
    }
}
