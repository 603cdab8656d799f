package concurrency

import functional.NullaryFunction

/**
 * A NullaryFunction typed as a value source. It can be built from a lambda.
 */
fun interface ValueSupplier<T> : NullaryFunction<T>
