/*
 * Read contract for a record with a label, owner, value, index, count, timestamp and closed or
 * ready state, plus reset.
 */
package contract

interface Record {
    fun isClosed() : Boolean
    fun getCount() : Int
    fun getIndex(): Int
    fun getLabel() : String
    fun getOwner() : Any
    fun getValue() : Any
    fun getTimestamp() : Long
    fun isReady() : Boolean
    fun reset()
}
