/*
 * Plain stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves here. It has only the members the app calls, getData() to read the data back, and
 * what the stand-in chart reads to draw it.
 */
package com.github.mikephil.charting.components;

/**
 * Keeps the description text. The stand-in chart does not draw it.
 */
public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
