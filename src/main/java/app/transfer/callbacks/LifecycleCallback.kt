package app.transfer.callbacks

/**
 * Implemented by objects that need start and stop notices from a host.
 */
interface LifecycleCallback {
    fun onStop()
    fun onStart()
}
