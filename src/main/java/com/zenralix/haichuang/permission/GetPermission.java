package com.zenralix.haichuang.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps runtime permission requests and sends every outcome to the listener given in the
 * constructor.
 */
public class GetPermission {

    private PermissionListener mListener;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    public GetPermission(PermissionListener listener) {
        mListener = listener;
    }

    /**
     * granted() fires once when every permission is already held. Only the missing permissions are
     * requested, and they go in a single batch.
     */
    public void requestRuntimePermissions(String[] permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
//          If permission is not granted yet
            if (ContextCompat.checkSelfPermission(mListener.getActivity(),permission) != PackageManager.PERMISSION_GRANTED) {
                //                Add the permission to request list
                permissionList.add(permission);
            }
        }
        // If every permission is already held, no dialog appears and granted() is called once.
        if (permissionList.isEmpty()) {
            mListener.granted();
        } else {
//            Request unallowed permission
            ActivityCompat.requestPermissions((Activity) mListener.getActivity(),permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * The arrays are read by the same index, so both must come from the matching framework result.
     * An empty result reports nothing to the listener.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            // granted() once when all were accepted; otherwise all refusals go to denied() in one
            // list.
            if (deniedPermissions.isEmpty()) {
                mListener.granted();
            } else {
                mListener.denied(deniedPermissions);
            }
        }
    }
}
