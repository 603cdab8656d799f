package functional

import function.BaseFunction

/**
 * The method is named invoke, while the unary and ternary forms use apply.
 */
interface BinaryFunction<in P1, in P2, out R> : BaseFunction<R> {
    fun invoke(p1: P1, p2: P2): R
}
