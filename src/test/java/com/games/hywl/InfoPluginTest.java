/*
 * Checks how pageConfig from the page drives the screen: a display mode that does not match the
 * screen makes the app turn the screen and reload, and overBackButton makes the game view consume
 * the back key until the next page starts loading.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;

public class InfoPluginTest extends GameAppTestBase {

    @Test
    public void landscapePageOnPortraitScreenTurnsAndReloadsAfterTwoSeconds() throws Exception {
        startGame();
        appExt.pageConfig("{\"display\":\"1\"}");
        // 1900 ms is just short of the two-second delay, so no reload yet; the extra 100 ms
        // reaches 2000 ms and fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(0, shadowOf(gameView).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(1, shadowOf(gameView).getReloadInvocations());
    }

    private boolean pressBack() {
        return pressKey(KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void pageThatAsksForTheBackKeyGetsItUntilTheNextPageStarts() throws Exception {
        startGame();
        assertFalse(pressBack());
        // Once overBackButton is set the key is consumed (true) and the page gets AppbackButton
        // instead.
        appExt.pageConfig("{\"display\":\"2\",\"overBackButton\":true}");
        assertTrue(pressBack());
        assertEquals("javascript:AppbackButton()", pageGot());

        // Starting a new page clears the earlier page's back-key claim; the new page must send
        // overBackButton again.
        shadowOf(gameView).getWebViewClient().onPageStarted(gameView, "http://game.example/next.html", null);
        assertFalse(pressBack());
        appExt.pageConfig("{\"overBackButton\":true}");
        assertTrue(pressBack());
    }
}
