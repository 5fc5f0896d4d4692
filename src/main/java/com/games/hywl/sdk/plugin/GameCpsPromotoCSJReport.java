/*
 * Third-party report hooks: init only parses Const.thirdLogreportAppid, so a non-numeric id throws
 * NumberFormatException, and the resume, pause and log hooks have empty bodies.
 */
package com.games.hywl.sdk.plugin;

import android.content.Context;

import com.games.hywl.sdk.util.Const;

public class GameCpsPromotoCSJReport {

    public static void thirdReportInit(Context appContext) {
        Integer.parseInt(Const.thirdLogreportAppid);
    }

    public static void thirdReportOnResume(Context context){
    }

    public static void thirdReportOnPause(Context context){
    }

    public static void thirdReportLog(Context context, String reportJson){
    }

}
