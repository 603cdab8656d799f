/*
 * One-argument function contract returning R through apply.
 */
package functional

interface UnaryFunction<in P1, out R>: Function<R> {
    fun apply(argument: P1): R
}
