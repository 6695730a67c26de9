// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting): the entries and how to draw them.
// Only the members the app calls; dash, fill and value-text settings are kept but the stand-in draws plain lines.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private final List<Entry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawFilled;
    private boolean drawValues = true;
    private int fillColor;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    @Override public List<Entry> getValues() { return values; }
    @Override public int getColor() { return color; }
    @Override public float getLineWidth() { return lineWidth; }
    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    @Override public int getCircleColor() { return circleColor; }
    @Override public float getCircleRadius() { return circleRadius; }

    /**
     * Ignores its arguments, as do the hole, value-text and form-line setters below, whereas
     * MPAndroidChart stores them.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { }
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { }
    public void setColor(int color) { this.color = color; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleColorHole(int color) { }
    public void setCircleHoleRadius(float radius) { }
    /**
     * Stored as given, whereas MPAndroidChart clamps the width to 0–10 and converts it from dp to
     * pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircleHole(boolean draw) { drawCircleHole = draw; }
    public void setValueTextSize(float size) { }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setFormLineWidth(float width) { }
    public void setFillColor(int color) { fillColor = color; }
    public void setDrawValues(boolean draw) { drawValues = draw; }
    public void setDrawCircles(boolean draw) { drawCircles = draw; }
    public void setMode(Mode mode) { this.mode = mode; }
}
