package listeners

/** Starts sharing the current selection. */
interface ShareListener {
    fun startShare()
}
