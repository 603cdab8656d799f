/*
 * One click listener whose action depends on kind. With kind 0, target is a BasePermissionActivity
 * and the click requests the next missing permission. With kind 1, target is a FolderAdapter and
 * the folder at position is synced with a checkbox. Any other kind treats target as a
 * TransferFileAdapter and opens ReceivedFilesActivity for the entry at position. The caller must
 * pair kind with a target of the matching type, or the cast throws.
 */
package app.permission

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.core.app.ActivityCompat
import app.transfer.ui2.FolderAdapter
import app.transfer.ui2.TransferFileAdapter
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity

class ClickDispatcher(
    private val target: Any,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as BasePermissionActivity
                // Each click runs only the first matching step, in this order: storage and
                // location together, then location with nearby Wi-Fi devices, then all-files
                // access, then write settings; position is used as the request code.
                if (!activity.hasStoragePermission() && !activity.hasLocationPermission()) {
                    activity.requestPermissions(activity.wifiStoragePermissions, position)
                } else if (!activity.hasLocationPermission() && activity.hasStoragePermission()) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.NEARBY_WIFI_DEVICES
                        ),
                        position
                    )
                } else if (activity.hasLocationPermission() && !activity.hasStoragePermission()) {
                    activity.requestAllFilesAccess(position)
                } else if (!Settings.System.canWrite(activity)) {
                    activity.requestWriteSettings(position)
                }
                // The sheet is dismissed on every kind-0 click, even when every check passes and
                // nothing is requested.
                if (activity.permissionSheet != null) activity.permissionSheet!!.dismiss()
            }

            1 -> {
                val adapter = target as FolderAdapter
                val checkBox = v as CheckBox
                // The folder's selection flag is set before the listener is told; the listener
                // gets an empty string, the position, 0 and the checked state.
                adapter.folderList[position]!!.isSelection = checkBox.isChecked
                adapter.clickItemListener.onSlotChanged(
                    "",
                    position,
                    0,
                    checkBox.isChecked
                )
            }

            else -> {
                val adapter = target as TransferFileAdapter
                // The entry's transferDate goes under "key", and isFromPendingImport is always
                // true from this path.
                adapter.mContext.startActivity(
                    Intent(adapter.mContext, ReceivedFilesActivity::class.java)
                        .putExtra("key", adapter.lists[position].transferDate)
                        .putExtra("isFromPendingImport", true)
                )
            }
        }
    }
}
