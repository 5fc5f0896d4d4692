/*
 * Stand-in for the WeChat SDK's BaseResp, which cannot be had here: only a parameter type of
 * GameSDKAndroid.onHandleAuthResponse.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
