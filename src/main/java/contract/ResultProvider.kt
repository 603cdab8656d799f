/*
 * Contract for any object that hands out a RecordResult through getResult.
 */
package contract

interface ResultProvider {
    fun getResult() : RecordResult
}
