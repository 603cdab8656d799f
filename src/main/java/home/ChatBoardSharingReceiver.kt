package home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity

/**
 * The dashboard's end of the ChatBoard: the answer picked there ("ChatBoard-Sharing-initialized")
 * starts the flow it stands for. Switching phone and sending open the clone-phone and send-files
 * screens with the platform already chosen, receiving opens the receiver for that platform, and
 * history the transfer history.
 */
class ChatBoardSharingReceiver(private val activity: MainActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val platform = intent?.getStringExtra("ChatBoard-staringtype-plateform")
        when (intent?.getStringExtra("ChatBoardSharingType")) {
            "ChatBoardSharingType_ps" -> activity.startActivity(
                Intent(activity, TransferHistoryActivity::class.java)
                    .putExtra("DASHBOARD_FILE_TYPE", "DASHBOARD_PHONE_SWITCH_TYPE")
                    .putExtra("ChatBoard-staringtype-plateform", platform)
            )

            "ChatBoardSharingType_silgle_file_sharing" -> activity.startActivity(
                Intent(activity, TransferHistoryActivity::class.java)
                    .putExtra("DASHBOARD_FILE_TYPE", "DASHBOARD_SEND_FILES_TYPE")
                    .putExtra("ChatBoard-staringtype-plateform", platform)
            )

            "ChatBoardSharingType_receiving" -> activity.onChatBoardStart(platform ?: "")

            "ChatBoardSharingType_history" -> activity.startActivity(Intent(activity, TransferHistoryActivity::class.java))
        }
    }
}
