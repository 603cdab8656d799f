/*
 * Contract for any object that hands out a Record through getRecord.
 */
package contract

interface RecordProvider {
    fun getRecord(): Record
}
