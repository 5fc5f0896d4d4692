/*
 * Stand-in for the channel's JoloSDK sign-in and payment service, which is not rebuilt here. Each
 * call asks the absent service for its screen with startActivityForResult, under the request code
 * that HPublicProxy.onActivityResult reads its answer from; nothing here answers, so nobody signs
 * in and nothing is paid.
 */
package com.jolo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JoloSDK {

    public static final String ACTION_INIT = "com.jolo.sdk.INIT";
    public static final String ACTION_LOGIN = "com.jolo.sdk.LOGIN";
    public static final String ACTION_LOGOUT = "com.jolo.sdk.LOGOUT";
    public static final String ACTION_PAY = "com.jolo.sdk.PAY";

    public static void initJoloSDK(Context context, String gameKey) {
        ((Activity) context).startActivityForResult(new Intent(ACTION_INIT).putExtra("game_key", gameKey), 1000);
    }

    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN), 102);
    }

    public static void logout(Activity activity) {
        activity.startActivityForResult(new Intent(ACTION_LOGOUT), 109);
    }

    /**
     * The pay request goes out; no answer comes back, so the order stays unpaid.
     */
    public static void startPay(Activity activity, String order, String sign) {
        activity.startActivity(new Intent(ACTION_PAY).putExtra("order", order).putExtra("sign", sign));
    }

    public static void releaseJoloSDK() {
    }
}
