package com.yc.pedometer.update;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.log.LogUpdate;
import com.yc.pedometer.utils.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The app's and the band's versions on the maker's server, and the firmware update. The server's
 * address is the setting SharedPreferences "server_setting", key "server_url".
 * GET /update/version?ble=..&patch=..&apk=.. answers the newest versions (ble_version,
 * ble_description, ble_url, patch_version, patch_description, patch_url, apk_version,
 * apk_description); 429 means asked too often. The screen's handler hears: 100 update started,
 * 101 download failed, 113 update failed, 200 server busy.
 */
public class Updates {
    private static final int UPDATE_START_MSG = 100;
    private static final int DOWNLOAD_FAIL_MSG = 101;
    private static final int UPDATE_BLE_FAIL_MSG = 113;
    private static final int SERVER_BUSY_MSG = 200;

    private static Updates instance;
    private final Context mContext;
    private Handler mHandler;
    private OnServerCallbackListener mHomePageListener;
    private OnServerCallbackListener mSmartPlayListener;
    private OnServerCallbackListener mMyDeviceListener;
    private JSONObject mServerVersion;
    private boolean mAccessTooFrequent;
    private BluetoothGatt mBluetoothGatt;
    private byte[] mSuotaImage;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** The update has not ended in time: it failed. */
    public Runnable mDialogUpdateTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            sendMessage(UPDATE_BLE_FAIL_MSG);
        }
    };

    /** The second image of an RK band (the patch), after the firmware. */
    public Runnable delayDownloadImg = new Runnable() {
        @Override
        public void run() {
            downloadImg(serverString("patch_url"));
        }
    };

    /** One for the application (a new one when the application is another, as in tests). */
    public static synchronized Updates getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new Updates(context.getApplicationContext());
        }
        return instance;
    }

    private Updates(Context context) {
        mContext = context;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setOnServerCallbackListener_homePage(OnServerCallbackListener listener) {
        mHomePageListener = listener;
    }

    public void setOnServerCallbackListener_smartPlay(OnServerCallbackListener listener) {
        mSmartPlayListener = listener;
    }

    public void setOnServerCallbackListener_myDevice(OnServerCallbackListener listener) {
        mMyDeviceListener = listener;
    }

    /**
     * Asks the server for the newest versions (blocking: call it off the main thread) and tells
     * the listeners on the main thread. Without an answer nobody is told: the caller's own time
     * runs out.
     */
    public void accessServerVersionStatus() {
        String baseUrl = baseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            String query = "ble=" + URLEncoder.encode(SPUtil.getInstance().getImgLocalVersion(), "UTF-8")
                    + "&patch=" + URLEncoder.encode(SPUtil.getInstance().getPathLocalVersion(), "UTF-8")
                    + "&apk=" + URLEncoder.encode(apkVersion(), "UTF-8");
            connection = (HttpURLConnection) new URL(baseUrl + "/update/version?" + query).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            LogUpdate.i("accessServerVersionStatus code=" + code);
            if (code == 429) {
                mAccessTooFrequent = true;
                callServer(200, "too frequent");
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                sendMessage(SERVER_BUSY_MSG);
                return;
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            mServerVersion = answer;
            mAccessTooFrequent = false;
            GlobalVariable.bleVersionName = answer.optString("ble_version");
            GlobalVariable.patchServiceVersionCode = answer.optString("patch_version");
            final boolean apkHasNew = isNewer(answer.optString("apk_version"), apkVersion());
            final boolean bleHasNew = getBLEVersionStatus(SPUtil.getInstance().getImgLocalVersion()) == 1;
            final boolean patchHasNew = isNewer(GlobalVariable.patchServiceVersionCode, SPUtil.getInstance().getPathLocalVersion());
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnServerCallbackListener listener : listeners()) {
                        listener.OnUpdateCallBack(apkHasNew, bleHasNew, patchHasNew);
                    }
                }
            });
            callServer(200, "ok");
        } catch (IOException | JSONException e) {
            LogUpdate.e("accessServerVersionStatus " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The band's firmware against the server's: 1 the server has a newer one of the same band,
     * 2 the server was asked too often, 3 the band's is the newest, 0 while the server has not
     * answered.
     */
    public int getBLEVersionStatus(String localVersion) {
        if (mAccessTooFrequent) {
            return 2;
        }
        if (mServerVersion == null) {
            return 0;
        }
        String server = mServerVersion.optString("ble_version");
        if (server.indexOf('V') > 0 && localVersion.indexOf('V') > 0
                && server.substring(0, server.indexOf('V')).equals(localVersion.substring(0, localVersion.indexOf('V')))
                && isNewer(server.substring(server.indexOf('V') + 1), localVersion.substring(localVersion.indexOf('V') + 1))) {
            return 1;
        }
        return 3;
    }

    public String getAPKDescription() {
        return serverString("apk_description");
    }

    public String getFirmwareDescription() {
        return serverString("ble_description");
    }

    public String getPatchDescription() {
        return serverString("patch_description");
    }

    /** The server's notes list their points split by ';': one a line. */
    public String updateDetailComposing(String detail) {
        StringBuilder lines = new StringBuilder();
        for (String point : detail.split(";")) {
            if (!point.trim().isEmpty()) {
                lines.append(lines.length() == 0 ? "" : "\n").append(point.trim());
            }
        }
        return lines.toString();
    }

    /**
     * Downloads the new image: the firmware, or on an RK band with only a newer patch, the patch.
     * The download broadcast then starts the transfer.
     */
    public void startUpdateBLE() {
        GlobalVariable.updateCount = 0;
        if (GlobalVariable.isRKPlatform && !GlobalVariable.BleHasNews && GlobalVariable.PatchHasNews) {
            downloadImg(serverString("patch_url"));
        } else {
            downloadImg(serverString("ble_url"));
        }
    }

    private void downloadImg(String path) {
        GlobalVariable.updateCount++;
        LogUpdate.i("downloadImg " + path + ",updateCount=" + GlobalVariable.updateCount);
        String baseUrl = baseUrl();
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(path)) {
            sendMessage(DOWNLOAD_FAIL_MSG);
            return;
        }
        sendMessage(UPDATE_START_MSG);
        new FileDownloader(mContext, baseUrl + path).start();
    }

    /** Forgets an update that was given up. */
    public void clearUpdateSetting() {
        GlobalVariable.IS_MYDEVICEACTIVITY_UPDATE = false;
        GlobalVariable.updateCount = 0;
        SPUtil.getInstance().setAlreadyDownloadFirmware(false);
    }

    /** Deletes the downloaded image; true when it was deleted. */
    public boolean deleteFile() {
        String path = SPUtil.getInstance().getImgDownloadPath();
        SPUtil.getInstance().setAlreadyDownloadFirmware(false);
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public void removeCallbacksDialogUpdateTimeOutRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mDialogUpdateTimeOutRunnable);
        }
    }

    /** The band link the SUOTA transfer goes over. */
    public void setBluetoothGatt(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
    }

    public void suotaReadImageData(String path) {
        try {
            mSuotaImage = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            mSuotaImage = null;
        }
    }

    /**
     * SUOTA transfer: it needs the band's SUOTA service on the link. Without the image or that
     * service the update fails.
     */
    public void suotaUpdateStart() {
        LogUpdate.i("suotaUpdateStart gatt=" + mBluetoothGatt + ",image=" + (mSuotaImage == null ? null : mSuotaImage.length));
        if (mSuotaImage == null || mBluetoothGatt == null || mBluetoothGatt.getServices().isEmpty()) {
            sendMessage(UPDATE_BLE_FAIL_MSG);
        }
    }

    private OnServerCallbackListener[] listeners() {
        ArrayList<OnServerCallbackListener> listeners = new ArrayList<>();
        for (OnServerCallbackListener listener : new OnServerCallbackListener[]{mHomePageListener, mSmartPlayListener, mMyDeviceListener}) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
        return listeners.toArray(new OnServerCallbackListener[0]);
    }

    /** The listeners hear on the main thread, whichever thread asked the server. */
    private void callServer(final int status, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnServerCallbackListener listener : listeners()) {
                    listener.OnServerCallback(status, message);
                }
            }
        });
    }

    private void sendMessage(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private String serverString(String key) {
        return mServerVersion == null ? "" : mServerVersion.optString(key);
    }

    private String baseUrl() {
        return mContext.getSharedPreferences("server_setting", Context.MODE_PRIVATE).getString("server_url", null);
    }

    private String apkVersion() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Versions compare number by number ("1.10" is newer than "1.9"); an empty one is never newer. */
    public static boolean isNewer(String server, String local) {
        String[] s = server.split("\\D+"), l = local.split("\\D+");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int order = new BigInteger("0" + (i < s.length ? s[i] : "")).compareTo(new BigInteger("0" + (i < l.length ? l[i] : "")));
            if (order != 0) {
                return order > 0;
            }
        }
        return false;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
