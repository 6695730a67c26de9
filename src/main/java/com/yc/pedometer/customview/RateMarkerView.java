package com.yc.pedometer.customview;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.yc.gloryfit.R;
import com.yc.pedometer.utils.CalendarUtil;

/**
 * The box shown over the chosen point of the home card's heart rate chart: its value and time.
 */
public class RateMarkerView extends MarkerView {
    private final TextView tvContent;

    public RateMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText((int) e.getY() + " " + CalendarUtil.displayCalendarTime((int) e.getX()));
        super.refreshContent(e, highlight);
    }
}
