package com.github.mikephil.charting.formatter;

/** Stand-in for MPAndroidChart's ValueFormatter (not served here): the type a data set's formatter has. */
public abstract class ValueFormatter {
}
