// Part of the stand-in for the reward-video and interstitial ad network (an ad service, not rebuilt
// here). It renders a plain solid-colour view of the slot's express
// size and shows it in a dialog; closing the dialog dismisses the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class TTNativeExpressAd {

    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot adSlot;
    private AdInteractionListener listener;
    private View adView;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * `onRenderSuccess` fires before `render()` returns, whereas the real ad renders
     * asynchronously and may report `onRenderFail`, which this stub never calls.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        adView = new View(context);
        adView.setBackgroundColor(0xFF8E24AA);
        adView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(adSlot.expressWidth * density),
                Math.round(adSlot.expressHeight * density)));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        listener.onRenderSuccess(adView, adSlot.expressWidth, adSlot.expressHeight);
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(adView, adView.getLayoutParams());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(adView, getInteractionType());
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * Only closes the dialog, if one was shown; listener and view are kept.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
