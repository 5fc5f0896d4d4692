/*
 * Stores the host activity in a static field during plugin init, so static code can reach it.
 */
package com.games.hywl.sdk.plugin;

import android.app.Activity;

import com.games.hywl.sdk.plugin.core.GamePlugin;

public class GameCpsPromotoPlugin extends GamePlugin {
    public static Activity activity;

    public GameCpsPromotoPlugin() {
        super();
    }

    @Override
    public void pluginInitialize() {
        activity = mActivityInterface.getActivity();
    }

}
