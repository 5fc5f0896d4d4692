/*
 * Checks the permission step before boot. startAndAnswer grants every permission not being tested,
 * starts MainActivity, and answers the system permission dialog with chosen results. Whether
 * shouldShowRequestPermissionRationale is true for a refused permission separates "refused this
 * time", after which the game boots anyway, from "refused for good", after which the settings page
 * opens and the conf server is never asked.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.games.hywl.sdk.GameBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity asks for the phone permission and the storage group; the user answers the request
 * for those not granted before.
 */
public class PermissionTest extends GameAppTestBase {

    /**
     * The storage group; with the phone permission it makes up the three entries of
     * AppStart.PERMISSIONS that the tests pass.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The permissions not asked are granted before the start; the user answers the request for
     * the asked ones with the given results.
     */
    private void startAndAnswer(String[] asked, int... results) throws Exception {
        // Granted are all permissions minus the asked ones, so the dialog can only ask for those.
        List<String> granted = new ArrayList<>(Arrays.asList(AppStart.PERMISSIONS));
        granted.removeAll(Arrays.asList(asked));
        confServer = AppStart.startConfServer(AppStart.confAnswer());
        activity = AppStart.startMainActivity(granted.toArray(new String[0])).get();
        // The permission dialog is started as an activity for result; idling lets that start be
        // recorded before it is read.
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        for (int i = 0; i < asked.length; i++) {
            // Grants also go into the application shadow, so later checkSelfPermission calls agree
            // with the results sent.
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            }
        }
        // These extra names are the ones the platform's permission dialog result uses, so
        // onRequestPermissionsResult receives the names and results.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void someRefusedToastsAndBootsAllTheSame() throws Exception {
        // A rationale for the write permission marks its refusal as not final: the app toasts and
        // boots all the same.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE[1], true);
        startAndAnswer(STORAGE, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("部分权限未正常授予", ShadowToast.getTextOfLatestToast());
        AppStart.waitForGameView();
        assertEquals(1, confServer.getRequestCount());
    }

    @Test
    public void allRefusedThisTimeOnlyBootsAllTheSame() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow also has to refuse phone state, or phone calls would still succeed
        // with the permission denied.
        shadowOf(phone).setReadPhoneStatePermission(false);
        for (String permission : AppStart.PERMISSIONS) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        // Three results, one for each asked permission in order; results[i] must line up with
        // asked[i].
        startAndAnswer(AppStart.PERMISSIONS, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        AppStart.waitForGameView();
        assertEquals(1, confServer.getRequestCount());
    }

    @Test
    public void refusedForGoodOpensTheSettingsPageAndDoesNotBoot() throws Exception {
        // No rationale is set, so shouldShowRequestPermissionRationale is false and both refusals
        // are taken as final.
        startAndAnswer(STORAGE, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        Intent settings = lastStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.games.hywl", settings.getDataString());
        // Gives any background start time to post to the looper, so the null appView and zero
        // requests below show the boot truly did not happen.
        Thread.sleep(200);
        idle();
        assertNull(GameBaseActivity.appView);
        assertEquals(0, confServer.getRequestCount());
    }
}
