/*
 * Function0 subtype returned by FunctionFactory.createLazy; a lambda can implement it.
 */
package concurrency

fun interface LazySupplier<T> : Function0<T>
