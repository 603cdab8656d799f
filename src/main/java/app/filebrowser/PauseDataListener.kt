/*
 * Callback through which a loaded PauseData record is handed back to the caller.
 */
package app.filebrowser

import com.evdadex.share.models.PauseData

interface PauseDataListener {
    fun onPauseDataLoaded(pauseData: PauseData)
}
