package com.games.hywl.sdk.plugin.ext.pay;

/**
 * The arguments of showPayView: the page's pay data as JSON text, and the pay type.
 */
public class PayArguments {
    public String payData;
    public String payType;
}
