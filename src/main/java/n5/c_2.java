package n5;

import com.github.mikephil.charting.data.Entry;

/**
 * Specializes e to Entry items and adds two int accessors.
 */
public interface c_2 extends e<Entry> {
    int Z();

    int g0();
}
