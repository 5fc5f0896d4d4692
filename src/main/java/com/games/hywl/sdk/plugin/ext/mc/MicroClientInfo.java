package com.games.hywl.sdk.plugin.ext.mc;

/**
 * What getMicroClientInfo tells the page about this shell.
 */
public class MicroClientInfo {
    public String mc_app_id;
    public String mc_game_id;
    public String mc_adid;
    public String mc_core_type;
    public String mc_name;
    public String sdk_version;
    public String mc_version;
    public String mc_cpu;
}
