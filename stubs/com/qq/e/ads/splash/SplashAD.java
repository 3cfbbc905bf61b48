// Stand-in for the splash ad network's splash ad (an ad service, not rebuilt here). An empty
// placement id gets no ad; any other gets a plain placeholder that counts down from 5 s on the main
// Looper and is dismissed when the time is up or the skip view is clicked.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;
    private static final int ERROR_NO_AD = 5004;

    private final Activity activity;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= TICK_MILLIS;
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * `appId` and `fetchDelay` are ignored here; the real SDK uses `fetchDelay` as its fetch
     * timeout.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Shows synchronously with no fetch, whereas the real splash ad requests over the network
     * first and may fail for reasons other than an empty id.
     */
    public void fetchAndShowIn(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for placement id '" + posId + "'"));
            return;
        }
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(0xFFFF9800);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        listener.onADPresent();
        listener.onADExposure();
        millisLeft = SHOW_MILLIS;
        tick.run();
    }

    private void dismiss() {
        handler.removeCallbacks(tick);
        if (skipContainer != null) {
            skipContainer.setOnClickListener(null);
        }
        listener.onADDismissed();
    }
}
