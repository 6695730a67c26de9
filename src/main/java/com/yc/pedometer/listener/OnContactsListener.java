/*
 * Callbacks with the list of chosen contacts and with a contacts status code.
 */
package com.yc.pedometer.listener;

import com.yc.pedometer.info.ContactsInfo;

import java.util.List;

public interface OnContactsListener {
    void onContactSelectListener(List<ContactsInfo> list);

    void onContactsStatusListener(int status);
}
