/*
 * Login outcome whose callback argument is just the JSON of its success or failure data, without
 * the code and message envelope. Both constructors serialize the data object at once and store it
 * as string data with null messages. getPackageResultStr then returns that string, since no
 * encoded JSON was set.
 */
package com.games.hywl.sdk.plugin.ext.login;

import android.text.TextUtils;

import com.games.hywl.sdk.plugin.core.GamePluginResult;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GameLoginResult extends GamePluginResult {

    public GameLoginResult(GamePluginResult.Status status, GameLoginResultData data) {
        // data must be non-null, because it is serialized before the result exists.
        super(status, null, null, data.toJsonString());
    }

    public GameLoginResult(Status status, GameLoginFailData data) {
        super(status, null, null, data.toJsonString());
    }

    @Override
    public String getPackageResultStr() {
        return getEncodeData();
    }

    public static class GameLoginResultData {
        @SerializedName("thirdUserId")
        String thirdUserId;

        @SerializedName("thirdNickname")
        String thirdNickname;

        @SerializedName("thirdSign")
        String thirdSign;

        @SerializedName("thirdResult")
        String thirdResult;

        /**
         * When non-empty, toJsonString returns this text unchanged instead of serializing the
         * fields.
         */
        String jsonStr;

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public void setThirdNickname(String thirdNickname) {
            this.thirdNickname = thirdNickname;
        }

        public void setThirdSign(String thirdSign) {
            this.thirdSign = thirdSign;
        }

        public void setThirdResult(String thirdResult) {
            this.thirdResult = thirdResult;
        }

        public GameLoginResultData(String jsonStr) {
            this.jsonStr = jsonStr;
        }

        public GameLoginResultData() {
        }

        public String toJsonString() {
            if (!TextUtils.isEmpty(jsonStr)) {
                return jsonStr;
            }
            Gson gson = new Gson();
            // Gson leaves out null fields by default, so with only thirdUserId set to "42" and
            // jsonStr null the output is {"thirdUserId":"42"}.
            return gson.toJson(this, getClass());
        }
    }

    public static class GameLoginFailData {
        @SerializedName("code")
        int code;

        @SerializedName("_from")
        String _from;

        public GameLoginFailData(String from, int code) {
            this.code = code;
            this._from = from;
        }

        public String toJsonString() {
            Gson gson = new Gson();
            return gson.toJson(this, getClass());
        }
    }
}
