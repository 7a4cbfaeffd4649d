/*
 * Plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves here. It has only the members the app calls, getData() to read the data back, and
 * what the stand-in chart reads to draw it.
 */
package com.github.mikephil.charting.components;

/**
 * Keeps whether the legend is enabled. The stand-in chart does not draw a legend.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
