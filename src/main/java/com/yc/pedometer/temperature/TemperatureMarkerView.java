package com.yc.pedometer.temperature;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.yc.gloryfit.R;
import com.yc.pedometer.utils.CalendarUtil;

/**
 * The box shown over the chosen point of the home card's body temperature chart: its value and time.
 */
public class TemperatureMarkerView extends MarkerView {
    private final TextView tvContent;

    public TemperatureMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(e.getY() + " " + CalendarUtil.displayCalendarTime((int) e.getX()));
        super.refreshContent(e, highlight);
    }
}
