/*
 * Loads the phone's contacts once READ_CONTACTS is granted, keeps those whose number is numeric
 * after plus signs are removed, and lists them for selection. A background task fills
 * contactLists, then posts GET_CONTACT_MSG so the handler builds the adapter and labels on the
 * main thread. The adapter and the BLE service share mContactListener. A selection change, or a
 * tap on select-all, posts UPDATE_STATUS_MSG, which copies the checked entries into
 * GlobalVariable.contactListsGlobal and refreshes the buttons and title. Tapping sync calls
 * sendContactStart and starts a 30-second timer; a status of 1 from the listener cancels it and
 * reports completion, while expiry reports a timeout.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.PedometerUtils;
import com.yc.pedometer.info.ContactsInfo;
import com.yc.pedometer.listener.OnContactsListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.remind.ContactsUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ContactsSelectActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ContactsSelectActivity";

    private RecyclerView mRecyclerView;
    private ContactsRecyclerAdapter mAdapter;
    private ImageView img_input, img_select;
    private TextView tv_input, tv_select,tv_title,tv_contact_count;
    private MyCount mc;
    private Context mContext;
    /**
     * Caps select-all: only the first 100 rows can be checked by it, and the title's "/ 100"
     * matches this value.
     */
    public static final int MAX_CONTACTS = 100;
    /**
     * Starts at the cap and is replaced by the filtered contact count when loading ends; it is
     * shown in tv_contact_count.
     */
    private int totalNumberOfContacts = MAX_CONTACTS;
    /**
     * Filled by the background task, later replaced by the list the adapter reports through
     * onContactSelectListener.
     */
    private List<ContactsInfo> contactLists = new ArrayList<>();

    private BluetoothLeService mBluetoothLeService;
    private BLEServiceOperate mBLEServiceOperate;

    private final int GET_CONTACT_MSG = 0x00;
    private final int UPDATE_STATUS_MSG = 0x01;
    private final int UPDATE_FINISH_MSG = 0x02;
    /**
     * The handler is created with the activity, so its messages run on the main thread; all the
     * list and label updates go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_CONTACT_MSG:
                    ShowAlphaDialog.dismissProgressDialog();
                    // The adapter exists only from here on, which is why onClick checks mAdapter
                    // for null.
                    mAdapter = new ContactsRecyclerAdapter(mContext, contactLists);
                    StaggeredGridLayoutManager linearLayoutManger = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(linearLayoutManger);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnContactSelectListener(mContactListener);
                    String title_contact_count = StringUtil.getInstance().getStringResources(R.string.contacts_total)+" %s";
                    // With 42 contacts kept by the loader, the label reads the contacts_total text
                    // followed by " 42".
                    String format = String.format(title_contact_count, totalNumberOfContacts);
                    tv_contact_count.setText(format);
                    updateStatus();
                    break;
                case UPDATE_STATUS_MSG:
                    // Rebuilt from scratch each time, so unchecked rows drop out. Each row must
                    // pass the same non-empty and isNumeric test as the loader, with its plus
                    // signs removed.
                    List<ContactsInfo> contactListsGlobal = new ArrayList<>();
                    for (int i = 0; i < contactLists.size(); i++) {
                        if (contactLists.get(i).isChecked()) {
                            String phone = contactLists.get(i).getPhone();
                            String number;
                            if (!TextUtils.isEmpty(phone)) {
                                number = phone.replace("+", "");
                                if (PedometerUtils.getInstance(mContext).isNumeric(number)) {
                                    contactListsGlobal.add(contactLists.get(i));
                                }
                            }
                        }
                    }
                    // Replaces the shared reference rather than changing the list it held before.
                    GlobalVariable.contactListsGlobal = contactListsGlobal;
                    updateStatus();

                    break;
                case UPDATE_FINISH_MSG:
                    ShowAlphaDialog.dismissProgressDialog();
                    if (mc != null) {
                        mc.cancel();
                    }
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The callbacks only store the list or post a message, so all view work happens in the
     * handler.
     */
    OnContactsListener mContactListener = new OnContactsListener() {
        @Override
        public void onContactSelectListener(List<ContactsInfo> list) {
            contactLists = list;
            mHandler.sendEmptyMessage(UPDATE_STATUS_MSG);
        }

        @Override
        public void onContactsStatusListener(int status) {
            // Only status 1 ends a sync here; any other status is ignored, and the timer then runs
            // to its timeout.
            if (status == 1) {
                mHandler.sendEmptyMessage(UPDATE_FINISH_MSG);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_select);
        // Utilities and Toasts get the application context; the progress dialogs are given the
        // activity.
        mContext = this.getApplicationContext();

        mRecyclerView = (RecyclerView) this.findViewById(R.id.mRecyclerView);
        img_input = (ImageView) this.findViewById(R.id.img_input);//同步
        img_input.setOnClickListener(this);
        img_select = (ImageView) this.findViewById(R.id.img_select);//全选
        img_select.setOnClickListener(this);
        tv_input = (TextView) this.findViewById(R.id.tv_input);
        tv_select = (TextView) this.findViewById(R.id.tv_select);
        tv_title = findViewById(R.id.tv_title);
        tv_contact_count = findViewById(R.id.tv_contact_count);
        // 30 seconds in total with a 5-second tick, but onTick is empty, so only onFinish has an
        // effect.
        mc = new MyCount(30000, 5000);
        RxPermissions rxPermissions = new RxPermissions(this);
        // When permission is denied, nothing loads and the list stays empty.
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        LogUtils.i(TAG, "granted=" + granted);
                        if (granted) {
                            ShowAlphaDialog.startProgressDialog("",ContactsSelectActivity.this);
                            new asyncTaskinit().execute();
                        }
                    }
                });

        // The listener is registered only if the service already exists at creation; otherwise no
        // finish status arrives, and a sync ends only through the timeout.
        if (BLEServiceOperate.getInstance(mContext) != null
                && BLEServiceOperate.getInstance(mContext).getBleService() != null) {
            BLEServiceOperate.getInstance(mContext).getBleService().setOnContactSelectListener(mContactListener);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_input:
                LogUtils.i(TAG, "导入数据");
                // When the flag is false, the syncing dialog appears instead, and no command or
                // timer starts.
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    // 发送联系人通知后台进行同步
                    WriteCommandToBLE.getInstance(mContext).sendContactStart();
                    ShowAlphaDialog.startProgressDialog("",this);
                    if (mc != null) {
                        mc.start();
                    }
                } else {
                    ShowAlphaDialog.show(ShowAlphaDialog.TYPE_SYNCING, this);
                }
                break;
            case R.id.img_select:
                int count = contactLists.size();
                // Toggles: if the first 100 rows are all checked they are cleared, otherwise they
                // are checked. Rows past 100 are always cleared. With 150 contacts and none
                // checked, rows 0 to 99 become checked and 100 to 149 stay unchecked; a second tap
                // clears rows 0 to 99.
                boolean isAllselect = isAllselect();
                for (int i = 0; i < count; i++) {
                    if (i < MAX_CONTACTS) {
                        contactLists.get(i).setChecked(!isAllselect);
                    } else {
                        contactLists.get(i).setChecked(false);
                    }

                }
                LogUtils.i(TAG, "contactLists=" + new Gson().toJson(contactLists));
                // mAdapter is null until the background load has finished.
                if (mAdapter != null) {
                    mAdapter.notifyData(contactLists);
                }
                // Rebuilds the shared list here: rows already checked, or not on screen, fire no
                // checkbox change.
                mHandler.sendEmptyMessage(UPDATE_STATUS_MSG);
                // Runs at once, and again when the posted message is handled.
                updateStatus();
                break;
        }
    }

    /**
     * Looks only at the first MAX_CONTACTS rows. An empty list returns true, so with no contacts
     * the select-all icon shows as fully selected.
     */
    private boolean isAllselect() {
        int count = contactLists.size();
        boolean isAllselect = true;
        for (int i = 0; i < count; i++) {
            if (!contactLists.get(i).isChecked() && i < MAX_CONTACTS) {
                isAllselect = false;
            }
        }
        return isAllselect;
    }

    /**
     * Counts every checked row, including any past the cap.
     */
    private int isSelectedCount() {
        int count = contactLists.size();
        int count_select = 0;
        for (int i = 0; i < count; i++) {
            if (contactLists.get(i).isChecked()) {
                count_select++;
            }
        }
        return count_select;
    }

    private void updateStatus() {
        if (isAllselect()) {
            img_select.setImageResource(R.drawable.icon_contact_select_all);
            tv_select.setTextColor(getResources().getColor(R.color.setting_bg_color));
        } else {
            img_select.setImageResource(R.drawable.icon_contact_select);
            tv_select.setTextColor(getResources().getColor(R.color.text_black));
        }

        // The sync button is enabled only while at least one row is checked.
        if (isSelectedCount() > 0) {
            img_input.setImageResource(R.drawable.icon_contact_input_select);
            tv_input.setTextColor(getResources().getColor(R.color.text_black));
            img_input.setEnabled(true);
        } else {
            img_input.setImageResource(R.drawable.icon_contact_input_unselect);
            tv_input.setTextColor(getResources().getColor(R.color.text_gray));
            img_input.setEnabled(false);
        }

        int selectedCount = isSelectedCount();
        String selectTitle = StringUtil.getInstance().getStringResources(R.string.contacts_unselect);
        if (selectedCount > 0) {
            String title = StringUtil.getInstance().getStringResources(R.string.contacts_selected)+" %s / 100";
            // With 7 checked, the title becomes the contacts_selected text followed by " 7 / 100".
            selectTitle = String.format(title, selectedCount);

        }
        tv_title.setText(selectTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShowAlphaDialog.dismissProgressDialog();
        if (mc != null) {
            mc.cancel();
        }
        // The service outlives this screen: it no longer reports to it.
        if (BLEServiceOperate.getInstance(mContext) != null
                && BLEServiceOperate.getInstance(mContext).getBleService() != null) {
            BLEServiceOperate.getInstance(mContext).getBleService().setOnContactSelectListener(null);
        }
    }

    /**
     * Sync timeout; it is cancelled by UPDATE_FINISH_MSG or onDestroy, and otherwise it closes the
     * progress dialog and shows the timeout message.
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            ShowAlphaDialog.dismissProgressDialog();
            Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sync_time_out), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Appends to contactLists without clearing it first; it is started once for each granted
     * permission result.
     */
    private class asyncTaskinit extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            List<ContactsInfo> list = ContactsUtils.getAllContacts(mContext);

            for (int i = 0; i < list.size(); i++) {
                String phone = list.get(i).getPhone();
                if (!TextUtils.isEmpty(phone)) {
                    // For example, a number of "+44" becomes "44" before the isNumeric test; empty
                    // numbers are skipped.
                    String number = phone.replace("+", "");
                    if (PedometerUtils.getInstance(mContext).isNumeric(number)) {
                        contactLists.add(list.get(i));
                    }
                }
            }
            // The total is the count after filtering, not the number of contacts read.
            totalNumberOfContacts = contactLists.size();
            return "0";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Already on the main thread; the message sends the adapter setup through the same
            // handler as the other updates.
            mHandler.sendEmptyMessage(GET_CONTACT_MSG);
        }
    }

}
