/*
 * Builds URL-encoded form bodies from string maps and sends them through one shared OkHttpClient
 * without blocking the caller. getUserAgent gives the platform's default web user agent.
 */
package com.games.hywl.sdk.okhttp;

import android.content.Context;
import android.webkit.WebSettings;

import com.games.hywl.sdk.util.LOG;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The shell's HTTP client: form posts to the game's services.
 */
public class HttpRequest {

    /**
     * One client serves every call, so all posts share its connection pool and dispatcher.
     */
    public static OkHttpClient okHttpClient = new OkHttpClient();
    public static Request.Builder requestBuilder = new Request.Builder();

    public static RequestBody getBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Sends the form and does not wait for the answer.
     */
    public static void post(String url, Map<String, String> headers, Map<String, String> params) {
        Request.Builder builder = new Request.Builder().url(url).post(getBody(params));
        // header() replaces any earlier value with the same name, so each header ends up with one
        // value. Both the headers and params maps must be non-null, because for-each over null
        // throws.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // The callbacks run on OkHttp's background threads. A failure is only logged, and only
        // while debug logging is on. A response is closed unread so its connection is freed.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.i("post failed " + call.request().url() + ", " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
