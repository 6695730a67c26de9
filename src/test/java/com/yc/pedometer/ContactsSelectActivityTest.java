/*
 * Robolectric tests of the contact picker that sends chosen phone contacts to an in-memory band. A
 * fake contacts provider supplies three fixed rows plus a chosen number of extra ones. open grants
 * the permission, registers the provider, connects the band and opens the picker from the contacts
 * screen's button. The tests steer background loading through Robolectric's AsyncTask executor,
 * tap select-all and import, and check the band's stored list, the shown counts and the toasts.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsSelectActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    /**
     * The phone's contacts: Bob's number is a service code, which the band can't take; the given
     * number of others follow.
     */
    private static class Contacts extends ContentProvider {
        /**
         * How many "Friend i" rows follow the three fixed ones; 30 gives 33 rows in all.
         */
        private final int others;

        Contacts(int others) {
            this.others = others;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // addRow needs one value per projected column, so this fake works only when the query
            // asks for exactly two columns, name then number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "+44 20-7946"});
            cursor.addRow(new Object[]{"Bob", "#31#555"});
            cursor.addRow(new Object[]{"Cat", "5550100"});
            for (int i = 0; i < others; i++) {
                // Numbers run 5550200, 5550201 and so on; past nine the suffix just grows, e.g. i
                // = 12 gives 55502012.
                cursor.addRow(new Object[]{"Friend " + i, "555020" + i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The band in range and linked, and the contact picker opened from the contacts screen. */
    private static ActivityController<ContactsSelectActivity> open(Application app, InMemoryBand band, int others) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(others));
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        // Under Robolectric the click only records the started intent, so the picker is built from
        // that intent by hand.
        Robolectric.buildActivity(ContactsActivity.class).setup().get().findViewById(R.id.btn_open).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ContactsSelectActivity.class, next).setup();
    }

    /**
     * The band must hold a List of ContactsInfo under "contacts", or the cast fails. Each entry
     * becomes "name number" for direct comparison.
     */
    private static List<String> sent(InMemoryBand band) {
        List<String> sent = new ArrayList<>();
        for (ContactsInfo contact : (List<ContactsInfo>) band.getSetting("contacts")) {
            sent.add(contact.getName() + " " + contact.getPhone());
        }
        return sent;
    }

    @Test
    public void allSelectedContactsWithNumbersGoToTheBand() {
        Application app = RuntimeEnvironment.getApplication();
        // The contacts load in the background: select-all tapped before it ends changes nothing.
        List<Runnable> loading = new ArrayList<>();
        // Loading tasks are queued instead of run, so the first select-all tap lands while the
        // list is still empty.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        ContactsSelectActivity activity = open(app, band, 0).get();
        activity.findViewById(R.id.img_select).performClick();
        // Running the queued tasks finishes loading. A count of 2 out of three rows shows that
        // Bob's service-code number was dropped.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contacts: 2", ((TextView) activity.findViewById(R.id.tv_contact_count)).getText().toString());

        activity.findViewById(R.id.img_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected 2 / 100", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.img_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Ann's number reaches the band without spaces or dashes: +44 20-7946 becomes +44207946.
        assertEquals(List.of("Ann +44207946", "Cat 5550100"), sent(band));
        assertEquals(app.getString(R.string.sync_finish), ShadowToast.getTextOfLatestToast());
        // The band answered: no time-out follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void selectAllAfterCheckingTheShownRowsSendsEveryContactAndTheClosedScreenHearsNoMore() {
        Application app = RuntimeEnvironment.getApplication();
        // Loading runs at once here, so the list is filled when the screen opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        ActivityController<ContactsSelectActivity> screen = open(app, band, 30);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = screen.get().findViewById(R.id.mRecyclerView);
        int shown = rows.getChildCount();
        // Only rows laid out on screen exist as children, and they number fewer than the 32 valid
        // contacts, so checking them leaves some unchecked.
        assertTrue(shown > 0 && shown < 32);
        for (int i = 0; i < shown; i++) {
            rows.getChildAt(i).findViewById(R.id.mCheckbox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        screen.get().findViewById(R.id.img_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Select-all after partial checking still selects all 32 (30 friends plus Ann and Cat),
        // not just the rows already checked.
        assertEquals("Selected 32 / 100", ((TextView) screen.get().findViewById(R.id.tv_title)).getText().toString());
        screen.get().findViewById(R.id.img_input).performClick();
        // The user leaves before the band has answered.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // All 32 contacts still reach the band after the screen is destroyed, and no toast
        // appears, so the closed screen does not react to the band's reply.
        assertEquals(32, sent(band).size());
        assertNull(ShadowToast.getLatestToast());
    }
}
