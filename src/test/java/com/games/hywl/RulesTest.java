/*
 * Checks plain rules that need no Android host, so it runs without the Robolectric runner and
 * without GameAppTestBase. MCConfig is a singleton, so prefs set here stay for the rest of the
 * process. MD5Helper.ksort orders the form by key and URL-decodes its values before signing, and
 * GamePluginResult maps each status to a numeric code.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.util.MD5Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Rules with no Android host: MCConfig's prefs, MD5Helper's signing, GamePluginResult's codes.
 */
public class RulesTest {

    @Test
    public void prefsIgnoreKeyCaseAndReadOnlyTrueAsTrue() {
        MCConfig config = MCConfig.getInstance();
        // Keys are matched regardless of case: "Fullscreen" is set and "FULLSCREEN" finds it.
        config.setPref("Fullscreen", true);
        assertTrue(config.getBoolean("FULLSCREEN", false));
        config.setPref("Splash", "yes");
        // Only true reads as true: "yes" gives false even though the default is true.
        assertFalse(config.getBoolean("splash", true));
        // A missing key gives the default.
        assertTrue(config.getBoolean("absent", true));
        config.setPref("Retries", 3);
        assertEquals(3, config.getInt("retries", 0));
        assertEquals("dflt", config.getString("absent", "dflt"));
        config.setPref("Ratio", 1.5);
        try {
            // 1.5 stored as a double cannot be parsed as an int, so getInt throws instead of
            // rounding.
            config.getInt("ratio", 0);
            fail("1.5 read as an int");
        } catch (NumberFormatException expected) {
            // a double written by setPref is no int
        }
    }

    @Test
    public void signIsMd5OfTheSortedFormAndTheKey() {
        Map<String, String> form = new HashMap<>();
        form.put("b", "2");
        form.put("a", "1");
        // Keys are sorted before joining, so putting b before a still gives a=1&b=2.
        assertEquals("a=1&b=2", MD5Helper.ksort(form));
        assertEquals("2959b1806e3e24a644503ac125f937de", MD5Helper.md5(form, "KEY"));

        Map<String, String> encoded = new HashMap<>();
        encoded.put("b", "p%26q");
        encoded.put("a", "x%3Dy");
        // Values are URL-decoded before joining, so "x%3Dy" becomes "x=y" and "p%26q" becomes
        // "p&q".
        assertEquals("a=x=y&b=p&q", MD5Helper.ksort(encoded));
        assertEquals("354670376a29bea71095c7520e2db8f2", MD5Helper.md5(encoded, "KEY"));
    }

    @Test
    public void resultCodesAndPackage() throws Exception {
        // SUCCESS maps to 0 and CANCEL to -1; the four failure statuses checked below all map to
        // -2.
        assertEquals(0, new GamePluginResult(GamePluginResult.Status.SUCCESS).getStatus());
        assertEquals(-1, new GamePluginResult(GamePluginResult.Status.CANCEL).getStatus());
        for (GamePluginResult.Status status : new GamePluginResult.Status[]{GamePluginResult.Status.ERROR,
                GamePluginResult.Status.CLASS_NOT_FOUND_EXCEPTION, GamePluginResult.Status.INVALID_ACTION,
                GamePluginResult.Status.JSON_EXCEPTION}) {
            assertEquals(-2, new GamePluginResult(status).getStatus());
        }
        JSONObject packaged = new GamePluginResult(GamePluginResult.Status.INVALID_ACTION).getPackageResultJSON();
        // The packaged code is the string "-2", not an int.
        assertEquals("-2", packaged.get("code"));
        assertEquals("Invalid action", packaged.getString("message"));

        // The cast chooses the String constructor; null data gives MESSAGE_TYPE_NULL, and a
        // JSONObject gives MESSAGE_TYPE_JSON with its text as the encoded data.
        assertEquals(GamePluginResult.MESSAGE_TYPE_NULL,
                new GamePluginResult(GamePluginResult.Status.SUCCESS, "m", "s", (String) null).getDataType());
        GamePluginResult json = new GamePluginResult(GamePluginResult.Status.SUCCESS, "m", "s", new JSONObject("{\"k\":1}"));
        assertEquals(GamePluginResult.MESSAGE_TYPE_JSON, json.getDataType());
        assertEquals("{\"k\":1}", json.getEncodeData());
    }
}
