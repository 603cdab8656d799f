package concurrency

import functional.NullaryFunction

/**
 * A NullaryFunction typed as a lazy initializer. It can be built from a lambda.
 */
fun interface LazySupplier<T> : NullaryFunction<T>
