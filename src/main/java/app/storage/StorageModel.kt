package app.storage

import concurrency.FunctionFactory

class StorageModel(
    storageManager: FunctionFactory
) : ItemSource {

    val items: Iterable<Any> = emptyList()

    /**
     * Each new instance calls createChannel once, during construction; items always stays empty.
     */
    init {
        storageManager.createChannel()
    }
}
