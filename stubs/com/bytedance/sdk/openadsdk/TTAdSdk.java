// Part of the stand-in for the reward-video and interstitial ad network (an ad service, not rebuilt
// here). The manager exists before init, as the app reads it in a field initializer.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /**
     * Only logs here; the real `init` sets the SDK up.
     */
    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
    }
}
