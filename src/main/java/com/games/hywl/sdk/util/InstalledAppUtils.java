/*
 * Lazily builds one shared instance that holds the package list read on the first call.
 */
package com.games.hywl.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Gathers the installed apps once, on first use.
 */
public class InstalledAppUtils {

    private static InstalledAppUtils mInstance;
    private final List<PackageInfo> mInstalledApps;

    private InstalledAppUtils(Context context) {
        // The list is read once with flag 0, so apps installed or removed later are not seen, and
        // the context passed to later getInstance calls is ignored.
        mInstalledApps = context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * synchronized, so two first callers cannot both build an instance.
     */
    public static synchronized InstalledAppUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InstalledAppUtils(context);
        }
        return mInstance;
    }
}
