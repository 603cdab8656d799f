/*
 * Locking implementation that forwards lock and unlock to a java.util.concurrent Lock, which is a
 * new ReentrantLock by default; subclasses may override lock but not unlock.
 */
package concurrency

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockAdapter(@JvmField val lock: Lock = ReentrantLock()) : Locking {
    override fun lock() {
        lock.lock()
    }

    final override fun unlock() {
        lock.unlock()
    }
}
