/*
 * Plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves here. It has only the members the app calls, getData() to read the data back, and
 * what the stand-in chart reads to draw it.
 */
package com.github.mikephil.charting.formatter;

/**
 * Keeps the axis labels, one for each integer x position.
 */
public class IndexAxisValueFormatter {

    private String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }
}
