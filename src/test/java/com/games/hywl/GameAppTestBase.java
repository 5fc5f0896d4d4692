package com.games.hywl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.games.hywl.sdk.GameBaseActivity;
import com.games.hywl.sdk.plugin.GameExposedJsApi;
import com.games.hywl.sdk.plugin.GameInfoPlugin;
import com.games.hywl.sdk.util.Const;
import com.games.hywl.sdk.util.SystemSettings;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as AppStart does, with the static state of a new process, and gives the page's
 * side: the AppExt object and the last javascript: URL the game view loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameAppTestBase {

    protected MockWebServer confServer;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView gameView;
    protected GameExposedJsApi appExt;

    /**
     * Runs before every test, and a test may call it again mid-way to act as a fresh process.
     * These statics would otherwise carry over between tests in one JVM.
     */
    @Before
    public void newProcess() {
        GameBaseActivity.appView = null;
        GameInfoPlugin.mCurrentPageInfo = null;
        SystemSettings.setShareInstance(null);
        // Reset so one test's scheme does not carry into the next.
        Const.localProtocol = "http://";
    }

    @After
    public void stopConfServer() throws Exception {
        // Null when a test never started the game.
        if (confServer != null) {
            confServer.shutdown();
        }
    }

    /**
     * stubs/getconf.json with the given keys changed: "code" at the top, the others in data.
     */
    protected static String confAnswer(Object... keysAndValues) throws Exception {
        JsonObject answer = JsonParser.parseString(AppStart.confAnswer()).getAsJsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Arguments come in key/value pairs, and an odd count throws. For example, ("code", 1,
            // "is_gotoapproval", 1) sets answer.code = 1 and data.is_gotoapproval = 1.
            JsonObject target = "code".equals(keysAndValues[i]) ? answer : answer.getAsJsonObject("data");
            // toJsonTree keeps the Java type: 1 becomes a number and true becomes a boolean.
            target.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return answer.toString();
    }

    protected void startGame(String answer) throws Exception {
        confServer = AppStart.startConfServer(answer);
        // Every permission is granted, so no permission request holds up the boot.
        controller = AppStart.startMainActivity(AppStart.PERMISSIONS);
        activity = controller.get();
        // The conf request runs off the main thread, so this waits until the game view exists.
        gameView = AppStart.waitForGameView();
        appExt = (GameExposedJsApi) shadowOf(gameView).getJavascriptInterface("AppExt");
    }

    protected void startGame() throws Exception {
        startGame(AppStart.confAnswer());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the page was last sent, once the main looper has run.
     */
    protected String pageGot() {
        // javascript: URLs are posted to the main looper, so they appear only after it has run.
        idle();
        return shadowOf(gameView).getLastLoadedUrl();
    }

    /**
     * A key down as it reaches the game view's key listener on a device (Robolectric's WebView
     * does not pass keys on to its listeners); true when the view took it.
     */
    protected boolean pressKey(int keyCode) {
        // Reads the listener out of View's internal fields, because the view never dispatches keys
        // to it here.
        View.OnKeyListener onKey = ReflectionHelpers.getField(ReflectionHelpers.getField(gameView, "mListenerInfo"), "mOnKeyListener");
        return onKey.onKey(gameView, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * The last activity the app started since the last call, or null.
     */
    protected Intent lastStartedActivity() {
        idle();
        Intent last = shadowOf(activity).getNextStartedActivity();
        // Draining the queue means the next call sees only activities started after this one.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // newest first: the older ones are dropped
        }
        return last;
    }

    /**
     * The result object of the last call the page got, which must be to the given callback.
     */
    protected JSONObject pageResult(String callbackName) throws Exception {
        String got = pageGot();
        String call = "javascript:" + callbackName + "('";
        assertTrue(got, got.startsWith(call) && got.endsWith("')"));
        // Cuts the prefix and the two-character "')" suffix, then undoes the \" escaping the queue
        // adds. For example, Cb('{\"code\":\"-2\"}') gives {"code":"-2"}.
        return new JSONObject(got.substring(call.length(), got.length() - 2).replace("\\\"", "\""));
    }
}
