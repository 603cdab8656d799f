/*
 * Lets androidx SimplePool be shared across threads by running both acquire and release under one
 * private lock.
 */
package app.pool

import androidx.core.util.Pools

class SynchronizedPool<T : Any>(maxPoolSize: Int) : Pools.SimplePool<T>(maxPoolSize) {

    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            // Returns null when the pool is empty.
            return super.acquire()
        }
    }
}
