package com.games.hywl.sdk.plugin.ext.info;

/**
 * The page's pageInfo: display "0" portrait, "1" landscape, "2" both; overBackButton asks for the
 * back key.
 */
public class PageInfo {
    /**
     * display is text, so compare it with "0", "1" or "2", not with numbers.
     */
    public String display;
    public boolean overBackButton;
}
