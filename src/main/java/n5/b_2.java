package n5;

/**
 * Adds one int accessor to d_2; T stays bounded by k5.e.
 */
public interface b_2<T extends k5.e> extends d_2<T> {
    int a0();
}
