package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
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

import com.yc.gloryfit.R;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.InMemoryBand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsSelectActivityTest {
    private static final String ADDRESS = "C0:01:02:03:04:05";

    /** The phone's contacts: Bob's number is a service code, which the band can't take. */
    private static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "+44 20-7946"});
            cursor.addRow(new Object[]{"Bob", "#31#555"});
            cursor.addRow(new Object[]{"Cat", "5550100"});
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

    @Test
    public void allSelectedContactsWithNumbersGoToTheBand() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        InMemoryBand band = new InMemoryBand(ADDRESS, "Band");
        InMemoryBand.putInRange(band);
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).connect(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(ContactsActivity.class).setup().get().findViewById(R.id.btn_open).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        ContactsSelectActivity activity = Robolectric.buildActivity(ContactsSelectActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Contacts: 2", ((TextView) activity.findViewById(R.id.tv_contact_count)).getText().toString());

        activity.findViewById(R.id.img_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Selected 2 / 100", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.img_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sent = new ArrayList<>();
        for (ContactsInfo contact : (List<ContactsInfo>) band.getSetting("contacts")) {
            sent.add(contact.getName() + " " + contact.getPhone());
        }
        assertEquals(List.of("Ann +44207946", "Cat 5550100"), sent);
        assertEquals(app.getString(R.string.sync_finish), ShadowToast.getTextOfLatestToast());
    }
}
