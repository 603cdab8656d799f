package n5;

/**
 * Extends b_2 with the item type fixed to k5.e.
 */
public interface a_2 extends b_2<k5.e> {
    int Q();

    boolean V();

    String[] Y();
}
