package functional

import function.BaseFunction

/**
 * It declares no member of its own; only its type parameters set it apart.
 */
interface SixArgFunction<P1, P2,P3, P4, P5, out R>: BaseFunction<R> {

}
