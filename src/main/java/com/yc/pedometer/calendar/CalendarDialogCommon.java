/*
 * Shows a month grid: a row of weekday names, then blanks up to the weekday of the 1st, then one
 * cell per day. mMonth always holds the 1st of the shown month at midnight; the title, the next
 * arrow, the adapter's counts and the click lookup all read it. onClick moves it a month and
 * showMonth redraws. A click turns the cell back into a day and counts how many days before today
 * it lies. setContext must be called before the grid draws, since each cell is built on that
 * activity.
 */
package com.yc.pedometer.calendar;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar for picking a day. The days that have data are marked in the screen's colour;
 * the arrows move a month back or ahead (not past the current month), and days after today can't
 * be picked. For the sleep screen (type 1), picking a day makes it the day that the sleep day page
 * shows and tells that page to reload.
 */
public class CalendarDialogCommon extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** The sleep details day page. */
    public static final int DIALOG_TYPE_SLEEP = 1;
    /**
     * Used to turn the gap between two midnights into a count of days.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private Context mContext;
    private Activity mActivity;
    private List<String> mDataDays;
    private int mColor;
    private int mDialogType;

    private Calendar mMonth;
    private TextView mTitle;
    private View mNextMonth;
    private DayAdapter mAdapter;

    /**
     * @param days  the days (yyyyMMdd) to mark
     * @param color the colour of the marks
     */
    public CalendarDialogCommon(Context context, List<String> days, int color) {
        mContext = context;
        mDataDays = days;
        mColor = color;
    }

    public void setDialogType(int type) {
        mDialogType = type;
    }

    public void setContext(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar_common, container, false);
        mTitle = view.findViewById(R.id.calendar_month_title);
        mNextMonth = view.findViewById(R.id.calendar_next_month);
        mNextMonth.setOnClickListener(this);
        view.findViewById(R.id.calendar_last_month).setOnClickListener(this);
        view.findViewById(R.id.calendar_cancel).setOnClickListener(this);

        // It opens on the month of the day the page shows now.
        mMonth = today();
        // For sleep it steps back by the page's offset first: with a count of 20 on 10 March the
        // page's day is in February, so February opens.
        if (mDialogType == DIALOG_TYPE_SLEEP) {
            mMonth.add(Calendar.DAY_OF_MONTH, -GlobalVariable.sleepDayPageCount);
        }
        // leadingBlanks reads the weekday of this day and getDay clones it, so both rely on it
        // being the 1st.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);

        GridView grid = view.findViewById(R.id.calendar_grid);
        mAdapter = new DayAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        showMonth();
        return view;
    }

    private static Calendar today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void showMonth() {
        mTitle.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(mMonth.getTime()));
        Calendar today = today();
        // Only today's month hides the next arrow, so paging never goes past it; INVISIBLE keeps
        // the arrow's space in the layout.
        boolean isThisMonth = mMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR) && mMonth.get(Calendar.MONTH) == today.get(Calendar.MONTH);
        mNextMonth.setVisibility(isThisMonth ? View.INVISIBLE : View.VISIBLE);
        // The adapter reads mMonth on every call, so notifying is enough to draw the new month.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendar_last_month) {
            mMonth.add(Calendar.MONTH, -1);
            showMonth();
        } else if (id == R.id.calendar_next_month) {
            mMonth.add(Calendar.MONTH, 1);
            showMonth();
        } else if (id == R.id.calendar_cancel) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Calendar day = mAdapter.getDay(position);
        if (day == null) {
            return;
        }
        // Both values are midnights, so the gap is whole days; rounding absorbs a daylight saving
        // hour, e.g. 23 h / 24 h = 0.96 rounds to 1.
        int daysBack = (int) Math.round((today().getTimeInMillis() - day.getTimeInMillis()) / (double) DAY_MILLIS);
        // A future day gives a negative count; the click is ignored and the dialog stays open.
        if (daysBack < 0) {
            return;
        }
        if (mDialogType == DIALOG_TYPE_SLEEP) {
            // The page offset counts days before today: picking yesterday stores 1, today stores
            // 0.
            GlobalVariable.sleepDayPageCount = daysBack;
            mContext.sendBroadcast(new Intent("sleep_calendar_action_noisefit"));
        }
        dismiss();
    }

    /** The weekday names, then a blank for each weekday before the 1st, then the month's days. */
    private class DayAdapter extends BaseAdapter {

        private final String[] mWeekdays = DateFormatSymbols.getInstance().getShortWeekdays();

        private int leadingBlanks() {
            // The 7 cells of the weekday row plus the offset of the 1st from the locale's first
            // weekday, wrapped into 0-6: with Sunday (1) first and the 1st on a Wednesday (4),
            // that is 7 + 3 = 10.
            return 7 + (mMonth.get(Calendar.DAY_OF_WEEK) - mMonth.getFirstDayOfWeek() + 7) % 7;
        }

        Calendar getDay(int position) {
            // Continuing that example, position 10 gives day 1 and position 9 gives 0, so null;
            // every weekday-row position also falls below 1.
            int dayOfMonth = position - leadingBlanks() + 1;
            if (dayOfMonth < 1) {
                return null;
            }
            Calendar day = (Calendar) mMonth.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            return day;
        }

        @Override
        public int getCount() {
            // Cells stop at the month's last day, so the final row may be short.
            return leadingBlanks() + mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        /** @return the day (yyyyMMdd) at this position, or null for a weekday name or a blank */
        @Override
        public String getItem(int position) {
            Calendar day = getDay(position);
            return day == null ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(mActivity);
                cell.setGravity(Gravity.CENTER);
                // 40 dp turned into pixels by the screen density.
                cell.setMinHeight((int) (40 * mActivity.getResources().getDisplayMetrics().density));
            }
            // A reused cell may still carry last month's mark or colour, so both are reset before
            // anything is set.
            cell.setBackground(null);
            cell.setTextColor(Color.DKGRAY);
            Calendar day = getDay(position);
            if (position < 7) {
                // Maps the position to a Calendar weekday 1-7 starting from the locale's first
                // day: with Monday (2) first, position 0 gives 2 and position 6 gives (1 + 6) % 7
                // + 1 = 1, Sunday.
                int weekday = (mMonth.getFirstDayOfWeek() - 1 + position) % 7 + 1;
                cell.setText(mWeekdays[weekday]);
            } else if (day == null) {
                cell.setText("");
            } else {
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Future days are greyed and never marked, matching the rule that they can't be
                // picked.
                if (day.after(today())) {
                    cell.setTextColor(mActivity.getResources().getColor(R.color.sleep_future_day_color));
                } else if (mDataDays.contains(getItem(position))) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(mColor);
                    cell.setBackground(mark);
                    cell.setTextColor(Color.WHITE);
                }
            }
            return cell;
        }
    }
}
