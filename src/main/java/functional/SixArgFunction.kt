/*
 * Five-parameter, one-result function type that declares no method.
 */
package functional

interface SixArgFunction<P1, P2,P3, P4, P5, out R>: Function<R> {

}
