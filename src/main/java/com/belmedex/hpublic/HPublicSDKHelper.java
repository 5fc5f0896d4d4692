/*
 * Static entry point that a game calls, routing each request to one HPublicSDK object obtained
 * from HPublicProxy.getInstance() in init. init stores the given context as the current Activity
 * along with the SDK object. The lifecycle forwarders pass through only while the SDK is set, and
 * onDestroy clears both. Feature calls such as login, pay, the logs and the ad reports write a
 * debug line and hand off to the SDK inside activity.runOnUiThread, so the SDK receives them on
 * the UI thread. These calls need init first, since they use activity and publicSDK without a null
 * check.
 */
package com.belmedex.hpublic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belmedex.HPublicProxy;

import java.util.Map;

public class HPublicSDKHelper {
    private static Context context;
    /**
     * This is the Activity cast from the context given to init; every feature call posts onto its
     * UI thread. Only init sets it and only onDestroy clears it.
     */
    private static Activity activity;
    /**
     * This is the target of all forwarding. It is null before init and after onDestroy, which is
     * what the lifecycle forwarders test.
     */
    private static HPublicSDK publicSDK;

    // 系统回调
    public static void onCreate(Activity activity) {
        // Passes the caller's Activity and does not store it, so onCreate has no effect on what
        // later calls use. It does nothing while no SDK is set.
        if (publicSDK != null) {
            publicSDK.onCreate(activity);
        }
    }

    /**
     * Uses the Activity stored by init. Whenever the SDK is set, that Activity is too, because
     * init sets both and onDestroy clears both.
     */
    public static void onStart() {
        if (publicSDK != null) {
            publicSDK.onStart(activity);
        }
    }

    public static void onStop() {
        if (publicSDK != null) {
            publicSDK.onStop(activity);
        }
    }

    /**
     * The SDK receives onDestroy while activity still holds the Activity reference; only after
     * that are both fields cleared.
     */
    public static void onDestroy() {
        if (publicSDK != null) {
            publicSDK.onDestroy(activity);
            // After this, lifecycle forwarders are skipped and feature calls need a fresh init
            // before they can run.
            activity = null;
            publicSDK = null;
        }
    }

    public static void onResume() {
        if (publicSDK != null) {
            publicSDK.onResume(activity);
        }
    }

    public static void onPause() {
        if (publicSDK != null) {
            publicSDK.onPause(activity);
        }
    }

