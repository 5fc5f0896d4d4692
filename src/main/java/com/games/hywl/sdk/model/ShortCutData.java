package com.games.hywl.sdk.model;

/**
 * A home-screen shortcut the page asks for.
 */
public class ShortCutData {
    public String name;
    public String url;
    public String logoUrl;
}
