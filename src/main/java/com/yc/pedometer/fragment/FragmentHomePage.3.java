package com.yc.pedometer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.amap.api.location.AMapLocationListener;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.DaySleepPanelBarMain;
import com.yc.pedometer.customview.HomeWalkColumns;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.customview.SportsRingView;
import com.yc.pedometer.customview.VpSwipeRefreshLayout;
import com.yc.pedometer.ecg.ECGViewHome;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.listener.BloodPressureChangeListener;
import com.yc.pedometer.listener.DynamicRateListener;
import com.yc.pedometer.listener.OnServerCallbackListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.listener.SleepChangeListener;
import com.yc.pedometer.listener.StepChangeListener;
import com.yc.pedometer.listener.SyncTimeOutListener;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.oxygen.OxygenRealListener;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.ICallback;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.temperature.TemperatureListener;
import com.yc.pedometer.update.Updates;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.HomeItemManageUtil;
import com.yc.pedometer.utils.SPUtil;
import java.util.ArrayList;

/**
 * Home page fragment. It implements click, pull-to-refresh, location, app bar offset, sync
 * timeout, chart jump, temperature and oxygen callbacks. Only some of them are wired up in
 * onCreateView.
 */
public class FragmentHomePage  extends Fragment implements View.OnClickListener
		,SwipeRefreshLayout.OnRefreshListener
		, AMapLocationListener, AppBarLayout.OnOffsetChangedListener
		, SyncTimeOutListener
		, RateDetailsPointChartView.OnClickRateJumpLisenter
		, BpChartView.OnClickBpJumpLisenter	//血压
		, ECGViewHome.OnClickEcgJumpLisenter//心电
		, TemperatureListener//体温
		, OxygenRealListener//血氧
{
	/**
	 * One shared fragment object. Because it is reused, onCreateView can run more than once on it,
	 * and each run finds the views again and registers the listeners again.
	 */
	private static FragmentHomePage instance;
	private Context mContext;
	private Updates mUpdates;//更新类
	private UTESQLOperate mySQLOperate;//数据库
	private WriteCommandToBLE mWriteCommand;
	private VpSwipeRefreshLayout swipeRefreshLayout;
	private TextView tv_steps, tv_distance, tv_calories,tv_distance_unit,tv_calories_unit;
	private TextView tv_steps_item, tv_sleep_hour, tv_sleep_minute, tv_rate_item, rate_time, tv_rate, tv_blood_item, bp_time, tv_goals;
	private LinearLayout rl_today_fold, ll_uv;
	private TextView step_goal_done_value;
	private RelativeLayout ll_sport_item, ll_sleep_item, ll_rate_item, ll_blood_item, rl_oxygen_item, ll_ecg_item,rl_temperature_item, ll_body_fat_item;
	public DaySleepPanelBarMain mSleepTodayStaticalPanelBar;
	private CommandTimeOut mCommandTimeOut;
	private HomeWalkColumns stepCurveLine;
	private TextView homePageTitle,homePageTitleSteps;
	private TextView tv_uv_value;
	private ImageView home_icon_switch, icon_weather,icon_connect_help;//顶部标题栏
	private TextView temperature, tv_refresh_connect_status;//顶部温度/刷新/连接中...
	private ImageView iv_refresh;
	private TextView tv_body_score_value, tv_body_fat_level, tv_body_fat_time, tv_body_fat_value, tv_body_water;//身体成分分析
	private ImageView iv_body_fat_gender;
	private ImageView tv_body_fat_up_down, tv_body_water_up_down;
	private TextView tv_ecg_time, tv_ecg_value;//心电
	private TextView tv_temperature_item,temperature_time,temperature_unit;//体温
	private TextView tv_oxygen_item,oxygen_time;//血氧
	private BluetoothLeService mBluetoothLeService;
	private DataProcessing mDataProcessing;
	private BLEServiceOperate mBLEServiceOperate;
	private ECGViewHome ecg_view;
	private SportsRingView mSportsRingView;
	private RateDetailsPointChartView mRateHomeChartView;//首页心率
	private LineChart mRateLineChar;//24小时心率
	private BpChartView mBpChartView;//血压曲线图
	private LineChart mOxygenLineChar;//24小时血氧
	private LineChart mTemperatureLineChar;//24小时体温
	private RecyclerView mRecyclerView;//主显示信息
	private FragmentHomeItemAdapter myAdapter;
	private Handler mHandler;
	private LinearLayout ll_weather;
	private boolean isOnCreate;//是否是首次创建数据，false-不是，true-是
	private RelativeLayout rl_connect_help;//连接手环帮助教程
	private StepChangeListener mOnStepChangeListener;
	private SleepChangeListener mOnSleepChangeListener;
	private RateOf24HourRealTimeListener mRateOf24HourListener;
	public ICallback iCallback;
	private BloodPressureChangeListener mOnBloodPressureListener;
	private RateListener mOnRateListener;
	private DynamicRateListener mDynamicRateListener;
	private OnServerCallbackListener serverCallbackListener;

	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static FragmentHomePage getInstance() {
		if(instance==null){
			instance = new FragmentHomePage();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_homepage, container, false);
		// Marks that the data is being built for the first time since the view was created.
		isOnCreate = true;
		// The hosting activity serves as the context for every singleton obtained below.
		mContext = getActivity();

		// Runs before the services are looked up, so the receivers exist before any callbacks are
		// attached.
		registerReceiverMethod();
		mUpdates = Updates.getInstance(mContext);//更新
		mySQLOperate = UTESQLOperate.getInstance(mContext);//数据库初始化
		mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
		mBluetoothLeService = mBLEServiceOperate.getBleService();
		// The BLE service may not be bound yet. Listeners go onto it and onto DataProcessing only
		// when it already exists; otherwise a delayed retry is scheduled.
		if (mBluetoothLeService != null) {
			mBluetoothLeService.setICallback(iCallback);
			mDataProcessing = DataProcessing.getInstance(mContext);//非UI数据数据处理类初始化
			mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
			mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
			mDataProcessing.setOnRateOf24HourListener(mRateOf24HourListener);//24小时心率

			mDataProcessing.setOnRateHomeListener(mOnRateListener);//UI心率
			mDataProcessing.setOnDynamicRateListener(mDynamicRateListener);//实时心率
			mDataProcessing.setOnBloodPressureListener(mOnBloodPressureListener);//血压

			mUpdates.setOnServerCallbackListener_homePage(serverCallbackListener);
			// This fragment receives the temperature and blood oxygen readings directly from the
			// service.
			mBluetoothLeService.setTemperatureListenerH(this);//温度
			mBluetoothLeService.setOxygenListenerH(this);	//血氧

		} else {
			// Retries after 2000 ms by fetching the service again. The DataProcessing listeners
			// are set even if the service is still null, but the ICallback is set only once the
			// service is found.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
					mBluetoothLeService = mBLEServiceOperate.getBleService();

					mDataProcessing = DataProcessing.getInstance(mContext);
					mDataProcessing.setOnStepChangeListener(mOnStepChangeListener);
					mDataProcessing.setOnSleepChangeListener(mOnSleepChangeListener);
					mDataProcessing.setOnRateOf24HourListener(mRateOf24HourListener);
					mDataProcessing.setOnRateHomeListener(mOnRateListener);
					mDataProcessing.setOnDynamicRateListener(mDynamicRateListener);//实时心率
					mUpdates.setOnServerCallbackListener_homePage(serverCallbackListener);
					if (mBluetoothLeService != null) {
						mBluetoothLeService.setICallback(iCallback);
						LogHome.i("BLEServiceOperate="+mBLEServiceOperate+",mBluetoothLeService="+mBluetoothLeService+",mDataProcessing="+mDataProcessing);
					}
				}
			}, 2 * 1000);
		}
		// Set up whether or not the BLE service was available, so sync timeouts always reach this
		// fragment.
		mWriteCommand = WriteCommandToBLE.getInstance(mContext);
		mWriteCommand.setOnSyncTimeOutListener(this);
		mWriteCommand.setICallback(iCallback);
		mCommandTimeOut = CommandTimeOut.getInstance();

		// Must run before mfindViewById, because the scroll listener added there enables and
		// disables swipeRefreshLayout. The listener also tolerates a null layout.
		initonRefresh(view);
		mfindViewById(view);
		// Runs after every view has been looked up, since it changes their visibility.
		setItemVisible();


		return view;
	}

	private void mfindViewById(View view) {
		tv_steps = (TextView) view.findViewById(R.id.tv_steps);
		homePageTitleSteps = view.findViewById(R.id.homePageTitleSteps);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_distance_unit = (TextView) view.findViewById(R.id.tv_distance_unit);
		tv_calories = (TextView) view.findViewById(R.id.tv_calories);
		tv_calories_unit = (TextView) view.findViewById(R.id.tv_calories_unit);
		mSportsRingView = view.findViewById(R.id.circle_main_sports);
		mSportsRingView.setOnClickListener(this);
		rl_today_fold = (LinearLayout) view.findViewById(R.id.rl_today_fold);
		rl_today_fold.setOnClickListener(this);
		tv_steps_item = (TextView) view.findViewById(R.id.tv_steps_item);
		step_goal_done_value = (TextView) view.findViewById(R.id.step_goal_done_value);
		tv_sleep_hour = (TextView) view.findViewById(R.id.tv_sleep_hour);
		tv_sleep_minute = (TextView) view.findViewById(R.id.tv_sleep_minute);
		tv_rate_item = (TextView) view.findViewById(R.id.tv_rate_item);
		rate_time = (TextView) view.findViewById(R.id.rate_time);
		tv_rate = (TextView) view.findViewById(R.id.tv_rate);
		tv_blood_item = (TextView) view.findViewById(R.id.tv_blood_item);
		bp_time = (TextView) view.findViewById(R.id.bp_time);
		tv_goals = (TextView) view.findViewById(R.id.tv_goals);
		ll_sport_item = view.findViewById(R.id.ll_sport_item);
		ll_sleep_item = view.findViewById(R.id.ll_sleep_item);
		ll_rate_item = view.findViewById(R.id.ll_rate_item);
		ll_blood_item = view.findViewById(R.id.ll_blood_item);
		ll_sport_item.setOnClickListener(this);
		ll_sleep_item.setOnClickListener(this);
		ll_rate_item.setOnClickListener(this);
		ll_blood_item.setOnClickListener(this);
		stepCurveLine = view.findViewById(R.id.stepCurveLine);
		homePageTitle = view.findViewById(R.id.homePageTitle);
		mSleepTodayStaticalPanelBar = (DaySleepPanelBarMain) view.findViewById(R.id.yc_sleep_panel_bar);
		changeFonts();
		tv_uv_value = view.findViewById(R.id.tv_uv_value);
		ll_uv = view.findViewById(R.id.ll_uv);
		ll_uv.setOnClickListener(this);

		// Registered here, after swipeRefreshLayout has been assigned in initonRefresh.
		solveSlipConflict(view);//解决滑动冲突问题

		//顶部跟换设备
		iv_device = view.findViewById(R.id.iv_device);
		home_icon_switch = view.findViewById(R.id.home_icon_switch);
		home_icon_switch.setOnClickListener(this);
		icon_weather = view.findViewById(R.id.icon_weather);
		ll_weather = view.findViewById(R.id.ll_weather);
		ll_weather.setOnClickListener(this);
		temperature = view.findViewById(R.id.temperature);
		rl_connect_help = view.findViewById(R.id.rl_connect_help);
		rl_connect_help.setOnClickListener(this);
		tv_refresh_connect_status = view.findViewById(R.id.tv_refresh_connect_status);
		iv_refresh = view.findViewById(R.id.iv_refresh);
		icon_connect_help = view.findViewById(R.id.icon_connect_help);
		//身体成分分析
		ll_body_fat_item = view.findViewById(R.id.ll_body_fat_item);
		ll_body_fat_item.setOnClickListener(this);
		tv_body_score_value = view.findViewById(R.id.tv_body_score_value);
		tv_body_fat_level = view.findViewById(R.id.tv_body_fat_level);
		tv_body_fat_time = view.findViewById(R.id.tv_body_fat_time);
		tv_body_fat_value = view.findViewById(R.id.tv_body_fat_value);
		tv_body_water = view.findViewById(R.id.tv_body_water);
		iv_body_fat_gender = view.findViewById(R.id.iv_body_fat_gender);
		tv_body_fat_up_down = view.findViewById(R.id.tv_body_fat_up_down);
		tv_body_water_up_down = view.findViewById(R.id.tv_body_water_up_down);
		//心电
		ll_ecg_item = view.findViewById(R.id.ll_ecg_item);
		ll_ecg_item.setOnClickListener(this);
		tv_ecg_time = view.findViewById(R.id.tv_ecg_time);
		tv_ecg_value = view.findViewById(R.id.tv_ecg_value);
		ecg_view = view.findViewById(R.id.ecg_view);
		// This fragment handles taps on the ECG chart via OnClickEcgJumpLisenter.
		ecg_view.setOnClickEcgJumpLisenter(this);
		//首页心率
		mRateHomeChartView = view.findViewById(R.id.mRateHomeChartView);//首页心率
		mRateLineChar = view.findViewById(R.id.mRateLineChar);//24小时心率
		//血压
		mBpChartView = view.findViewById(R.id.mBpChartView);//血压

		//体温
		rl_temperature_item = view.findViewById(R.id.rl_temperature_item);
		rl_temperature_item.setOnClickListener(this);
		tv_temperature_item = view.findViewById(R.id.tv_temperature_item);
		temperature_time = view.findViewById(R.id.temperature_time);
		mTemperatureLineChar = view.findViewById(R.id.mTemperatureLineChar);
		temperature_unit = view.findViewById(R.id.temperature_unit);
		//血氧
		rl_oxygen_item = view.findViewById(R.id.rl_oxygen_item);//用于点击跳转
		rl_oxygen_item.setOnClickListener(this);
		tv_oxygen_item = view.findViewById(R.id.tv_oxygen_item);
		oxygen_time = view.findViewById(R.id.oxygen_time);
		mOxygenLineChar = view.findViewById(R.id.mOxygenLineChar);
		// This empty list is replaced by the result parsed from the JSON below.
		ArrayList<HomeItemInfo> resultList = new ArrayList<>();

		// The user's saved home item layout, stored as a JSON string in preferences.
		String jsonString = SPUtil.getInstance().getHomeItemManageJson();

		LogHome.i("onCreate jsonString ="+jsonString);
		resultList = HomeItemManageUtil.getInstance().stringToJson(jsonString);

		mRecyclerView = view.findViewById(R.id.mRecyclerView);
		// The card list shown in the RecyclerView comes from the parsed home item list.
		myAdapter = new FragmentHomeItemAdapter(mContext, resultList);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(myAdapter);
	}


	//解决滑动冲突问题
	private void solveSlipConflict(View view) {
		// If the layout has no NestedScrollView, no listener is added and pull-to-refresh stays
		// enabled all the time.
		final NestedScrollView mNestedScrollView = (NestedScrollView) view.findViewById(R.id.mNestedScrollView);
		if (mNestedScrollView != null) {
			//消除用户下拉刷新与滑动冲突问题
			mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					// The scroll listener can fire before initonRefresh has set the layout; in
					// that case it only logs.
					if (swipeRefreshLayout != null) {
						boolean scrollY0;
						// Pull-to-refresh is allowed only when the content is scrolled to the very
						// top (scrollY == 0). Further down, a downward drag scrolls the content
						// instead of starting a refresh.
						if (mNestedScrollView.getScrollY() == 0) {
							scrollY0 = true;
						} else {
							scrollY0 = false;
						}
						//是否滚动到顶部
						if (scrollY0) {
							// setEnabled is called only when the state actually changes, so scroll
							// events that repeat the same state do nothing.
							if (!swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(scrollY0);
								LogHome.i("下拉刷新 ---5");
							}
						} else {
							if (swipeRefreshLayout.isEnabled()) {
								swipeRefreshLayout.setEnabled(scrollY0);
								LogHome.i("下拉刷新 ---6");
							}
						}
					} else {
						LogHome.i("下拉刷新 ---7："+swipeRefreshLayout);
					}
				}
			});
		}
	}


	/**
	 * 触发用户自己下拉刷新首页数据
	 */
	private void initonRefresh(View view) {
		swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		// The refresh spinner cycles through these four colors in order.
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// onRefresh on this fragment is called when the user pulls down to refresh.
		swipeRefreshLayout.setOnRefreshListener(this);

	}


	/**
	 * Device icon in the top title bar, assigned in mfindViewById.
	 */
	private ImageView iv_device;

}
