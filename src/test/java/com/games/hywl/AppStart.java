package com.games.hywl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.games.hywl.sdk.GameBaseActivity;
import com.games.hywl.sdk.util.Const;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start on the Robolectric host: the game's conf server is MockWebServer on 127.0.0.1
 * answering with stubs/getconf.json, the user grants what MainActivity asks for, and MainActivity
 * runs until the game view has loaded its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * What MainActivity asks for at start; start() grants all three.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The device's ANDROID_ID, which every real device has.
     */
    public static final String ANDROID_ID = "5f3c8a2e91d04b76";

    public static String confAnswer() throws Exception {
        // A relative path, resolved against the working directory, so the tests must run from the
        // module root.
        return new String(Files.readAllBytes(new File("stubs/getconf.json").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Starts the conf server with one answer and points the app's conf address at it.
     */
    public static MockWebServer startConfServer(String answer) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(answer));
        // Port 0 picks a free port; the actual address comes from server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Const keeps this address for the rest of the JVM, so every test that starts the app must
        // set it first.
        Const.URL_GETCONF_WHEN_OPEN = server.url("/conf/getconf").toString();
        return server;
    }

    /**
     * Gives the device its ANDROID_ID, grants the given permissions (the user's tap), then builds
     * and resumes MainActivity.
     */
    public static ActivityController<MainActivity> startMainActivity(String... granted) {
        // Set before setup(), so the id is already in place while MainActivity starts.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Idles the main looper, a bounded number of times, until the game view has loaded a page.
     */
    public static WebView waitForGameView() throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each, about 10 s plus idle time, before giving up.
        for (int i = 0; i < 500; i++) {
            // Idling runs the posted main-thread work; the sleep gives the HTTP threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (GameBaseActivity.appView != null) {
                // Relies on the engine view being child 0 of the main content view.
                WebView view = (WebView) GameBaseActivity.appView.getMainContentView().getChildAt(0);
                if (shadowOf(view).getLastLoadedUrl() != null) {
                    return view;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the game view loaded no page");
    }

    @Test
    public void start() throws Exception {
        MockWebServer confServer = startConfServer(confAnswer());
        try {
            startMainActivity(PERMISSIONS);
            WebView gameView = waitForGameView();
            // takeRequest returns null if no request arrives within 5 s.
            RecordedRequest request = confServer.takeRequest(5, TimeUnit.SECONDS);
            System.out.println("conf request: " + request.getMethod() + " " + request.getPath()
                    + " form " + request.getBody().readUtf8());
            System.out.println("game view loaded: " + shadowOf(gameView).getLastLoadedUrl());
        } finally {
            // Shut down in finally, so a failed start does not leave the server running.
            confServer.shutdown();
        }
    }
}
