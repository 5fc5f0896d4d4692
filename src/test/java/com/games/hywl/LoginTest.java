/*
 * Drives the channel login flow by hand. Each channel screen is taken from the activity's queue of
 * startActivityForResult calls and answered with receiveResult, which feeds onActivityResult. The
 * order the tests follow is init (request 1000), then login (102); logout (109) comes from
 * backToGame or switchAccount. The page sees the results through AppLoginCallback and
 * AppLoginRefreshCallback.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.jolo.sdk.JoloSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The channel stand-in asks for its screens with startActivityForResult; the test answers them.
 */
public class LoginTest extends GameAppTestBase {

    /**
     * Idles first so a start posted to the main looper is recorded; the queue yields requests
     * oldest first, so each call checks and consumes the next one.
     */
    private ShadowActivity.IntentForResult channelAsked(int requestCode, String action) {
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(action, request.intent.getAction());
        return request;
    }

    @Test
    public void channelInitStartsLoginAndTheLoginAnswerReachesThePage() throws Exception {
        startGame();
        ShadowActivity.IntentForResult init = channelAsked(1000, JoloSDK.ACTION_INIT);
        // Only after an OK answer to the init screen does the app ask for the login screen.
        shadowOf(activity).receiveResult(init.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult login = channelAsked(102, JoloSDK.ACTION_LOGIN);

        Intent answer = new Intent().putExtra("user_id", "u-7").putExtra("user_name", "Player")
                .putExtra("game_signature", "sig-7");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, answer);
        JSONObject result = pageResult("AppLoginCallback");
        assertEquals("u-7", result.getString("thirdUserId"));
        assertEquals("Player", result.getString("thirdNickname"));
        assertEquals("sig-7", result.getString("thirdSign"));
        // thirdResult is the Base64 of the login extras as JSON; a length of 3 proves no key was
        // added beyond the three sent.
        JSONObject thirdResult = new JSONObject(new String(Base64.decode(result.getString("thirdResult"), Base64.DEFAULT)));
        assertEquals(3, thirdResult.length());
        assertEquals("u-7", thirdResult.getString("user_id"));
        assertEquals("Player", thirdResult.getString("user_name"));
        assertEquals("sig-7", thirdResult.getString("game_signature"));
    }

    @Test
    public void cancelledOrRefusedLoginReachesThePageAsAFailure() throws Exception {
        startGame();
        shadowOf(activity).receiveResult(channelAsked(1000, JoloSDK.ACTION_INIT).intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult login = channelAsked(102, JoloSDK.ACTION_LOGIN);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("-2", pageResult("AppLoginCallback").getString("code"));
        // Only RESULT_OK counts as a login: a user-defined result code still yields code -2, even
        // with a user_id attached.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_FIRST_USER, new Intent().putExtra("user_id", "u-7"));
        assertEquals("-2", pageResult("AppLoginCallback").getString("code"));
    }

    @Test
    public void switchAccountAndBackToGameLogOutAndOnlyAnOkLogoutRefreshesTheLogin() throws Exception {
        startGame();
        channelAsked(1000, JoloSDK.ACTION_INIT);
        // The page state before logout, to show that a cancelled logout sends the page nothing
        // new.
        String gamePage = pageGot();
        appExt.backToGame();
        ShadowActivity.IntentForResult logout = channelAsked(109, JoloSDK.ACTION_LOGOUT);
        shadowOf(activity).receiveResult(logout.intent, Activity.RESULT_CANCELED, null);
        assertEquals(gamePage, pageGot());

        appExt.switchAccount();
        logout = channelAsked(109, JoloSDK.ACTION_LOGOUT);
        shadowOf(activity).receiveResult(logout.intent, Activity.RESULT_OK, null);
        // An OK logout after switchAccount gives the page a login refresh call.
        assertTrue(pageGot().startsWith("javascript:AppLoginRefreshCallback('"));
    }
}
