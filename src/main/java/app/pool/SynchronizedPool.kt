package app.pool

/**
 * Every acquire and release runs under one private lock, so threads can share one pool.
 */
class SynchronizedPool<T>(maxPoolSize: Int) : Pool<T>(maxPoolSize) {

    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
