package com.games.hywl.sdk.plugin.ext.info;

/**
 * The page's gameInfo; the shell keeps it and reads nothing from it.
 */
public class GameInfo {
}
