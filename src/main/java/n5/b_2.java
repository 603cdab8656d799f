package n5;

import com.github.mikephil.charting.data.Entry;

/**
 * Adds one int accessor to d_2; T stays bounded by Entry.
 */
public interface b_2<T extends Entry> extends d_2<T> {
    int a0();
}
