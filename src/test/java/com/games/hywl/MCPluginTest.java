/*
 * Checks the micro-client calls the page can make through AppExt: the config ids and versions as
 * JSON, device info as Base64 of AES-encrypted JSON, and clearing the web cache with an optional
 * reload.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.games.hywl.sdk.plugin.GameMCPlugin;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;

public class MCPluginTest extends GameAppTestBase {

    @Test
    public void microClientInfoHoldsTheConfigIdsAndVersions() throws Exception {
        startGame();
        JSONObject info = new JSONObject(appExt.getMicroClientInfo());
        assertEquals("2001", info.getString("mc_app_id"));
        assertEquals("1001", info.getString("mc_game_id"));
        assertEquals("3001", info.getString("mc_adid"));
        assertEquals("x5", info.getString("mc_core_type"));
        assertEquals("1.0.0", info.getString("sdk_version"));
        assertEquals("1.0", info.getString("mc_version"));
    }

    @Test
    public void deviceInfoIsAesEncryptedJson() throws Exception {
        startGame();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The test decrypts with the plugin's own AES_KEY in ECB mode with PKCS5 padding; a change
        // to the key or the mode on either side breaks the check.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(GameMCPlugin.AES_KEY.getBytes("UTF-8"), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(appExt.getDeviceInfo(), Base64.DEFAULT));
        JSONObject info = new JSONObject(new String(plain, "UTF-8"));
        assertEquals("2001", info.getString("appid"));
        assertEquals("1001", info.getString("gameid"));
        assertEquals("3001", info.getString("adid"));
        assertEquals("1.0", info.getString("mcversion"));
        // The device id must be the Android id that AppStart sets up; idMd5 below is compared to a
        // fixed digest.
        assertEquals(AppStart.ANDROID_ID, info.getString("id"));
        assertEquals("9d63d35a687a2e4309fb4dc8ee7e1e82", info.getString("idMd5"));
    }

    @Test
    public void clearCacheReloadsOnlyWhenAskedTo() throws Exception {
        startGame();
        // With false the cache is still cleared but no reload happens; idle runs the work posted
        // to the main looper before the checks.
        appExt.onClearMicroClientCache(false);
        idle();
        assertTrue(shadowOf(gameView).wasClearCacheCalled());
        assertEquals(0, shadowOf(gameView).getReloadInvocations());

        appExt.onClearMicroClientCache(true);
        idle();
        assertEquals(1, shadowOf(gameView).getReloadInvocations());
    }
}
