/*
 * Callback for permission outcomes, which also supplies the context that permission checks run
 * against.
 */
package com.zenralix.haichuang.permission;

import android.content.Context;

import java.util.List;

public interface PermissionListener {
    void granted();

    void denied(List<String> deniedPermissions);

    Context getActivity();
}
