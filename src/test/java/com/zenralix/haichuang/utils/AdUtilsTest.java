/*
 * Replaces the application's meta-data with values of mixed types and checks how GdtAdUtils and
 * CsjAdUtils turn each into text. Strings lose all their spaces, so " 1110 2233 " becomes
 * "11102233", not just trimmed. An int 4455 gives "4455" and a float 1.5 gives "1.5". A key that
 * is absent gives "0.0" from GdtAdUtils and "0" from CsjAdUtils.
 */
package com.zenralix.haichuang.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void metaDataFallsBackFromStringToIntToFloat() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("nd_gdt_appid", " 1110 2233 ");
        metaData.putInt("nd_gdt_splash_postid", 4455);
        metaData.putFloat("nd_gdt_banner_postid", 1.5f);
        metaData.putString("csj_appid", "5001");
        metaData.putInt("csj_rewardid", 945);
        // The bundle is set before any reader runs; each call below reads the meta-data from the
        // package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals("11102233", GdtAdUtils.getGdtAppid(app));
        assertEquals("4455", GdtAdUtils.getGdtSplashPostId(app));
        assertEquals("1.5", GdtAdUtils.getGdtBannerPostId(app));
        // No value is stored for this key, so GdtAdUtils falls back to a float zero and returns
        // "0.0".
        assertEquals("0.0", GdtAdUtils.getGdtPostId(app));

        assertEquals("5001", CsjAdUtils.getCsjMttaData(app, "csj_appid"));
        assertEquals("945", CsjAdUtils.getCsjMttaData(app, "csj_rewardid"));
        // No value is stored for this key, so CsjAdUtils falls back to an int zero and returns
        // "0".
        assertEquals("0", CsjAdUtils.getCsjMttaData(app, "csj_interid"));
    }
}
