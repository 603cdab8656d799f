package n5;

import com.github.mikephil.charting.data.Entry;

/**
 * Extends b_2 with the item type fixed to Entry.
 */
public interface a_2 extends b_2<Entry> {
    int Q();

    boolean V();

    String[] Y();
}
