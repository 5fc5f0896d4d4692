/*
 * Sends its raw string data as the JavaScript callback argument instead of the JSON envelope.
 */
package com.games.hywl.sdk.plugin.ext.app;

import com.games.hywl.sdk.plugin.core.GamePluginResult;

public class AppResult extends GamePluginResult {

    public AppResult(Status status, String strMessage) {
        super(status, "", "", strMessage);
    }

    @Override
    public String getPackageResultStr() {
        return getStrData();
    }
}
