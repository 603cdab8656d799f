/*
 * Four transfer states with an int lookup.
 */
package com.example.transferdatamodel.models

enum class STATUS {
    Send, SendingData, ReceivingData, History;

    private var intValue = 0

    /**
     * 1 to 3 map to the later constants in order; any other value, such as 0, gives Send.
     */
    fun getStatusEnum(intValue: Int): STATUS {
        return when (intValue) {
            1 -> SendingData
            2 -> ReceivingData
            3 -> History
            else -> Send
        }
    }

    /**
     * Sets the per-constant intValue that status reads back, initially 0.
     */
    fun STATUS(intValue: Int) {
        this.intValue = intValue
    }

    val status: Int
        get() = intValue
}
