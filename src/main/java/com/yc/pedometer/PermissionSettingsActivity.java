/*
 * Lists the app's permissions and system access settings with an open or closed label for each.
 * Tapping a row sends the user to the matching system settings screen. mFindViewById binds the
 * rows and status texts once in onCreate, while initView re-runs every check in onResume, so
 * labels reflect changes made in settings after the user comes back. Runtime permissions are read
 * through RxPermissions, notification listener and accessibility access through
 * NotificationEnabledUtils, and notification display through NotificationsUtils. Most permission
 * rows share one path to the app's details page; the notification, accessibility and status bar
 * rows have their own targets.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.utils.NotificationEnabledUtils;
import com.yc.pedometer.utils.NotificationsUtils;
import com.yc.pedometer.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;

public class PermissionSettingsActivity extends BaseDrawsActivity implements View.OnClickListener {

    /**
     * Application context, used for the utility checks and for starting the background permissions
     * screen and the notification settings.
     */
    private Context mContext;
    private ImageView back;
    private RelativeLayout rlPermissionNotification;
    private TextView permissionNotificationStatus;
    private RelativeLayout rlPermissionAccessibility;
    private TextView permissionAccessibilityStatus;
    private RelativeLayout rlPermissionStatusBarAndNotification;
    private TextView permissionStatusBarAndNotificationStatus;
    private RelativeLayout rlPermissionLocation;
    private TextView permissionLocationStatus;
    private RelativeLayout rlPermissionPhoneState;
    private TextView permissionPhoneStateStatus;
    private RelativeLayout rlPermissionCallPhone;
    private TextView permissionCallPhoneStatus;
    private RelativeLayout rlPermissionReceiveSms;
    private TextView permissionReceiveSmsStatus;
    private RelativeLayout rlPermissionContacts;
    private TextView permissionContactsStatus;
    private RelativeLayout rlPermissionCallLog;
    private TextView permissionCallLogStatus;
    private RelativeLayout rlPermissionCamera;
    private TextView permissionCameraStatus;
    private RelativeLayout rlPermissionStorage;
    private TextView permissionStorageStatus;
    private RelativeLayout rlPermissionBackgroundActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_settings);
        mContext = getApplicationContext();
        mFindViewById();

    }


    /**
     * Looks up each row and its status text and makes every row clickable; the background activity
     * row has no status text and only opens another screen.
     */
    private void mFindViewById() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        rlPermissionNotification = (RelativeLayout) findViewById(R.id.rl_permission_notification);
        rlPermissionNotification.setOnClickListener(this);
        permissionNotificationStatus = (TextView) findViewById(R.id.permission_notification_status);

        rlPermissionAccessibility = (RelativeLayout) findViewById(R.id.rl_permission_accessibility);
        rlPermissionAccessibility.setOnClickListener(this);
        permissionAccessibilityStatus = (TextView) findViewById(R.id.permission_accessibility_status);

        rlPermissionStatusBarAndNotification = (RelativeLayout) findViewById(R.id.rl_permission_status_bar_and_notification);
        rlPermissionStatusBarAndNotification.setOnClickListener(this);
        permissionStatusBarAndNotificationStatus = (TextView) findViewById(R.id.permission_status_bar_and_notification_status);

        rlPermissionLocation = (RelativeLayout) findViewById(R.id.rl_permission_location);
        rlPermissionLocation.setOnClickListener(this);
        permissionLocationStatus = (TextView) findViewById(R.id.permission_location_status);

        rlPermissionPhoneState = (RelativeLayout) findViewById(R.id.rl_permission_phone_state);
        rlPermissionPhoneState.setOnClickListener(this);
        permissionPhoneStateStatus = (TextView) findViewById(R.id.permission_phone_state_status);

        rlPermissionCallPhone = (RelativeLayout) findViewById(R.id.rl_permission_call_phone);
        rlPermissionCallPhone.setOnClickListener(this);
        permissionCallPhoneStatus = (TextView) findViewById(R.id.permission_call_phone_status);

        rlPermissionReceiveSms = (RelativeLayout) findViewById(R.id.rl_permission_receive_sms);
        rlPermissionReceiveSms.setOnClickListener(this);
        permissionReceiveSmsStatus = (TextView) findViewById(R.id.permission_receive_sms_status);

        rlPermissionContacts = (RelativeLayout) findViewById(R.id.rl_permission_contacts);
        rlPermissionContacts.setOnClickListener(this);
        permissionContactsStatus = (TextView) findViewById(R.id.permission_contacts_status);

        rlPermissionCallLog = (RelativeLayout) findViewById(R.id.rl_permission_call_log);
        rlPermissionCallLog.setOnClickListener(this);
        permissionCallLogStatus = (TextView) findViewById(R.id.permission_call_log_status);

        rlPermissionCamera = (RelativeLayout) findViewById(R.id.rl_permission_camera);
        rlPermissionCamera.setOnClickListener(this);
        permissionCameraStatus = (TextView) findViewById(R.id.permission_camera_status);

        rlPermissionStorage = (RelativeLayout) findViewById(R.id.rl_permission_storage);
        rlPermissionStorage.setOnClickListener(this);
        permissionStorageStatus = (TextView) findViewById(R.id.permission_storage_status);

        rlPermissionBackgroundActivity = (RelativeLayout) findViewById(R.id.rl_permission_background_activity);
        rlPermissionBackgroundActivity.setOnClickListener(this);
    }

    /**
     * Sets each status text from its check, picking either the has_open or the has_close string.
     * It is called from onResume rather than onCreate, so every return to this screen re-reads the
     * current state.
     */
    private void initView() {
        if (checkPermissionNotification()) {
            permissionNotificationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionNotificationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionAccessibility()) {
            permissionAccessibilityStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionAccessibilityStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionStatusBarAndNotification()) {
            permissionStatusBarAndNotificationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionStatusBarAndNotificationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionLocation()) {
            permissionLocationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionLocationStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionPhoneState()) {
            permissionPhoneStateStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionPhoneStateStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionCallPhone()) {
            permissionCallPhoneStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionCallPhoneStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionContacts()) {
            permissionContactsStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionContactsStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }


        if (checkPermissionCallLog()) {
            permissionCallLogStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionCallLogStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

        if (checkPermissionCamera()) {
            permissionCameraStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionCameraStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }


        if (checkPermissionStorage()) {
            permissionStorageStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionStorageStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }


        if (checkPermissionReceiveSms()) {
            permissionReceiveSmsStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_open));
        } else {
            permissionReceiveSmsStatus.setText(StringUtil.getInstance().getStringResources(R.string.has_close));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again whenever the user returns from a settings screen opened
        // from a row, which keeps the labels current.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_permission_notification:
                gotoNotificationAccessSetting();
                break;
            case R.id.rl_permission_accessibility:
                gotoNotificationAccessibility();
                break;
            case R.id.rl_permission_status_bar_and_notification:
                // API level 26 added notification channels, so newer systems open the channel
                // settings and older ones the app notification page.
                if (Build.VERSION.SDK_INT >= 26) {
                    new NotificationsUtils().openChannleNotice(mContext);
                } else {
                    new NotificationsUtils().openAppNotice(mContext);
                }
                break;
            // All eight runtime permission rows take the same path to the app's details page in
            // system settings; none of them requests the permission in place.
            case R.id.rl_permission_location:
                goToSystemPermission();
                break;
            case R.id.rl_permission_phone_state:
                goToSystemPermission();
                break;
            case R.id.rl_permission_call_phone:
                goToSystemPermission();
                break;
            case R.id.rl_permission_receive_sms:
                goToSystemPermission();
                break;
            case R.id.rl_permission_contacts:
                goToSystemPermission();
                break;
            case R.id.rl_permission_call_log:
                goToSystemPermission();
                break;
            case R.id.rl_permission_camera:
                goToSystemPermission();
                break;
            case R.id.rl_permission_storage:
                goToSystemPermission();
                break;
            // Background activity settings are handled on a separate in-app screen.
            case R.id.rl_permission_background_activity:
                startActivity(new Intent(mContext, BackgroundPermissionsActivity.class));
                break;
        }
    }

    /**
     * Opens this app's own page in system settings. The package URI built from getPackageName
     * selects the app, and the action string is the one behind
     * Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    private void goToSystemPermission() {
        Intent mIntent = new Intent();
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        mIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(mIntent);
    }


    /**
     * Location counts as open only when both fine and coarse location are granted; if either is
     * missing, the row shows closed.
     */
    private boolean checkPermissionLocation() {
        // Each check builds a fresh RxPermissions for this activity and only queries the current
        // grant state; nothing is requested from the user.
        return new RxPermissions(this).isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                new RxPermissions(this).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean checkPermissionPhoneState() {
        return new RxPermissions(this).isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    private boolean checkPermissionCallPhone() {
        return new RxPermissions(this).isGranted(Manifest.permission.CALL_PHONE);
    }

    private boolean checkPermissionReceiveSms() {
        return new RxPermissions(this).isGranted(Manifest.permission.RECEIVE_SMS);
    }

    private boolean checkPermissionContacts() {
        return new RxPermissions(this).isGranted(Manifest.permission.READ_CONTACTS);
    }

    private boolean checkPermissionCallLog() {
        return new RxPermissions(this).isGranted(Manifest.permission.READ_CALL_LOG);
    }

    private boolean checkPermissionCamera() {
        return new RxPermissions(this).isGranted(Manifest.permission.CAMERA);
    }


    /**
     * Storage likewise needs both read and write external storage granted.
     */
    private boolean checkPermissionStorage() {
        return new RxPermissions(this).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                new RxPermissions(this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Notification listener access as reported by NotificationEnabledUtils; this is separate from
     * whether notifications may be shown, which is checked further down.
     */
    private boolean checkPermissionNotification() {
        return NotificationEnabledUtils.getInstance().isEnabled(mContext);
    }

    private boolean checkPermissionAccessibility() {
        return NotificationEnabledUtils.getInstance().isAccessibilitySettingsOn(mContext);
    }

    private boolean checkPermissionStatusBarAndNotification() {
        // Reports open only if app notifications and channel notifications are both enabled. If
        // the first check throws InvocationTargetException, both flags stay false. If the second
        // throws, the channel flag stays false. Either way the result is false.
        boolean isNotificationEnabled = false, isChannelEnabled = false;
        try {
            isNotificationEnabled = new NotificationsUtils().isNotificationEnabled(mContext);
            isChannelEnabled = new NotificationsUtils().isChannelEnabled(mContext);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isNotificationEnabled && isChannelEnabled;
    }

    /**
     * 去通知读取权限设置页面
     */
    private boolean gotoNotificationAccessSetting() {
        // Tries the standard notification listener settings action first and returns true once an
        // activity was started; onClick does not read the result.
        try {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {//普通情况下找不到的时候需要再特殊处理找一次
            // When no activity handles the standard action, target the settings app's notification
            // access activity by explicit component name, with an extra naming the fragment to
            // show. Any failure here is only logged, and the method returns false.
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();

            }

        }
        return false;
    }

    /**
     * Opens the system accessibility settings list and returns false if no activity handles the
     * action; as with the notification variant, onClick ignores the result.
     */
    private boolean gotoNotificationAccessibility() {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return true;
        } catch (ActivityNotFoundException e) {
        }
        return false;
    }


}
