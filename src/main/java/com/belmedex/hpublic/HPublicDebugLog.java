/*
 * Wrappers over android.util.Log that use the public tag and print only after setIsShowLog(true);
 * logging starts switched off.
 */
package com.belmedex.hpublic;

import android.util.Log;

public class HPublicDebugLog {
    /**
     * One static, unsynchronized switch shared by all callers.
     */
    private static boolean isShowLog = false;

    public static void i(String msg) {
        if (isShowLog)
            Log.i(HPublicConst.APKTAG, msg);
    }

    public static void e(String msg) {
        if (isShowLog)
            Log.e(HPublicConst.APKTAG, msg);
    }

    public static void e(String msg, Throwable e) {
        if (isShowLog)
            Log.e(HPublicConst.APKTAG, msg, e);
    }

    public static void setIsShowLog(boolean isShowLog) {
        HPublicDebugLog.isShowLog = isShowLog;
    }
}
