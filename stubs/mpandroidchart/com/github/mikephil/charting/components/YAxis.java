/*
 * Plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves here. It has only the members the app calls, getData() to read the data back, and
 * what the stand-in chart reads to draw it.
 */
package com.github.mikephil.charting.components;

/**
 * Keeps the y axis settings. The stand-in chart does not draw axes.
 */
public class YAxis {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position;
    private float spaceTop;
    private float axisMinimum;
    private int textColor;
    private float textSize;
    private boolean enabled = true;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
