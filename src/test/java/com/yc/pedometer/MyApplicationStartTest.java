/*
 * Checks what MyApplication does when Robolectric creates it, before any screen runs. The log
 * folder must exist under the external cache, both typefaces must be loaded, and UMConfigure must
 * not yet be set up. Starting and stopping a plain Activity shows the application tracking the
 * foreground screen and the background state in GlobalVariable. Going on as a visitor from the
 * first-open screen must record consent to the privacy policy and set up UMConfigure in the same
 * run.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.commonsdk.UMConfigure;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The application's start, alone in its class: the log folders are made by this start. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationStartTest {

    @Test
    public void startLoadsFontsTracksForegroundAndSetsUpThirdPartiesOnlyAfterConsent() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The folder is the external cache, then the app's folder name, then logs/AllLogs/LogHome.
        assertTrue(new File(app.getExternalCacheDir(), GlobalVariable.APP_NANE + "/logs/AllLogs/LogHome").isDirectory());
        assertNotNull(MyApplication.fztypeface);
        assertNotNull(MyApplication.digittypeface);
        assertFalse(UMConfigure.isInit());

        // A plain Activity is enough: the tracking follows every activity's lifecycle, not only
        // the app's own screens.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(GlobalVariable.IS_APP_RUNNING_BACKGROUND);
        assertEquals(controller.get(), GlobalVariable.currentActivity);
        controller.pause().stop();
        // After pause and stop no screen is in front, so the app counts as running in the
        // background.
        assertTrue(GlobalVariable.IS_APP_RUNNING_BACKGROUND);
        controller.destroy();
        // Destroying the screen clears the current-activity reference it had set.
        assertNull(GlobalVariable.currentActivity);

        // Going on from the first-open screen agrees to the privacy policy and runs the third-party
        // set-up in this same run.
        Robolectric.buildActivity(QQandWxLogin.class).setup().get().findViewById(R.id.btn_visitor).performClick();
        assertTrue(SPUtil.getInstance().getAgreePrivacyPolicy());
        assertTrue(UMConfigure.isInit());
    }
}
