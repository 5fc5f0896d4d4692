/*
 * Application entry point: after the base class's onCreate, it starts QbSdk's X5 environment setup
 * with a callback whose two completion hooks are empty, so the outcome is ignored.
 */
package com.games.hywl;

import com.games.hywl.sdk.GameBaseApplication;
import com.tencent.smtt.sdk.QbSdk;

public class MCApplication extends GameBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //x5内核预初始化
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}
