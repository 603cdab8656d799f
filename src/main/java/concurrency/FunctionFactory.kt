/*
 * Factory contract for caches, suppliers and unary-function wrappers built from Kotlin function
 * values. createChannel and createMap return caches that allow or forbid null values. createLazy,
 * createDeferred and both createSupplier methods wrap Function0 values, and createFilter and
 * createMapper wrap a UnaryFunction.
 */
package concurrency

import functional.UnaryFunction
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNotNullValues
import kotlin.reflect.jvm.internal.impl.storage.CacheWithNullableValues

interface FunctionFactory {
    fun <K, V> createChannel(): CacheWithNullableValues<K, V>
    fun <T> createDeferred(bridge: Function0<out T>): ValueSupplier<T>
    fun <K, V> createFilter(predicate: UnaryFunction<in K, out V>): FilterFunction<K, V>
    fun <T> createLazy(initializer: Function0<out T>): LazySupplier<T>
    fun <K, V> createMap(): CacheWithNotNullValues<K, V>
    fun <K, V> createMapper(lambda: UnaryFunction<in K, out V>): MapFunction<K, V>
    fun createSupplier(literal: Function0<*>): ValueSupplier<*>
    fun createSupplierWithFallback(delegate: Function0<*>, override: UnaryFunction<*, *>): ValueSupplier<*>
}
