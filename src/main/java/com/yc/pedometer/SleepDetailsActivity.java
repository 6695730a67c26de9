/*
 * Shows sleep details on three swipeable pages (day, week, month) with matching tabs, plus back,
 * share and calendar buttons. onCreate builds the pager through initViewPage before it wires the
 * buttons. It also registers a receiver that closes the screen on a configuration change or a home
 * key press, and it fetches the database helper that showCalendarDialog reads later. Sharing asks
 * for storage permissions and then screenshots the pager, but only when a network is available.
 * onPageSelected shows the calendar button on the day page and hides it on the others.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.calendar.CalendarDialogCommon;
import com.yc.pedometer.fragment.CustomViewPager;
import com.yc.pedometer.fragment.FragmentSleepDetailsDay;
import com.yc.pedometer.fragment.SleepMonthFragment2;
import com.yc.pedometer.fragment.SleepWeekFragment2;
import com.yc.pedometer.fragment.SportsDetailsFragAdapter;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CustomShareUtils;
import com.yc.pedometer.utils.NetworkUtils;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 睡眠详情
 * 
 */
public class SleepDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	private ImageView back, share, showDateDialog;
	private CustomViewPager vp; /* 自定义的ViewPager */
	/**
	 * The fragments are filled in the same order as the tab titles, so the adapter pairs page and
	 * title by index.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private Context mContext;
	private IntentFilter mFilter;
	private UTESQLOperate mySQLOperate;
	private TabLayout mTab;

	/**
	 * Closes the activity on any configuration change, or when system dialogs close with the
	 * reason "homekey"; a null or different reason leaves the screen open.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED))
			{
				finish();
			} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
			{
				String reason = intent.getStringExtra("reason");
				if ((reason != null) && reason.equals("homekey"))
				{
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_sleep);
		// The application context serves the database and network helpers, while dialogs and
		// permissions are given the activity itself.
		mContext = getApplicationContext();

		vp = (CustomViewPager) findViewById(R.id.vp_statistical);
		vp.setPagingEnabled(true);
		mTab = (TabLayout) findViewById(R.id.tab);

		// Must run after vp and mTab are assigned, because initViewPage uses both of them.
		initViewPage();

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share);
		share.setOnClickListener(this);
		showDateDialog = (ImageView) findViewById(R.id.showDateDialog);
		showDateDialog.setOnClickListener(this);

		mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered once here and unregistered in onDestroy, so every path that creates the
		// activity is matched by one unregister.
		registerReceiver(mReceiver, mFilter);

		mySQLOperate = UTESQLOperate.getInstance(mContext);
	}

	/** 初始化ViewPage **/
	private void initViewPage()
	{
		// The order sets the page indexes: 0 is day, 1 is week and 2 is month; onPageSelected
		// relies on index 0 being the day page.
		fragments.add(FragmentSleepDetailsDay.getInstance());
		fragments.add(SleepWeekFragment2.getInstance());
		fragments.add(SleepMonthFragment2.getInstance());

		List<String> mTitleList = new ArrayList<>();// 页卡标题
		mTitleList.add(StringUtil.getInstance().getStringResources(R.string.daily));
		mTitleList.add(StringUtil.getInstance().getStringResources(R.string.week));
		mTitleList.add(StringUtil.getInstance().getStringResources(R.string.month));

		for (int i = 0; i < mTitleList.size(); i++)
		{
			mTab.addTab(mTab.newTab().setText(mTitleList.get(i)));
		}
		mTab.setupWithViewPager(vp);
		// With exactly three titles this always takes the fixed branch; scrollable mode would
		// apply only above four tabs.
		if (mTitleList.size() > 4)
		{
			mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
		} else
		{
			mTab.setTabMode(TabLayout.MODE_FIXED);
		}

		SportsDetailsFragAdapter fragmentAdapter = new SportsDetailsFragAdapter(getSupportFragmentManager(), fragments, mTitleList);
		vp.setAdapter(fragmentAdapter);
		// A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
		// rebuild a page.
		vp.setOffscreenPageLimit(3);
		vp.setCurrentItem(0);
		// This listener is what drives onPageSelected and the calendar button's visibility.
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;

		case R.id.share:
			RxPermissions rxPermission = new RxPermissions(SleepDetailsActivity.this);
			// RxPermissions emits one combined result for both storage permissions; if the user
			// refuses, the tap does nothing.
			rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>()
			{
				@Override
				public void call(Boolean granted)
				{
					if (granted)
					{
						if (NetworkUtils.getInstance(mContext).isNetworkAvailable())
						{
							// Shares a screenshot of the whole pager view, which includes the
							// currently selected page.
							CustomShareUtils.getInstance(SleepDetailsActivity.this).shareScreenshot(vp);
						}else {
							// The screenshot is only shared with a network connection.
							ShowAlphaDialog.show(ShowAlphaDialog.TYPE_NO_NETWORK, SleepDetailsActivity.this);
						}
					}
				}
			});
			break;
			
			case R.id.showDateDialog:
				showCalendarDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 在activity结束的时候，取消注册的BroadcastReceiver接收器
		unregisterReceiver(mReceiver);
	}
	
	/**显示日历对话框**/
	private void showCalendarDialog()
	{
		// Gathers the days that have sleep records so the calendar dialog can mark them.
		List<SleepTimeInfo> sleepList = mySQLOperate.queryAllSleepInfo();
		List<String> listDay = new ArrayList<>();
		if (sleepList != null)
		{
			int size = sleepList.size();
			for (int i = 0; i < size; i++)
			{
				String day = sleepList.get(i).getCalendar();
				// Keeps only non-null values of exactly eight characters and rejects the literal
				// "calendar", which is also eight characters long and would otherwise pass the
				// length check.
				if (day != null && !day.equals("calendar") && day.length() == 8)
				{
					listDay.add(day);
				}
			}
		}

		CalendarDialogCommon calendarDialog = new CalendarDialogCommon(mContext, listDay, this.getResources().getColor(R.color.sleep_bg_color));
		calendarDialog.setDialogType(CalendarDialogCommon.DIALOG_TYPE_SLEEP);
		// The dialog was built with the application context, so the activity is handed over here
		// as well.
		calendarDialog.setContext(this);
		calendarDialog.setCancelable(false);
		// Uses the platform fragment manager with an empty tag; setCancelable(false) above means
		// the dialog cannot be closed by tapping outside it or pressing back.
		calendarDialog.show(this.getFragmentManager(), "");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		if (position == 0)
		{
			showDateDialog.setVisibility(View.VISIBLE);
		}else
		{
			showDateDialog.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}
}
