package n5;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Root of this hierarchy: every item type T must extend Entry; z(index) returns items by index.
 */
public interface d_2<T extends Entry> {
    float C();

    int D(int index);

    void H();

    boolean I();

    void J(ValueFormatter value);

    int L(int index);

    List<Integer> P();

    float T();

    boolean W();

    int X();

    void b();

    int b0();

    int c(T item);

    MPPointF c0();

    int d();

    boolean d0();

    String getLabel();

    boolean isVisible();

    float k();

    float l();

    void o();

    boolean q();

    float s();

    float v();

    ValueFormatter w();

    float y();

    T z(int index);
}
