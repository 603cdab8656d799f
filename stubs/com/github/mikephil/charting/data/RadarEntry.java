package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's RadarEntry (not served here): an entry of a radar chart. */
public class RadarEntry extends Entry {
}
