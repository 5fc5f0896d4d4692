/*
 * Checks the CPS step-log report: it posts a form to the configured URL with the app's user agent
 * and a sign field. The sign is the MD5 of the other fields, sorted, together with the sign key.
 */
package com.games.hywl;

import static org.junit.Assert.assertEquals;

import com.games.hywl.sdk.okhttp.HttpRequest;
import com.games.hywl.sdk.plugin.GameCpsPromotoReport;
import com.games.hywl.sdk.util.Const;
import com.games.hywl.sdk.util.MD5Helper;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class ReportTest extends GameAppTestBase {

    @Test
    public void reportLogPostsItsSignedFormWithTheUserAgent() throws Exception {
        startGame();
        MockWebServer reportServer = new MockWebServer();
        reportServer.enqueue(new MockResponse());
        // Port 0 lets the system pick a free port on loopback; the URL below is taken from the
        // server after it starts.
        reportServer.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The report URL is a static field, so pointing it at the mock server redirects the
            // call made next.
            Const.urlCpsPromotoReportStepLog = reportServer.url("/log/reportStepLog").toString();
            GameCpsPromotoReport.sendReportLog(activity, "defaultnoad", "r-9", "Report", "open");
            RecordedRequest request = reportServer.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/log/reportStepLog", request.getPath());
            assertEquals(HttpRequest.getUserAgent(activity), request.getHeader("User-Agent"));

            Map<String, String> form = new HashMap<>();
            for (String field : request.getBody().readUtf8().split("&")) {
                // Split limit 2 keeps any '=' inside a value; pair[1] needs each field to hold an
                // '='.
                String[] pair = field.split("=", 2);
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
            assertEquals("2001", form.get("app_id"));
            assertEquals("defaultnoad", form.get("cps_name"));
            assertEquals("open", form.get("report_step"));
            // The sign is removed before it is recomputed, because it is computed over the other
            // fields only.
            String sign = form.remove("sign");
            assertEquals(MD5Helper.md5(form, "YOUR_PROMOTO_LOG_SIGN_KEY"), sign);
        } finally {
            reportServer.shutdown();
        }
    }
}
