package n5;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.RadarEntry;

/**
 * Extends e with items fixed to RadarEntry; u() exposes a Drawable.
 */
public interface g_2 extends e<RadarEntry> {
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
