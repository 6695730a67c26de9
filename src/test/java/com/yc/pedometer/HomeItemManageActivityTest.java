/*
 * Tests the screen that chooses which cards the home tab shows. The screen lists one checkbox row
 * per card, and rows are read by adapter position. editAndReturn clicks through to the edit screen
 * and drives the manage screen back through stop and restart to resumed, as a return would. A
 * first return with nothing changed shows no toast. A box turned on before a return must still be
 * on afterwards, alongside the default.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeItemManageActivityTest {

    private static CheckBox box(ActivityController<HomeItemManageActivity> screen, int position) {
        RecyclerView rows = screen.get().findViewById(R.id.myRecyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out. The
        // positions used here (0 to 2) must therefore be on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mCheckBox);
    }

    /** Opens the edit screen and comes back from it. */
    private static void editAndReturn(Application app, ActivityController<HomeItemManageActivity> screen) {
        screen.get().findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeItemEditActivity.class.getName(), edit.getComponent().getClassName());
        // A full lifecycle back to resumed, as after pressing back on the edit screen; idle then
        // runs what resuming posted.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFirstChoiceIsKeptAndComingBackWarnsOfNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install: only the sleep card (id 2) is on.
        ActivityController<HomeItemManageActivity> screen = Robolectric.buildActivity(HomeItemManageActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box(screen, 2).isChecked());

        editAndReturn(app, screen);
        // No toast means coming back with only the default choice gives no warning.
        assertNull(ShadowToast.getLatestToast());

        // Turning on card 0 beside the default card 2: after the return both stay checked and card
        // 1 stays off.
        box(screen, 0).performClick();
        editAndReturn(app, screen);
        assertTrue(box(screen, 0).isChecked());
        assertTrue(box(screen, 2).isChecked());
        assertFalse(box(screen, 1).isChecked());
    }
}
