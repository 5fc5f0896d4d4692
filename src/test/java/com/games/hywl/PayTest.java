/*
 * Checks payment: checkPay reports the supported SDK, and showPayView passes the order to the
 * channel's pay screen or answers the page with an error.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jolo.sdk.JoloSDK;

import org.junit.Test;

public class PayTest extends GameAppTestBase {

    @Test
    public void checkPayAndShowPayViewHandTheOrderToTheChannel() throws Exception {
        startGame();
        assertEquals("{\"alipay_sdk\":true}", appExt.checkPay());

        // The order and sign fields of the pay JSON become extras of the channel pay intent.
        appExt.showPayView("{\"order\":\"o-42\",\"sign\":\"s-42\",\"amount\":6}", "alipay");
        Intent pay = lastStartedActivity();
        assertEquals(JoloSDK.ACTION_PAY, pay.getAction());
        assertEquals("o-42", pay.getStringExtra("order"));
        assertEquals("s-42", pay.getStringExtra("sign"));
    }

    @Test
    public void payDataThatIsNoJsonObjectAnswersThePageWithAnError() throws Exception {
        startGame();
        // A plain string where a JSON object is expected yields code -2 through AppPayCallback
        // rather than a pay screen.
        appExt.showPayView("o-42", "alipay");
        assertEquals("-2", pageResult("AppPayCallback").getString("code"));
    }
}
