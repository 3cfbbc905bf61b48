/*
 * Looks up identifiers stored as manifest meta-data under fixed keys, with one static method per
 * key, each returning a string with spaces removed. Every method repeats the same three steps:
 * read the key as a string, then as an int if that was empty, then as a float if the result is
 * still empty or "0". These steps are needed because the manifest may store a value under any of
 * these types, and Bundle's typed getters return a default instead of converting. Each step
 * fetches the ApplicationInfo again and catches any exception it raises, printing the stack trace
 * and keeping the value it had so far.
 */
package com.zenralix.haichuang.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class GdtAdUtils {
    /**
     * Log tag for the error-level line that each getter writes.
     */
    private static final String TAG = "GdtAdUtils";
    /**
     * Public static flag, false until it is assigned elsewhere in the process.
     */
    public static boolean isAdEnable = false;

    /**
     * Returns the "nd_gdt_appid" value as a string. A string entry "1101 152" passes step one and
     * comes back as "1101152". For an int entry 1101152, getString returns null, so step two
     * yields "1101152". For a float entry, both earlier steps fall through to "0", so step three
     * yields its Float.toString form, such as "2.5". A missing key ends as "0.0". If the meta-data
     * bundle is null, every step throws and is caught, leaving "".
     */
    public static String getGdtAppid(Context context) {
        String appid = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appid = applicationInfo.metaData.getString("nd_gdt_appid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty treats null as empty, and null is what getString returns for an absent
        // or non-string entry.
        if (TextUtils.isEmpty(appid)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appid = applicationInfo.metaData.getInt("nd_gdt_appid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "0" is checked as well because getInt reports an absent or non-int entry as 0, so this
        // step runs only when neither earlier read found a usable value. A genuine int entry of 0
        // also lands here and is returned as "0.0".
        if (TextUtils.isEmpty(appid) || "0".equals(appid)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Float.toString uses exponent notation for large values, so a float entry of
                // 1.0E9 is returned as "1.0E9".
                appid = applicationInfo.metaData.getFloat("nd_gdt_appid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The value is logged before spaces are removed, so the log shows it as read.
        Log.e(TAG, "nd_gdt_app:" + appid);
        // Only space characters are stripped; tabs and other whitespace stay in the returned id.
        appid = appid.replace(" ","");
        return appid;
    }

    /**
     * Same three-step fallback as getGdtAppid, here for the key "nd_gdt_postid"; its log line uses
     * the label "nd_gdt_post".
     */
    public static String getGdtPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_post:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }

    /**
     * Same three-step read for "nd_gdt_splash_postid": an int entry 123 returns "123", and a
     * float-only entry returns its float text.
     */
    public static String getGdtSplashPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_splash_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_splash_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_splash_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_splash_postid:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }

    /**
     * Reads "nd_gdt_banner_postid" as a string, then as an int, then as a float, and strips spaces
     * after logging.
     */
    public static String getGdtBannerPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_banner_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_banner_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_banner_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_banner_postid:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }

    /**
     * Reads "nd_gdt_NativeExpress_postid"; Bundle keys are case-sensitive, so a manifest name with
     * different casing falls through every step to "0.0".
     */
    public static String getGdtNativeExpressPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_NativeExpress_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_NativeExpress_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_NativeExpress_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_NativeExpress_postid:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }

    /**
     * Reads "nd_gdt_UnifiedInterstitial_postid" by the same steps; a missing key returns "0.0",
     * and a missing bundle returns "".
     */
    public static String getGdtUnifiedInterstitialPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_UnifiedInterstitial_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_UnifiedInterstitial_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_UnifiedInterstitial_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_UnifiedInterstitial_postid:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }

    /**
     * Reads "nd_gdt_UnifiedInterstitialSmall_postid", a key separate from the one above, so the
     * two ids are configured independently.
     */
    public static String getGdtUnifiedInterstitialSmallPostId(Context context) {
        String postId = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            postId = applicationInfo.metaData.getString("nd_gdt_UnifiedInterstitialSmall_postid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getInt("nd_gdt_UnifiedInterstitialSmall_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(postId) || "0".equals(postId)){
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                postId = applicationInfo.metaData.getFloat("nd_gdt_UnifiedInterstitialSmall_postid")+"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "nd_gdt_UnifiedInterstitialSmall_postid:" + postId);
        postId = postId.replace(" ","");
        return postId;
    }
}
