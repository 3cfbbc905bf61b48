/*
 * Sends one "ad_success" custom event through MobclickAgent for the given context.
 */
package com.zenralix.haichuang.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengEventReport {
    public static void reportADSuccess(Context context){
        MobclickAgent.onEvent(context, "ad_success");
    }
}
