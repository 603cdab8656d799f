/*
 * UnaryFunction subtype returned by FunctionFactory.createFilter; a lambda can implement it.
 */
package concurrency

import functional.UnaryFunction

fun interface FilterFunction<in T, out R> : UnaryFunction<T, R>
