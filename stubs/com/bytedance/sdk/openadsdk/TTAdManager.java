// Part of the stand-in for the reward-video and interstitial ad network (an ad service, not rebuilt
// here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
