package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieEntry (not served here): one slice value and its label. */
public class PieEntry extends Entry {
    public float y;
    private final String label;

    public PieEntry(float value, String label) {
        this.y = value;
        this.label = label;
    }

    public float getValue() {
        return y;
    }

    public String getLabel() {
        return label;
    }
}
