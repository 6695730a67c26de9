// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting): called members only.
package com.github.mikephil.charting.components;

/**
 * The settings are stored but never read or drawn, unlike in MPAndroidChart's legend.
 */
public class Legend {
    public enum LegendForm { NONE, EMPTY, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private int textColor = 0xFF000000;

    public void setForm(LegendForm form) { this.form = form; }
    public void setFormSize(float size) { formSize = size; }
    public void setTextColor(int color) { textColor = color; }
}
