/*
 * Stand-in for the X5 browser engine's QbSdk, which is not rebuilt here: the engine's web view is
 * the system WebView, so the environment reports its core ready with the X5 view not loaded.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean isX5);

        void onCoreInitFinished();
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
