package n5;

import com.github.mikephil.charting.data.PieEntry;

/**
 * Fixes d_2's item type to PieEntry, without b_2 and its a0 accessor.
 */
public interface f_2 extends d_2<PieEntry> {
    int B();

    float E();

    float F();

    void G();

    int K();

    void N();

    boolean O();

    float R();

    float S();

    float U();

    float g();

    int h0();

    void x();
}
