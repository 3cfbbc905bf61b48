/*
 * Hosts the Unity game view, forwards lifecycle, focus, memory and input events to the
 * UnityPlayer, and serves ads through public entry points. initCSJ in onCreate creates
 * mTTAdNative. Each onResume then loads a reward video into mttRewardVideoAd, which
 * showCsjRewardVideo takes and shows. The outcome goes back to the Unity object named in PLATFORM
 * through PlatformAdResult. Interstitials are throttled by newTime and oldTime to one load per 60
 * s after a dismissal, and a GDT banner is attached to the window's decor view. initCSJ must run
 * before either load, since both use mTTAdNative.
 */
package com.zenralix.haichuang;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.zenralix.haichuang.utils.CsjAdUtils;
import com.zenralix.haichuang.utils.GdtAdUtils;
import com.zenralix.haichuang.utils.UmengEventReport;

import java.util.List;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * myReward and sendAdError both send PlatformAdResult to this object: the ad type on success,
     * or "0" on failure.
     */
    public static String PLATFORM = "GameManager";//接收消息的Unity对象名称

    //记录上次弹窗广告的时间
    public long newTime;
    /**
     * oldTime starts at 0, so the first interstitial request always passes the 60 s check; only an
     * interstitial dismissal advances it.
     */
    public long oldTime;
    //穿山甲-激励视频
    TTAdManager ttAdManager = TTAdSdk.getAdManager();
    /**
     * Created by initCSJ in onCreate; loadCsjAd and loadCsjInteractionAd dereference it, so they
     * rely on onCreate having run first.
     */
    TTAdNative mTTAdNative;
    /**
     * Holds at most one loaded, unshown reward video; showCsjRewardVideo empties it before
     * showing.
     */
    TTRewardVideoAd mttRewardVideoAd;
    //穿山甲插屏
    private TTNativeExpressAd mTTAd;
    /**
     * Set when an interstitial load arrives, just before render(); the render callbacks log the
     * milliseconds elapsed since then.
     */
    private long startTime = 0;
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features have to be requested before setContentView installs the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        UMGameAgent.init(this);
        // The UnityPlayer view is the whole content and takes focus so key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //初始化穿山甲广告
        initCSJ();
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replaces the stored intent so that later getIntent() calls see the newest one.
        this.setIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Unity is shut down before super.onDestroy, and the current interstitial is released
        // after it.
        mUnityPlayer.quit();

        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // umeng
        MobclickAgent.onPause(this);
        UMGameAgent.onPause(this);
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        // umeng
        MobclickAgent.onResume(this);
        UMGameAgent.onResume(this);

        //加载广告
        loadCsjAd();
    }

    // Start Unity
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    // Stop Unity
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed on to Unity; other trim levels go to the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multiple-repeat key events go to Unity directly; the others take normal dispatch, where
        // the view hierarchy or onKeyDown and onKeyUp below handle them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    //横幅广告
    UnifiedBannerView bv;
    ViewGroup viewGroup;

    public void PlatformSendAdType(String type){
    }

    public void PlatformShowAd(String type) {
        showCsjRewardVideo(type);
    }

    public void PlatformShowInertAd() {
        newTime = System.currentTimeMillis();
        // Example: an ad dismissed after a call at time T sets oldTime to T, so a call at T+30 s
        // loads nothing and one at T+61 s loads again. If no ad is ever dismissed, oldTime stays
        // put and every call loads.
        if(newTime - oldTime > 60000){
            loadCsjInteractionAd("0");//插屏广告
        }
    }

    public void addBanner() {
        // Unity calls this on its own thread, so the banner is added on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 插入广告
                viewGroup = (ViewGroup) UnityPlayerActivity.this.getWindow().getDecorView();
                getBanner().loadAD();
            }
        });
    }


    private UnifiedBannerView getBanner() {
        // After the first call the same view is returned, so a later addBanner reloads into the
        // banner already attached instead of adding another.
        if (bv != null) {
            return bv;
        }
        if (bv != null) {
            viewGroup.removeView(bv);
            bv.destroy();
        }
        // The listener only logs, so banner events and failures are never reported to Unity.
        bv = new UnifiedBannerView(UnityPlayerActivity.this, GdtAdUtils.getGdtAppid(this), GdtAdUtils.getGdtBannerPostId(this), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e("jwh gdt", String.format("UnifiedBannerView, onNoAD eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.e("jwh gdt", "UnifiedBannerView onADReceive == ");
            }

            @Override
            public void onADExposure() {
                Log.e("jwh gdt", "UnifiedBannerView onADExposure == ");
            }

            @Override
            public void onADClosed() {
                Log.e("jwh gdt", "UnifiedBannerView onADClosed == ");
            }

            @Override
            public void onADClicked() {
                Log.e("jwh gdt", "UnifiedBannerView onADClicked == ");
            }

            @Override
            public void onADLeftApplication() {
                Log.e("jwh gdt", "UnifiedBannerView onADLeftApplication == ");
            }

            @Override
            public void onADOpenOverlay() {
                Log.e("jwh gdt", "UnifiedBannerView onADOpenOverlay == ");
            }

            @Override
            public void onADCloseOverlay() {
                Log.e("jwh gdt", "UnifiedBannerView onADCloseOverlay == ");
            }
        });
        viewGroup.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner is half the screen width, with a height of the screen width divided by 12.8.
        // A 1080 px wide screen gives 540 x Math.round(84.375f) = 84 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x / 2, Math.round(screenSize.x / 12.8f));
        // Anchored at the bottom centre of the decor view.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        return params;
    }

    protected void initCSJ(){
        // The app id and name are looked up by key through CsjAdUtils. The SDK is initialised with
        // the application context before the native loader is created from the manager.
        TTAdSdk.init(getApplicationContext(),
                //TTAdConfig建造者
                new TTAdConfig.Builder()
                        //应用id
                        .appId(CsjAdUtils.getCsjMttaData(UnityPlayerActivity.this, "csj_appid"))
                        //应用名称
                        .appName(CsjAdUtils.getCsjMttaData(UnityPlayerActivity.this, "csj_appname"))
                        .build());
        mTTAdNative = ttAdManager.createAdNative(UnityPlayerActivity.this);
    }

    /**
     * 加载激励视频广告
     * */
    public void loadCsjAd() {
        // Called on every onResume. Each successful load replaces mttRewardVideoAd, and until one
        // arrives, or after its ad is shown, showCsjRewardVideo takes its failure branch.
        Display display = getWindowManager().getDefaultDisplay();
        // Asks for 2 ads sized to the current display; only the ad passed to onRewardVideoAdLoad
        // is kept, and a later load overwrites it.
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(CsjAdUtils.getCsjMttaData(UnityPlayerActivity.this, "csj_rewardid"))
                //支持DeepLink
                .setSupportDeepLink(true)
                //广告数量
                .setAdCount(2)
                //屏幕尺寸
                .setImageAcceptedSize(display.getWidth(), display.getHeight())
                .setUserID("")//用户id
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            //请求失败
            @Override
            public void onError(int code, String message) {
                // A failed load leaves mttRewardVideoAd as it was, so an ad loaded earlier stays
                // available.
                Log.d("jwh unity", "nd_unity rewardVideoAd onError message == " + message +" code == "+code);
            }

            //广告加载
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
                Log.d("jwh unity", "nd_unity rewardVideoAd onRewardVideoAdLoad");
            }

            //视频缓存成功
            @Override
            public void onRewardVideoCached() {
                Log.d("jwh unity", "nd_unity rewardVideoAd onRewardVideoCached");
            }
        });
    }

    //穿山甲 激励广告
    public void showCsjRewardVideo(final String type) {
        Log.d("jwh unity", "nd_unity mttRewardVideoAd showCsjRewardVideo");
        // Null until a load completes, and again once its ad is shown.
        if (mttRewardVideoAd != null) {
            // A new listener is attached on every show, capturing this call's type as the reward
            // value.
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Set by a skip or a video error, which have already sent "0".
                private boolean failed;

                @Override
                public void onAdShow() {
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onAdShow");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onAdVideoBarClick");
                }

                // The reward is sent when the ad closes, unless a skip or video error has sent "0"
                // from its own callback; onRewardVerify only logs.
                @Override
                public void onAdClose() {
                    //激励广告关闭后发放奖励
                    if (!failed) {
                        myReward(type);
                    }
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onAdClose");
                }

                @Override
                public void onVideoComplete() {
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    failed = true;
                    sendAdError();
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onVideoError");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    failed = true;
                    sendAdError();
                    Log.d("jwh unity", "nd_unity mttRewardVideoAd onSkippedVideo");
                }
            });

            // A shown ad cannot show again, so it is taken here; the next request waits for the
            // load that the next onResume starts.
            final TTRewardVideoAd ad = mttRewardVideoAd;
            mttRewardVideoAd = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad is shown on the UI thread from the local copy, because the field is
                    // already null when the runnable runs.
                    ad.showRewardVideoAd(UnityPlayerActivity.this);
                }
            });
        } else {
            // Reports failure with "0" and starts a new load, so a later call can succeed. The
            // toast is posted to the UI thread, as Unity's thread has no looper.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UnityPlayerActivity.this, "广告加载失败", Toast.LENGTH_LONG).show();
                }
            });
            sendAdError();

            //无缓存时重新加载
            loadCsjAd();
        }
    }

    //穿山甲 插屏广告
    private void loadCsjInteractionAd(final String type) {
        // Uses fixed sizes of 350 x 350 dp for the template and 640 x 320 for images and requests
        // one ad, unlike the reward slot, which is sized to the display.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CsjAdUtils.getCsjMttaData(UnityPlayerActivity.this, "csj_interid")) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(350, 350) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load errors are ignored; oldTime does not move, so the next PlatformShowInertAd call
            // tries again.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ads, the previous mTTAd stays in place; else it is released first.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // The listener is bound before render(), because the ad is only shown from
                // onRenderSuccess.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                mTTAd.render();   //调用render开始渲染广告
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                // Copies the time of the latest PlatformShowInertAd call, which starts the 60 s
                // pause.
                oldTime = newTime;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Shows whatever ad mTTAd holds once rendering has finished.
                mTTAd.showInteractionExpressAd(UnityPlayerActivity.this);
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }
        });

        if (ad.getInteractionType() != 4) {
            return;
        }
    }

    public void myReward(String type) {
        try {
            // Any exception from the send is caught and printed, so the Umeng success report below
            // still runs.
            UnityPlayer.UnitySendMessage(PLATFORM,"PlatformAdResult",type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UmengEventReport.reportADSuccess(UnityPlayerActivity.this);
    }

    public void sendAdError() {
        try {
            // The literal "0" is the failure result Unity receives for a missing, skipped or
            // failed video.
            UnityPlayer.UnitySendMessage(PLATFORM,"PlatformAdResult","0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
