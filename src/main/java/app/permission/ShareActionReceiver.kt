/*
 * On a broadcast, turns the SharingType extra into a progress code on StorageHelper.progressLive
 * and then opens SendActivity from the given TransferHistoryActivity.
 */
package app.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.datahelper.StorageHelper
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity

class ShareActionReceiver(private val activity : TransferHistoryActivity) : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        val logMsg = "receiverShareBroadcastReceiver " + intent?.getStringExtra("SharingType")
        val sharingType = intent?.getStringExtra("SharingType")
        // "Resume" sets 0 and "Send" sets 1; any other string sets 2, and a missing extra or a
        // null intent also sets 2.
        if (sharingType != null) {
            when (sharingType) {
                "Resume" -> {
                    StorageHelper.progressLive.setValue(
                        0
                    )
                }
                "Send" -> {
                    StorageHelper.progressLive.setValue(1)
                }
                else -> {
                    StorageHelper.progressLive.setValue(2)
                }
            }
        } else {
            StorageHelper.progressLive.setValue(2)
        }
        // SendActivity is started in every case, after the code is set, so the new screen can read
        // the value.
        activity.startActivity(Intent(activity, SendActivity::class.java))
    }
}
