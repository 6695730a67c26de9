/*
 * Binds per-day forecast rows in a RecyclerView. onCreateViewHolder inflates a row, MyViewHolder
 * looks up its icon, day and temperature views once, and onBindViewHolder fills them for one
 * position. updateData replaces the list and the unit flag and calls notifyDataSetChanged so every
 * row is bound again. Weekday names are read from the context's resources at construction, and
 * icons come from WeatherUtil by numeric weather code.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.info.WeartherInfo;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

public class WeatherRecyclerAdapter extends RecyclerView.Adapter<WeatherRecyclerAdapter.MyViewHolder> {

    private Context mContext;
    private List<WeartherInfo> mWeartherInfoList ;
    /**
     * Read once from the constructor's context; the day-of-week value minus one indexes it.
     */
    private String[] periodArray;
    /**
     * A value of 1 makes onBindViewHolder convert both temperatures with celsiusToFahrenheit;
     * other values show them as stored.
     */
    private int celsiusFahrenheitValue = 0;

    public WeatherRecyclerAdapter(Context context, List<WeartherInfo> weartherInfoList, int celsiusFahrenheitValue){
        mContext = context;
        mWeartherInfoList = weartherInfoList;
        this.celsiusFahrenheitValue = celsiusFahrenheitValue;
        periodArray = context.getResources().getStringArray(R.array.week_days_specific);
    }


    /**
     * Needs a non-null list with at least seven entries, because the log reads indices 0 to 6. A
     * shorter list throws after the list field is replaced but before the unit flag is stored.
     */
    public void updateData(List<WeartherInfo> weartherInfoList, int celsiusFahrenheitValue){
        mWeartherInfoList = weartherInfoList;
        LogWeather.i("updateData,mWeartherInfoList.size=" + mWeartherInfoList.size());
        LogWeather.i("updateData,D1=" + weartherInfoList.get(0).getCalendar() + ",D2=" +
                weartherInfoList.get(1).getCalendar() + ",D3=" + weartherInfoList.get(2).getCalendar() +
                ",D4=" + weartherInfoList.get(3).getCalendar() + ",D5=" + weartherInfoList.get(4).getCalendar()+
                ",D6=" + weartherInfoList.get(5).getCalendar() + ",D7=" + weartherInfoList.get(6).getCalendar());
        this.celsiusFahrenheitValue = celsiusFahrenheitValue;
        // Runs after both fields are set, so every rebind sees the new list and unit together.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Log.i("sss","onCreateViewHolder i=" + i);
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weather_recycler_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        Log.i("sss","onBindViewHolder i=" + position);
        // While the list is null, getItemCount still reports seven rows, and this branch leaves
        // each of them as inflated, with no text or icon set.
        if (mWeartherInfoList != null) {
            WeartherInfo mWeartherInfo = mWeartherInfoList.get(position);
            String calendar = mWeartherInfo.getCalendar();
            // An entry with a null calendar is skipped, so a recycled holder keeps the values from
            // its previous position.
            if (calendar != null) {
                String description = mWeartherInfo.getDescription();
                int minTemp = mWeartherInfo.getMinTemp();
                int maxTemp = mWeartherInfo.getMaxTemp();
                String weatherCode = mWeartherInfo.getWeatherCode();
                LogWeather.i("calendar =" + calendar + ",description =" + description + ",maxTemp =" + maxTemp + ",minTemp =" + minTemp + ",position=" + position + ",weatherCode=" + weatherCode);
                // The first row always reads today. Later rows index periodArray with day-of-week
                // minus one, so a value of 1 reads periodArray[0].
                if (position == 0){
                    viewHolder.tv_calendar.setText(mContext.getResources().getString(R.string.today));
                }else {
                    int week = CalendarUtil.getDayOfWeek(calendar);
                    viewHolder.tv_calendar.setText(periodArray[week - 1]);
                }
                // A null or empty code stays 0, which falls to the default case and gives the
                // unknown icon. A non-numeric string makes parseInt throw NumberFormatException.
                int weatherCodeInt = 0;
                if (weatherCode != null && !weatherCode.equals("")){
                    weatherCodeInt = Integer.parseInt(weatherCode);
                }
                int iconID = WeatherUtil.getInstance(mContext).getWeatherIconID(weatherCodeInt, false);
                viewHolder.iv_weather.setImageResource(iconID);
                // Only the local copies are converted, so the list entries keep their stored
                // values.
                if (celsiusFahrenheitValue == 1){
                    maxTemp = TempratureUtils.getInstance().celsiusToFahrenheit(maxTemp);
                    minTemp = TempratureUtils.getInstance().celsiusToFahrenheit(minTemp);
                }
                // For example, min 18 and max 26 display as "18°~26°".
                viewHolder.tv_tmp.setText(minTemp + "°" + "~" + maxTemp + "°");
            }
        }else {
            LogWeather.i("mWeartherInfoList == null");
        }
    }

    @Override
    public int getItemCount() {
        // Seven rows are shown even before any data arrives
        if (mWeartherInfoList == null){
            return 7;
        }
        return mWeartherInfoList.size();
    }

    /**
     * Holds the row's child views so binding doesn't search the layout each time; myView keeps the
     * whole row view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public ImageView iv_weather;
        public TextView tv_calendar;
        public TextView tv_tmp;

        public MyViewHolder(final View itemView) {
            super(itemView);
            myView = itemView;
            iv_weather = itemView.findViewById(R.id.iv_weather);
            tv_calendar = itemView.findViewById(R.id.tv_calendar);
            tv_tmp = itemView.findViewById(R.id.tv_tmp);
        }
    }
}
