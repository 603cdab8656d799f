package sending

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity
import state.AppState

/**
 * "Receiver-Paused" from the share services: the peer paused or resumed the transfer
 * ("isResumed"), or it ended ("Transfer_Cancel"), which closes the screen.
 */
class PauseReceiver(private val activity: SendActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.hasExtra("Transfer_Cancel")) {
            activity.finish()
            return
        }
        val running = intent.getBooleanExtra("isResumed", true)
        AppState.transferRunning = running
        activity.updatePauseButtons(running)
    }
}
