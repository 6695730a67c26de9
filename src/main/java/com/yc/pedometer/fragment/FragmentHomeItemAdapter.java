/*
 * Feeds a home-screen RecyclerView of health cards for body fat, heart rate, sleep, blood
 * pressure, blood oxygen, ECG and body temperature; each HomeItemInfo id doubles as the card's
 * view type. A full bind reads today's records, or for ECG and body fat the last of all stored
 * records, from UTESQLOperate and fills the card's text. For rate, temperature and oxygen it also
 * configures an MPAndroidChart LineChart, while blood pressure and plain heart rate pass their
 * lists to custom chart views. The notify*ItemData methods instead keep a live reading in a field,
 * raise a one-shot flag and ask for one position to be rebound; the next bind of that card type
 * shows the stored value, clears the flag and skips the database. The adapter is also the click
 * and chart-jump listener for the cards and routes taps to detail, report or empty-state
 * activities.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.yc.gloryfit.R;
import com.yc.pedometer.BpCustomDetailsActivity;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.BpCustomChartView;
import com.yc.pedometer.customview.CustomRateXValueFormatter;
import com.yc.pedometer.customview.DaySleepPanelBarMain;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.RateMarkerView;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgReportActivity;
import com.yc.pedometer.ecg.EcgUtil;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.oxygen.OxygenMarkerView;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureMarkerView;
import com.yc.pedometer.temperature.TemperatureUtil;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as View.OnClickListener for every card frame and as the jump listener for the heart-rate
 * point chart and both blood-pressure charts. Taps on a card frame therefore land in onClick, and
 * jump callbacks from those chart views land in OnClickRateJump or OnClickBpJump below.
 */
public class FragmentHomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, RateDetailsPointChartView.OnClickRateJumpLisenter, BpChartView.OnClickBpJumpLisenter, BpCustomChartView.OnClickBpJumpLisenter {

    /**
     * Used for database queries, resource lookups and launching activities; every startActivity
     * call in this class goes through it.
     */
    private Context mContext;
    /**
     * Items in display order; each item's getId() is returned as the view type, so it has to be
     * one of the values 0 to 6 that onCreateViewHolder handles. The constructor keeps the caller's
     * list object, while notifyData swaps in a freshly built, filtered list.
     */
    List<HomeItemInfo> itemList = new ArrayList<>();

    /**
     * Last live heart rate handed to notifyRateItemData. It is read only by a bind that finds
     * isOnlyNotifyRate set, so together with rateTime it replaces the database values for exactly
     * one rate bind.
     */
    private int rateValue = 0;
    /**
     * Display text for the live rate reading, shown exactly as passed in with no formatting.
     */
    private String rateTime = "";
    /**
     * One-shot flag raised by notifySleepItemData; the next sleep bind clears it and shows zeroed
     * values instead of querying the database.
     */
    private boolean isOnlyNotifySleep = false;
    private boolean isOnlyNotifyRate = false;
    /**
     * Live reading from notifyTemperatureItemData, taken as Celsius. When the unit setting is 1
     * the partial bind overwrites this field with the converted Fahrenheit value before showing
     * it.
     */
    private float currentTemperature = 0;
    private boolean isOnlyNotifyTemperature = false;

    /**
     * Live oxygen value shown by the partial oxygen bind; it is also passed to updateOxygenStatus,
     * so anything below 95 marks the card low.
     */
    private int currentOxygen = 0;
    private boolean isOnlyNotifyOxygen = false;

    /**
     * Live systolic and diastolic values from notifyBpItemData. The partial blood-pressure bind
     * shows them as "high/low", as the two single pressures, and grades them with updateBpStatus.
     */
    private int currentBPValueHigh = 0;
    private int currentBPValueLow = 0;
    private boolean isOnlyNotifyBp = false;

