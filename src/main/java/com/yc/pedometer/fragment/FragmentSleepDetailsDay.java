/*
 * Shows one day's sleep record: it loads the record for a date with UTESQLOperate, then fills the
 * totals, the bedtime and wake time, the bar chart, the proportion bar and up to two status
 * messages. The date comes from the static GlobalVariable.sleepDayPageCount, negated and passed to
 * CalendarUtil. The two arrow buttons change that count and a broadcast can ask for a reload.
 * Every refresh goes through mHandler, which calls updateSleepInUi. The receiver is registered in
 * onCreateView and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.yc.pedometer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomSleepCurveLine;
import com.yc.pedometer.customview.DaySleepPanelBar2;
import com.yc.pedometer.customview.SleepStatusHorizontalBar;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

/**
 * No field here holds the day being shown; it lives in GlobalVariable.sleepDayPageCount, so other
 * code that changes that counter changes what the next refresh loads.
 */
public class FragmentSleepDetailsDay extends Fragment implements View.OnClickListener {

    private final String TAG = FragmentSleepDetailsDay.class.getSimpleName();

    View view;
    private Context mContext;

    /**
     * These public static views are assigned in mfindViewById and so point at the views of the
     * most recently created instance; this class only assigns them and never reads them again.
     */
    public static TextView beginTime;
    public static TextView endTime;

    private TextView tv_calendar;
    private ImageView calendar_back;
    private ImageView calendar_ahead;

    public static LinearLayout ll_sleep_detail;
    public static TextView status;

    private TextView start_sleep_time;
    private TextView stop_sleep_time;
    private TextView total_sleep_hour;
    private TextView total_sleep_minute;
    private TextView deep_sleep_hour;
    private TextView deep_sleep_minute;
    private TextView light_sleep_hour;
    private TextView light_sleep_minute;
    private TextView awake_sleep_count;

    private DaySleepPanelBar2 mSleepTodayStaticalPanelBar;// 新睡眠柱状图控件
    private LinearLayout layout_chart;

    private CustomSleepCurveLine mCurveLine;

    /**
     * Placeholder text for the hour, minute and awake fields on a date with no sleep record.
     */
    private String zeroValue = "0";

    /**
     * Placeholder shown for both the bedtime and the wake time on a date with no sleep record.
     */
    private String startStopSleepTimezeroValue = "00:00";
    private TextView tv_sleep_status_1,tv_sleep_status_2;//睡眠状态1 2
    private TextView tv_sleep_description_1,tv_sleep_description_2;//睡眠状态描述 1 2
    private ImageView iv_sleep_status_1,iv_sleep_status_2;//睡眠状态图标
    private LinearLayout layout_sleep_description_2;
    private SleepStatusHorizontalBar mSleepStatusHorizontalBar;//睡眠状态进度条


    /**
     * Returns a new fragment each call with no arguments; all setup happens in onCreateView.
     */
    public static FragmentSleepDetailsDay getInstance(){
        return  new FragmentSleepDetailsDay();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sleep_details_day, container, false);
        mContext=getActivity();

        // The receiver is registered on the activity context; onDestroy unregisters it through the
        // same mContext, so both must use one context object.
        IntentFilter filter = new IntentFilter();
        filter.addAction("sleep_calendar_action_noisefit");
        mContext.registerReceiver(mReceiver, filter);

        mfindViewById();

