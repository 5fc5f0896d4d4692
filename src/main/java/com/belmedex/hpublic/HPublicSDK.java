/*
 * Base type for a platform SDK adapter: every method is a no-op, so a subclass overrides only the
 * features and lifecycle events it needs. HPublicSDKHelper holds one instance and calls these
 * methods, sending feature requests on the UI thread and lifecycle events as they arrive. Feature
 * methods take an HPublicSDKEventsListener and, where needed, a string-to-string map of arguments.
 * The class is abstract yet declares no abstract methods, so it is only ever used through a
 * subclass.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Map;

public abstract class HPublicSDK {
    /**
     * Two init overloads exist, and the helper calls whichever matches the overload the game used.
     * A subclass that handles only one overload never sees calls made through the other.
     */
    public void init(Context context, boolean flag, HPublicSDKEventsListener listener) {
    }

    public void init(Context context, boolean flag) {
    }

    public void login(HPublicSDKEventsListener listener) {
    }

    public void login() {
    }

    //分享
    public void share(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }

    //分享回调
    public void shareCallback(String msg, boolean flag) {
    }

    public void pay(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }

    //切换账号
    public void switchAccount(HPublicSDKEventsListener listener) {
    }

    //显示悬浮
    public void backToGame(HPublicSDKEventsListener listener) {
    }

    //绑定手机号
    public void bindphone(HPublicSDKEventsListener listener) {
    }

    //获取实名认证
    public void realverify(HPublicSDKEventsListener listener) {
    }

    // 需要回调游戏设置参数
    public void getGameSetting(HPublicSDKEventsListener listener, Map<String, String> map) {
    }

    //上报登入角色
    public void enterGameLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }
    //上报创建角色
    public void createRoleLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }
    //上报升级
    public void levelUpLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }
    //点击开始新手任务
    public void newcomerLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }
    //开始挑战关卡
    public void guanqiaStartLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }
    //挑战关卡结束
    public void guanqiaEndLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }

    //开屏广告曝光
    public void promotoSplashExpose(HPublicSDKEventsListener listener) {
    }

    //激励视频可收取曝光
    public void promotoVideoExpose(HPublicSDKEventsListener listener) {
    }

    //主界面弹Banner广告曝光
    public void promotoBannerExpose(HPublicSDKEventsListener listener) {
    }

    //Banner被关闭曝光
    public void promotoBannerClose(HPublicSDKEventsListener listener) {
    }

    //积分墙回调上报
    public void promotoExposeLog(HPublicSDKEventsListener listener, Map<String, String> argsMap) {
    }

    /**
     * The default returns true for every key, which is the same value the helper returns when no
     * SDK is set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * This Activity-taking overload and the one below are independent, and the default for each
     * does nothing.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    // 系统回调
    public void onCloseApp() {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    /**
     * Unlike onStart and the other lifecycle methods, this receives the Activity passed to the
     * helper, not the one stored by init.
     */
    public void onCreate(Activity activity) {
    }

}
