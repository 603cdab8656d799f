/*
 * Minimal lock contract whose lock and unlock calls are meant to be paired.
 */
package concurrency

interface Locking {
    fun lock()
    fun unlock()
}
