package n5;

import k5.h_2;

/**
 * Fixes d_2's item type to k5.h_2, without b_2 and its a0 accessor.
 */
public interface f_2 extends d_2<h_2> {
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
