package com.games.hywl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.games.hywl.sdk.GameBaseActivity;
import com.games.hywl.sdk.plugin.core.GameBridge;
import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.games.hywl.sdk.plugin.core.NativeToJsMessageQueue;
import com.games.hywl.sdk.plugin.ext.app.AppResult;

import org.junit.Test;

/**
 * The page's bridge as the game view joins it: the plugin manager behind, the message queue that
 * sends results to the page as javascript: URLs.
 */
public class BridgeTest extends GameAppTestBase {

    @Test
    public void queueEscapesResultsAndChainsWhatWasQueuedWhilePaused() throws Exception {
        startGame();
        NativeToJsMessageQueue queue = new NativeToJsMessageQueue(activity, GameBaseActivity.appView);
        queue.addPluginResult(new AppResult(GamePluginResult.Status.SUCCESS, "a'b\"c\\d\ne%f\u2028\u0001"), "AppX", "1");
        assertEquals("javascript:AppX('a\\'b\\\"c\\\\d\\ne\\u0025f\\u2028\\u0001')", pageGot());

        queue.setPaused(true);
        queue.addJavaScript("first()", null);
        queue.addPluginResult(new AppResult(GamePluginResult.Status.SUCCESS, ""), "AppY", "1");
        queue.addPluginResult(new AppResult(GamePluginResult.Status.SUCCESS, "z"), "AppZ", null);
        queue.addJavaScript("last()", null);
        assertEquals("javascript:AppX('a\\'b\\\"c\\\\d\\ne\\u0025f\\u2028\\u0001')", pageGot());
        queue.setPaused(false);
        assertEquals("javascript:try{first()}finally{try{AppY()}finally{last()}}", pageGot());
    }

    @Test
    public void bridgeAnswersSayWhetherTheCallWentThrough() throws Exception {
        startGame();
        GameBridge bridge = new GameBridge(GameBaseActivity.appView.mPluginManager,
                new NativeToJsMessageQueue(activity, GameBaseActivity.appView));
        assertNull(bridge.jsExec("App", "goToUrl", "id-1", ""));
        assertEquals("", bridge.jsExec("CpsPromoto", "promotoVideoExpose", "id-2", ""));
        assertEquals("{\"alipay_sdk\":true}", bridge.jsExecSync("Pay", "checkPay", "id-3", ""));
        assertEquals("", bridge.jsExecSync("NoSuchService", "checkPay", "id-4", ""));
        assertEquals("", bridge.jsExec("NoSuchService", "checkPay", "id-5", ""));
    }

    @Test
    public void entryThatNamesNoPluginLeavesTheOthersWorking() throws Exception {
        startGame();
        GameBaseActivity.appView.mPluginManager.addService("Broken", "java.lang.String");
        GameBaseActivity.appView.mPluginManager.init();
        assertEquals("{\"alipay_sdk\":true}", appExt.checkPay());
    }
}
