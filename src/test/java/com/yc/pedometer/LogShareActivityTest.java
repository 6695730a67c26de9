/*
 * Tests the log-share screen. A line is first written to the sports log. Choosing the "All logs"
 * row must start a chooser around a send intent whose stream is a file-provider URI named
 * AllLogs.zip. That zip, read from disk, must contain a .log file under AllLogs/LogSports/.
 * Destroying the screen must delete the zip.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.log.LogShareUtils;
import com.yc.pedometer.log.LogSports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class LogShareActivityTest {

    @Test
    public void choosingACategorySharesItsZipAndLeavingDeletesIt() throws Exception {
        // The line is written first so the sports folder has a log file to be packed.
        LogSports.i("workout saved");
        ActivityController<LogShareActivity> controller = Robolectric.buildActivity(LogShareActivity.class).setup();
        LogShareActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // 14 category rows, the first of which is "All logs".
        assertEquals(14, list.getAdapter().getItemCount());
        // getChildAt(0) is the first row laid out, which is position 0 while the list is scrolled
        // to the top.
        TextView allLogs = list.getChildAt(0).findViewById(R.id.tv_log_share_title);
        assertEquals("All logs", allLogs.getText().toString());

        allLogs.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.yc.pedometer.fileProvider", uri.getAuthority());
        assertEquals("AllLogs.zip", uri.getLastPathSegment());
        // The zip sits beside the all-logs folder: the folder path with ".zip" added.
        File zipFile = new File(LogShareUtils.getInstance().getLogDir(LogShareUtils.LOG_ALL) + ".zip");
        boolean hasSportsLog = false;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Entry names begin with the AllLogs folder, so a sports log is an entry under
                // AllLogs/LogSports/ ending in .log. Because of |=, the flag stays true once any
                // entry matches.
                hasSportsLog |= entry.getName().startsWith("AllLogs/LogSports/") && entry.getName().endsWith(".log");
            }
        }
        assertTrue(hasSportsLog);

        controller.destroy();
        // Destroying the screen removes the zip it made for sharing.
        assertFalse(zipFile.exists());
    }
}
