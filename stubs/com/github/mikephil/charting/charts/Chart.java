// Stand-in for MPAndroidChart's Chart base view (com.github.mikephil.charting, not served by Maven
// Central): called members only; LineChart draws the data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart extends View {
    /**
     * The description and legend are kept only as settings that no code here draws, whereas
     * MPAndroidChart draws both on the chart.
     */
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected boolean touchEnabled = true;
    protected boolean drawMarkers = true;
    protected IMarker marker;
    protected OnChartValueSelectedListener selectionListener;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isDrawMarkersEnabled() { return drawMarkers; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    /** The stand-in does not animate: the data is shown at once. */
    public void animateX(int durationMillis) { invalidate(); }
}
