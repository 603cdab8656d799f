/*
 * Contract for a two-argument function, called through invoke.
 */
package functional

interface BinaryFunction<in P1, in P2, out R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
