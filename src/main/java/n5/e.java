package n5;

import android.graphics.DashPathEffect;

/**
 * Adds a DashPathEffect accessor and flags to b_2, still generic over T.
 */
public interface e<T extends k5.e> extends b_2<T> {
    DashPathEffect M();

    boolean e0();

    boolean f0();

    float r();
}
