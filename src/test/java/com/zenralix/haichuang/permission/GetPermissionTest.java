/*
 * Tests GetPermission through a listener that counts `granted()` calls and records the list passed
 * to each `denied()` call. `getActivity()` gives a plain resumed Activity, whose started intents
 * show any permission request that was made. The single test runs four steps in order on shared
 * state: the counter, the recorded lists and the permissions held by the shadow application all
 * carry over from one step to the next.
 */
package com.zenralix.haichuang.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetPermissionTest {

    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A plain Activity is enough. GetPermission reaches it only through the listener's
     * `getActivity()`.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int granted;
    private final List<List<String>> denied = new ArrayList<>();

    private final GetPermission getPermission = new GetPermission(new PermissionListener() {
        @Override
        public void granted() {
            granted++;
        }

        @Override
        public void denied(List<String> deniedPermissions) {
            denied.add(deniedPermissions);
        }

        @Override
        public Context getActivity() {
            return activity;
        }
    });

    @Test
    public void grantedOnceWhenAllHeldOrGrantedElseDeniedOnceWithTheRefused() {
        // All held: granted() once, nothing asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // With every permission already held, it reports `granted()` directly and starts no
        // request.
        getPermission.requestRuntimePermissions(PERMISSIONS);
        assertEquals(1, granted);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the missing ones are asked, in one batch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS[1], PERMISSIONS[3]);
        getPermission.requestRuntimePermissions(PERMISSIONS);
        // The request names only the missing permissions, in their original order.
        assertArrayEquals(new String[]{PERMISSIONS[1], PERMISSIONS[3]}, shadowOf(activity)
                .getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Asking alone does not count as granted; the callback waits for the answer.
        assertEquals(1, granted);

        // A mixed answer: denied() once with the refused ones, no granted().
        getPermission.onRequestPermissionsResult(PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(1, granted);
        assertEquals(Arrays.asList(Arrays.asList(PERMISSIONS[1], PERMISSIONS[3])), denied);

        // All accepted: granted() once.
        getPermission.onRequestPermissionsResult(PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // All four granted raises the count to 2 and adds no new denied list.
        assertEquals(2, granted);
        assertEquals(1, denied.size());
    }
}
