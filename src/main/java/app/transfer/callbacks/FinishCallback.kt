package app.transfer.callbacks

/**
 * Answers of the platform chooser sheet: Android or iPhone was picked (send tells the sending side
 * from the receiving side), the sheet was dismissed, or it was closed with its close button.
 */
interface FinishCallback {
    fun setToAndroid(send: Boolean)
    fun setToIphone(send: Boolean)
    fun onDismissed() {}
    fun onFinish() {}
}
