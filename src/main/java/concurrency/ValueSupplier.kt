/*
 * Function0 subtype returned by FunctionFactory's deferred and supplier factory methods.
 */
package concurrency

fun interface ValueSupplier<T> : Function0<T>
