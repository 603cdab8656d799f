package n5;

import java.util.List;

/**
 * Root of this hierarchy: every item type T must extend k5.e; z(index) returns items by index.
 */
public interface d_2<T extends k5.e> {
    float C();

    int D(int index);

    void H();

    boolean I();

    void J(l5.b_2 value);

    int L(int index);

    List<Integer> P();

    float T();

    boolean W();

    int X();

    void b();

    int b0();

    int c(T item);

    q5.c_2 c0();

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

    l5.b_2 w();

    float y();

    T z(int index);
}
