package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry (not served here): the base of the chart's entries. */
public class Entry {
}
