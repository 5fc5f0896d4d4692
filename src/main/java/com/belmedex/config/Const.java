/*
 * Holds a log tag string and a mutable static debug-logging flag, initially false.
 */
package com.belmedex.config;

public class Const {

    public static final String APKTAG="hywlapk";
    public static boolean isDebugLog;

}
