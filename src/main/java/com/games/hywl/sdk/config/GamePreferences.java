/*
 * Holds one SharedPreferences file named after the package and opened in private mode from the
 * application context, so no activity is kept.
 */
package com.games.hywl.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's shared preferences for the plugins.
 */
public class GamePreferences {

    private static GamePreferences mInstance;
    private final SharedPreferences mSharedPreferences;

    private GamePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Each call replaces the instance, and getInstance returns null until the first call.
     */
    public static void initialize(Context context) {
        mInstance = new GamePreferences(context.getApplicationContext());
    }

    public static GamePreferences getInstance() {
        return mInstance;
    }
}
