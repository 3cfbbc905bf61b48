/*
 * Configures Umeng when the application process starts, before any activity runs: it enables
 * logging, initialises the SDK, allows multi-process events, and logs the first test-device entry
 * if one is returned.
 */
package com.zenralix.haichuang;

import android.app.Application;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

public class YSRapplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // umeng debug
        UMConfigure.setLogEnabled(true);
        // umeng
        UMConfigure.init(this, 1, "");
        //设置为可采集状态
        UMConfigure.setProcessEvent(true);//支持多进程打点
        String[] deviceInfo = UMConfigure.getTestDeviceInfo(this);
        if (deviceInfo != null) {
            Log.e("jwh umeng", "device id == " + deviceInfo[0]);
        }
    }

}
