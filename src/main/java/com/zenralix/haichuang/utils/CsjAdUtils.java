/*
 * Reads one named manifest meta-data value for the app and returns it as a string, logging it at
 * error level. A string entry is tried first; when that yields nothing, the key is read again as
 * an int, so an absent key comes back as "0".
 */
package com.zenralix.haichuang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class CsjAdUtils {
    private static final String TAG = "nd_unity";
    public static boolean isAdEnable = false;

    public static String getCsjMttaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getString returns null for an int-typed entry, so a numeric value such as 42
        // falls through to here and is returned as "42".
        if (TextUtils.isEmpty(value)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                value = applicationInfo.metaData.getInt(key)+"";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        Log.e(TAG, key + ":" + value);
        return value;
    }
}
