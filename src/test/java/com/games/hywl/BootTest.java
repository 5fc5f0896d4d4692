/*
 * Tests the boot path and the config it reads. startGame serves a chosen conf answer from a mock
 * server, MainActivity posts its ids to /conf/getconf, and pageGot shows the URL the game view
 * loads after that answer. Tests that boot twice call newProcess to reset the static state, and
 * they shut down the first confServer because startGame replaces the field and @After only stops
 * the last one. The last test reads the config XML straight into the MCConfig singleton, with no
 * boot.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.games.hywl.sdk.GameBaseActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BootTest extends GameAppTestBase {

    private static final String INDEX_URL = "http://game.example/index.html";

    @Test
    public void startAsksTheConfServerAndLoadsTheGame() throws Exception {
        startGame();
        RecordedRequest request = confServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/conf/getconf", request.getPath());
        String form = request.getBody().readUtf8();
        // Wrapping the form in '&' makes each field match only as a whole pair, so "app_id=2001"
        // could not pass inside "xapp_id=20011".
        for (String field : new String[]{"app_id=2001", "game_id=1001", "adid=3001", "cps_name=defaultnoad"}) {
            assertTrue(form, ("&" + form + "&").contains("&" + field + "&"));
        }
        // The stock answer sends the game to the approval page, with the index URL appended after
        // go=.
        assertEquals("http://approval.example/approval?go=" + INDEX_URL, pageGot());
    }

    @Test
    public void answerNotOkKeepsTheIndexUrl() throws Exception {
        // A code other than the accepted one makes the answer count for nothing, even with
        // is_gotoapproval set to 1.
        startGame(confAnswer("code", 1, "is_gotoapproval", 1));
        assertEquals(INDEX_URL, pageGot());
    }

    @Test
    public void emptyOrNonJsonAnswerKeepsTheIndexUrl() throws Exception {
        startGame("");
        assertEquals(INDEX_URL, pageGot());

        newProcess();
        confServer.shutdown();
        startGame("<html>502 Bad Gateway</html>");
        assertEquals(INDEX_URL, pageGot());
    }

    @Test
    public void aNewActivityAfterTheFirstIsDestroyedShowsTheGameItself() throws Exception {
        startGame();
        // No newProcess here, so the static appView survives the destroyed activity; the second
        // start must rebind it to the new activity.
        controller.pause().stop().destroy();
        confServer.shutdown();
        startGame();
        assertSame(activity, GameBaseActivity.appView.getActivity());
        assertNotNull(activity.findViewById(2019666));
    }

    @Test
    public void answerRewritesTheIndexUrl() throws Exception {
        // With approval off, is_second_gotogc wraps the index URL and a gc URL built from app id
        // 2001 in a goto URL.
        startGame(confAnswer("is_gotoapproval", 0, "is_second_gotogc", 1));
        assertEquals("http://gc.example/goto?index=" + INDEX_URL + "&gc=http://gc.example/gc/2001", pageGot());

        newProcess();
        confServer.shutdown();
        startGame(confAnswer("is_gotoapproval", 0, "is_https", true));
        assertEquals("https://game.example/index.html", pageGot());
    }

    @Test
    public void configXmlIsReadIntoMCConfig() {
        // The parser is handed a bare Activity, used here only as a Context.
        new MCConfigXmlParser().parse(Robolectric.buildActivity(Activity.class).get());
        MCConfig config = MCConfig.getInstance();
        assertEquals("2001", config.getMcAppId());
        assertEquals("1001", config.getMcGameId());
        assertEquals("3001", config.getMcAdid());
        assertEquals(INDEX_URL, config.getMcIndexUrl());
        assertEquals("x5", config.getMcCoreType());
        MCConfig.MCShareItem wx = config.getShareItem("wx");
        assertEquals("snsapi_userinfo", wx.getScope());
        assertEquals("http://game.example/wx/callback", wx.getCallback());
        assertEquals("gamecode_third-game-key", config.getThirdClientConfItem("thirdClientConf").getThirdGameKey());
    }
}
