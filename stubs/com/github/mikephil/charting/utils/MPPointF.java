package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart's MPPointF (not served here): the type of a data set's icon offset. */
public class MPPointF {
}
