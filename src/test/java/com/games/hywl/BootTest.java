package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class BootTest extends GameAppTestBase {

    private static final String INDEX_URL = "http://game.example/index.html";

    @Test
    public void startAsksTheConfServerAndLoadsTheGame() throws Exception {
        startGame();
        RecordedRequest request = confServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/conf/getconf", request.getPath());
        String form = request.getBody().readUtf8();
        for (String field : new String[]{"app_id=2001", "game_id=1001", "adid=3001", "cps_name=defaultnoad"}) {
            assertTrue(form, ("&" + form + "&").contains("&" + field + "&"));
        }
        assertEquals("http://approval.example/approval?go=" + INDEX_URL, pageGot());
    }

    @Test
    public void answerNotOkKeepsTheIndexUrl() throws Exception {
        startGame(confAnswer("code", 1, "is_gotoapproval", 1));
        assertEquals(INDEX_URL, pageGot());
    }

    @Test
    public void answerRewritesTheIndexUrl() throws Exception {
        startGame(confAnswer("is_gotoapproval", 0, "is_second_gotogc", 1));
        assertEquals("http://gc.example/goto?index=" + INDEX_URL + "&gc=http://gc.example/gc/2001", pageGot());

        newProcess();
        confServer.shutdown();
        startGame(confAnswer("is_gotoapproval", 0, "is_https", true));
        assertEquals("https://game.example/index.html", pageGot());
    }
}
