/*
 * Extends b_2 with a DashPathEffect accessor, two boolean flags and a float.
 */
package n5;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface e<T extends Entry> extends b_2<T> {
    DashPathEffect M();

    boolean e0();

    boolean f0();

    float r();
}