    /**
     * Stores the list object as passed, without filtering by status; only notifyData drops items
     * whose status is not 1.
     */
    public FragmentHomeItemAdapter(Context mContext, List<HomeItemInfo> list) {
        this.mContext = mContext;
        this.itemList = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0://体脂
                // attachToRoot is false because RecyclerView adds the item view itself; the parent
                // is still passed so the layout's root LayoutParams are generated for this parent.
                View bodyFat = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_body_fat, parent, false);
                holder = new BodyFatHolder(bodyFat);
                break;
            case 1://心率
                View rate = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_rate, parent, false);
                holder = new RateHolder(rate);
                break;
            case 2://睡眠
                View sleep = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_sleep, parent, false);
                holder = new SleepHolder(sleep);
                break;
            case 3://血压
                View bp = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_bp, parent, false);
                holder = new BPHolder(bp);
                break;
            case 4://血氧
                View oxygen = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_oxygen, parent, false);
                holder = new OxygenHolder(oxygen);
                break;
            case 5://心电(ECG)
                View ecg = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_ecg, parent, false);
                holder = new EcgHolder(ecg);
                break;
            case 6://体温
                View temperature = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_temperature, parent, false);
                holder = new TemperatureHolder(temperature);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LogHome.i("onBindViewHolder holder=" + holder + ",position=" + position);
        //睡眠
        if (holder instanceof SleepHolder) {
            SleepHolder mSleepHolder = (SleepHolder) holder;
            mSleepHolder.ll_sleep_item.setOnClickListener(this);
            // The flag is cleared first, so only this one bind takes the partial path; any later
            // rebind, even without a new notify call, goes back to updateSleepData. The partial
            // path shows the same zeros as the no-record branch of updateSleepData rather than a
            // live reading.
            if (isOnlyNotifySleep) {
                //只更新睡眠
                isOnlyNotifySleep = false;
                LogHome.i( "只更新睡眠");
                mSleepHolder.tv_sleep_hour.setText("0");
                mSleepHolder.tv_sleep_minute.setText("0");
                mSleepHolder.deep_sleep_hour.setText("0");
                mSleepHolder.deep_sleep_minute.setText("0");
                mSleepHolder.light_sleep_hour.setText("0");
                mSleepHolder.light_sleep_minute.setText("0");
                mSleepHolder.awake_sleep_count.setText("0");
                if (mSleepHolder.mSleepTodayStaticalPanelBar != null) {
                    mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null,null ,null);
                }
            } else {
                updateSleepData(mSleepHolder);
            }
        }
        //心率
        else if (holder instanceof RateHolder) {
            LogHome.i( "更新心率");
            RateHolder mRateHolder = (RateHolder) holder;
            mRateHolder.ll_rate_item.setOnClickListener(this);
            // Shows the live value and time from notifyRateItemData. Average, minimum and maximum
            // come from the 24-hour figures held in SPUtil rather than from today's records, and
            // both charts keep whatever the last full bind configured.
            if (isOnlyNotifyRate) {
                //只更新心率值
                isOnlyNotifyRate = false;
                LogHome.i( "只更新心率值 2");
                mRateHolder.tv_rate_item.setText(""+rateValue);
                mRateHolder.rate_time.setText(rateTime);

                int verSp = SPUtil.getInstance().get24HRAverageValue();
                int maxSp = SPUtil.getInstance().get24HRMaxValue();
                int minSp = SPUtil.getInstance().get24HRMinValue();
                LogHome.i("maxSp =" + maxSp + ",minSp=" + minSp + ",verSp=" + verSp);
                updateRate(rateValue,verSp,minSp,maxSp,mRateHolder);
            } else {
                updateRateData(mRateHolder);
            }
        }
        //体温
        else if (holder instanceof TemperatureHolder) {
            LogHome.i( "更新体温");
            TemperatureHolder mTemperatureHolder = (TemperatureHolder) holder;
            mTemperatureHolder.ll_temperature_item.setOnClickListener(this);
            if (isOnlyNotifyTemperature) {
                //只更新体温值
                LogHome.i( "只更新体温值");
                isOnlyNotifyTemperature = false;
                // Converts the field itself, so it holds Fahrenheit from here on. Because the flag
                // was cleared above, the converted value is not reused: the next temperature bind
                // without a new notify reloads from the database.
                if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//单位状态  1代表华氏度
                    currentTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(currentTemperature);
                }
                mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1,currentTemperature)));
                // The time shown is the phone's current date and time, not a time carried with the
                // reading.
                mTemperatureHolder.temperature_time.setText(CalendarUtil.displayCurrentDateTime());
                if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//单位状态  1代表华氏度
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                }else{
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                }
            } else {
                updateTemperatureData(mTemperatureHolder);
            }
        }
        //体脂
        else if (holder instanceof BodyFatHolder) {
            LogHome.i( "更新体脂");
            BodyFatHolder mBodyFatHolder = (BodyFatHolder) holder;
            mBodyFatHolder.ll_body_fat_item.setOnClickListener(this);
            // Body fat has no partial path; every bind re-queries all body records and shows the
            // last one.
            updateBodyFatData(mBodyFatHolder);
        }
        //心电
        else if (holder instanceof EcgHolder) {
            LogHome.i( "更新心电");
            EcgHolder mEcgHolder = (EcgHolder) holder;
            mEcgHolder.ll_ecg_item.setOnClickListener(this);
            // ECG likewise has no partial path and re-reads every ECG record on each bind.
            updateEcgData(mEcgHolder);
        }
        //血氧
        else if (holder instanceof OxygenHolder) {
            LogHome.i( "更新血氧");
            OxygenHolder mOxygenHolder = (OxygenHolder) holder;
            mOxygenHolder.ll_oxygen_item.setOnClickListener(this);
            // Only the headline value, its time (the phone's, as for blood pressure) and status
            // change here. Min, max and the chart keep whatever the last full bind drew.
            if (isOnlyNotifyOxygen) {
                //只更新血氧值
                LogHome.i( "只更新血氧值");
                isOnlyNotifyOxygen = false;
                mOxygenHolder.tv_oxygen_item.setText(String.valueOf(currentOxygen));
                mOxygenHolder.oxygen_time.setText(CalendarUtil.displayCurrentDateTime());
                updateOxygenStatus(mOxygenHolder,currentOxygen);
            } else {
                updateOxygenData(mOxygenHolder);
            }
        }
        //血压
        else if (holder instanceof BPHolder) {
            LogHome.i( "更新血压");
            BPHolder mBPHolder = (BPHolder) holder;
            mBPHolder.ll_blood_item.setOnClickListener(this);
            // Shows the live pair as "high/low", the phone's current time and both single
            // pressures, then grades them. The chart keeps the data drawn by the last full bind.
            if (isOnlyNotifyBp) {
                //只更新血压值
                LogHome.i( "只更新血压值");
                isOnlyNotifyBp = false;
                mBPHolder.tv_blood_item.setText(currentBPValueHigh+"/"+currentBPValueLow);
                mBPHolder.bp_time.setText(CalendarUtil.displayCurrentDateTime());
                mBPHolder.bp_high_pressure.setText(String.valueOf(currentBPValueHigh));
                mBPHolder.bp_low_pressure.setText(String.valueOf(currentBPValueLow));
                updateBpStatus(mBPHolder,currentBPValueHigh,currentBPValueLow);
            } else {
                updateBPData(mBPHolder);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        LogHome.i("onBindViewHolder holder=" + holder + ",position=" + position+",payloads="+payloads);
    }

    @Override
    public int getItemViewType(int position) {
            if (itemList.size() > 0) {
                return itemList.get(position).getId();
            }
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 刷新列表
     */
    public void notifyData(List<HomeItemInfo> list) {
        if (itemList != null) {
            itemList = new ArrayList();
        }
        for (int i = 0; i < list.size(); i++) {
            int status = list.get(i).getStatus();
            if (status == 1) {
                itemList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void notifyOneItemData(int position) {
        LogHome.i("notifyOneItemData position="+position);
        // No flag is raised, so the card at this position is rebound through its full database
        // path.
        notifyItemChanged(position);
    }

    /**
     * The flag has to be raised before notifyItemChanged so that the rebind reads it. If the
     * position does not hold the sleep card, the flag stays raised until the sleep card is next
     * bound, and that bind then shows zeros.
     */
    public void notifySleepItemData(int position) {
        LogHome.i("notifySleepItemData position="+position);
        isOnlyNotifySleep = true;
        notifyItemChanged(position,"UTE");
    }

    /**
     * Stores the reading before asking for the rebind. A second call before that bind replaces
     * both values, so only the latest pair is shown.
     */
    public void notifyRateItemData(int position,int rateValue,String rateTime) {
        LogHome.i("notifyRateItemData position="+position+",rateValue="+rateValue+",rateTime="+rateTime);
        isOnlyNotifyRate = true;
        this.rateValue = rateValue;
        this.rateTime = rateTime;
        notifyItemChanged(position,"UTE");
    }

    /**
     * As with rate, the value waits in a field until the bind. Any Fahrenheit conversion happens
     * at bind time, not here.
     */
    public void notifyTemperatureItemData(int position,float currentTemperature) {
        LogHome.i("notifyTemperatureItemData position="+position+",currentTemperature="+currentTemperature);
        isOnlyNotifyTemperature = true;
        this.currentTemperature = currentTemperature;
        notifyItemChanged(position,"UTE");
    }

    public void notifyOxygenItemData(int position,int currentOxygen) {
        LogHome.i("notifyTemperatureItemData position="+position+",currentOxygen="+currentOxygen);
        // Same pattern for oxygen: flag, stored value, then a rebind of one position; the partial
        // bind updates only the headline, time and status.
        isOnlyNotifyOxygen = true;
        this.currentOxygen = currentOxygen;
        notifyItemChanged(position,"UTE");
    }

    public void notifyBpItemData(int position,int currentBPValueH,int currentBPValueL) {
        LogHome.i("notifyTemperatureItemData position="+position+",currentBPValue="+ currentBPValueH+"/"+ currentBPValueL);
        // Stores both pressures before the rebind; the partial bind shows them with the phone's
        // current time and grades the pair.
        isOnlyNotifyBp = true;
        this.currentBPValueHigh = currentBPValueH;
        this.currentBPValueLow = currentBPValueL;
        notifyItemChanged(position,"UTE");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_blood_item://血压跳转
                if (SPUtil.getInstance().getDeviceType() == 1) {//定制
                    mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
                }
                break;
            case R.id.ll_body_fat_item://体脂跳转
                boolean checkData = checkBodyData();
                if (checkData) {
                    mContext.startActivity(new Intent(mContext, BodyReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BodyEmptyActivity.class));
                }
                break;
            case R.id.ll_ecg_item://心电跳转
                boolean checkEcgData = checkEcgData();
                if (checkEcgData) {
                    mContext.startActivity(new Intent(mContext, EcgReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
                }
                break;
            case R.id.ll_oxygen_item://血氧跳转
                mContext.startActivity(new Intent(mContext, OxygenDetailsActivity.class));
                break;
            case R.id.ll_rate_item://心率跳转
                mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
                break;
            case R.id.ll_sleep_item://睡眠跳转
                mContext.startActivity(new Intent(mContext, SleepDetailsActivity.class));
                break;
            case R.id.ll_temperature_item://体温跳转
                mContext.startActivity(new Intent(mContext, TemperatureDetailsActivity.class));
                break;
        }
    }

    /**
     * 心率跳转
     */
    @Override
    public void OnClickRateJump() {
        // Called by RateDetailsPointChartView, which updateRateMainUI wires to this adapter; it
        // opens the same screen as tapping the rate card.
        mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
    }

    /**
     * 血压跳转
     */
    @Override
    public void OnClickBpJump() {
        // Called by the blood-pressure chart that updateBPData set up. It uses the same
        // device-type routing as a tap on the card frame, so both entry points open the same
        // screen.
        if (SPUtil.getInstance().getDeviceType() == 1) {//定制
            mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
        } else {
            mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
        }
    }

    /**
     * Holds the headline, time, title, average, minimum and maximum texts plus two charts: the
     * point chart used by the plain path and the line chart used by the 24-hour path.
     */
    class RateHolder extends RecyclerView.ViewHolder {
        private TextView tv_rate_item, rate_time, tv_rate_title, ver_rate, min_rate, max_rate;
        private RateDetailsPointChartView mRateHomeChartView;
        private LineChart mRateLineChar;
        private RelativeLayout ll_rate_item;


        public RateHolder(View view) {
            super(view);
            LogHome.i( "心率的 holder");
            tv_rate_item = view.findViewById(R.id.tv_rate_item);
            rate_time = view.findViewById(R.id.rate_time);
            tv_rate_title = view.findViewById(R.id.tv_rate_title);
            mRateHomeChartView = view.findViewById(R.id.mRateHomeChartView);
            mRateLineChar = view.findViewById(R.id.mRateLineChar);
            ll_rate_item = view.findViewById(R.id.ll_rate_item);
            ver_rate = view.findViewById(R.id.ver_rate);
            min_rate = view.findViewById(R.id.min_rate);
            max_rate = view.findViewById(R.id.max_rate);
        }
    }

    private void updateRateData(RateHolder mRateHolder) {
        LogHome.i( "更新整个心率 item ");
        // Chooses how the card is filled. Devices that report bit 16384 in the second function
        // list, or whose device type is 1, get the 24-hour summary with average, minimum and
        // maximum. Other devices get only the latest reading. Both chart views are set GONE on
        // either path.
        if (GetFunctionList.isSupportFunction_Second(16384) ||
                SPUtil.getInstance().getDeviceType() == 1) {
            //24小时心率
            if (SPUtil.getInstance().getDeviceType() == 1) {
                 // Device type 1 titles the card with the pulse-rate string and other 24-hour
                 // devices with the rate-record string. The plain path leaves the title as the
                 // layout set it.
                 mRateHolder.tv_rate_title.setText(mContext.getResources().getString(R.string.pulse_rate));
            } else {
                mRateHolder.tv_rate_title.setText(mContext.getResources().getString(R.string.rate_record));
            }

            mRateHolder.mRateHomeChartView.setVisibility(View.GONE);
            mRateHolder.mRateLineChar.setVisibility(View.GONE);
            update24HourRateMainUI(CalendarUtil.getCalendar(0),mRateHolder);
        }else {
            LogHome.i("更新普通心率item");
            mRateHolder.mRateHomeChartView.setVisibility(View.GONE);
            mRateHolder.mRateLineChar.setVisibility(View.GONE);
            updateRateMainUI(CalendarUtil.getCalendar(0),mRateHolder);
        }
    }

    private void updateRateMainUI(String calendar, RateHolder mRateHolder) {
            // Takes the last record returned for today as the newest reading. A rate of 0 there,
            // or no records at all, shows the placeholder string with the no-data text instead of
            // a number. The full list, even when empty, is still handed to the point chart
            // together with this adapter as its jump listener.
            List<RateDataInfo> listRate = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(calendar);
            int retRateValue = 0;
            int[] rateValue = null;
            int[] timeArray = null;
            if (listRate.size() > 0) {
                rateValue = new int[listRate.size()];
                timeArray = new int[listRate.size()];
                // Copies each record's rate and minute-of-day time into parallel arrays so the
                // last entries can be read by index below. A time of 510 splits into hour 510 / 60
                // = 8 and minute 510 % 60 = 30.
                for (int i = 0; i < rateValue.length; i++) {
                    rateValue[i] = listRate.get(i).getRate();
                    timeArray[i] = listRate.get(i).getTime();
                    int time = timeArray[i];
                    int hour = time / 60;
                    int minute = time % 60;
                    String stringHour = String.valueOf(hour);
                    String stringMinute = String.valueOf(minute);
                    if (hour < 10) stringHour = "0" + stringHour;
                    if (minute < 10) stringMinute = "0" + stringMinute;
                }
                //显示最新的数据
                retRateValue = rateValue[rateValue.length - 1];
                int retTimeValue = timeArray[timeArray.length - 1];
                if (retRateValue == 0) {
                    mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                    mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
                } else {
                    mRateHolder.tv_rate_item.setText("" + retRateValue);
                    // Only a non-zero reading is published to DataRepo as the current heart rate;
                    // a zero leaves whatever DataRepo already held.
                    DataRepo.getInstance().setCurrentHeart(retRateValue);
                    mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(retTimeValue));
                }
            } else {
                mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            }

            mRateHolder.mRateHomeChartView.setData(listRate, mRateHolder.mRateHomeChartView.HOME_VIEW);
            mRateHolder.mRateHomeChartView.setOnClickRateJumpLisenter(this);

    }

    private void update24HourRateMainUI(String calendar, RateHolder mRateHolder) {
        // Computes average, maximum and minimum over all of today's records, seeding max and min
        // from the first record. For rates 70, 75 and 80 the sum is 225 over three records, so the
        // mean is 75.0, the average shown is 75, the maximum 80 and the minimum 70. The newest
        // reading is the last record. With no records the card shows "--" with the no-data text,
        // and the chart is still drawn.
        List<RateDataInfo> listRate = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(calendar);
        if (listRate.size() > 0) {
            int rateTempSum = 0;
            int verRate = 0;//平均心率
            int maxRate = 0;
            int minRate = 0;
            int userAge = SPUtil.getInstance().getPersonageAge();

            for (int i = 0; i < listRate.size(); i++) {
                int rate = listRate.get(i).getRate();
                if (i == 0) {
                    maxRate = rate;
                    minRate = maxRate;
                }
                if (rate > maxRate) maxRate = rate;
                if (rate < minRate) minRate = rate;
                rateTempSum += rate;
            }
            LogHome.i("24size = " + listRate.size() + ",总和 = " + rateTempSum);
            float meanRate = (float) rateTempSum / (float) listRate.size();
            verRate = TempratureUtils.getInstance().roundingToInt(meanRate);
            int currentRate = listRate.get(listRate.size() - 1).getRate();//心率
            int verSp = SPUtil.getInstance().get24HRAverageValue();
            int maxSp = SPUtil.getInstance().get24HRMaxValue();
            int minSp = SPUtil.getInstance().get24HRMinValue();

            // Stored 24-hour figures replace the computed ones only when three things hold: the
            // device reports bit 524288 in the fourth function list, the rate day page counter is
            // 0, and the stored figure is non-zero. Each of the three figures is checked on its
            // own. With a stored average of 68 and a stored maximum of 0, the average becomes 68
            // while the maximum stays as computed.
            boolean isSup = GetFunctionList.isSupportFunction_Fourth(524288);
            LogHome.i("24 11 心率 verRate = " + verRate + ",maxRate = " + maxRate + ",minRate = " + minRate + ",verSp = " + verSp + ",maxSp=" + maxSp + ",minRate=" + minRate + ",isSup=" + isSup + ",page=" + GlobalVariable.rateDayPageCount);
            if (verSp != 0 && isSup && GlobalVariable.rateDayPageCount == 0)
                verRate = verSp;
            if (maxSp != 0 && isSup && GlobalVariable.rateDayPageCount == 0)
                maxRate = maxSp;
            if (minSp != 0 && isSup && GlobalVariable.rateDayPageCount == 0)
                minRate = minSp;
            LogHome.i("24  22 心率 verRate = " + verRate + ",maxRate = " + maxRate + ",minRate = " + minRate + ",verSp = " + verSp + ",maxSp=" + maxSp + ",minRate=" + minRate + ",isSup=" + isSup + ",page=" + GlobalVariable.rateDayPageCount);
            // Fills the three summary figures first. The headline and time below always come from
            // the newest record, whatever the stored figures say.
            updateRate(currentRate,verRate,minRate,maxRate,mRateHolder);

            int timeValue = listRate.get(listRate.size() - 1).getTime();
            LogHome.i( "24当前心率 = " + listRate.get(listRate.size() - 1).getRate() + ",verRate = " + verRate + ",minRate = " + minRate + ",maxRate = " + maxRate);

            // A zero newest reading shows a literal "--" here, whereas the plain path uses the
            // placeholder string resource.
            if (currentRate == 0) {
                mRateHolder.tv_rate_item.setText( "--");
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mRateHolder.tv_rate_item.setText("" + currentRate);
                DataRepo.getInstance().setCurrentHeart(currentRate);
                mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(timeValue));
            }
        } else {
            mRateHolder.tv_rate_item.setText("--");
            mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
        initRate24CharView(listRate,mRateHolder);

    }

    private void updateRate( int currentRate,int verRate, int minRate, int maxRate, RateHolder mRateHolder) {
        // Writes average, minimum and maximum as plain integers with no placeholder for zero, so a
        // 0 is shown as "0".
        mRateHolder.ver_rate.setText(String.valueOf(verRate));
        mRateHolder.min_rate.setText(String.valueOf(minRate));
        mRateHolder.max_rate.setText(String.valueOf(maxRate));
    }

    private void initRate24CharView(List<RateDataInfo> listRate, RateHolder mRateHolder) {
        // Configures the 24-hour line chart with no grid background, description, drag, scaling,
        // pinch zoom or right axis. Touch is turned off only for device type 1, which also gets no
        // value-selected listener further down.
        mRateHolder.mRateLineChar.setDrawGridBackground(false);
        mRateHolder.mRateLineChar.getDescription().setEnabled(false);
        if (SPUtil.getInstance().getDeviceType() == 1) {//定制
            mRateHolder.mRateLineChar.setTouchEnabled(false);
        } else {
            mRateHolder.mRateLineChar.setTouchEnabled(true);
        }
        mRateHolder.mRateLineChar.setDragEnabled(false);
        mRateHolder.mRateLineChar.setScaleEnabled(false);
        mRateHolder.mRateLineChar.setPinchZoom(false);
        mRateHolder.mRateLineChar.getAxisRight().setEnabled(false);//y轴 右边

        ArrayList<Entry> values = new ArrayList<Entry>();
        int min = 0;
        // X values are minutes of the day, from 0 to 1440. The y-axis ceiling starts at 200 and
        // can only rise.
        int max = 1440;
        int maxRate = 200;
        int xAxisMinimum = 0;
        int xAxisMaximum = 1440;
        LogHome.i( "listRate =" + listRate);
        if (listRate == null) {
            listRate = new ArrayList<>();
        }

        // An empty list gets one zero placeholder record, added to the list object the caller
        // passed in, so the chart always has a data set to draw.
        if (listRate == null || listRate.size() == 0) {
            listRate.add(new RateDataInfo("", "", 0, 0));
        }

        if (listRate != null) {
            LogHome.i( "listRate.size() =" + listRate.size());
            for (int i = 0; i < listRate.size(); i++) {

                int retRealTime = listRate.get(i).getTime();
                int retRealGraphDate = listRate.get(i).getRate();
                values.add(new Entry(retRealTime, retRealGraphDate));
                // Because maxRate starts at 200, the top of the y-axis is the larger of 200 and
                // the highest reading: 185 leaves it at 200, while 210 lifts it to 210.
                if (retRealGraphDate > maxRate) maxRate = retRealGraphDate;
                if (i == 0) {
                    min = retRealTime;
                }
                // The x range runs from the first record's time to the last record's. The single
                // zero placeholder leaves max at 1440, so with min 0 an empty chart spans the
                // whole day.
                if (i == listRate.size() - 1 && (retRealTime != 0 || retRealGraphDate != 0 || listRate.size() != 1)) {//当只有一个值 且 时间和心率都是0是不覆盖最大值
                    max = retRealTime;
                }
            }
        }
        LogHome.i( "minMinute =" + min + ",maxMinute =" + max);
        //范围不足两小时时向两边扩展
        if (max - min < 120) {
            // Ranges shorter than 120 minutes are widened to at least 120 and then shifted back
            // inside the day. A lone reading at 600 gives padding (121 - 0) / 2 = 60 and an axis
            // from 540 to 660. At 30 the window would start at -30, so it becomes 0 to 120. At
            // 1420 it would end at 1480, 40 past the end of the day, so it becomes 1320 to 1440.
            int padding = (121 - (max - min)) / 2;
            min = min - padding;
            max = max + padding;
            if (min < 0) {
                xAxisMaximum = max - min;
                xAxisMinimum = 0;
            } else if (max > 1440) {
                xAxisMaximum = max - 1440;
                xAxisMinimum = min - xAxisMaximum;
                xAxisMaximum = 1440;
            } else {
                xAxisMinimum = min;
                xAxisMaximum = max;
            }
        } else {
            xAxisMinimum = min;
            xAxisMaximum = max;
        }

        LogHome.i( "22minMinute =" + xAxisMinimum + ",maxMinute =" + xAxisMaximum);
        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0, 0);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.rate_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.rate_bg_color));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // A single point draws no line, so circles are turned on only when there is exactly one
        // record and its rate is positive. That keeps the zero placeholder invisible.
        if (listRate.size() == 1 && listRate.get(0).getRate() > 0) {
            set1.setDrawCircles(true);
        } else {
            set1.setDrawCircles(false);
        }

        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // create a data object with the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        Legend l = mRateHolder.mRateLineChar.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        XAxis xAxis = mRateHolder.mRateLineChar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(xAxisMinimum);//刻度最小值
        xAxis.setAxisMaximum(xAxisMaximum);//刻度最大值
        // Forcing the label count spreads five labels evenly across the range chosen above, and
        // CustomRateXValueFormatter turns each minute value into its label text.
        xAxis.setLabelCount(5, true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xAxis.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mRateHolder.mRateLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The y-axis floor stays at 0 for heart rate, unlike the temperature and oxygen charts,
        // which lift their minimum to the data.
        leftAxis.setAxisMinimum(0f);
        LogHome.i( "max =" + maxRate);

        if (maxRate < 1) {//没有进行测试
            leftAxis.setAxisMaximum(200);
        } else {
            leftAxis.setAxisMaximum(maxRate);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        mRateHolder.mRateLineChar.setData(data);
        // animateX(1000) replays a one-second left-to-right reveal on every full bind of the card.
        mRateHolder.mRateLineChar.animateX(1000);

        // Setting the legend form to EMPTY after the CIRCLE setup above means no legend symbol is
        // drawn.
        mRateHolder.mRateLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        if (SPUtil.getInstance().getDeviceType() != 1) {//定制
            mRateHolder.mRateLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    LogHome.i( "onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mRateHolder.mRateLineChar.isDrawMarkersEnabled());
                    // Each selected value creates and installs a fresh RateMarkerView, and only
                    // while marker drawing is enabled on the chart.
                    if (mRateHolder.mRateLineChar.isDrawMarkersEnabled()) {
                        createRateMarkerView(mRateHolder);
                    }
                }

                @Override
                public void onNothingSelected() {
                    LogHome.i( "onValueSelected");
                }
            });
        }
    }

    private void createRateMarkerView(RateHolder mRateHolder) {
        // Builds a RateMarkerView from the shared line-chart marker layout and binds it to this
        // holder's chart so it positions itself against that chart.
        RateMarkerView mv = new RateMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mRateHolder.mRateLineChar);
        mRateHolder.mRateLineChar.setMarker(mv);
    }

    class SleepHolder extends RecyclerView.ViewHolder {
        private TextView tv_sleep_hour, tv_sleep_minute, tv_sleep_time, deep_sleep_hour, deep_sleep_minute, light_sleep_hour, light_sleep_minute, awake_sleep_count;
        /**
         * The day panel bar may be missing from the layout, so every use below is null-checked.
         */
        private DaySleepPanelBarMain mSleepTodayStaticalPanelBar;
        private RelativeLayout ll_sleep_item;

        public SleepHolder(View view) {
            super(view);
            tv_sleep_hour = view.findViewById(R.id.tv_sleep_hour);
            tv_sleep_minute = view.findViewById(R.id.tv_sleep_minute);
            tv_sleep_time = view.findViewById(R.id.tv_sleep_time);
            mSleepTodayStaticalPanelBar = view.findViewById(R.id.yc_sleep_panel_bar);
            ll_sleep_item = view.findViewById(R.id.ll_sleep_item);
            deep_sleep_hour = view.findViewById(R.id.deep_sleep_hour);
            deep_sleep_minute = view.findViewById(R.id.deep_sleep_minute);
            light_sleep_hour = view.findViewById(R.id.light_sleep_hour);
            light_sleep_minute = view.findViewById(R.id.light_sleep_minute);
            awake_sleep_count = view.findViewById(R.id.awake_sleep_count);
        }
    }

    private void updateSleepData(SleepHolder mSleepHolder) {
        // Reads today's sleep summary. Durations are whole minutes split into hours and the
        // remainder, so 445 minutes of total sleep show as 7 and 25. The panel bar gets deep +
        // light + awake minutes as its total, plus three parallel arrays for segment states,
        // lengths and start points. A null summary zeroes every text and clears the bar.
        SleepTimeInfo sleepTimeInfo = UTESQLOperate.getInstance(mContext).querySleepInfo(CalendarUtil.getCalendar(0));
        if (sleepTimeInfo != null) {

            int deepSleepTime = sleepTimeInfo.getDeepTime();
            int lightSleepTime = sleepTimeInfo.getLightTime();
            int awakeCount = sleepTimeInfo.getAwakeCount();
            int sleepTime = sleepTimeInfo.getSleepTotalTime();
            int awakeSleepTime = sleepTimeInfo.getAwakeTime();
            // The bar total adds awake minutes to deep and light, so it can differ from the total
            // sleep figure shown in the headline.
            int totalTime = deepSleepTime + lightSleepTime + awakeSleepTime;
            int[] sleepStatusArray = sleepTimeInfo.getSleepStatueArray();//柱状图状态
            int[] timeArray = sleepTimeInfo.getDurationTimeArray();//柱状图时间
            int[] timePointArray = sleepTimeInfo.getTimePointArray();//开始时间

            int deepSleepHour = deepSleepTime / 60;
            // Subtracting hour * 60 gives the same remainder as % 60: 95 minutes of deep sleep
            // becomes 1 hour and 35 minutes.
            int deepSleepMinute = deepSleepTime - deepSleepHour * 60;
            int lightSleepHour = lightSleepTime / 60;
            int lightSleepMinute = lightSleepTime - lightSleepHour * 60;

            // The log reads the length of all three arrays, so this branch expects a non-null
            // summary to carry non-null arrays.
            LogHome.i( "Calendar=" + CalendarUtil.getCalendar(0) + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length + ",colorArray =" + sleepStatusArray + ",colorArray.length =" + sleepStatusArray.length + ",timePointArray =" + timePointArray + ",timePointArray.length =" + timePointArray.length);
            int sleepHour = sleepTime / 60;
            int sleepMinute = sleepTime - sleepHour * 60;
            mSleepHolder.tv_sleep_hour.setText(""+sleepHour);
            mSleepHolder.tv_sleep_minute.setText(""+sleepMinute);
            mSleepHolder.deep_sleep_hour.setText(""+deepSleepHour);
            mSleepHolder.deep_sleep_minute.setText(""+deepSleepMinute);
            mSleepHolder.light_sleep_hour.setText(""+lightSleepHour);
            mSleepHolder.light_sleep_minute.setText(""+lightSleepMinute);
            mSleepHolder.awake_sleep_count.setText(""+awakeSleepTime);
            if (mSleepHolder.mSleepTodayStaticalPanelBar != null) {
                mSleepHolder.mSleepTodayStaticalPanelBar.update(totalTime, timeArray, sleepStatusArray, timePointArray);
            }
        } else {
            LogHome.i( "睡眠异步操作onPostExecute--sleepTimeInfo3=" + sleepTimeInfo);
            mSleepHolder.tv_sleep_hour.setText( "0");
            mSleepHolder.tv_sleep_minute.setText( "0");
            mSleepHolder.deep_sleep_hour.setText( "0");
            mSleepHolder.deep_sleep_minute.setText( "0");
            mSleepHolder.light_sleep_hour.setText( "0");
            mSleepHolder.light_sleep_minute.setText( "0");
            mSleepHolder.awake_sleep_count.setText( "0");
            if (mSleepHolder.mSleepTodayStaticalPanelBar != null) {
                mSleepHolder.mSleepTodayStaticalPanelBar.update(0, null, null, null);
            }
        }
    }

    class TemperatureHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the headline, unit and time texts, the minimum and maximum with their own unit
         * labels, and the line chart.
         */
        private TextView tv_temperature_item, temperature_unit, temperature_time,minimum_temperature, maximum_temperature,minimum_temperature_unit,maximum_temperature_unit,tv_temperature_no_data;
        private LineChart mTemperatureLineChar;
        private RelativeLayout ll_temperature_item;

        public TemperatureHolder(View view) {
            super(view);
            tv_temperature_item = view.findViewById(R.id.tv_temperature_item);
            temperature_unit = view.findViewById(R.id.temperature_unit);
            temperature_time = view.findViewById(R.id.temperature_time);
            mTemperatureLineChar = view.findViewById(R.id.mTemperatureLineChar);
            ll_temperature_item = view.findViewById(R.id.ll_temperature_item);
            minimum_temperature = view.findViewById(R.id.minimum_temperature);
            maximum_temperature = view.findViewById(R.id.maximum_temperature);
            minimum_temperature_unit = view.findViewById(R.id.minimum_temperature_unit);
            maximum_temperature_unit = view.findViewById(R.id.maximum_temperature_unit);
        }
    }

    private void updateTemperatureData(TemperatureHolder mTemperatureHolder) {
        // Collects today's readings, treats the last as the newest, and tracks min and max in
        // stored units. A newest reading of 0 shows the placeholder with the no-data text and
        // leaves the min and max texts untouched. Otherwise the values are converted when the unit
        // status is 1 and shown through TemperatureUtil rounding. Unit labels are set on every
        // call, and the chart is drawn last.
        List<TemperatureInfo> listTemperature = UTESQLOperate.getInstance(mContext).queryTemperatureDate(CalendarUtil.getCalendar(0));
            int len = listTemperature.size();
            int[] timeArray = null;
            float[] temperatureValue = null;
            float minTemperature = 0;
            float maxTemperature = 0;

            if (listTemperature.size() > 0) {
                timeArray = new int[listTemperature.size()];
                temperatureValue = new float[listTemperature.size()];

                for (int i = 0; i < len; i++) {
                    temperatureValue[i] = listTemperature.get(i).getBodyTemperature();
                    // Records carry seconds of the day. Dividing by 60 gives the chart's minute
                    // scale, so 30600 seconds becomes minute 510, shown as 08:30.
                    timeArray[i] = 	listTemperature.get(i).getSecondTime()/60;
                    int time = timeArray[i];
                    int hour = time / 60;
                    int minute = time % 60;
                    String stringHour = String.valueOf(hour);
                    String stringMinute = String.valueOf(minute);
                    if (hour < 10) stringHour = "0" + stringHour;
                    if (minute < 10) stringMinute = "0" + stringMinute;
                    String hrStr = stringHour + ":" + stringMinute;
                    LogHome.i( "temperatureValue[" + i + "] =" + temperatureValue[i] + ",timeArray["+i+"] =" + hrStr);
                    float temperatureData = listTemperature.get(i).getBodyTemperature();
                    // The first reading seeds both extremes; later ones only widen them.
                    if (i == 0) {
                        minTemperature = temperatureData;
                        maxTemperature = minTemperature;
                    }
                    if (temperatureData > maxTemperature) {
                        maxTemperature = temperatureData;
                    }
                    if (temperatureData < minTemperature) {
                        minTemperature = temperatureData;
                    }
                }

                float retTemperatureValue = temperatureValue[len - 1];
                int retTimeValue = timeArray[len - 1];

                if (retTemperatureValue == 0) {
                    mTemperatureHolder.tv_temperature_item.setText( StringUtil.getInstance().getStringResources(R.string.gang_gang));
                    mTemperatureHolder.temperature_time.setText( StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
                } else {
                    // Conversion happens after min and max are found, so every comparison above
                    // works on the stored Celsius values.
                    if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//单位状态  1代表华氏度
                        retTemperatureValue = TemperatureUtil.getInstance().celsiusToFahrenheitF(retTemperatureValue);
                        minTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(minTemperature);
                        maxTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(maxTemperature);
                    }
                    mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1,retTemperatureValue)));
                    mTemperatureHolder.temperature_time.setText(CalendarUtil.displayCalendarTime(retTimeValue));
					//最低体温
                    if (minTemperature == 0) {
                        // A minimum or maximum of exactly 0 is shown as "--" rather than a number.
                        mTemperatureHolder.minimum_temperature.setText("--");
                    } else {
                        mTemperatureHolder.minimum_temperature.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1,minTemperature)));
                    }
                    //最高体温
                    if (maxTemperature == 0) {
                        mTemperatureHolder.maximum_temperature.setText("--");
                    } else {
                        mTemperatureHolder.maximum_temperature.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1,maxTemperature)));
                    }
                }
            } else {
                // With no records all four value texts are reset, so a recycled holder shows no
                // stale reading.
                mTemperatureHolder.tv_temperature_item.setText( StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mTemperatureHolder.temperature_time.setText( StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
                mTemperatureHolder.minimum_temperature.setText("--");
                mTemperatureHolder.maximum_temperature.setText("--");
            }

            // Unit labels follow the setting on every full bind, even with no data, so a unit
            // change appears on the next rebind.
            if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//单位状态  1代表华氏度
                mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                mTemperatureHolder.minimum_temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                mTemperatureHolder.maximum_temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
            }else{
                mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                mTemperatureHolder.minimum_temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                mTemperatureHolder.maximum_temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
            }

            initTemperatureCharView(listTemperature,mTemperatureHolder);
    }

    private void initTemperatureCharView(List<TemperatureInfo> listTemperature, TemperatureHolder mTemperatureHolder) {
        // Same chart setup as the heart-rate chart, except that touch is left on for every device
        // type.
        mTemperatureHolder.mTemperatureLineChar.setDrawGridBackground(false);
        mTemperatureHolder.mTemperatureLineChar.getDescription().setEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setTouchEnabled(true);
        mTemperatureHolder.mTemperatureLineChar.setDragEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setScaleEnabled(false);
        mTemperatureHolder.mTemperatureLineChar.setPinchZoom(false);
        mTemperatureHolder.mTemperatureLineChar.getAxisRight().setEnabled(false);//y轴 右边
        ArrayList<Entry> values = new ArrayList<Entry>();
        //没有数据时Y轴的默认范围
        float maxY = 42F;
        float minY = 34F;
        // The fallback y range of 34 to 42 is converted when the unit status is 1, so it matches
        // the plotted values. It is used only when the data leave an axis limit below 1.
        if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//华氏度状态
            maxY = TemperatureUtil.getInstance().celsiusToFahrenheitF(42F);
            minY = TemperatureUtil.getInstance().celsiusToFahrenheitF(34F);
        }


        int minX = 0;
        int maxX = 1440;

        LogHome.i( "listTemperature =" + listTemperature);
        if (listTemperature == null) {
            listTemperature = new ArrayList<>();
        }

        // As in the rate chart, an empty list gets one default TemperatureInfo added to the
        // caller's list object, so there is always a data set.
        if (listTemperature == null || listTemperature.size() == 0) {
            listTemperature.add(new TemperatureInfo());
        }

        // Float.MIN_VALUE is the smallest positive float, not the most negative one, so a maximum
        // of 0 or below never replaces it. Float.MAX_VALUE starts the minimum.
        float maxTemp = Float.MIN_VALUE;
        float minTemp = Float.MAX_VALUE;
        if (listTemperature != null) {
            LogHome.i( "listTemperature.size() =" + listTemperature.size());
            for (int i = 0; i < listTemperature.size(); i++) {
                int retRealTime = listTemperature.get(i).getSecondTime()/60;
                float retRealGraphDate = listTemperature.get(i).getBodyTemperature();
                // Each point is converted before the comparisons, so the plotted values and the
                // axis limits share the display unit.
                if (SPUtil.getInstance().getTemperatureUnitStatus() ==1){//单位状态  1代表华氏度
                    retRealGraphDate = TemperatureUtil.getInstance().celsiusToFahrenheitF(retRealGraphDate);
                }
                values.add(new Entry(retRealTime, retRealGraphDate));
                if (retRealGraphDate > maxTemp) maxTemp = retRealGraphDate;
                if (retRealGraphDate < minTemp) minTemp = retRealGraphDate;

                if (i == 0) {
                    minX = retRealTime;
                }
                if (i == listTemperature.size() - 1 && (retRealTime != 0 || retRealGraphDate != 0 || listTemperature.size() != 1)) {//当只有一个值 且 时间和体温都是0是不覆盖最大值
                    maxX = retRealTime;
                }
            }
            // Narrow spans get a margin: under 3 degrees the limits move out by 0.5, under 5 by
            // 0.2, wider spans get none. Readings from 36.2 to 36.8 span 0.6, so the axis runs
            // from 35.7 to 37.3. A single reading of 0 in Celsius leaves max at 0.5 and min at
            // -0.5, both below 1, so the axis falls back to minY and maxY.
            float temperatureSpan = maxTemp - minTemp;
            if(temperatureSpan<3){
                maxTemp = maxTemp+0.5F;
                minTemp = minTemp-0.5F;
            }else if(temperatureSpan<5){
                maxTemp = maxTemp+0.2F;
                minTemp = minTemp-0.2F;
            }
        }
        LogHome.i( "minMinute =" + minX + ",maxMinute =" + maxX);
        int xAxisMinimum = 0;
        int xAxisMaximum = 1440;
        if (maxX - minX < 120) {
            // Widens ranges shorter than 120 minutes exactly as the heart-rate chart does: a lone
            // reading at minute 30 yields an axis from 0 to 120.
            int padding = (121 - (maxX - minX)) / 2;
            minX = minX - padding;
            maxX = maxX + padding;
            if (minX < 0) {
                xAxisMaximum = maxX - minX;
                xAxisMinimum = 0;
            } else if (maxX > 1440) {
                xAxisMaximum = maxX - 1440;
                xAxisMinimum = minX - xAxisMaximum;
                xAxisMaximum = 1440;
            } else {
                xAxisMinimum = minX;
                xAxisMaximum = maxX;
            }
        } else {
            xAxisMinimum = minX;
            xAxisMaximum = maxX;
        }

        LineDataSet set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0, 0);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.temperature_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.temperature_bg_color));
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are drawn only for a single positive reading, since one point draws no line.
        if (listTemperature.size() == 1 && listTemperature.get(0).getBodyTemperature() > 0) {
            set1.setDrawCircles(true);
        } else {
            set1.setDrawCircles(false);
        }
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // create a data object with the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        Legend l = mTemperatureHolder.mTemperatureLineChar.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        XAxis xAxis = mTemperatureHolder.mTemperatureLineChar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(xAxisMinimum);//刻度最小值
        xAxis.setAxisMaximum(xAxisMaximum);//刻度最大值
        xAxis.setLabelCount(5, true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        xAxis.setValueFormatter(new CustomRateXValueFormatter(true));
        YAxis leftAxis = mTemperatureHolder.mTemperatureLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // This floor of 0 is overridden just below by either minTemp or the default minimum.
        leftAxis.setAxisMinimum(0f);

        if (maxTemp < 1) {
            leftAxis.setAxisMaximum(maxY);
        } else {
            leftAxis.setAxisMaximum(maxTemp);
        }

        if (minTemp < 1) {
            leftAxis.setAxisMinimum(minY);
        } else {
            leftAxis.setAxisMinimum(minTemp);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        mTemperatureHolder.mTemperatureLineChar.setData(data);
        mTemperatureHolder.mTemperatureLineChar.animateX(1000);
        mTemperatureHolder.mTemperatureLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        // Unlike the rate chart, this marker listener is installed for every device type.
        mTemperatureHolder.mTemperatureLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i( "onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mTemperatureHolder.mTemperatureLineChar.isDrawMarkersEnabled());
                if (mTemperatureHolder.mTemperatureLineChar.isDrawMarkersEnabled()) {
                    createTemperatureMarkerView(mTemperatureHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i( "onValueSelected");
            }
        });
    }

    private void createTemperatureMarkerView(TemperatureHolder mTemperatureHolder) {
        // Builds a TemperatureMarkerView on the shared marker layout and binds it to this holder's
        // chart.
        TemperatureMarkerView mv = new TemperatureMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mTemperatureHolder.mTemperatureLineChar);
        mTemperatureHolder.mTemperatureLineChar.setMarker(mv);
    }

    class EcgHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the HRV score, measurement time, average heart rate and the waveform view of the
         * last ECG record.
         */
        private TextView tv_ecg_value, tv_ecg_time,ecg_average_heart_rate_value;
        private ECGViewHome ecg_view;
        private RelativeLayout ll_ecg_item;

        public EcgHolder(View view) {
            super(view);
            tv_ecg_value = view.findViewById(R.id.tv_ecg_value);
            tv_ecg_time = view.findViewById(R.id.tv_ecg_time);
            ecg_view = view.findViewById(R.id.ecg_view);
            ll_ecg_item = view.findViewById(R.id.ll_ecg_item);
            ecg_average_heart_rate_value = view.findViewById(R.id.ecg_average_heart_rate_value);
        }
    }

    private void updateEcgData(EcgHolder mEcgHolder) {
        // Loads every ECG record with the " ASC" argument and shows the last one: its date and
        // start time, HRV score, average heart rate, and the waveform parsed from its stored value
        // string by EcgUtil. With no records nothing is written, so a recycled holder keeps its
        // previous content.
        List<EcgInfo> listEcg = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
            EcgInfo ecgInfo = null;
            if (listEcg != null && listEcg.size() > 0) {
                ecgInfo = listEcg.get(listEcg.size() - 1);
            }
            if (ecgInfo != null) {
                mEcgHolder.tv_ecg_time.setText(CalendarUtil.displayCalendarTime(ecgInfo.getCalendar(), ecgInfo.getStartTime()));
                int hrvScore = ecgInfo.getEcgHRV();
                mEcgHolder.tv_ecg_value.setText(""+hrvScore);//hrv分数
                int ecgAverageRate = ecgInfo.getEcgAverageRate();
                mEcgHolder.ecg_average_heart_rate_value.setText(""+ecgAverageRate);//平均心率
                String realEcgValueArray = ecgInfo.getRealEcgValueArray();
                mEcgHolder.ecg_view.setData(EcgUtil.getInstance().stringToArrayList(realEcgValueArray), true);
            }

    }

    class OxygenHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the headline, time, status text, minimum, maximum and the line chart.
         */
        private TextView tv_oxygen_item, oxygen_time, oxygen_status, minimum_oxygen, maximum_oxygen;
        private LineChart mOxygenLineChar;
        private RelativeLayout ll_oxygen_item;

        public OxygenHolder(View view) {
            super(view);
            tv_oxygen_item = view.findViewById(R.id.tv_oxygen_item);
            oxygen_time = view.findViewById(R.id.oxygen_time);
            mOxygenLineChar = view.findViewById(R.id.mOxygenLineChar);
            ll_oxygen_item = view.findViewById(R.id.ll_oxygen_item);
            oxygen_status = view.findViewById(R.id.oxygen_status);
            minimum_oxygen = view.findViewById(R.id.minimum_oxygen);
            maximum_oxygen = view.findViewById(R.id.maximum_oxygen);
        }
    }

    private void updateOxygenData(OxygenHolder mOxygenHolder) {
        // Works through today's readings in the order the " ASC" query returns them. Min and max
        // are seeded from the first record, and the last record is the newest. Summary and status
        // are updated even when the newest reading is 0, and then the status reads low. With no
        // records, min, max and status are given zeros, which show as the placeholder and the low
        // label.
        final List<OxygenInfo> list = UTESQLOperate.getInstance(mContext).queryOxygenDate(CalendarUtil.getCalendar(0), " ASC");
        int oxygenMaxValue = 0;
        int oxygenMinValue = 0;
            int len = list.size();
            int[] valueArray = null;
            int[] timeArray = null;
            if (list.size() > 0) {
                valueArray = new int[list.size()];
                timeArray = new int[list.size()];
                for (int i = 0; i < len; i++) {
                    valueArray[i] = list.get(i).getOxygenValue();
                    timeArray[i] = list.get(i).getTime();
                    int oxygen = list.get(i).getOxygenValue();
                    LogHome.i( "oxygen = " + oxygen);
                    if (i == 0) {
                        oxygenMaxValue = oxygen;
                        oxygenMinValue = oxygen;
                    }

                    if (oxygen > oxygenMaxValue) {
                        oxygenMaxValue = oxygen;
                    }
                    if (oxygen < oxygenMinValue) {
                        oxygenMinValue = oxygen;
                    }
                }

                int retOxygenValue = valueArray[len - 1];
                int retTimeValue = timeArray[len - 1];

                // A zero newest reading shows the placeholder with the no-data text, while min and
                // max still come from all of today's records.
                if (retOxygenValue == 0) {
                    mOxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                    mOxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
                } else {
                    mOxygenHolder.tv_oxygen_item.setText(String.valueOf(retOxygenValue));
                    mOxygenHolder.oxygen_time.setText(CalendarUtil.displayCalendarTime(retTimeValue));
                }

                updateOxygen(retOxygenValue,oxygenMinValue,oxygenMaxValue,mOxygenHolder);
                updateOxygenStatus(mOxygenHolder,retOxygenValue);
            } else {
                mOxygenHolder.tv_oxygen_item.setText( StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mOxygenHolder.oxygen_time.setText( StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
                updateOxygen(0,0,0,mOxygenHolder);
                updateOxygenStatus(mOxygenHolder,0);
            }
        initOxygenCharView(list,mOxygenHolder);
    }

    private void updateOxygen(int oxygenValue,int oxygenMinValue, int oxygenMaxValue, OxygenHolder mOxygenHolder) {
        // Zero stands for no data here, so either bound that is 0 shows the placeholder string
        // instead of a number.
        if (oxygenMinValue == 0) {
            mOxygenHolder.minimum_oxygen.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        } else {
            mOxygenHolder.minimum_oxygen.setText(String.valueOf(oxygenMinValue));
        }

        if (oxygenMaxValue == 0) {
            mOxygenHolder.maximum_oxygen.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
        } else {
            mOxygenHolder.maximum_oxygen.setText(String.valueOf(oxygenMaxValue));
        }
    }

    private void updateOxygenStatus(OxygenHolder mOxygenHolder,int oxygenValue) {
        // The threshold is 95: 94 reads low, while 95 and above show the normal label borrowed
        // from the blood-pressure strings. The no-data value 0 also reads low.
        String oxygenStatus = mContext.getResources().getString(R.string.bp_status_normal);
        if (oxygenValue < 95) {
            oxygenStatus = mContext.getResources().getString(R.string.low_blood_oxygen);
        }
        mOxygenHolder.oxygen_status.setText(oxygenStatus);
    }

    private void initOxygenCharView(List<OxygenInfo> list, OxygenHolder mOxygenHolder) {

        mOxygenHolder.mOxygenLineChar.setDrawGridBackground(false);
        mOxygenHolder.mOxygenLineChar.getDescription().setEnabled(false);
        mOxygenHolder.mOxygenLineChar.setTouchEnabled(true);
        mOxygenHolder.mOxygenLineChar.setDragEnabled(false);
        mOxygenHolder.mOxygenLineChar.setScaleEnabled(false);
        mOxygenHolder.mOxygenLineChar.setPinchZoom(false);
        mOxygenHolder.mOxygenLineChar.getAxisRight().setEnabled(false);//y轴 右边

        ArrayList<Entry> values = new ArrayList<Entry>();
        // The y range starts at 88 to 100 and widens to take in any reading outside it, so
        // readings from 85 to 99 give an axis of 85 to 100. A zero reading pulls the minimum to 0,
        // and because that is below 1 the axis falls back to 88.
        int minY = 88;
        int maxY = 100;
        int maxX = 1440;
        int minX = 0;

        LogHome.i( "list =" + list);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list == null || list.size() == 0) {
            list.add(new OxygenInfo());
        }

        if (list != null) {
            LogHome.i( "list.size() =" + list.size());
            // These resets repeat the initial defaults, so each call starts from a full-day x
            // range and an 88 to 100 y range.
            minX = 0;
            maxX = 24 * 60;
            minY = 88;
            maxY = 100;
            for (int i = 0; i < list.size(); i++) {
                int time = list.get(i).getTime();
                int oxygen = list.get(i).getOxygenValue();
                values.add(new Entry(time, oxygen));
                if (oxygen > maxY) maxY = oxygen;
                if (oxygen < minY) minY = oxygen;
                if (i == 0) {
                    minX = time;
                }
                // As in the other charts, only a lone all-zero record keeps the full-day maximum
                // of 1440.
                if (i == list.size() - 1 && (time != 0 || oxygen != 0 || list.size() != 1)) {//当只有一个值 且 时间和血氧都是0是不覆盖最大值
                    maxX = time;
                }
            }
        }
        LogHome.i( "minMinute =" + minX + ",maxMinute =" + maxX);
        int xAxisMinimum = 0;
        int xAxisMaximum = 1440;
        if (maxX - minX < 120) {
            // Ranges shorter than 120 minutes are widened and then clamped inside the day, as in
            // the heart-rate chart: a lone reading at 1420 gives an axis from 1320 to 1440.
            int padding = (121 - (maxX - minX)) / 2;
            minX = minX - padding;
            maxX = maxX + padding;
            if (minX < 0) {
                xAxisMaximum = maxX - minX;
                xAxisMinimum = 0;
            } else if (maxX > 1440) {
                xAxisMaximum = maxX - 1440;
                xAxisMinimum = minX - xAxisMaximum;
                xAxisMaximum = 1440;
            } else {
                xAxisMinimum = minX;
                xAxisMaximum = maxX;
            }
        } else {
            xAxisMinimum = minX;
            xAxisMaximum = maxX;
        }

        LineDataSet set1 = new LineDataSet(values, "");
        set1.enableDashedLine(5f, 0, 0);
        set1.enableDashedHighlightLine(5f, 0f, 0f);
        set1.setColor(mContext.getResources().getColor(R.color.oxygen_bg_color));
        set1.setCircleColor(mContext.getResources().getColor(R.color.oxygen_bg_color));
        set1.setCircleColorHole(mContext.getResources().getColor(R.color.white));
        set1.setCircleHoleRadius(2.0f);
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFormLineWidth(1f);
        set1.setFillColor(mContext.getResources().getColor(R.color.black));
        set1.setDrawValues(false);
        // Circles are always on here, so even a single reading is visible as a point.
        set1.setDrawCircles(true);
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // create a data object with the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData data = new LineData(dataSets);
        Legend l = mOxygenHolder.mOxygenLineChar.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(6f);
        l.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        XAxis xAxis = mOxygenHolder.mOxygenLineChar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(xAxisMinimum);//刻度最小值
        xAxis.setAxisMaximum(xAxisMaximum);//刻度最大值
        xAxis.setLabelCount(5, true);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));

        xAxis.setValueFormatter(new CustomRateXValueFormatter(true));

        YAxis leftAxis = mOxygenHolder.mOxygenLineChar.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        LogHome.i( "max =" + maxY + ",min =" + minY);

        if (maxY < 1) {
            leftAxis.setAxisMaximum(100);
        } else {
            leftAxis.setAxisMaximum(maxY);
        }

        if (minY < 1) {
            leftAxis.setAxisMinimum(88);
        } else {
            leftAxis.setAxisMinimum(minY);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        leftAxis.setDrawAxisLine(false);
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        mOxygenHolder.mOxygenLineChar.setData(data);
        mOxygenHolder.mOxygenLineChar.animateX(1000);
        mOxygenHolder.mOxygenLineChar.getLegend().setForm(Legend.LegendForm.EMPTY);
        mOxygenHolder.mOxygenLineChar.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LogHome.i( "onValueSelected e.getY() =" + e.getY() + ",h =" + h + "," + e.getX() + "," + mOxygenHolder.mOxygenLineChar.isDrawMarkersEnabled());
                if (mOxygenHolder.mOxygenLineChar.isDrawMarkersEnabled()) {
                    createOxygenMarkerView(mOxygenHolder);
                }
            }

            @Override
            public void onNothingSelected() {
                LogHome.i( "onValueSelected");
            }
        });
    }

    private void createOxygenMarkerView(OxygenHolder mOxygenHolder) {
        // Builds an OxygenMarkerView on the shared marker layout and binds it to this holder's
        // chart.
        OxygenMarkerView mv = new OxygenMarkerView(mContext, R.layout.line_chart_marker_view);
        mv.setChartView(mOxygenHolder.mOxygenLineChar);
        mOxygenHolder.mOxygenLineChar.setMarker(mv);
    }

    class BPHolder extends RecyclerView.ViewHolder {
        /**
         * Holds both chart views; updateBPData shows one and hides the other according to the
         * device type.
         */
        private TextView tv_blood_item, bp_time, bp_status, bp_high_pressure, bp_low_pressure;
        private BpChartView mBpChartView;
        private BpCustomChartView mBpCustomChartView;
        private RelativeLayout ll_blood_item;

        public BPHolder(View view) {
            super(view);
            tv_blood_item = view.findViewById(R.id.tv_blood_item);
            bp_time = view.findViewById(R.id.bp_time);
            mBpChartView = view.findViewById(R.id.mBpChartView);
            mBpCustomChartView = view.findViewById(R.id.mBpCustomChartView);//血压 定制版
            ll_blood_item = view.findViewById(R.id.ll_blood_item);
            bp_status = view.findViewById(R.id.bp_status);
            bp_high_pressure = view.findViewById(R.id.bp_high_pressure);
            bp_low_pressure = view.findViewById(R.id.bp_low_pressure);
        }
    }

    private void updateBPData(BPHolder mBPHolder) {
        // Shows the last record of today's ascending query as the newest: "high/low", its time,
        // both single pressures and their grade. A null or empty result shows the placeholder with
        // the no-data text and "00" for each pressure, and grades 0/0. The chart then receives the
        // list exactly as queried, either the custom chart for device type 1 or the standard one.
        List<BPVOneDayInfo> mBpvOneDayInfos = UTESQLOperate.getInstance(mContext).queryBloodPressureOneDayInfo(CalendarUtil.getCalendar(0), " ASC");
        LogHome.i( "stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
        if (mBpvOneDayInfos != null && mBpvOneDayInfos.size() > 0) {
            int len = mBpvOneDayInfos.size();
            int time = mBpvOneDayInfos.get(len - 1).getBPV_time();
            int bpHigh = mBpvOneDayInfos.get(len - 1).getBPV_H();
            int bpLow = mBpvOneDayInfos.get(len - 1).getBPV_L();
            LogHome.i( "stringBuilder", "mBpvOneDayInfos.size() =" + len);

            mBPHolder.tv_blood_item.setText(mBpvOneDayInfos.get(len - 1).getBPV_H() + "/" + mBpvOneDayInfos.get(len - 1).getBPV_L());
            mBPHolder.bp_time.setText(CalendarUtil.displayCalendarTime(time));

            mBPHolder.bp_high_pressure.setText(String.valueOf(bpHigh));
            mBPHolder.bp_low_pressure.setText(String.valueOf(bpLow));

            updateBpStatus(mBPHolder,bpHigh,bpLow);
        } else {
            LogHome.i( "stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
            mBPHolder.tv_blood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBPHolder.bp_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            mBPHolder.bp_high_pressure.setText("00");
            mBPHolder.bp_low_pressure.setText("00");

            updateBpStatus(mBPHolder,0,0);
        }

        // The visibility swap happens on every full bind, so a device-type change shows the other
        // chart the next time the card is rebound.
        if (SPUtil.getInstance().getDeviceType() == 1) {//定制
            mBPHolder.mBpCustomChartView.setData(mBpvOneDayInfos, mBPHolder.mBpCustomChartView.HOME_VIEW);
            mBPHolder.mBpCustomChartView.setOnClickBpJumpLisenter(this);

            mBPHolder.mBpCustomChartView.setVisibility(View.VISIBLE);
            mBPHolder.mBpChartView.setVisibility(View.GONE);
        } else {
            mBPHolder.mBpChartView.setData(mBpvOneDayInfos, mBPHolder.mBpChartView.HOME_VIEW);
            mBPHolder.mBpChartView.setOnClickBpJumpLisenter(this);

            mBPHolder.mBpCustomChartView.setVisibility(View.GONE);
            mBPHolder.mBpChartView.setVisibility(View.VISIBLE);
        }

    }

    private void updateBpStatus(BPHolder mBPHolder,int bpHigh,int bpLow) {
        // The normal-low default survives only through the final else, when the pressures are at
        // least 90/60 but match none of the graded ranges.
        String bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_normal_low);

        // The checks run in order and the first match wins, which settles overlapping cases.
        // 150/85 is caught as isolated systolic before the 80-89 diastolic rule can match. Where
        // the two pressures fall in different grades the higher grade wins: 125/105 and 150/105
        // are stage 2, 145/95 is stage 1. 0/0, which is what no data passes, falls through to the
        // low label.
        if (bpHigh>=100&&bpHigh<=119&&bpLow>=65&&bpLow<=79){//标准
            // 115/75 is normal; 115/82 misses this range and is caught later by the 80 to 89
            // diastolic rule.
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_normal);
        }else if(bpHigh>=140&&bpLow<90){//收缩性高血压
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_systolic_hypertension);
        }else  if((bpHigh>=120&&bpHigh<=139&&bpLow<=89)||(bpLow>=80&&bpLow<=89)){
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_high_0);
        }else  if((bpHigh>=140&&bpHigh<=159&&bpLow<=99)||(bpLow>=90&&bpLow<=99&&bpHigh<=159)){//一级高血压
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_high_1);
        }else  if((bpHigh>=160&&bpHigh<=179&&bpLow<=109)||(bpLow>=100&&bpLow<=109&&bpHigh<=179)){//二级高血压
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_high_2);
        }else if(bpHigh>=180||bpLow>=110){//三级高血压
            bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_high_3);
        }else {
            // 95/62 and 105/60 keep the normal-low label; anything under 90 systolic or under 60
            // diastolic, such as 85/55, reads low.
            if (bpHigh>=90&&bpLow>=60){//偏低
                if ((bpHigh>=90&&bpHigh<=99)||(bpLow>=60&&bpLow<=65)){
                    bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_normal_low);
                }
            }else {  //低血压
                bpStatus = StringUtil.getInstance().getStringResources(R.string.bp_status_low);
            }
        }
        mBPHolder.bp_status.setText(bpStatus);
    }

    private boolean checkBodyData() {
        // Returns true when the body-fat query gives a non-null, non-empty list; it runs a full
        // query on every call.
        List<BodyInfo> listBody = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        if (listBody != null && listBody.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkEcgData() {
        // Same test for ECG records; it queries independently of updateEcgData, so a tap sees the
        // database as it is at that moment.
        List<EcgInfo> listEcg = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        if (listEcg != null && listEcg.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    class BodyFatHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the score, level, fat, water and time texts, plus the up/down arrows for fat and
         * water.
         */
        private TextView tv_body_score_value, tv_body_fat_value, tv_body_fat_time, tv_body_fat_level, tv_body_water;
        private RelativeLayout ll_body_fat_item;
        private ImageView iv_body_fat_up_down,iv_body_water_up_down;
        public BodyFatHolder(View view) {
            super(view);
            tv_body_score_value = view.findViewById(R.id.tv_body_score_value);
            tv_body_fat_time = view.findViewById(R.id.tv_body_fat_time);
            tv_body_fat_level = view.findViewById(R.id.tv_body_fat_level);
            tv_body_fat_value = view.findViewById(R.id.tv_body_fat_value);
            iv_body_fat_up_down = view.findViewById(R.id.iv_body_fat_up_down);
            tv_body_water = view.findViewById(R.id.tv_body_water);
            iv_body_water_up_down = view.findViewById(R.id.iv_body_water_up_down);
            ll_body_fat_item = view.findViewById(R.id.ll_body_fat_item);
        }
    }

    private void updateBodyFatData(BodyFatHolder mBodyFatHolder) {
        // Shows the last of all body records: score, level band, fat and water as percentage
        // strings, and the measurement date and time. The level band is 90 and up for the first
        // text, 80 to 89 for the second and anything lower for the third, so 85 gets the second
        // and 79 the third.
        List<BodyInfo> listBody = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        BodyInfo bodyInfo = null;
            if (listBody != null && listBody.size() > 0) {
                bodyInfo = listBody.get(listBody.size() - 1);
            }
            if (bodyInfo != null) {
                String calendar = bodyInfo.getCalendar();
                int time = bodyInfo.getStartTime();
                float bodyFat = bodyInfo.getBodyFat();
                float bodyWater = bodyInfo.getBodyWater();
                boolean bodyGender = bodyInfo.isBodyGender();
                int bodyScore = bodyInfo.getBodyScore();
                mBodyFatHolder.tv_body_score_value.setText(""+bodyScore);
                if (bodyScore >= 90) {
                    mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_1));
                } else if (bodyScore >= 80) {
                    mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_2));
                } else {
                    mBodyFatHolder.tv_body_fat_level.setText(StringUtil.getInstance().getStringResources(R.string.Body_Score_Evaluate_3));
                }

                String  fat = TempratureUtils.getInstance().roundingToFloatString(1,bodyFat);
                String   water = TempratureUtils.getInstance().roundingToFloatString(1,bodyWater);
                mBodyFatHolder.tv_body_fat_value .setText(StringUtil.getInstance().getStringResourcesPercent(fat));
                mBodyFatHolder.tv_body_water.setText(StringUtil.getInstance().getStringResourcesPercent(water));
                mBodyFatHolder.tv_body_fat_time.setText( CalendarUtil.displayCalendarTime(calendar, time));
                // Status type 1 grades water and type 0 grades fat. Low shows the down arrow, high
                // the up arrow and anything else the normal arrow; for fat, very high also shows
                // the up arrow.
                int retWaterStatus = BodyUtil.getInstance().bodyTypePaddingStatus(1,bodyInfo);
                if (retWaterStatus == BodyUtil.STATUS_LOW) {
                     // Every branch sets the arrow VISIBLE because the no-data path hides both
                     // arrows and a recycled holder may still carry that state.
                     mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_down);
                } else if (retWaterStatus == BodyUtil.STATUS_HIGH) {
                     mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_up);
                }else {
                    mBodyFatHolder.iv_body_water_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_water_up_down.setImageResource(R.drawable.body_arrow_normal);
                }

                int retFatStatus = BodyUtil.getInstance().bodyTypePaddingStatus(0,bodyInfo);
                if (retFatStatus == BodyUtil.STATUS_LOW) {
                     mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_down);
                } else if (retFatStatus == BodyUtil.STATUS_HIGH || retFatStatus == BodyUtil.STATUS_VERY_HIGH) {
                     mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_up);
                }else {
                    mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.VISIBLE);
                    mBodyFatHolder.iv_body_fat_up_down.setImageResource(R.drawable.body_arrow_normal);
                }
            } else {
                //体脂数据为空时隐藏箭头
                mBodyFatHolder.iv_body_fat_up_down.setVisibility(View.GONE);
                mBodyFatHolder.iv_body_water_up_down.setVisibility(View.GONE);
                // With no record every value shows the placeholder string, and time and level are
                // blanked so nothing from a previous record stays on a recycled holder.
                int personageGender = SPUtil.getInstance().getPersonageGender();
                mBodyFatHolder.tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mBodyFatHolder.tv_body_fat_value.setText( StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mBodyFatHolder.tv_body_water.setText( StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mBodyFatHolder.tv_body_fat_time.setText( "");
                mBodyFatHolder.tv_body_fat_level.setText( "");
            }
    }

}
