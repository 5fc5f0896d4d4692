/*
 * Describes one plugin call outcome and packages it as JSON for the web page. The constructors
 * chain down with defaults: a bare status takes its text from StatusMessages, a single message
 * also serves as showMessage, and missing data becomes the empty string. getPackageResultJSON
 * gathers the code from getStatus, both messages and the data into one object. getPackageResultStr
 * renders that object as text for the message queue, and subclasses override it to send only their
 * data.
 */
package com.games.hywl.sdk.plugin.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Plugin results to be encoded as JSON upon return. The status can be one of:
 *
 * SUCCESS - indicates success
 * CANCEL - indicates user back out
 * ERROR   - indicates error
 * CLASS_NOT_FOUND_EXCEPTION - class not found
 * INVALID_ACTION - action not found
 * JSON_EXCEPTION - error converting to JSON
 */
public class GamePluginResult {

    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;
    public static final int MESSAGE_TYPE_NULL = 3;

    public static int RESULT_CODE_SUCCESS = 0;

    public static int RESULT_CODE_CANCEL = -1;

    public static int RESULT_CODE_FAIL = -2;

    /**
     * Indexed by Status.ordinal(), so entries must keep the same order and count as the Status
     * constants; INVALID_ACTION, for example, maps to "Invalid action".
     */
    public static String[] StatusMessages = new String[] {
            "Success",
            "Cancel",
            "Error",
            "Class not found",
            "Invalid action",
            "JSON error"
    };

    public enum Status {
        SUCCESS,
        CANCEL,
        ERROR,
        CLASS_NOT_FOUND_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
    }

    protected int status;
    protected String message;
    protected int dataType;
    protected String showMessage;
    protected String strDataMessage;
    protected String encodeDataMessage;

    public GamePluginResult(Status status) {
        this(status, StatusMessages[status.ordinal()]);
    }

    public GamePluginResult(Status status, String message) {
        this(status, message, message);
    }

    public GamePluginResult(Status status, String message, String showMessage) {
        this(status, message, showMessage, "");
    }

    public GamePluginResult(Status status, String message, String showMessage, String data) {
        this.status = status.ordinal();
        this.message = message;
        this.showMessage = showMessage;
        this.strDataMessage = data;
        // Only a null data string marks the result MESSAGE_TYPE_NULL; the empty default from the
        // shorter constructors still counts as a string.
        this.dataType = this.strDataMessage == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_STRING;
    }

    public GamePluginResult(Status status, String message, String showMessage, JSONObject data){
        this.status = status.ordinal();
        this.message = message;
        this.showMessage = showMessage;
        this.dataType = MESSAGE_TYPE_JSON;
        // The JSON is kept as text in encodeDataMessage while strDataMessage stays null; data must
        // be non-null or toString throws.
        this.encodeDataMessage = data.toString();
    }

    public int getStatus() {
        // Collapses the six statuses to three codes: CANCEL gives -1, SUCCESS gives 0, and every
        // other status gives -2.
        if (status == Status.CANCEL.ordinal()) {
            return RESULT_CODE_CANCEL;
        } else if (status == Status.SUCCESS.ordinal()) {
            return RESULT_CODE_SUCCESS;
        } else {
            return RESULT_CODE_FAIL;
        }
    }

    public int getDataType() {
        return dataType;
    }

    public String getStrData() {
        return strDataMessage;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public String getEncodeData() {
        // Encoded JSON wins when present; otherwise the raw string data is returned, which may be
        // null.
        return encodeDataMessage==null?strDataMessage:encodeDataMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageResultStr(){
        return getPackageResultJSON().toString();
    }

    /**
     * Get the plugin result, which is actually sent to JavaScript.
     * @return a JSONObject represents a result
     */
    public JSONObject getPackageResultJSON(){
        Map<String, String> resultObj = new HashMap<>();
        // For new GamePluginResult(Status.CANCEL) this yields code "-1", message and showMessage
        // "Cancel", and data "", all as strings.
        resultObj.put("code", String.valueOf(getStatus()));
        resultObj.put("message", this.getMessage());
        resultObj.put("showMessage", getShowMessage());
        resultObj.put("data", getEncodeData());
        return new JSONObject(resultObj);
    }
}
