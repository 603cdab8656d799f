/*
 * UnaryFunction subtype returned by FunctionFactory.createMapper; a lambda can implement it.
 */
package concurrency

import functional.UnaryFunction

fun interface MapFunction<in T, out R> : UnaryFunction<T, R>
