/*
 * Checks how the remote splash config becomes the static switches SplashActivity.istime and
 * isverson, and how TimeControlUtils.LunchNumAD counts launches before an interstitial is due.
 * config parses JSON into SplashModle, stores it through the static setter, then calls
 * SplashActivity.initSwitch, so each assertion reads switches recomputed from the latest config.
 * The switches are static and the counter lives in SharedPreUtils, so the order of config calls,
 * counter calls and flag changes within a test matters.
 */
package com.app.jdxsxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.robolectric.RuntimeEnvironment;

import com.app.jdxsxp.activity.SplashActivity;
import com.app.jdxsxp.model.SplashModle;
import com.app.jdxsxp.util.GsonUtil;
import com.app.jdxsxp.util.SharedPreUtils;
import com.app.jdxsxp.util.TimeControlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** The rules the gates rest on: config to istime/isverson, and the interstitial launch counter. */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    private static void config(String json) {
        // The JSON is parsed with the app's own Gson setup, so field names must match SplashModle.
        SplashModle.setSplashModle(GsonUtil.buildGson().fromJson(json, SplashModle.class));
        // initSwitch must follow the setter, or the switches would still reflect the previous
        // config.
        SplashActivity.initSwitch(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configTurnsIntoIstimeAndIsverson() {
        // The brand set here is the one named in the closespashnativead list of the first config.
        ShadowBuild.setBrand("Huawei");
        // A version of all with the brand listed turns on both switches.
        config("{\"version\":\"all\",\"closespashnativead\":\"gdtqp,huawei\"}");
        assertTrue(SplashActivity.istime);
        assertTrue(SplashActivity.isverson);

        // this version code (1) and brand listed: ads on; another brand's list: off
        config("{\"version\":\"1huawei\",\"closespashnativead\":\"gdtqp,xiaomi\"}");
        assertTrue(SplashActivity.istime);
        assertFalse(SplashActivity.isverson);
        config("{\"version\":\"1xiaomi\",\"closespashnativead\":\"huawei\"}");
        assertFalse(SplashActivity.istime);
        assertFalse(SplashActivity.isverson);
    }

    @Test
    public void launchCounterShowsAdAtConfiguredCountThenResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        config("{\"version\":\"all\",\"interidnum\":\"3\"}");
        // With interidnum 3, the first two calls return false and the third returns true, after
        // which the stored count under LUNACHAPPLICATION2 is back to 0.
        assertFalse(TimeControlUtils.LunchNumAD(activity));
        assertFalse(TimeControlUtils.LunchNumAD(activity));
        assertTrue(TimeControlUtils.LunchNumAD(activity));
        assertEquals(0, SharedPreUtils.getInt(TimeControlUtils.LUNACHAPPLICATION2, -1));

        // an unparsable number falls back to 20
        config("{\"version\":\"all\",\"interidnum\":\"x\"}");
        // Starting from the 0 left by the previous true, 19 calls return false and the 20th
        // returns true.
        for (int i = 1; i < 20; i++) {
            assertFalse(TimeControlUtils.LunchNumAD(activity));
        }
        assertTrue(TimeControlUtils.LunchNumAD(activity));

        // no ads: the counter does not move
        SharedPreUtils.putBoolean("cancelad", true);
        // With cancelad set, the call returns false and the count stays at 0.
        assertFalse(TimeControlUtils.LunchNumAD(activity));
        assertEquals(0, SharedPreUtils.getInt(TimeControlUtils.LUNACHAPPLICATION2, -1));
        SharedPreUtils.putBoolean("cancelad", false);
        // A version of 0 also keeps the counter at 0.
        config("{\"version\":\"0\"}");
        assertFalse(TimeControlUtils.LunchNumAD(activity));
        assertEquals(0, SharedPreUtils.getInt(TimeControlUtils.LUNACHAPPLICATION2, -1));
    }
}
