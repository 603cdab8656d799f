/*
 * Helpers behind the paused-transfers sheet and the share actions. qrViewDialog either opens the
 * iOS store link or reopens the sender screen in resume mode for the given transfer key. The
 * top-level functions share, copy or open links. shareAppUsingText and openLink add
 * FLAG_ACTIVITY_NEW_TASK, so they can start another app from a non-activity context.
 */
package app.apps

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ads.AdFlags
import android.app.Activity
import com.evdadex.share.activity.SenderDeviceActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import config.AppConfig

// The platform sheet of the paused-transfers list: analytics names, resume, and the iOS app link.

object GoogleAnalyticsHelper {
    const val GA_PAUSE_LIST_IOS_SHARE_PLATFORM = "GA_PAUSE_LIST_IOS_SHARE_PLATFORM"
    const val GA_PAUSE_LIST_ANDROID_PLATFORM = "GA_PAUSE_LIST_ANDROID_PLATFORM"
}

object QrViewDailogHelper {
    /**
     * Used both as the iOS store target and inside the share text.
     */
    const val IOS_APP_LINK = "https://apps.apple.com/app/example-app/id0000000000"

    /** Android resumes the paused transfer on the sender screen; an iPhone first needs the app. */
    fun qrViewDialog(context: Context, id: String, sheet: BottomSheetDialog, isIos: Boolean) {
        // On the iOS path the sheet is left open and the current screen stays.
        if (isIos) {
            openLink(context, IOS_APP_LINK)
            return
        }
        // The "key" extra carries the paused transfer's id, and "isResume" puts the sender screen
        // in resume mode.
        context.startActivity(Intent(context, SenderDeviceActivity::class.java).putExtra("isResume", true).putExtra("key", id))
        // After this, a context that is an Activity is finished, taking the list screen off the
        // back stack.
        sheet.dismiss()
        (context as? Activity)?.finish()
    }
}

fun shareAppUsingText(context: Context) {
    // Cleared so that coming back from the share sheet does not show the app-open ad.
    AdFlags.enabled = false
    // For example, a shareAppText of "Try this" gives "Try this " followed by the iOS store link.
    val text = "${AppConfig.shareAppText} ${QrViewDailogHelper.IOS_APP_LINK}"
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, "Share using").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun copyLink(context: Context, link: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "Copied Text" is only the clip's label; the clip holds the link itself.
    clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text", link))
    Toast.makeText(context, "Link Copied", Toast.LENGTH_SHORT).show()
}

fun openLink(context: Context, link: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // Only a missing handler app is caught here; any other failure propagates.
        Toast.makeText(context, "No app can open the link", Toast.LENGTH_SHORT).show()
    }
}
