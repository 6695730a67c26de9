/*
 * Controls the phone's music player from outside and reports its state back. musicControl turns a
 * play/pause, next or previous key number into a media key sent through doControl, and
 * controlVolumeUpDown steps the music stream volume. After initMediaController, one callback is
 * registered on every active media session. Each paused or playing change is put in stateList, and
 * after 500 ms with no newer change mHandler turns it into a status value, stores it in SPUtil and
 * sends it through WriteCommandToBLE or records it with SyncParameterUtils. musicVolumeChange
 * reports the volume as a percentage the same two ways.
 */
package com.yc.pedometer.sdk;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogMusic;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机音乐播放控制
 *
 */

public class MusicControl {
    /**
     * Playing is 1 and pause is 2. CONTROL_MEDIA_PAUSE is added to stateList when a session ends,
     * and as 2 it equals PlaybackState.STATE_PAUSED, so the handler reports it as paused.
     */
    private final int CONTROL_MEDIA_PLAYING = 1, CONTROL_MEDIA_PAUSE = 2;
    private Context mContext;
    public static final int VOLUME_UP = 0;// 音量调大
    public static final int VOLUME_DOWN = 1;//音量调小
    boolean isMusicActive = false;
    /**
     * Direction of the last volume change, shared by all instances: 0 after a step up, a rise or
     * no change in the reported percentage, and 1 after a step down or a drop in the reported
     * percentage.
     */
    public static int MUSIC_VOLUME_STATUS = 0; //0：增大，：1:降低

    private AudioManager mAudioManager;
    private static MusicControl instance;
    /**
     * Action and extra names of the command broadcast that api19 sends after the key events.
     */
    private final String SERVICECMD = "com.android.music.musicservicecommand";
    private final String CMDNAME = "command", CMDPLAY = "play", CMDPAUSE = "pause",
                         CMDPREVIOUS = "previous", CMDNEXT = "next";
    /**
     * Latest playback state waiting out the delay. Every add is preceded by clear, so it holds at
     * most one entry.
     */
    private List<Integer> stateList = new ArrayList();
    /**
     * Last status handed on by mHandler. Starting at -1 means the first paused or playing state is
     * always reported.
     */
    private int lastStatus = -1;
    private MediaSessionManager mMediaSessionManager;
    /**
     * Controllers that currently carry mediaControllerCallback, kept so they can be unregistered
     * later.
     */
    private List<MediaController> registeredControllers;
    private MediaSessionManager.OnActiveSessionsChangedListener mSessionsChangedListener;

    public MusicControl(Context ctx) {
        this.mContext = ctx;
        mAudioManager = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Creates one shared instance lazily and without locking. The context passed on the first call
     * is the one kept; later contexts are ignored.
     */
    public static MusicControl getInstance(Context ctx) {
        if (instance == null) {
            instance = new MusicControl(ctx);
        }
        return instance;
    }

    /**
     * @param keyCode 多媒体按键(播放/暂停 上一首 下一首 音量+ 音量-)
     */
    private void doControl(int keyCode) {
        // 要独立于API来处理。
        LogMusic.i("keyValue: " + keyCode);
        // AudioManager.dispatchMediaKeyEvent exists from API 19, so older systems inject the key
        // through Instrumentation instead.
        if (Build.VERSION.SDK_INT >= 19) {
            api19(keyCode);
        } else {
            api18(keyCode);
        }
    }

    private void api19(int keyCode) {
        // The down and up events use consecutive timestamps one millisecond apart, ending at the
        // current uptime, so the pair forms one complete key press.
        long timeMillis = SystemClock.uptimeMillis() - 1;
        KeyEvent keyEvent = new KeyEvent(timeMillis, timeMillis, KeyEvent.ACTION_DOWN, keyCode, 0);
        mAudioManager.dispatchMediaKeyEvent(keyEvent);

        keyEvent = new KeyEvent(timeMillis + 1, timeMillis + 1, KeyEvent.ACTION_UP, keyCode, 0);
        mAudioManager.dispatchMediaKeyEvent(keyEvent);

        // For any other key code the broadcast is still sent, just without a command extra.
        Intent intent = new Intent(SERVICECMD);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:// 上一首
                intent.putExtra(CMDNAME, CMDPREVIOUS);
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:// 下一首
                intent.putExtra(CMDNAME, CMDNEXT);
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY: //播放
                intent.putExtra(CMDNAME, CMDPLAY);
                break;

            case KeyEvent.KEYCODE_MEDIA_PAUSE: // 暂停
                intent.putExtra(CMDNAME, CMDPAUSE);
                break;

        }
        mContext.sendBroadcast(intent);
    }

