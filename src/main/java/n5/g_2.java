package n5;

import android.graphics.drawable.Drawable;

import k5.j_2;

/**
 * Extends e with items fixed to k5.j_2; u() exposes a Drawable.
 */
public interface g_2 extends e<j_2> {
    boolean A();

    float a();

    int e();

    int f();

    float h();

    int i();

    int j();

    int m();

    float n();

    boolean p();

    float t();

    Drawable u();
}
