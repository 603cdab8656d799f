/*
 * Exposes a permanently empty items list; on construction it asks the given FunctionFactory for a
 * channel and discards the result.
 */
package app.storage

import concurrency.FunctionFactory
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver

class StorageModel(
    storageManager: FunctionFactory
) : SamConversionResolver {

    val items: Iterable<Any> = emptyList()

    init {
        storageManager.createChannel<Any, Any>()
    }
}
