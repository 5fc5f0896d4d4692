/*
 * All fields are public, static and non-final, so any code may reassign them and readers see the
 * latest value. AppStart, for example, points URL_GETCONF_WHEN_OPEN at its test server.
 */
package com.games.hywl.sdk.util;

/**
 * Settings of the game shell: the service addresses, and the switches that the conf server's
 * answer sets when the game opens.
 */
public class Const {

    public static String URL_GETCONF_WHEN_OPEN = "http://conf-api.example/conf/getconf";
    public static String URL_GOTO_APPROVAL = "http://approval.example/approval";
    public static String URL_GOTO_GC = "http://gc.example/goto";
    public static String DEFAULT_URL_GC = "http://gc.example/gc";
    public static String urlCpsPromotoReportStepLog = "http://log-api.example/log/reportStepLog";

    public static boolean isHttps = false;
    public static String localProtocol = "http://";
    public static boolean isSplash;
    public static boolean isDebugLog;
    public static boolean isGotoApproval;
    public static boolean isSecondGotogc;

    public static String shareTitle;
    public static String shareDesc;
    public static String shareImg;
    public static String shareUrl;

    public static String sdkTypeSplash;
    public static String sdkTypeVideo;
    public static String sdkTypeBanner;

    /**
     * Until assigned, these booleans are false and these strings are null.
     */
    public static boolean isThirdLogreport;
    public static String thirdLogreportAppid;
    public static String thirdLogreportAppname;
    public static String thirdLogreportAppkey;
}
