/*
 * Mutable holder for account fields. Only the third-party id, nickname, sign and result have
 * getters and setters, each a plain field read or write with no checks.
 */
package com.belmedex.hpublic;

public class UserInfo {
    private String openId;
    private String thirdUserId;// 第三方用户id
    private String thirdNickname;
    private String thirdSign;
    private String thirdResult;
    private String gameId;
    private String appId;
    private String adid;


    public String getThirdResult() {
        return thirdResult;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public String getThirdSign() {
        return thirdSign;
    }

    /**
     * Accepts null and stores the reference as given, replacing any earlier value.
     */
    public void setThirdResult(String thirdResult) {
        this.thirdResult = thirdResult;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setThirdNickname(String thirdNickname) {
        this.thirdNickname = thirdNickname;
    }

    public void setThirdSign(String thirdSign) {
        this.thirdSign = thirdSign;
    }
}
