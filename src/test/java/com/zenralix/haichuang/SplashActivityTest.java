/*
 * Tests SplashActivity as launched from the manifest. `launch` builds it and brings it to the
 * resumed state, and `answer` takes its pending permission request and feeds back a result.
 * `advance` moves Robolectric's main-looper clock so timed work runs, and `assertGameStarted`
 * checks that exactly one UnityPlayerActivity start was queued. Started intents queue in order, so
 * `answer` must run before any check of the game start; otherwise the permission request would be
 * read as the started activity. The timings the tests pin down are a five-second ad countdown and
 * a two-second minimum splash when no ad comes.
 */
package com.zenralix.haichuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * This is the same Application the activity reads, so changing its package info before
     * `launch` changes what the splash sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity. */
    private ActivityController<SplashActivity> launch(boolean customSkip) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher stops being SplashActivity, since every test here
        // depends on it.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        if (customSkip) {
            // Only this extra makes the skip view visible, as the first test checks.
            intent.putExtra("custom_skip_btn", true);
        }
        // The permission request is issued during setup, so `answer` finds it queued right after
        // this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Answers the pending permission request as the system dialog does. */
    private void answer(Activity activity, boolean... granted) {
        // Must be the first read of the started-intent queue after `launch`, or this intent would
        // not be the request.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // `granted` needs an entry for each requested name, in the same order. The tests pass
            // four values; fewer than the number of names throws ArrayIndexOutOfBoundsException.
            results[i] = granted[i] ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private static void advance(long millis) {
        // `idleFor` moves the virtual clock forward and runs, in time order, every main-looper
        // task that falls due. `advance(0)` runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertGameStarted(Activity splash) {
        // The first intent queued must be the game, the splash must be finishing, and no second
        // start may follow, so opening the game twice fails.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launcherShowsSplashLayoutWithSkipOnlyWhenAsked() {
        SplashActivity plain = launch(false).get();
        assertEquals(View.VISIBLE, plain.findViewById(R.id.iv_icon).getVisibility());
        assertTrue(plain.findViewById(R.id.splash_container) instanceof ViewGroup);
        // Without the `custom_skip_btn` extra the skip view stays GONE.
        assertEquals(View.GONE, plain.findViewById(R.id.skip_view).getVisibility());

        SplashActivity withSkip = launch(true).get();
        assertEquals(View.VISIBLE, withSkip.findViewById(R.id.skip_view).getVisibility());
    }

    @Test
    public void allGrantedShowsOneAdThenOpensGameOnce() {
        SplashActivity splash = launch(true).get();
        answer(splash, true, true, true, true);

        ViewGroup container = splash.findViewById(R.id.splash_container);
        // The one child is the ad view that `fetchAndShowIn` added to the container.
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.iv_icon).getVisibility());
        // The first tick runs as soon as the ad shows, with 5000 ms left, so the label ends in 5.
        assertEquals("点击跳过 5", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());

        advance(1000);
        // After 1000 ms the second tick reports 4000 ms left, so the label ends in 4.
        assertEquals("点击跳过 4", ((TextView) splash.findViewById(R.id.skip_view)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Ticks fall at 0 to 4 s, counting 5000 down to 1000. At 5 s `millisLeft` is 0 and the ad
        // is dismissed. The 6000 ms advanced in total covers that.
        advance(5000);
        assertGameStarted(splash);
    }

    @Test
    public void refusalOpensGameWithoutAd() {
        SplashActivity splash = launch(false).get();
        // The second permission is refused, so the splash must skip the ad and open the game.
        answer(splash, true, false, true, true);
        // Runs whatever the permission answer posted to the main looper.
        advance(0);

        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertGameStarted(splash);
    }

    @Test
    public void dismissalWhilePausedOpensGameOnNextResume() {
        ActivityController<SplashActivity> controller = launch(false);
        answer(controller.get(), true, true, true, true);
        // Pausing before the countdown ends means the five-second dismissal happens while the
        // activity is paused.
        controller.pause();
        advance(6000);
        // The game must not open while the splash is paused, even though the ad has already been
        // dismissed.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        // Runs the work that resuming posted; the deferred game start must happen now.
        advance(0);
        assertGameStarted(controller.get());
    }

    @Test
    public void noAdOpensGameOnceMinimumSplashTimeHasPassed() {
        // Without meta-data the splash id is empty, and the ad network answers onNoAD.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        // Launch only after the meta-data is cleared, since the activity reads it when it starts.
        SplashActivity splash = launch(false).get();
        answer(splash, true, true, true, true);

        // The boundary is exact: at 1999 ms of looper time nothing has opened, and at 2000 ms the
        // game opens.
        advance(1999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        advance(1);
        assertGameStarted(splash);
    }

    @Test
    public void backIsSwallowed() {
        SplashActivity splash = launch(false).get();
        // Both the down and the up event are sent so that neither half of a back press closes the
        // splash.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
    }
}
