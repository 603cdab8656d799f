/*
 * Component that hands out a LockHandle through getLock.
 */
package bridge

import core.Component
import sync.LockHandle

interface LockSource : Component {
    fun getLock() : LockHandle
}
