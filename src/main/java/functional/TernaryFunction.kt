/*
 * Three-argument function contract whose call method is named apply.
 */
package functional

interface TernaryFunction<in P1, in P2, P3, out R>: Function<R> {
    fun apply(p1: P1, p2: P2, p3: P3): R
}
