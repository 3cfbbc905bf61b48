/*
 * Tests UnityPlayerActivity against the stub ad classes and the stub player. The player writes
 * each thing it receives to the log under the tag `Unity`. `unityReceived` reads those lines and
 * clears the log, so each call sees only what arrived since the previous call, and the order of
 * assertions within a test matters. `onUnityThread` runs a call on a plain thread with no looper,
 * as the game's calls arrive. It then idles the main looper so that anything the activity posted
 * to the UI thread has run before the test asserts.
 */
package com.zenralix.haichuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh, not yet created
     * activity.
     */
    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);

    /** What the Unity stand-in received, from its log lines. */
    private static List<String> unityReceived() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        // Clearing here is what makes each read return only the new messages.
        ShadowLog.clear();
        return messages;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Calls from the game come on Unity's own thread, which has no looper. */
    private static void onUnityThread(Runnable call) throws InterruptedException {
        Thread unity = new Thread(call, "UnityMain");
        unity.start();
        // The join comes before the idle, so tasks the call posted are already queued when the
        // looper runs.
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passesLifecycleAndInputToThePlayer() {
        UnityPlayerActivity activity = controller.setup().get();
        // The player view must be the first child of the content view.
        assertEquals(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // `containsAll` checks presence only, because other lines may be logged during setup and
        // order is not fixed here.
        assertTrue(unityReceived().containsAll(List.of("UnityPlayer created", "start", "resume")));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Key and touch events go straight to the player, and the activity does not handle back
        // itself, so it keeps running.
        assertEquals(List.of("injectEvent key " + KeyEvent.KEYCODE_BACK + " action " + KeyEvent.ACTION_DOWN,
                "injectEvent key " + KeyEvent.KEYCODE_BACK + " action " + KeyEvent.ACTION_UP,
                "injectEvent motion ACTION_DOWN"), unityReceived());
        assertFalse(activity.isFinishing());

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // A lower trim level passes nothing on; only the critical level below sends `lowMemory`.
        assertEquals(List.of(), unityReceived());
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(List.of("lowMemory"), unityReceived());

        controller.pause().stop().destroy();
        // Destroying the activity must end the player with `quit` after `pause` and `stop`.
        assertEquals(List.of("pause", "stop", "quit"), unityReceived());
    }

    @Test
    public void rewardVideoLoadedOnResumeRewardsTheGameOnce() {
        UnityPlayerActivity activity = controller.setup().get();
        ShadowLog.clear();
        activity.PlatformShowAd("gold");
        // The ad loaded during setup plays through in the stub, with the reward verified, so the
        // game gets back the same argument it sent.
        assertEquals(List.of("UnitySendMessage GameManager.PlatformAdResult(gold)"), unityReceived());

        // The shown ad is used up; with no reload yet, the next request fails.
        activity.PlatformShowAd("gold");
        assertEquals(List.of("UnitySendMessage GameManager.PlatformAdResult(0)"), unityReceived());
    }

    @Test
    public void skippedRewardVideoSendsOnlyFailure() {
        UnityPlayerActivity activity = controller.setup().get();
        // A replacement ad that reports a skip and never calls `onRewardVerify`. The game must
        // then get exactly one failure message and no reward.
        activity.mttRewardVideoAd = new TTRewardVideoAd() {
            private RewardAdInteractionListener listener;

            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                this.listener = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                listener.onAdShow();
                listener.onSkippedVideo();
                listener.onAdClose();
            }
        };
        ShadowLog.clear();
        activity.PlatformShowAd("gold");
        assertEquals(List.of("UnitySendMessage GameManager.PlatformAdResult(0)"), unityReceived());
    }

    @Test
    public void rewardVideoWithoutLoadedAdFailsThenLoadsAgain() throws InterruptedException {
        // Only created, not resumed, so no reward video has been loaded yet.
        UnityPlayerActivity activity = controller.create().get();
        ShadowLog.clear();
        // Called off the main thread, so the failure toast appears only after `onUnityThread`
        // idles the main looper.
        onUnityThread(() -> activity.PlatformShowAd("gold"));
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("UnitySendMessage GameManager.PlatformAdResult(0)"), unityReceived());

        // The failure path started a new load, which the stub completes at once, so the next
        // request succeeds.
        activity.PlatformShowAd("gold");
        assertEquals(List.of("UnitySendMessage GameManager.PlatformAdResult(gold)"), unityReceived());
    }

    @Test
    public void interstitialShowsAtMostOnceAMinute() {
        UnityPlayerActivity activity = controller.setup().get();
        // The app's clock is Robolectric's, which starts near 0; a device's wall clock is never
        // within a minute of it.
        advance(60001);
        activity.PlatformShowInertAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismissing the dialog closes the ad through its dismiss listener.
        dialog.dismiss();
        advance(30000);

        activity.PlatformShowInertAd();
        // 30 s after the first show, the request is refused and no new dialog appears.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        advance(31000);
        // This request comes 61 s after the first show but only 31 s after the refused one. It
        // succeeds, which shows a refused request does not restart the minute.
        activity.PlatformShowInertAd();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        controller.pause().stop().destroy();
        // Destroying the activity must close a showing interstitial.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bannerIsAddedOnceAtTheBottomCentre() throws InterruptedException {
        UnityPlayerActivity activity = controller.setup().get();
        onUnityThread(activity::addBanner);
        // A second call must not add a second banner.
        onUnityThread(activity::addBanner);

        // The banner sits directly in the decor view, so only its children are searched.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof UnifiedBannerView) {
                banners.add(decor.getChildAt(i));
            }
        }
        assertEquals(1, banners.size());
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners.get(0).getLayoutParams();
        // Width is half the screen and height is `screen.x / 12.8`, rounded. For example, a 1280
        // px wide screen gives a 640 by 100 banner.
        assertEquals(screen.x / 2, params.width);
        assertEquals(Math.round(screen.x / 12.8f), params.height);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // The first banner log line shows the app id and placement id passed to the banner view.
        assertEquals("loadAD appId=placeholder_gdt_appid posId=placeholder_gdt_banner_postid",
                ShadowLog.getLogsForTag("UnifiedBannerView").get(0).msg);
    }
}
