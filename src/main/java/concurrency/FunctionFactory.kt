package concurrency

import functional.NullaryFunction
import functional.UnaryFunction

/**
 * Creates the channel, map, supplier and function wrappers. The variance on each parameter lets
 * wider or narrower function types be passed in.
 */
interface FunctionFactory {
    fun <K, V> createChannel(): KeyValueChannel<K, V>
    fun <T> createDeferred(bridge: NullaryFunction<out T>): ValueSupplier<T>
    fun <K, V> createFilter(predicate: UnaryFunction<in K, out V>): FilterFunction<K, V>
    fun <T> createLazy(initializer: NullaryFunction<out T>): LazySupplier<T>
    fun <K, V> createMap(): KeyValueMap<K, V>
    fun <K, V> createMapper(lambda: UnaryFunction<in K, out V>): MapFunction<K, V>
    fun createSupplier(literal: NullaryFunction<*>): ValueSupplier<*>
    fun createSupplierWithFallback(delegate: NullaryFunction<*>, override: UnaryFunction<*, *>): ValueSupplier<*>
}