    public static void onRestart() {
        if (publicSDK != null) {
            publicSDK.onRestart(activity);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (publicSDK != null) {
            publicSDK.onNewIntent(activity, intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (publicSDK != null) {
            publicSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reaches only the SDK's three-argument overload, never the Activity-taking one below.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (publicSDK != null) {
            publicSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        if (publicSDK != null) {
            publicSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (publicSDK != null) {
            publicSDK.onConfigurationChanged(newConfig);
        }
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (publicSDK != null) {
            publicSDK.onSaveInstanceState(outState);
        }
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (publicSDK != null) {
            publicSDK.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (publicSDK != null) {
            publicSDK.onWindowFocusChanged(hasFocus);
        }
    }

    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (publicSDK != null) {
            publicSDK.onWindowAttributesChanged(params);
        }
    }

    /**
     * The SDK's answer is returned to the caller, so an override decides what the host does with
     * the key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (publicSDK != null) {
            return publicSDK.onKeyDown(keyCode, event);
        }
        // With no SDK set this reports true, the same value as an SDK that keeps the default
        // onKeyDown.
        return true;
    }

    // 系统回调
    public static void onCloseApp() {
        // Forwarded straight through with no Activity, unlike the lifecycle forwarders above.
        if (publicSDK != null) {
            publicSDK.onCloseApp();
        }
    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other Context. Call this before any feature method.
     */
    public static void init(final Context context, boolean isDebug, HPublicSDKEventsListener listener) {
        HPublicSDKHelper.activity = (Activity) context;
        // The SDK object is looked up on each init and replaces the stored one. The helper does
        // not call onDestroy on the object it replaces.
        HPublicSDKHelper.publicSDK = HPublicProxy.getInstance();
        // The SDK's init gets the original Context and the isDebug flag. The listener goes only to
        // init and is not kept by the helper.
        HPublicSDKHelper.publicSDK.init(context, isDebug, listener);
    }

    /**
     * Same as the three-argument init but without a listener, so it reaches the SDK's two-argument
     * init overload.
     */
    public static void init(final Context context, boolean isDebug) {
        HPublicSDKHelper.activity = (Activity) context;
        HPublicSDKHelper.publicSDK = HPublicProxy.getInstance();
        HPublicSDKHelper.publicSDK.init(context, isDebug);
    }


    public static void login() {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise. Called from a worker thread, this returns before login starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper login..");
                HPublicSDKHelper.publicSDK.login();
            }
        });
    }

    /**
     * The listener is captured as final for the runnable, so the SDK receives exactly the
     * reference passed in.
     */
    public static void login(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper login..");
                HPublicSDKHelper.publicSDK.login(listener);
            }
        });
    }

    /**
     * argsMap is captured by reference, not copied. Any change the caller makes before the
     * runnable runs on the UI thread is what the SDK sees.
     */
    public static void pay(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper pay..");
                HPublicSDKHelper.publicSDK.pay(listener, argsMap);
            }
        });
    }

    /**
     * The listener and arguments reach the SDK unchanged. The helper only adds a debug line, which
     * prints only when HPublicDebugLog logging is on.
     */
    public static void share(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper share..");
                HPublicSDKHelper.publicSDK.share(listener, argsMap);
            }
        });
    }

    /**
     * Forwards msg and flag from the game to the SDK unchanged, on the UI thread.
     */
    public static void shareCallback(final String msg, final boolean flag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper shareback..");
                HPublicSDKHelper.publicSDK.shareCallback(msg, flag);
            }
        });
    }

    /**
     * Takes only a listener. Like every feature call, it needs init to have run and onDestroy not
     * to have cleared the fields.
     */
    public static void switchAccount(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper switchaccount..");
                HPublicSDKHelper.publicSDK.switchAccount(listener);
            }
        });
    }

    public static void backToGame(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper backtogame..");
                HPublicSDKHelper.publicSDK.backToGame(listener);
            }
        });
    }

    public static void bindphone(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper bindphone..");
                HPublicSDKHelper.publicSDK.bindphone(listener);
            }
        });
    }

    public static void realverify(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper realverify..");
                HPublicSDKHelper.publicSDK.realverify(listener);
            }
        });
    }


    /**
     * The helper passes its argsMap into the SDK parameter named map, and both names refer to the
     * same object.
     */
    public static void getGameSetting(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper setting..");
                HPublicSDKHelper.publicSDK.getGameSetting(listener, argsMap);
            }
        });
    }

    /**
     * This call and the five that follow share one pattern: log a tag line, then forward the
     * listener and argsMap on the UI thread.
     */
    public static void enterGameLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper entergame..");
                HPublicSDKHelper.publicSDK.enterGameLog(listener, argsMap);
            }
        });
    }

    public static void createRoleLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper createrole..");
                HPublicSDKHelper.publicSDK.createRoleLog(listener, argsMap);
            }
        });
    }

    public static void levelUpLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper levelup..");
                HPublicSDKHelper.publicSDK.levelUpLog(listener, argsMap);
            }
        });
    }

    public static void newcomerLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper newcommer..");
                HPublicSDKHelper.publicSDK.newcomerLog(listener, argsMap);
            }
        });
    }

    public static void guanqiaStartLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper guanqiastart..");
                HPublicSDKHelper.publicSDK.guanqiaStartLog(listener, argsMap);
            }
        });
    }

    public static void guanqiaEndLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper guanqiasend..");
                HPublicSDKHelper.publicSDK.guanqiaEndLog(listener, argsMap);
            }
        });
    }

    /**
     * The four exposure calls starting here pass the SDK nothing but the listener.
     */
    public static void promotoSplashExpose(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper splash..");
                HPublicSDKHelper.publicSDK.promotoSplashExpose(listener);
            }
        });
    }

    public static void promotoVideoExpose(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper video..");
                HPublicSDKHelper.publicSDK.promotoVideoExpose(listener);
            }
        });
    }

    public static void promotoBannerExpose(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper banner..");
                HPublicSDKHelper.publicSDK.promotoBannerExpose(listener);
            }
        });
    }

    public static void promotoBannerClose(final HPublicSDKEventsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper bannerclose..");
                HPublicSDKHelper.publicSDK.promotoBannerClose(listener);
            }
        });
    }

    /**
     * This is the only ad-related call that carries an argsMap. Like the others, it queues on the
     * stored Activity's UI thread, so it needs init and must not follow onDestroy.
     */
    public static void promotoExposeLog(final HPublicSDKEventsListener listener, final Map<String, String> argsMap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HPublicDebugLog.i("helper exposelog..");
                HPublicSDKHelper.publicSDK.promotoExposeLog(listener, argsMap);
            }
        });
    }

}
