/*
 * Single callback the SDK uses to hand results back as a string.
 */
package com.belmedex.hpublic;

public interface HPublicSDKEventsListener {
    void onEventDispatch(String jsonData);

}
