/*
 * Routes clicks for many screens through one listener: the constructor's kind picks a branch, and
 * target and payload are cast to the types that branch expects. Callers must pair each kind with
 * matching objects, because the casts happen only at click time and a mismatch throws
 * ClassCastException then. Branches cover ChatBoard sharing, snackbar actions, audio preview,
 * gallery folder selection, dialog dismissal with ads or reward callbacks, and a billing-screen
 * relaunch of the app.
 */
package app.click

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import analytics.AnalyticsLogger
import app.engine.AdManager
import app.filelist.AudioListAdapter
import app.filelist.GalleryFolderAdapter
import app.filelist.ImageHeaderAdapter
import app.permission.BasePermissionActivity
import app.startup.RewardHandler
import com.example.transferdatamodel.models.FileData
import com.example.transferdatamodel.models.GalleryViewModel
import com.google.android.material.snackbar.Snackbar
import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview
import engine.app.exitapp.ExitAdsActivity
import engine.app.inapp.BillingListActivitytheme2
import kotlin.jvm.internal.Ref

/**
 * Kinds 0 to 7 have their own branches, and every other value goes to the else branch, which
 * expects a Dialog target and a BillingListActivitytheme2 payload.
 */
class ChatActionListener(
    val target: Any,
    val payload: Any,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Share the ChatBoard answer
            0 -> {
                val activity = target as QueryActivity
                val ref = payload as Ref.IntRef
                // The event is logged before sharing starts, so it is recorded even for counter
                // values that send no broadcast.
                AnalyticsLogger.logEvent(activity, "CHATBOARD_ANSWER_ANDROID")
                // ref.element is read at click time, so the latest counter value is used. Values
                // other than 1, 2 or 3 broadcast nothing.
                activity.startChatBoardSharing(ref.element, "ChatBoard-staringtype-plateform_android")
                activity.bottomSheet?.dismiss()
            }

            // Snackbar action click
            1 -> {
                val snack = target as Snackbar
                val msgAction = payload as View.OnClickListener
                // The wrapped action gets the same clicked view and runs before the snackbar is
                // dismissed.
                msgAction.onClick(view)
                snack.dismiss()
            }

            // Open the audio preview
            2 -> {
                val adapter = target as AudioListAdapter
                val data = payload as FileData
                // The preview is launched from the adapter's context and marked as single sharing,
                // and the full-screen ad request follows it.
                adapter.context.startActivity(
                    Intent(adapter.context, AudioPreview::class.java)
                        .putExtra("FilePath", data.filePath)
                        .putExtra("is_single_sharing", true)
                )
                // The adapter's context must be an Activity, or this cast throws after the preview
                // has already been started.
                AdManager.getInstance().showFullAds(
                    adapter.context as Activity, "Sendfile", "select_plat", false
                )
            }

            // Folder selected (images)
            3 -> {
                // The holder may be null, and a missing holder, folder path or folder name makes
                // the click do nothing. For example, a path of "/DCIM" with a null name calls no
                // listener.
                val holder = target as GalleryViewModel?
                val adapter = payload as GalleryFolderAdapter
                if (holder != null) {
                    val folderPath = holder.foldersData?.folderPath
                    if (folderPath != null) {
                        val folderName = holder.foldersData?.folderName
                        if (folderName != null) {
                            // The "Images" tag tells the listener which media type the folder
                            // belongs to. Kind 4 sends "Videos" instead.
                            adapter.singleItemListener.onFolderSelected(
                                folderPath,
                                folderName,
                                "Images"
                            )
                        }
                    }
                }
            }

            // Folder selected (videos)
            4 -> {
                val holder = target as GalleryViewModel?
                val adapter = payload as ImageHeaderAdapter
                if (holder != null) {
                    val folderPath = holder.foldersData?.folderPath
                    if (folderPath != null) {
                        val folderName = holder.foldersData?.folderName
                        if (folderName != null) {
                            // This branch calls ImageHeaderAdapter's itemListener rather than
                            // GalleryFolderAdapter's singleItemListener and passes the "Videos"
                            // tag.
                            adapter.itemListener.onFolderSelected(
                                folderPath,
                                folderName,
                                "Videos"
                            )
                        }
                    }
                }
            }

            // Show ads, then dismiss the dialog
            5 -> {
                val activity = target as BasePermissionActivity
                val dialog = payload as Dialog
                // The pro screen is requested from the activity before the dialog is closed.
                AdManager.getInstance().showProScreen(activity, "false", "")
                dialog.dismiss()
            }

            // Dismiss the dialog and notify the handler's listener
            6 -> {
                val dialog = target as Dialog
                val handler = payload as RewardHandler
                // The dialog closes first, so the handler's listener runs after it is gone.
                dialog.dismiss()
                handler.listener.onDismiss()
            }

            // Close the rate-us dialog
            7 -> {
                val activity = target as Context
                val dialog = payload as Dialog
                // Only ExitAdsActivity logs the dismiss event, but the dialog is dismissed for any
                // context.
                if (activity is ExitAdsActivity) {
                    AnalyticsLogger.logEvent(activity, "RATE_US_DISMISS_BTN")
                }
                dialog.dismiss()
            }

            // Dismiss the dialog and restart the app
            else -> {
                val dialog = target as Dialog
                val activity = payload as BillingListActivitytheme2
                dialog.dismiss()
                // The premium marker is saved before the relaunch, as theme 1 does.
                activity.tracker!!.setPremium(false)
                activity.tracker!!.save()
                val context: Context = activity.baseContext
                val pm = context.packageManager
                // The package may have no launch intent. In that case no flags are added and
                // nothing starts, though the tracker has already been saved.
                val i = pm.getLaunchIntentForPackage(context.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Together these flags start the launch activity in a fresh task and clear the
                // existing activity stack.
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (i != null) {
                    activity.startActivity(i)
                }
            }
        }
    }
}
