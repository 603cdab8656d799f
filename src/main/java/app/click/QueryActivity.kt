/*
 * Handles the query and ChatBoard screens: it builds query-type titles from the tapped button,
 * animates typed replies, and reveals follow-up layouts through end-of-animation listeners that
 * also scroll to the bottom. Its bottom sheet and progress bar are shared state:
 * ChatActionListener dismisses the sheet after sharing, and showQuerySubmitDialog dismisses the
 * sheet and hides the bar before showing a confirmation. ChatBoard sharing is announced by
 * broadcast rather than by a direct call.
 */
package app.click

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import broadcast.BroadcastSender
import callback.QuerySubmitCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.peldavik.typewriterview.TypeWriterView
import app.permission.DialogDismissClickListener

open class QueryActivity : AppCompatActivity, QuerySubmitCallback {

    @JvmField var progressBar: ProgressBar? = null
    @JvmField var bottomSheet: BottomSheetDialog? = null
    var preferences: SharedPreferences? = null

    /**
     * The dashboard's names for the ChatBoard sheet and its progress bar.
     */
    var chatBoardDialog: BottomSheetDialog?
        get() = bottomSheet
        set(value) {
            // The setter writes through to bottomSheet, so both names always refer to the same
            // sheet.
            bottomSheet = value
        }
    var chatBoardProgress: ProgressBar?
        get() = progressBar
        set(value) {
            // Like chatBoardDialog, this alias shares its value with progressBar.
            progressBar = value
        }

    constructor() : super()

    /**
     * Builds the query-type string for the selected option.
     */
    fun buildQueryTitle(isOption1: Boolean, btn: TextView): String {
        // isOption1 chooses "an Issue" over "Suggestion", and the button id chooses the category.
        // For example, false with txtPayment gives query_type formatted with "Suggestion" and
        // "Payment".
        if (!isOption1) {
            if (btn.id == R.id.txtSendind) {
                return getString(
                    R.string.query_type,
                    "Suggestion",
                    "Sending Data"
                )
            } else if (btn.id == R.id.txtReceiving) {
                return getString(
                    R.string.query_type,
                    "Suggestion",
                    "Receiving Data"
                )
            } else if (btn.id == R.id.txtPayment) {
                return getString(R.string.query_type, "Suggestion", "Payment")
            } else if (btn.id == R.id.txtOthers) {
                return getString(R.string.query_type, "Suggestion", "Other")
            }
        } else {
            if (isOption1) {
                if (btn.id == R.id.txtSendind) {
                    return getString(
                        R.string.query_type,
                        "an Issue",
                        "Sending Data"
                    )
                } else if (btn.id == R.id.txtReceiving) {
                    return getString(
                        R.string.query_type,
                        "an Issue",
                        "Receiving Data"
                    )
                } else if (btn.id == R.id.txtPayment) {
                    return getString(R.string.query_type, "an Issue", "Payment")
                } else if (btn.id == R.id.txtOthers) {
                    return getString(R.string.query_type, "an Issue", "Other")
                }
            }
        }
        // Any button id other than the four listed returns an empty string.
        return ""
    }

    /**
     * Animate typing text and scroll after completion.
     */
    fun typeQueryText(
        typeWriter: TypeWriterView,
        text: String,
        layout: LinearLayout,
        scrollView: NestedScrollView?,
    ) {
        // Only the type writer is made visible here. The layout stays hidden until
        // ScrollAfterTypingListener shows it when the typing ends.
        typeWriter.visibility = View.VISIBLE
        typeWriter.animate(text)
        typeWriter.setOnAnimationChangeListener(
            ScrollAfterTypingListener(
                layout,
                scrollView
            )
        )
    }

    /**
     * Show one layout, hide the other, then type the text.
     */
    fun showTypedMessage(
        layoutToShow: RelativeLayout,
        layoutToHide: RelativeLayout,
        typeWriter: TypeWriterView,
        text: String,
        parentLayout: LinearLayout,
        scrollView: NestedScrollView?,
    ) {
        // Unlike typeQueryText, this swaps two layouts and leaves the type writer's visibility
        // unchanged, and parentLayout appears only after the animation ends.
        layoutToShow.visibility = View.VISIBLE
        layoutToHide.visibility = View.GONE
        typeWriter.animate(text)
        typeWriter.setOnAnimationChangeListener(
            ScrollAfterTypingAltListener(
                parentLayout,
                scrollView
            )
        )
    }

    /**
     * Broadcast chatboard sharing intent.
     */
    fun startChatBoardSharing(type: Int, platform: String) {
        // Every case sends the same action with the same platform extra, and only the
        // ChatBoardSharingType value differs. For example, type 2 sends
        // "ChatBoardSharingType_silgle_file_sharing".
        when (type) {
            1 -> {
                BroadcastSender.getInstance(this).send(
                    Intent("ChatBoard-Sharing-initialized")
                        .putExtra("ChatBoardSharingType", "ChatBoardSharingType_ps")
                        .putExtra("ChatBoard-staringtype-plateform", platform)
                )
            }

            2 -> {
                BroadcastSender.getInstance(this).send(
                    Intent("ChatBoard-Sharing-initialized")
                        .putExtra("ChatBoardSharingType", "ChatBoardSharingType_silgle_file_sharing")
                        .putExtra("ChatBoard-staringtype-plateform", platform)
                )
            }

            3 -> {
                BroadcastSender.getInstance(this).send(
                    Intent("ChatBoard-Sharing-initialized")
                        .putExtra("ChatBoardSharingType", "ChatBoardSharingType_receiving")
                        .putExtra("ChatBoard-staringtype-plateform", platform)
                )
            }
        }
    }

    final override fun showQuerySubmitDialog() {
        // The sheet and spinner are cleared before the dialog is built, so they go away even if
        // building the dialog fails.
        bottomSheet?.dismiss()
        progressBar?.visibility = View.GONE
        // Any exception while inflating or showing the dialog is swallowed, which leaves no dialog
        // on screen.
        try {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.dialog_query_submit)
            dialog.setCancelable(true)
            dialog.show()
            // The close listener is attached after show(), using the same dialog instance it will
            // dismiss.
            dialog.findViewById<ImageView>(R.id.ic_cross)
                .setOnClickListener(DialogDismissClickListener(dialog, 0))
        } catch (_: Exception) {
        }
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super<AppCompatActivity>.onCreate(savedInstanceState)
        // The preferences are looked up only once, and later onCreate calls reuse the existing
        // instance.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
        }
        preferences!!.getInt("PREF_LANGUAGE_POSTION", 0)
    }
}
