/*
 * Runs the app's real start path in one JVM with no assertions: the launcher intent comes from the
 * package manager, and `launch` turns each intent into a live, resumed activity. The order of the
 * steps matters. The splash must have started its permission request by the time `setup()`
 * returns, because the first `getNextStartedActivity` call takes that request off the queue. The
 * second call must find the activity the splash opened after ten seconds of looper time. If either
 * intent is missing, the run stops with a NullPointerException instead of printing a screen name.
 */
package com.zenralix.haichuang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start, not a test: does the Android host's part under Robolectric and no more. Robolectric
 * has created the manifest's application; this launches the launcher activity, answers the
 * permission request as the system dialog does (all granted), lets the clock run through the
 * splash, then starts the activity the splash started. Run by the README's start command; the test
 * command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `getLaunchIntentForPackage` reads the manifest's launcher activity. If there were none
        // it would return null, and `launch` would fail on `getComponent()`.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        // Robolectric records a permission request as a started intent whose extras name the
        // permissions. Because it is the first intent queued after setup, it must be read before
        // any other.
        Intent request = shadowOf(splash).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Granting on the shadow application makes later permission checks see the permissions as
        // held. The results array below tells the activity's callback the same thing, so both
        // views agree.
        shadowOf(app).grantPermissions(names);
        for (int i = 0; i < names.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        // The names array and the results array are sent index by index, as the system's answer
        // would be. A results array shorter than the names would not match them.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));

        // Ten seconds is more than the five-second ad countdown shown in SplashActivityTest, so
        // the splash has dismissed its ad and started its successor by the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The permission request was already taken off the queue, so the next started intent is
        // the screen the splash opened.
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component. `asSubclass` throws ClassCastException if the named class
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` drives the activity through create, start, resume and becoming visible, so it
        // is in the state a user would see.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
