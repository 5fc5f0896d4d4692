/*
 * Buffers JavaScript statements and plugin results and delivers them to the web view as one script
 * per UI-thread pass. enqueueMessage appends under the instance lock and, unless paused, posts
 * toJsRunnable to the activity's UI thread. The runnable drains the whole queue through
 * popAndEncodeAsJs and loads the script as a javascript: URL, so later posts for the same batch
 * find the queue empty and do nothing. While paused, messages accumulate until setPaused(false)
 * posts once to flush them.
 */
package com.games.hywl.sdk.plugin.core;

import android.text.TextUtils;
import android.util.Log;

import com.games.hywl.sdk.browser.GameInterface;
import com.games.hywl.sdk.browser.base.GameWebView;
import com.games.hywl.sdk.util.LOG;

import java.util.LinkedList;

/**
 * Queues JavaScript statements and plugin results and runs them in the web view
 * on the UI thread.
 */
public class NativeToJsMessageQueue {
    private static final String TAG = "NativeToJsMessageQueue";

    private static final boolean DISABLE_EXEC_CHAINING = false;

    private final LinkedList<JsMessage> queue = new LinkedList<JsMessage>();
    private final GameInterface mInterface;
    private final GameWebView mWebView;
    /**
     * When true, enqueued messages wait for setPaused(false) instead of triggering delivery.
     */
    private boolean paused;


    public NativeToJsMessageQueue(GameInterface mInterface, GameWebView webview) {
        this.mInterface = mInterface;
        this.mWebView = webview;

    }

    /**
     * Clears out any pending messages in the message queue.
     */
    public void reset() {
        synchronized (this) {
            queue.clear();
        }
    }

    private void packMessage(JsMessage message, StringBuilder sb) {
        message.encodeAsMessage(sb);
    }

    /**
     * Removes all queued messages. Always returns null.
     */
    public String popAndEncode() {
        synchronized (this) {
            if (queue.isEmpty())
                return null;
            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                ++numMessagesToSend;
            }

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
            }
            return null;
        }
    }


    /**
     * Removes all queued messages and encodes them as a single JavaScript string.
     * Returns null if the queue is empty.
     */
    private String popAndEncodeAsJs() {
        synchronized (this) {
            int length = queue.size();
            if (length == 0)
                return null;

            int numMessagesToSend = 0;
            for (JsMessage message : queue) {
                ++numMessagesToSend;
            }

            boolean willSendAllMessages = numMessagesToSend == queue.size();
            StringBuilder sb = new StringBuilder();
            // Wrap each statement in a try/finally so that if one throws it does
            // not affect the next.
            for (int i = 0; i < numMessagesToSend; ++i) {
                JsMessage message = queue.removeFirst();
                // numMessagesToSend equals the queue size, so the last message goes in bare and
                // each earlier one opens try{...}finally{ with the next nested inside. For A, B, C
                // this builds try{A}finally{try{B}finally{C, and the loop below adds two closing
                // braces; a single message gets no wrapper.
                if (willSendAllMessages && (i + 1 == numMessagesToSend)) {
                    message.encodeAsJsMessage(sb);
                } else {
                    sb.append("try{");
                    message.encodeAsJsMessage(sb);
                    sb.append("}finally{");
                }
            }
            // Closes one finally block per wrapped message, which is one fewer than the message
            // count.
            for (int i = willSendAllMessages ? 1 : 0; i < numMessagesToSend; ++i) {
                sb.append('}');
            }

            return sb.toString();
        }
    }

    /**
     * Add a JavaScript statement to the list.
     */
    public void addJavaScript(String statement, String callbackId) {
        // The statement is emitted verbatim and must be non-null, or JsMessage throws
        // NullPointerException.
        enqueueMessage(new JsMessage(statement, callbackId));
    }

    /**
     * Add a plugin result to the list, building the appropriate JavaScript.
     */
    public void addPluginResult(GamePluginResult result, String methodName, String callbackId) {
        // Results without a callback id are logged and dropped, never queued.
        if (callbackId == null) {
            LOG.d(TAG, "got plugin result with no callback id");
            return;
        }
        // The emitted call uses methodName as the JavaScript function name; JsMessage throws
        // NullPointerException if methodName or result is null.
        JsMessage message = new JsMessage(callbackId, result, methodName);
        enqueueMessage(message);
    }

    private void enqueueMessage(JsMessage message) {
        synchronized (this) {
            queue.add(message);
            if (!paused) {
                onNativeToJsMessageAvailable();
            }
        }
    }

    public void setPaused(boolean value) {
        paused = value;
        if (paused) {
        } else {
            synchronized (this) {
                // Flushes whatever built up while paused; nothing is posted for an empty queue.
                if (!queue.isEmpty()) {
                    onNativeToJsMessageAvailable();
                }
            }
        }
    }

    private void onNativeToJsMessageAvailable() {
        // Requires the interface to have an activity, since WebView calls such as loadUrl must run
        // on its UI thread.
        mInterface.getActivity().runOnUiThread(toJsRunnable);
    }

    final Runnable toJsRunnable = new Runnable() {
        public void run() {
            String js = popAndEncodeAsJs();
            // isEmpty also covers the null returned when an earlier run has already drained the
            // queue.
            if (!TextUtils.isEmpty(js)) {
                Log.d(TAG, "loadUrl:" + js);
                mWebView.loadUrl("javascript:" + js);
            }
        }
    };

    private static class JsMessage {
        /**
         * Holds a raw statement when pluginResult is null, otherwise the callback id of a plugin
         * result.
         */
        final String jsPayloadOrCallbackId;
        final GamePluginResult pluginResult;
        final String jsCallbackName;

        public JsMessage(String jsPayloadOrCallbackId, GamePluginResult pluginResult, String jsCallbackName) {
            if (jsPayloadOrCallbackId == null || pluginResult == null || jsCallbackName == null) {
                throw new NullPointerException();
            }
            this.jsPayloadOrCallbackId = jsPayloadOrCallbackId;
            this.pluginResult = pluginResult;
            this.jsCallbackName = jsCallbackName;
        }

        public JsMessage(String statement, String jsCallbackName) {
            if (statement == null) {
                throw new NullPointerException();
            }
            jsPayloadOrCallbackId = statement;
            pluginResult = null;
            this.jsCallbackName = jsCallbackName;
        }
        protected void encodeAsJsMessage(StringBuilder sb) {
            if (this.pluginResult == null) {
                sb.append(jsPayloadOrCallbackId);
            } else {
                // A null or empty payload string produces a bare call such as cb(); otherwise the
                // payload is passed as one single-quoted string argument.
                if (TextUtils.isEmpty(this.pluginResult.getPackageResultStr())) {
                    sb.append(jsCallbackName + "()");
                } else {
                    sb.append(jsCallbackName + "('");
                    // Escape the payload so it stays inside the single-quoted string literal.
                    appendJsStringContent(sb, pluginResult.getPackageResultStr());
                    sb.append("')");
                }
            }
        }

        private static void appendJsStringContent(StringBuilder sb, String value) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '\\':
                        sb.append("\\\\");
                        break;
                    case '\'':
                        sb.append("\\'");
                        break;
                    case '"':
                        sb.append("\\\"");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    case '%':
                        // Percent signs are written as an escape so that no raw % reaches the
                        // javascript: URL, where it could be read as percent-encoding.
                        sb.append("\\u0025");
                        break;
                    case '\u2028':
                        sb.append("\\u2028");
                        break;
                    case '\u2029':
                        sb.append("\\u2029");
                        break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
        }

        private void encodeAsMessage(StringBuilder sb) {}
    }
}
