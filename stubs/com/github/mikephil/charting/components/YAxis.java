// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting): called members only.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean drawAxisLine = true;
    private boolean gridDashed;

    public void setPosition(YAxisLabelPosition position) { this.position = position; }
    public void setDrawAxisLine(boolean draw) { drawAxisLine = draw; }
    /** The stand-in keeps no limit lines, so there is nothing to remove. */
    public void removeAllLimitLines() { }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { gridDashed = lineLength > 0; }
    public void setDrawLimitLinesBehindData(boolean behind) { }
}
