/*
 * Checks, under Robolectric, how a started game answers createShortCut: success reports code 0 to
 * the page, broadcasts a launcher install intent wrapping a start-game intent, and shows a toast,
 * while an empty URL reports code -2.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.games.hywl.sdk.plugin.GameShortCutPlugin;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShortcutTest extends GameAppTestBase {

    @Test
    public void createShortCutInstallsItAndAnswersThePage() throws Exception {
        startGame();
        appExt.createShortCut("Game", "http://game.example/play?id=3", "");
        JSONObject result = pageResult("AppCreateShortCutCallback");
        assertEquals("0", result.getString("code"));

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The install request is expected to be the most recent broadcast, so only the last one is
        // checked.
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Game", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent startGame = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(GameShortCutPlugin.INTENT_ACTION_START_GAME, startGame.getAction());
        assertEquals("hgame://http://game.example/play?id=3&from=shortcut", startGame.getDataString());
        assertEquals("已添加游戏至桌面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createShortCutWithoutUrlFails() throws Exception {
        startGame();
        appExt.createShortCut("Game", "", "");
        JSONObject result = pageResult("AppCreateShortCutCallback");
        assertEquals("-2", result.getString("code"));
        assertEquals("创建失败", result.getString("showMessage"));
    }
}
