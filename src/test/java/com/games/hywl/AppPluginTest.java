/*
 * Exercises the app plugin through appExt after startGame. It checks the actions checkInterface
 * reports and the browser intent goToUrl starts. It also checks the screenshot's permission-first
 * path: it must ask for storage, save nothing while refused, then save one hygame_ PNG and show a
 * toast once the grant comes back.
 */
package com.games.hywl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics, so that the screenshot can go into the media store as on a device.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppPluginTest extends GameAppTestBase {

    @Test
    public void checkInterfaceListsTheRegisteredActions() throws Exception {
        startGame();
        // checkInterface returns JSON mapping action names to booleans. Each listed action must be
        // true, and the two actions checked below must be false.
        JSONObject actions = new JSONObject(appExt.checkInterface());
        for (String action : new String[]{"goToUrl", "screenshot", "createShortCut", "checkPay", "showPayView",
                "pageInfo", "getMicroClientInfo", "getDeviceInfo", "enterGameLog", "swithAccount"}) {
            assertTrue(action, actions.getBoolean(action));
        }
        assertFalse(actions.getBoolean("showLoginView"));
        assertFalse(actions.getBoolean("showShareView"));
    }

    @Test
    public void goToUrlOpensTheBrowser() throws Exception {
        startGame();
        appExt.goToUrl("http://game.example/news");
        Intent browser = lastStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://game.example/news", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));

        // An empty URL must open no browser.
        appExt.goToUrl("");
        assertNull(lastStartedActivity());
    }

    @Test
    public void screenshotAsksForStorageFirstThenSavesThePicture() throws Exception {
        startGame();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Denying write storage forces requestPermission down the system-request path instead of
        // the immediate grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        appExt.screenshot();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 64 is PermissionsUtil.REQUEST_CODE.
        assertEquals(64, request.requestCode);
        assertArrayEquals(new String[]{write}, request.requestedPermissions);
        // Nothing may be saved while the request is pending.
        assertEquals(0, screenshots().length);

        // The grant is set before the answer is delivered, so any later hasPermission check also
        // sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        // The test delivers the system's answer itself. The activity's handler must pass it on to
        // PermissionsUtil for the screenshot to run.
        activity.onRequestPermissionsResult(64, new String[]{write}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, screenshots().length);
        assertEquals("账号已截图保存", ShadowToast.getTextOfLatestToast());
    }

    private static File[] screenshots() {
        // Only files named hygame_*.png at the top level of external storage are counted.
        return Environment.getExternalStorageDirectory().listFiles(
                (dir, name) -> name.startsWith("hygame_") && name.endsWith(".png"));
    }
}
