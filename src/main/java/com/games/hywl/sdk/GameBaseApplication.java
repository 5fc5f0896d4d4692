package com.games.hywl.sdk;

import com.belmedex.application.HPublicSDKApplication;

/**
 * The game shell's application base; the channel SDK's application does the platform startup.
 */
public class GameBaseApplication extends HPublicSDKApplication {
}
