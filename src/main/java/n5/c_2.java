package n5;

/**
 * Specializes e to k5.e items and adds two int accessors.
 */
public interface c_2 extends e<k5.e> {
    int Z();

    int g0();
}
