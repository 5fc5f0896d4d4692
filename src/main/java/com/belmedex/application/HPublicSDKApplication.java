/*
 * Application subclass whose onCreate adds nothing beyond the framework default.
 */
package com.belmedex.application;

import android.app.Application;

public class HPublicSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