    private void api18(int keyCode) {
        // Instrumentation's synchronous key injection may not be called on the main thread, so it
        // runs on a new thread, and any failure is only logged.
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    LogMusic.i("Instrumentation error: " + e.toString());
                }
            }
        }.start();
    }

    /**
     * Takes 7 for play/pause, 8 for next and 9 for previous; any other value does nothing.
     */
    public void musicControl(int key) {
        switch (key) {
            case 7:// 播放 暂停
                LogMusic.i("isMusicActive: " + isMusicActive);
                // Pause when active, otherwise play. isMusicActive is
                // this class's own guess: it flips on each toggle and is set true after next or
                // previous. It is not read from the player.
                doControl(isMusicActive ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY);
                isMusicActive = !isMusicActive;
                break;
            case 8:// 下一首
                doControl(KeyEvent.KEYCODE_MEDIA_NEXT);
                isMusicActive = true;
                break;
            case 9:// 上一首
                doControl(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                isMusicActive = true;
                break;
        }
    }

    /**
     * 调整音乐音量
     *
     * @param keyCode 音量+ 音量-
     */
    public void controlVolumeUpDown(int keyCode) {
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume;
        LogMusic.i("currentVolume: " + currentVolume);
        // Even codes step up and odd codes step down, so any key value works by its parity, and a
        // negative odd code gives -1, which also steps down.
        switch (keyCode % 2) {
            case VOLUME_UP:  //音量+
                MUSIC_VOLUME_STATUS = 0;
                maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume < maxVolume) {
                    // One step is 1 when the stream has at most 15 levels, otherwise max/15 by
                    // integer division: a max of 30 gives 2 and a max of 25 gives 1. Flags 0 show
                    // no system volume panel.
                    int range = (maxVolume <= 15) ? 1 : maxVolume / 15;//音量调节幅度
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + range, 0);
                }

                break;
            default://音量-

                MUSIC_VOLUME_STATUS = 1;
                // Lowering is skipped at 0, and the maximum is only read when a step down is
                // possible.
                if (currentVolume > 0) {
                    maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int range = (maxVolume <= 15) ? 1 : maxVolume / 15;//音量调低范围
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - range, 0);
                }

                break;

        }
    }

    // t 秒后发送 ，如果其间有新的事件来到，取消发送。
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is posted 500 ms after the latest callback, and earlier pending ones were
            // removed, so only a state that held for 500 ms arrives here.
            if (msg.what == 0) {
                if (stateList != null && stateList.size() > 0) {
                    // A status equal to the last one reported is dropped, so repeated paused or
                    // playing callbacks send nothing new.
                    if (lastStatus == stateList.get(stateList.size() - 1)) {
                        return;
                    }
                    lastStatus = stateList.get(stateList.size() - 1);
                    // PlaybackState 2 (paused) maps to 2 and 3 (playing) maps to 1. The callbacks
                    // only queue those two values, and any other value would give 0.
                    int status = 0;
                    if (lastStatus == PlaybackState.STATE_PAUSED) {
                        status = 2;
                    } else if (lastStatus == PlaybackState.STATE_PLAYING) {
                        status = 1;
                    }
                    SPUtil.getInstance().setControlBandMusicStatus(status);
                    // With SYNC_CLICK_ENABLE the status goes out at once through
                    // WriteCommandToBLE; otherwise only the MUSIC_STATUS command index is recorded
                    // with SyncParameterUtils.
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        WriteCommandToBLE.getInstance(mContext).controlBandMusic(status);
                    } else {
                        SyncParameterUtils.getInstance(mContext)
                                .addCommandIndex(SyncParameterUtils.MUSIC_STATUS);
                    }

                    LogMusic.i("handleMessage  stateList.size() =" + stateList.size() + "," +
                            stateList.get(stateList.size() - 1) + ",SYNC_CLICK_ENABLE =" +
                            GlobalVariable.SYNC_CLICK_ENABLE);
                }
            }

        }
    };

    /**
     * The session calls name StatusbarMsgNotificationListener's component, and Android answers
     * them only for an enabled notification listener or a holder of MEDIA_CONTENT_CONTROL.
     */
    public void initMediaController() {

        LogMusic.i("初始化 initMediaController");
        if (mMediaSessionManager == null) {
            mMediaSessionManager =
                    (MediaSessionManager)mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        }
        mSessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(final List<MediaController> controllers) {
                registerMediaControllerAll(controllers);
            }
        };
        // Listening starts before the current sessions are read and registered, so controllers
        // active now are covered without waiting for a change.
        mMediaSessionManager.addOnActiveSessionsChangedListener(mSessionsChangedListener,
                new ComponentName(mContext, StatusbarMsgNotificationListener.class));

        List<MediaController> controllers = mMediaSessionManager.getActiveSessions(new ComponentName(mContext,
                StatusbarMsgNotificationListener.class));
        registerMediaControllerAll(controllers);
    }

    /**
     * Unregisters the callback from the kept controllers, replaces the list with an empty one and
     * stops listening for session changes; initMediaController starts again.
     */
    public void removeMediaController() {
        if (registeredControllers != null) {

            for (int j = 0; j < registeredControllers.size(); j++) {
                LogMusic.i("取消注册PackageName 1="+registeredControllers.get(j).getPackageName());
                registeredControllers.get(j).unregisterCallback(mediaControllerCallback);
            }
            registeredControllers = new ArrayList<>();
        }
        if (mSessionsChangedListener != null) {
            // mMediaSessionManager is set whenever the listener is, since only initMediaController
            // assigns both, the manager first.
            mMediaSessionManager.removeOnActiveSessionsChangedListener(mSessionsChangedListener);
            mSessionsChangedListener = null;
        }
    }

    private void registerMediaControllerAll(List<MediaController> controllers) {
        // An empty list returns early and keeps the previous registeredControllers. Otherwise the
        // callback leaves the previous controllers before it is registered on the new ones.
        if (controllers.size() == 0) {
            return;
        }
        if (registeredControllers != null) {
            for (int j = 0; j < registeredControllers.size(); j++) {
                registeredControllers.get(j).unregisterCallback(mediaControllerCallback);
            }

        }
        // A copy is kept, so later changes to the list the system passed in do not alter what gets
        // unregistered.
        registeredControllers = new ArrayList<>();
        registeredControllers.addAll(controllers);

        for (int i = 0; i < controllers.size(); i++) {
            registerMediaController(controllers.get(i));
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void registerMediaController(MediaController controller) {
        LogMusic.i("当前注册PackageName ="+controller.getPackageName());

        // The same callback object goes on each controller, so one handler serves every app's
        // session, and its methods cannot tell which app a change came from.
        controller.registerCallback(mediaControllerCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private MediaController.Callback mediaControllerCallback = new MediaController.Callback() {
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogMusic.i("onSessionDestroyed");
            // A closed session counts as paused: the pending report is cancelled and pause (2) is
            // queued for 500 ms from now.
            mHandler.removeMessages(0);
            stateList.clear();

            stateList.add(CONTROL_MEDIA_PAUSE);
            mHandler.sendEmptyMessageDelayed(0, 500);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            if (state == null) return;
            LogMusic.i("onPlaybackStateChanged  state =" + state.getState() + "," + state);
            //取state =3播放 =2暂停
            if (state.getState() == PlaybackState.STATE_PAUSED || state.getState() == PlaybackState.STATE_PLAYING) {
                mHandler.removeMessages(0);
                stateList.clear();
                stateList.add(state.getState());
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            // This and the remaining overrides only call the base class and have no effect here.
            super.onMetadataChanged(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
            super.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
        }

        @Override
        public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
        }


    };


    /**
     * 获得当前音乐的声音值
     *
     * @return 当前音量，无 AudioManager 时为 -1
     */
    private int getCurrentMusicVolume() {
        // Returns -1 when there is no AudioManager, and musicVolumeChange stops on that value.
        if (null != mAudioManager) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }

    /**
     * 通过音乐的最大值和当前音乐的值获取音乐的声音百分比
     *
     * @param volume
     * @param maxVolume
     * @return
     */
    private int getMusicVolumePercent(int volume, int maxVolume) {
        // Float division followed by truncation: volume 7 of 15 gives 46.67, returned as 46.
        // Values above the maximum are capped at 100.
        int per = (int) ((float) volume / (float) maxVolume * 100);
        return Math.min(per, 100);
    }

    public void musicVolumeChange() {
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = getCurrentMusicVolume();
        if (volume == -1) return;
        int per = getMusicVolumePercent(volume, maxVolume);
        LogMusic.i("REC volume=" + volume + ",maxVolume = " + maxVolume + ",per = " + per);
        // The stored percent is the one from the previous report, so a higher stored value means
        // the volume went down (1), and an equal or lower one gives 0. For example, stored 60 and
        // now 46 gives 1.
        if (SPUtil.getInstance().getControlBandMusicVolume() > per) {
            MUSIC_VOLUME_STATUS = 1;
        } else {
            MUSIC_VOLUME_STATUS = 0;
        }
        SPUtil.getInstance().setControlBandMusicVolume(per);
        // Same two delivery paths as the playback status: an immediate write when
        // SYNC_CLICK_ENABLE is set, otherwise the MUSIC_VOLUME index is recorded.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(mContext).controlBandMusicVolume(per);
        } else {

            SyncParameterUtils.getInstance(mContext)
                    .addCommandIndex(SyncParameterUtils.MUSIC_VOLUME);
        }
    }
}
