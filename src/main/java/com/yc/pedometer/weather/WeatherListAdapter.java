/*
 * Fills a ListView with one row per forecast day, each showing a day label, a weather icon and a
 * min~max temperature range. The constructor and updateData store the list and a unit flag, and
 * updateData then calls notifyDataSetChanged so the view asks getView again for every position.
 * getView reuses row views through a ViewHolder kept in the row's tag. It labels the first row as
 * today and the others by weekday, converts temperatures when the flag is 1, and maps the numeric
 * weather code to an icon through WeatherUtil. Rows cannot be clicked, and remove deletes one
 * entry in place.
 */
package com.yc.pedometer.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.info.WeartherInfo;
import com.yc.pedometer.log.LogWeather;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.List;

public class WeatherListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and not copied, so remove changes the same list object the caller passed
     * in.
     */
    private List<WeartherInfo> mWeartherInfoList ;
    /**
     * Weekday names loaded once at construction; getView indexes them with CalendarUtil's
     * day-of-week value minus one.
     */
    private String[] periodArray;
    /**
     * When this is 1, getView passes both temperatures through celsiusToFahrenheit; any other
     * value shows them as stored.
     */
    private int celsiusFahrenheitValue = 0;

    public WeatherListAdapter(Context context, List<WeartherInfo> weartherInfoList, int celsiusFahrenheitValue){
        mContext = context;
        mWeartherInfoList = weartherInfoList;
        this.celsiusFahrenheitValue = celsiusFahrenheitValue;
        periodArray = StringUtil.getInstance().getStringArray(R.array.week_days_specific);
    }


    /**
     * Needs a non-null list with at least seven entries, because the log lines call size() and
     * read indices 0 to 6. A shorter list throws IndexOutOfBoundsException after the list field
     * has already been replaced but before the unit flag is updated.
     */
    public void updateData(List<WeartherInfo> weartherInfoList, int celsiusFahrenheitValue){
        mWeartherInfoList = weartherInfoList;
        LogWeather.i("updateData,mWeartherInfoList.size=" + mWeartherInfoList.size());
        LogWeather.i("updateData,D1=" + weartherInfoList.get(0).getCalendar() + ",D2=" +
                weartherInfoList.get(1).getCalendar() + ",D3=" + weartherInfoList.get(2).getCalendar() +
                ",D4=" + weartherInfoList.get(3).getCalendar() + ",D5=" + weartherInfoList.get(4).getCalendar()+
                ",D6=" + weartherInfoList.get(5).getCalendar() + ",D7=" + weartherInfoList.get(6).getCalendar());
        this.celsiusFahrenheitValue = celsiusFahrenheitValue;
        // Runs after both fields are set, so the redrawn rows use the new list and the new unit
        // together.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports no rows instead of throwing.
        if (mWeartherInfoList == null){
            return 0;
        }
        return mWeartherInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mWeartherInfoList == null){
            return null;
        }
        return mWeartherInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogWeather.i("getView" + position);
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up only once; a recycled
        // convertView already carries its ViewHolder in its tag.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_weather, null);
            viewHolder = new ViewHolder();
            viewHolder.week = (TextView) convertView.findViewById(R.id.week);
            viewHolder.description = (ImageView) convertView.findViewById(R.id.description);
            viewHolder.temperature_range = (TextView) convertView.findViewById(R.id.temperature_range);
            convertView.setTag(viewHolder);
            viewHolder.week.setTag(mWeartherInfoList);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.week.setTag(mWeartherInfoList);
        }
        if (mWeartherInfoList != null) {
            WeartherInfo mWeartherInfo = mWeartherInfoList.get(position);
            String calendar = mWeartherInfo.getCalendar();
            // An entry whose calendar is null leaves the row's text and icon as they already were,
            // which on a recycled row is whatever was bound to it before.
            if (calendar != null) {
                String description = mWeartherInfo.getDescription();
                int minTemp = mWeartherInfo.getMinTemp();
                int maxTemp = mWeartherInfo.getMaxTemp();
                String weatherCode = mWeartherInfo.getWeatherCode();
                LogWeather.i("calendar =" + calendar + ",description =" + description + ",maxTemp =" + maxTemp + ",minTemp =" + minTemp + ",position=" + position);
                // Position 0 is labelled today whatever its date. Other rows use the day of week
                // as a 1-based index, so a value of 3 reads periodArray[2].
                if (position == 0){
                    viewHolder.week.setText(StringUtil.getInstance().getStringResources(R.string.today));
                }else {
                    int week = CalendarUtil.getDayOfWeek(calendar);
                    viewHolder.week.setText(periodArray[week - 1]);
                }
                // The conversion is applied to the local copies only, so the entries in the list
                // keep their stored values.
                if (celsiusFahrenheitValue == 1){
                    maxTemp = TempratureUtils.getInstance().celsiusToFahrenheit(maxTemp);
                    minTemp = TempratureUtils.getInstance().celsiusToFahrenheit(minTemp);
                }
                // For example, min 18 and max 26 display as "18°~26°".
                viewHolder.temperature_range.setText(minTemp + "°" + "~" + maxTemp + "°");

                // A null or empty code stays 0, which matches no case in getWeatherIconID and
                // gives the unknown icon. A non-numeric code makes parseInt throw
                // NumberFormatException.
                int weatherCodeInt = 0;
                if (weatherCode != null && !weatherCode.equals("")){
                    weatherCodeInt = Integer.parseInt(weatherCode);
                }
                // isNight is always false here, so codes 101 to 103 always get the daytime cloudy
                // drawable.
                int iconID = WeatherUtil.getInstance(mContext).getWeatherIconID(weatherCodeInt, false);
                viewHolder.description.setImageResource(iconID);
            }
        }else {
            LogWeather.i("mWeartherInfoList == null");
        }
        return convertView;
    }
    @Override
    public boolean isEnabled(int position) {
        //禁止文本框点击的点击和长按效果
        return false;
    }

    /**
     * Caches the three child views of one inflated row so getView doesn't search the layout on
     * every bind.
     */
    private class ViewHolder{
        TextView week;
        ImageView description;
        TextView temperature_range;
    }

    /**
     * Removes by index, so any position outside 0..size-1 throws IndexOutOfBoundsException. With a
     * null list the call does nothing and no refresh happens.
     */
    public void remove(int position) {
        if (mWeartherInfoList == null) return;
        mWeartherInfoList.remove(position);
        notifyDataSetChanged();
    }
}
