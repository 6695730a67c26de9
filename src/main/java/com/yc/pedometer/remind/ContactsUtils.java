/*
 * Reads every phone number in the device contacts, sorted by display name, into name and number
 * pairs with spaces and hyphens stripped from each number.
 */
package com.yc.pedometer.remind;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.yc.pedometer.info.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, one entry a phone number, in the order of their names.
 */
public class ContactsUtils {

    public static List<ContactsInfo> getAllContacts(Context context) {
        List<ContactsInfo> list = new ArrayList<>();
        // Only the name and number columns are projected, so index 0 below is the name and index 1
        // the number.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                // A number such as "555 12-34" is kept as "5551234"; a null number stays null.
                list.add(new ContactsInfo(cursor.getString(0), phone == null ? null : phone.replace(" ", "").replace("-", "")));
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close();
        }
        return list;
    }
}
