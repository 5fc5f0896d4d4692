package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.games.hywl.sdk.GameBaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity asks for the phone permission and the storage group; here the phone permission is
 * already granted and the user answers the request for the storage group.
 */
public class PermissionTest extends GameAppTestBase {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void startAndAnswer(int readResult, int writeResult) throws Exception {
        confServer = AppStart.startConfServer(AppStart.confAnswer());
        activity = AppStart.startMainActivity(Manifest.permission.READ_PHONE_STATE).get();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (readResult == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE[0]);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{readResult, writeResult});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void someRefusedToastsAndBootsAllTheSame() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[1], true);
        startAndAnswer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("部分权限未正常授予", ShadowToast.getTextOfLatestToast());
        AppStart.waitForGameView();
        assertEquals(1, confServer.getRequestCount());
    }

    @Test
    public void refusedForGoodOpensTheSettingsPageAndDoesNotBoot() throws Exception {
        startAndAnswer(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        Intent settings = lastStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.games.hywl", settings.getDataString());
        Thread.sleep(200);
        idle();
        assertNull(GameBaseActivity.appView);
        assertEquals(0, confServer.getRequestCount());
    }
}
