package com.games.hywl.sdk.browser;

import android.app.Activity;

import com.games.hywl.sdk.plugin.core.GamePluginResult;

/**
 * What the game view and its plugins ask of the activity that hosts them.
 */
public interface GameInterface {

    void onPostResult(String tag, GamePluginResult result);

    void onReload();

    void onCloseApp();

    Activity getActivity();

    /**
     * A generic message keyed by id; what the answer is depends on the id.
     */
    Object onMessage(String id, Object data);
}
