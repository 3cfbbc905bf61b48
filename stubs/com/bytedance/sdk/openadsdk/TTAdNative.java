// Part of the stand-in for the reward-video and interstitial ad network (an ad service, not rebuilt
// here). A code id that is empty or "0" gets an error; any other gets
// placeholder ads at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    private static final int ERROR_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Answers synchronously, before this method returns. The real SDK loads over the network and
     * calls back later.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!hasCodeId(adSlot)) {
            listener.onError(ERROR_CODE_ID, "invalid code id '" + adSlot.codeId + "'");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        // Here `onRewardVideoCached` follows the load at once, whereas the real SDK calls it only
        // after the video has downloaded.
        listener.onRewardVideoCached();
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (!hasCodeId(adSlot)) {
            listener.onError(ERROR_CODE_ID, "invalid code id '" + adSlot.codeId + "'");
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, adSlot));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    private static boolean hasCodeId(AdSlot adSlot) {
        return !TextUtils.isEmpty(adSlot.codeId) && !"0".equals(adSlot.codeId);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
