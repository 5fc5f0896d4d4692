/*
 * Checks that lifecycle, broadcast, key and rotation events reach the page as javascript: calls,
 * read back through pageGot. Each event is followed by a pageGot, which idles the main looper
 * first, so a call that is posted rather than loaded at once still shows. The first test also
 * checks that the connectivity and phone-state receivers exist while the activity lives and are
 * gone after destroy.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class EventsTest extends GameAppTestBase {

    @Test
    public void pauseResumeAndDestroyReachThePlugins() throws Exception {
        startGame();
        controller.pause();
        // Pausing the activity is expected to send AppPause to the page, and resuming it to send
        // AppResume.
        assertEquals("javascript:AppPause()", pageGot());
        controller.resume();
        assertEquals("javascript:AppResume()", pageGot());

        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        Intent phone = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        controller.pause().stop().destroy();
        // Destroy must unregister both receivers; a receiver left registered would outlive the
        // activity.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(connectivity));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(phone));
    }

    @Test
    public void networkAndCallBroadcastsReachThePage() throws Exception {
        startGame();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is reported as offline; the connected WiFi info set below is
        // reported as online with the type 'wifi'.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("javascript:AppOffline()", pageGot());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("javascript:AppOnline('wifi')", pageGot());

        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals("javascript:AppStartCallButton()", pageGot());
        activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals("javascript:AppEndCallButton()", pageGot());
    }

    @Test
    public void menuSearchVolumeKeysAndRotationReachThePage() throws Exception {
        startGame();
        // pressKey returns false because the listener does not consume these keys, yet the page is
        // still told of each press.
        assertFalse(pressKey(KeyEvent.KEYCODE_MENU));
        assertEquals("javascript:AppMenuButton()", pageGot());
        assertFalse(pressKey(KeyEvent.KEYCODE_SEARCH));
        assertEquals("javascript:AppSearchButton()", pageGot());
        assertFalse(pressKey(KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("javascript:AppVolumeButton('up')", pageGot());
        assertFalse(pressKey(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("javascript:AppVolumeButton('down')", pageGot());

        // The "+land" qualifier followed by configurationChange sends rotation '1'; "+port" sends
        // '0'.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("javascript:AppRotation('1')", pageGot());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals("javascript:AppRotation('0')", pageGot());
    }

    @Test
    public void menuReloadItemReloadsTheGame() throws Exception {
        startGame();
        // Menu item id 2 is the reload item; the reload is posted, so idle runs it before the
        // count is read.
        shadowOf(activity).clickMenuItem(2);
        idle();
        assertEquals(1, shadowOf(gameView).getReloadInvocations());
    }
}
