/*
 * Checks that the application Robolectric built from the manifest is YSRapplication, and that by
 * the time a test runs, its startup has initialised the analytics SDK with the expected app key.
 */
package com.zenralix.haichuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YSRapplicationTest {

    @Test
    public void manifestApplicationInitialisesAnalytics() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YSRapplication);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("placeholder_umeng_appkey", UMConfigure.sAppkey);
    }
}
