// Stand-in for the banner ad network's banner view (an ad service, not rebuilt here). An empty
// placement id gets no ad; any other shows a plain solid-colour placeholder.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {

    private static final String TAG = "UnifiedBannerView";
    private static final int ERROR_NO_AD = 5004;

    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers synchronously inside `loadAD`, whereas the real banner fetches over the network and
     * calls back later.
     */
    public void loadAD() {
        Log.i(TAG, "loadAD appId=" + appId + " posId=" + posId);
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id '" + posId + "'"));
            return;
        }
        setBackgroundColor(0xFF43A047);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        listener.onADReceive();
        listener.onADExposure();
    }

    public void destroy() {
        setOnClickListener(null);
        setBackground(null);
    }
}
