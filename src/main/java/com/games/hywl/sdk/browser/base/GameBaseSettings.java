/*
 * Holds the web cache directory name and empty settings-sync hooks for subclasses to override.
 */
package com.games.hywl.sdk.browser.base;

public class GameBaseSettings {

    public final static String APP_CACHE_DIRNAME = "/webcache";

    public void syncSharedSettings() {
    }

    public void syncStaticSettings() {
    }

    public void syncSettings() {
    }

    public void onSettingsChanged() {

    }
}
