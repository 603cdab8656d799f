package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's PieData (not served here): a pie chart's one data set. */
public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