        // Each new view starts at page 0 and discards any day offset left over from earlier
        // navigation.
        GlobalVariable.sleepDayPageCount = 0;
        // Posting the message runs the first refresh after onCreateView has returned, on the
        // handler's thread, rather than inside view creation.
        mHandler.sendEmptyMessage(UPDATE_UI_MSG);
        return view;
    }


    private void mfindViewById() {
        tv_calendar = (TextView) view.findViewById(R.id.tv_calendar);
        calendar_back = (ImageView) view.findViewById(R.id.calendar_back);
        calendar_ahead = (ImageView) view.findViewById(R.id.calendar_ahead);
        calendar_back.setOnClickListener(this);
        calendar_ahead.setOnClickListener(this);

        start_sleep_time = (TextView) view.findViewById(R.id.start_sleep_time);
        stop_sleep_time = (TextView) view.findViewById(R.id.stop_sleep_time);

        total_sleep_hour = (TextView) view.findViewById(R.id.total_sleep_hour);
        total_sleep_minute = (TextView) view.findViewById(R.id.total_sleep_minute);

        deep_sleep_hour = (TextView) view.findViewById(R.id.deep_sleep_hour);
        deep_sleep_minute = (TextView) view.findViewById(R.id.deep_sleep_minute);

        light_sleep_hour = (TextView) view.findViewById(R.id.light_sleep_hour);
        light_sleep_minute = (TextView) view.findViewById(R.id.light_sleep_minute);
        awake_sleep_count = (TextView) view.findViewById(R.id.awake_sleep_count);

        mSleepTodayStaticalPanelBar = (DaySleepPanelBar2) view.findViewById(R.id.yc_sleep_panel_bar);
        // The panel bar receives the real display metrics, which it needs before its first update
        // call.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mSleepTodayStaticalPanelBar.setCurrentPix(dm);

        ll_sleep_detail = (LinearLayout) view.findViewById(R.id.ll_sleep_detail);
        status = (TextView) view.findViewById(R.id.sleep_status);
        beginTime = (TextView) view.findViewById(R.id.sleep_begin_time);
        endTime = (TextView) view.findViewById(R.id.sleep_end_time);

        mCurveLine = (CustomSleepCurveLine) view.findViewById(R.id.stepCurveLine);
        layout_chart = (LinearLayout) view.findViewById(R.id.layout_chart);

        layout_sleep_description_2 = (LinearLayout) view.findViewById(R.id.layout_sleep_description_2);
        iv_sleep_status_1 = (ImageView) view.findViewById(R.id.iv_sleep_status_1);
        iv_sleep_status_2 = (ImageView) view.findViewById(R.id.iv_sleep_status_2);
        tv_sleep_status_1 = (TextView) view.findViewById(R.id.tv_sleep_status_1);
        tv_sleep_status_2 = (TextView) view.findViewById(R.id.tv_sleep_status_2);
        tv_sleep_description_1 = (TextView) view.findViewById(R.id.tv_sleep_description_1);
        tv_sleep_description_1.setMovementMethod(ScrollingMovementMethod.getInstance());//设置TextView可滚动
        tv_sleep_description_2 = (TextView) view.findViewById(R.id.tv_sleep_description_2);
        tv_sleep_description_2.setMovementMethod(ScrollingMovementMethod.getInstance());//设置TextView可滚动

        mSleepStatusHorizontalBar = (SleepStatusHorizontalBar) view.findViewById(R.id.mSleepStatusHorizontalBar);

    }



    /**
     * The only message code the handler acts on; other codes are passed to the superclass
     * untouched.
     */
    private final int UPDATE_UI_MSG = 1;// Refresh the UI message

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * fragment, so updates run there and not on the broadcast or caller thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_UI_MSG) {
                // The page count is negated, so page 0 asks CalendarUtil for offset 0 and page 3
                // asks for offset -3.
                updateSleepInUi(CalendarUtil.getCalendar(-GlobalVariable.sleepDayPageCount));
            }
            super.handleMessage(msg);
        }
    };



    /**
     * Refresh the UI interface
     *
     * @param day     according to the date to update the UI interface
     */
    private void updateSleepInUi(String day) {

        //Set the calendar up and down buttons
        if (GlobalVariable.sleepDayPageCount <= 0) {
            // At page 0 the ahead arrow is disabled; onClick also checks the count, so the count
            // can never drop below 0.
            calendar_ahead.setClickable(false);
        } else {
            calendar_ahead.setClickable(true);
        }

        // Stays all zeros when the date has no record, so the proportion bar is cleared by the
        // same call at the end.
        float[] sleepPropotionArr = new float[3];// deep sleep, wake, light sleep


        //Set the date format to display
        tv_calendar.setText(CalendarUtil.displayDateFormat(-GlobalVariable.sleepDayPageCount));

        //Query the sleep data of the day by date
        SleepTimeInfo sleepTimeInfo = UTESQLOperate.getInstance(mContext).querySleepInfo(day);

        LogUtils.i(TAG, "sleepTimeInfo=" + sleepTimeInfo + ",sleepDayPageCount=" + GlobalVariable.sleepDayPageCount);
        // A record with zero total time is handled like a missing record and takes the empty
        // branch.
        if (sleepTimeInfo != null && sleepTimeInfo.getSleepTotalTime() != 0) {

            //Start to set the data for each TextView
            int[] timeIntervalArray = sleepTimeInfo.getDurationTimeArray();// The time interval between the two time points
            int[] sleepTypeArray = sleepTimeInfo.getSleepStatueArray(); // Two time point interval state
            int[] timePointArray = sleepTimeInfo.getTimePointArray();// Two time points

            //Sleep status count
            int deepSleepTime = sleepTimeInfo.getDeepTime();
            int lightSleepTime = sleepTimeInfo.getLightTime();
            int awakeTime = sleepTimeInfo.getAwakeTime();
            int awakeCount = sleepTimeInfo.getAwakeCount();//醒来次数

            int totalSleepMinute = sleepTimeInfo.getSleepTotalTime();
            // Two totals are kept: the reported total feeds the text and the curve line, while the
            // sum of the three parts feeds the panel bar and the proportions, so the shares always
            // add up to 1.
            int totalSleepMinutes = deepSleepTime + lightSleepTime + awakeTime;

            //Convert minutes to hours and minutes
            int totalHour = totalSleepMinute / 60;
            // Example: 450 minutes gives 450 / 60 = 7 hours and 450 - 420 = 30 minutes; deep and
            // light use the same split.
            int totalMinute = totalSleepMinute - totalHour * 60;
            int deepHour = deepSleepTime / 60;
            int deepMinute = deepSleepTime - deepHour * 60;
            int lightHour = lightSleepTime / 60;
            int lightMinute = lightSleepTime - lightHour * 60;

            int beginSleepTime = sleepTimeInfo.getBeginTime();// Start sleep time stamp
            int endSleepTime = sleepTimeInfo.getEndTime();// End sleep time stamp
            String start = "", end = "";


            // Java integer division and remainder round toward zero, so -30 would give 0 and -30
            // (displayed "00:-30") without the adjustment below.
            int hour_start = beginSleepTime / 60;
            int minute_start = beginSleepTime % 60;
            // A negative begin time means minutes before midnight: -30 becomes 23:30, -90 22:30 and
            // -120 22:00. The adjusted hour is also what the bedtime rule in sleepStatusDetail sees.
            if (beginSleepTime < 0) {// Before midnight
                hour_start = (beginSleepTime + 24 * 60) / 60;
                minute_start = (beginSleepTime + 24 * 60) % 60;
            }

            int hour_end = endSleepTime / 60;
            int minute_end = endSleepTime % 60;
            // The wake time gets the same wrap around midnight as the bedtime, e.g. -15 becomes
            // 1425 minutes, or 23:45.
            if (endSleepTime < 0) {// Before midnight
                hour_end = (endSleepTime + 24 * 60) / 60;
                minute_end = (endSleepTime + 24 * 60) % 60;
            }
            String str_hour_start = "";
            String str_minute_start = "";
            String str_hour_end = "";
            String str_minute_end = "";

            // Each part is padded to two digits, so a bedtime of 425 minutes (7 h, 5 min) shows as
            // "07:05".
            if (hour_start < 10) {str_hour_start = "0" + hour_start;}
            else {str_hour_start = hour_start + "";}

            if (minute_start < 10) {str_minute_start = "0" + minute_start;}
            else {str_minute_start = minute_start + "";}

            start = str_hour_start + ":" + str_minute_start;


            if (hour_end < 10) {str_hour_end = "0" + hour_end;}
            else {str_hour_end = hour_end + "";}

            if (minute_end < 10) {str_minute_end = "0" + minute_end;}
            else {str_minute_end = minute_end + "";}

            end = str_hour_end + ":" + str_minute_end;


            //Set the data to each TextView
            mSleepTodayStaticalPanelBar.update(totalSleepMinutes, timeIntervalArray, sleepTypeArray, timePointArray);

            total_sleep_hour.setText("" + totalHour);
            total_sleep_minute.setText("" + totalMinute);

            deep_sleep_hour.setText("" + deepHour);
            deep_sleep_minute.setText("" + deepMinute);

            light_sleep_hour.setText("" + lightHour);
            light_sleep_minute.setText("" + lightMinute);

            // This field is filled from awakeTime; awakeCount is used only by the status rules in
            // sleepStatusDetail.
            awake_sleep_count.setText(awakeTime + "");

            start_sleep_time.setText(start);
            stop_sleep_time.setText(end);

            // The curve line receives the reported total, not the sum of the three parts used by
            // the panel bar.
            mCurveLine.setSleepTime(totalSleepMinute);
            
            //设置睡眠状态描述
            sleepStatusDetail(hour_start, totalHour, deepHour, awakeCount);
            // The chart area is shown only for dates that have a record and is hidden again in the
            // empty branch.
            layout_chart.setVisibility(View.VISIBLE);

            //设置睡眠状态进度条
            LogUtils.i("SleepStatuslBar", "maxTimeInterval =" + totalSleepMinutes + ",deepTime =" + deepSleepTime + ",lightTime =" + lightSleepTime + ",awakeTime =" + awakeTime);
            // Example: deep 120, awake 30 and light 300 give a sum of 450 and shares of about
            // 0.267, 0.067 and 0.667, in the deep, awake, light order of the array.
            sleepPropotionArr[0] = (deepSleepTime * 1.0f / totalSleepMinutes);//深睡时间占比
            sleepPropotionArr[1] = (awakeTime * 1.0f / totalSleepMinutes);//醒来时间占比
            sleepPropotionArr[2] = (lightSleepTime * 1.0f / totalSleepMinutes);//浅睡时间占比

        } else {// Invalid data, display 0, this date does not have sleep data
            // The panel bar is reset with a zero total and null arrays on an empty date.
            mSleepTodayStaticalPanelBar.update(0, null, null, null);

            total_sleep_hour.setText(zeroValue);
            total_sleep_minute.setText(zeroValue);

            deep_sleep_hour.setText(zeroValue);
            deep_sleep_minute.setText(zeroValue);

            light_sleep_hour.setText(zeroValue);
            light_sleep_minute.setText(zeroValue);

            awake_sleep_count.setText(zeroValue);

            start_sleep_time.setText(startStopSleepTimezeroValue);
            stop_sleep_time.setText(startStopSleepTimezeroValue);
            
            // The status text views are not touched here, so they keep the text of the last date
            // that had data while their chart area is hidden.
            layout_chart.setVisibility(View.GONE);
        }
        // Runs for both branches, so an empty date always resets the proportion bar to zeros.
        mSleepStatusHorizontalBar.updateSleepStatusProgress(sleepPropotionArr);
    }


    /**
     * 睡眠状态详细描述
     * @param hour_start
     * @param totalHour
     * @param deepHour
     * @param awakeCount
     */
    private void sleepStatusDetail(int hour_start,int totalHour,int deepHour,int awakeCount) {
        // Rules are tried in a fixed order: bedtime, total under 7 h, deep under 2 h, then 4 or
        // more wakings. The first rule that matches fills slot 1 and the second fills slot 2; any
        // later matches are dropped. E.g. bedtime 23, 6 h total, 1 h deep and 5 wakings give
        // status 1 and status 2 only.
        String sleepStatus1 = "", sleepStatus2 = "",sleepDescription1 = "",sleepDescription2 = "";

        // Gets the hour after the midnight wrap, so a bedtime of 23:30 arrives as 23 and matches;
        // only hours 18 to 21 skip this rule.
        if (hour_start < 18 || hour_start >= 22) {
            sleepStatus1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_1);
            sleepDescription1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_1);
            iv_sleep_status_1.setBackgroundResource(R.drawable.icon_sleep_status_1);
        }

        // totalHour is truncated, so 6 h 59 min still counts as under 7 hours.
        if (totalHour < 7) {
            if (sleepStatus1.length() < 1) {
                sleepStatus1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_2);
                sleepDescription1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_2);
                iv_sleep_status_1.setBackgroundResource(R.drawable.icon_sleep_status_2);
            } else {
                if (sleepStatus2.length() < 1) {
                    sleepStatus2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_2);
                    sleepDescription2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_2);
                    iv_sleep_status_2.setBackgroundResource(R.drawable.icon_sleep_status_2);
                }
            }
        }

        // deepHour is truncated as well, so anything below 120 minutes of deep sleep matches.
        if (deepHour < 2) {
            if (sleepStatus1.length() < 1) {
                sleepStatus1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_3);
                sleepDescription1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_3);
                iv_sleep_status_1.setBackgroundResource(R.drawable.icon_sleep_status_3);
            } else {
                if (sleepStatus2.length() < 1) {
                    sleepStatus2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_3);
                    sleepDescription2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_3);
                    iv_sleep_status_2.setBackgroundResource(R.drawable.icon_sleep_status_3);
                }
            }
        }

        // Uses awakeCount from the record, not the awake minutes shown on screen.
        if (awakeCount >= 4) {// 出现次数 >= 4 次
            if (sleepStatus1.length() < 1) {
                sleepStatus1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_4);
                sleepDescription1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_4);
                iv_sleep_status_1.setBackgroundResource(R.drawable.icon_sleep_status_4);
            } else {
                if (sleepStatus2.length() < 1) {
                    sleepStatus2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_4);
                    sleepDescription2 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_4);
                    iv_sleep_status_2.setBackgroundResource(R.drawable.icon_sleep_status_4);
                }
            }
        }

        // Fallback used only when none of the four rules matched, e.g. bedtime 20, 8 h total, 3 h
        // deep and 1 waking; slot 2 then stays empty.
        if (sleepStatus1.length() < 1) {
            sleepStatus1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_5);
            sleepDescription1 = StringUtil.getInstance().getStringResources(R.string.sleep_status_description_5);
            iv_sleep_status_1.setBackgroundResource(R.drawable.icon_sleep_status_5);
        }
        
        // The text views are updated only when the chosen string has more than one character;
        // otherwise they keep their previous text.
        if(sleepStatus1 != null && sleepStatus1.length() >1){
            tv_sleep_status_1.setText(sleepStatus1);
            tv_sleep_description_1.setText(sleepDescription1);
        }

        // Slot 2 is visible only when a second rule matched; otherwise its whole layout is hidden.
        if(sleepStatus2 != null && sleepStatus2.length() >1) {
            tv_sleep_status_2.setText(sleepStatus2);
            tv_sleep_description_2.setText(sleepDescription2);
            layout_sleep_description_2.setVisibility(View.VISIBLE);
        }else{
            layout_sleep_description_2.setVisibility(View.GONE);
        }
    }
    


    @Override
    public void onClick(View view) {
        // Back raises the page count, so the offset given to CalendarUtil moves one day further
        // negative; ahead lowers it and stops at 0. Both then post a refresh.
        switch (view.getId()) {
            case R.id.calendar_back:
                GlobalVariable.sleepDayPageCount++;
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            case R.id.calendar_ahead:
                if (GlobalVariable.sleepDayPageCount <= 0) {
                    return;
                }
                GlobalVariable.sleepDayPageCount--;
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
                break;
            default:
                break;
        }
    }

    /**
     * Any broadcast with this action reloads the current page without changing the page count.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "sleep_calendar_action_noisefit")) {
                mHandler.sendEmptyMessage(UPDATE_UI_MSG);
            }
        }
    };

    /**
     * Unregisters the receiver added in onCreateView; a view created again before onDestroy
     * registers the same receiver once more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }



}
