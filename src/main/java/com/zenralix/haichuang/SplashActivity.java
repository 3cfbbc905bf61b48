/*
 * Shows a full-screen splash ad, then starts UnityPlayerActivity and finishes. onCreate asks for
 * four runtime permissions through GetPermission, whose granted and denied callbacks this activity
 * receives. On grant the ad is fetched with this activity as its listener; on denial the game
 * starts at once. Leaving is gated by canJump, which onResume sets and onPause clears, so a
 * dismissal either starts the game in the foreground or defers it to the next resume. When no ad
 * arrives, the switch waits until at least minSplashTimeWhenNoAD ms have passed since the fetch
 * began.
 */
package com.zenralix.haichuang;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.zenralix.haichuang.permission.GetPermission;
import com.zenralix.haichuang.permission.PermissionListener;
import com.zenralix.haichuang.utils.GdtAdUtils;

import java.util.List;

public class SplashActivity extends Activity implements PermissionListener, SplashADListener {

    /**
     * 广告加载及倒计时状态
     */
    public boolean canJump = false;

    // 开屏容器
    private ViewGroup container;
    // 开屏广告
    private SplashAD splashAD;
    // 自定义跳过按钮，显示倒计时
    private TextView skipView;

    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * 无广告时开屏页最少持续的时间（单位ms），从拉取广告开始计算，
     * 防止无广告时立即跳转造成视觉上类似于“闪退”的情况
     **/
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Set when the fetch begins; onNoAD subtracts it from the current time to learn how much of
     * the minimum wait has already passed.
     */
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper, so the delayed no-ad jump runs on the UI thread whichever thread
     * delivers onNoAD.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    GetPermission mGetPermission;

    public ImageView iv_logo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_logo = findViewById(R.id.iv_icon);
        container = this.findViewById(R.id.splash_container);
        // 自定义跳过按钮
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            // Only assigned when the launching intent sets custom_skip_btn to true; otherwise
            // skipView stays null, and both SplashAD and onADTick receive that null.
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        // 友盟统计
        UMGameAgent.init(this);

        // 动态权限
        mGetPermission = new GetPermission(SplashActivity.this);
        // The ad fetch waits for this request's outcome: granted() starts it and denied() goes
        // straight to the game.
        mGetPermission.requestRuntimePermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public void toMainAct(){
        // new Handler() binds to the calling thread's looper, and with delay 0 the start and
        // finish() run after the current callback returns rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, UnityPlayerActivity.class);
                startActivity(intent);
                finish();
            }
        }, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        UMGameAgent.onResume(this);
        // canJump is true here only if next() ran while paused, so the deferred jump happens now.
        // On the first resume it is false, so nothing happens and it is then set to true.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        UMGameAgent.onPause(this);
        // Cleared so that a dismissal while in the background only arms the jump instead of
        // starting the game.
        canJump = false;
    }

    @Override
    public void granted() {
        // This activity is both the host and the listener, so the SplashADListener callbacks below
        // drive the flow; skipView may be null here.
        fetchSplashAD(this, container, skipView, GdtAdUtils.getGdtAppid(this), GdtAdUtils.getGdtSplashPostId(this), this, 0);
    }

    @Override
    public void denied(List<String> list) {
        toMainAct();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are handed to GetPermission, the object whose granted and denied callbacks
        // this activity implements.
        mGetPermission.onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events with these codes are consumed here and never reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的Activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        Log.e("jwh gdt", "fetchSplashAD appid = " + appId + " postid = " + posId);
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    // 可以跳转时进入主界面，否则标记为下次可跳转
    private void next() {
        // Example: a dismissal while resumed finds canJump true and starts the game; a dismissal
        // while paused sets it true, and the next onResume calls next() again, which then starts
        // the game.
        if (canJump) {
            toMainAct();
        } else {
            canJump = true;
        }
    }

    /**
     * 开屏广告消失时的回调
     */
    @Override
    public void onADDismissed() {
        Log.e("jwh gdt", "onADDismissed == ");
        next();
    }

    /**
     * 开屏广告成功展示时的回调
     */
    @Override
    public void onADPresent() {
        Log.e("jwh gdt", "onADPresent == ");
        // The logo is hidden once the ad is on screen.
        iv_logo.setVisibility(View.INVISIBLE);
    }

    /**
     * 开屏广告点击时的回调
     */
    @Override
    public void onADClicked() {
        Log.e("jwh gdt", "onADClicked == ");
    }

    /**
     * 开屏广告倒计时的回调
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.e("jwh gdt", "onADTick == ");
        if (skipView != null) {
            // Shows whole seconds, rounded: 4600 ms gives Math.round(4.6f) = 5, and 4400 ms gives
            // 4.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 开屏广告曝光时的回调
     */
    @Override
    public void onADExposure() {
        Log.e("jwh gdt", "onADExposure == ");
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e("jwh gdt", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        /** 如果加载广告失败，则在最少持续时间后跳转 */
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example with the 2000 ms minimum: a failure after 500 ms waits 1500 ms more, and one
        // after 2500 ms waits 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//根据设置的minSplashTimeWhenNoAD
        // 计算出还需要延时多久
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainAct();
            }
        }, shouldDelayMills);
    }

    @Override
    public Context getActivity() {
        // Supplies the Context that PermissionListener asks for.
        return this;
    }
}
