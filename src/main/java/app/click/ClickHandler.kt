/*
 * Dispatches view clicks for many unrelated screens through one View.OnClickListener. The
 * constructor pairs a target object with an integer code, and onClick casts the object to the type
 * that code expects before running that screen's action. The actions are broadcasting a history
 * request, returning a chosen language, select-all toggles, finishing a tutorial, a promotional
 * video dialog, audio play/pause and previous track, a clipboard copy, dismissing dialogs and
 * sheets, and opening a configured web page. Code and object must match, or the first click fails
 * with ClassCastException. Case 6 reuses this class with code 7 to close the dialog it builds.
 */
package app.click

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.apps.PauseListFragment
import app.share.AudioPlayerActivity
import app.engine.AdManager
import app.filelist.ClickActionListener
import app.layout.LayoutBinding
import app.observers.DocFragment
import app.observers.ImagesFragment
import app.observers.TutorialOneFragment
import app.permission.MediaErrorListener
import app.permission.MediaPreparedListener
import app.permission.PlaybackDismissListener
import app.transfer.ui2.CategoryAdapter
import app.datahelper.ObservableLauncher
import com.application.appsrc.activity.LanguageActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity
import com.ralrovo.phoneswitch.ui.activities.preview.AudioPreview
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import analytics.AnalyticsLogger
import engine.app.exitapp.ExitAdsType2Activity
import prefs.AppPreferences
import app.language.LanguageAdapter
import app.language.LanguageItem
import config.AppConfig
import config.RemoteConfigHelper

/**
 * The object is held untyped and is only cast inside onClick, so nothing is checked when the
 * listener is built; requestFor stays fixed for the listener's lifetime.
 */
class ClickHandler(private val `object`: Any, private val requestFor: Int) : View.OnClickListener {

    // requestFor selects which click action runs on the wrapped object
    override fun onClick(v: View) {
        // Any code without its own branch, negative values included, falls to the else branch,
        // which treats the object as ExitAdsType2Activity.
        when (requestFor) {
            0 -> {
                run {
                    val thisParent = `object` as QueryActivity
                    AnalyticsLogger.logEvent(thisParent, "CHATBOARD_TRANSFER_HISTORY")
                    // LocalBroadcastManager delivers only to receivers registered in this process
                    // for the action string; the extra carries the history sharing type for them
                    // to act on.
                    LocalBroadcastManager.getInstance(thisParent)
                        .sendBroadcast(
                            Intent("ChatBoard-Sharing-initialized")
                                .putExtra("ChatBoardSharingType", "ChatBoardSharingType_history")
                        )
                    // The sheet is dismissed only after the broadcast is sent; a null bottomSheet
                    // is skipped by the safe call.
                    thisParent.bottomSheet?.dismiss()
                }
            }
            1 -> {
                run {
                    val thisParent = `object` as LanguageActivity
                    val adapter: LanguageAdapter<*> = thisParent.adapterLazy.value
                    // With no items nothing happens and the activity stays open; otherwise
                    // selectedIndex must be a valid position in items, or the indexed lookup
                    // throws.
                    if (!adapter.items.isNullOrEmpty()) {
                        val selectedString = (adapter.items!![thisParent.selectedIndex] as LanguageItem).languageCode
                        (thisParent.adHelperLazy.value as AppPreferences).putSelectedLanguagePosition(thisParent.selectedIndex)
                        // The activity's own launching Intent is reused as the result, so any
                        // extras it arrived with go back to the caller alongside language_code.
                        val resultIntent = thisParent.intent
                        resultIntent.putExtra("language_code", selectedString)
                        // The position is saved before finishing, and RESULT_OK with the intent
                        // lets the caller read language_code.
                        thisParent.setResult(Activity.RESULT_OK, resultIntent)
                        thisParent.finish()
                    }
                }
            }
            3 -> {
                run {
                    val thisParent = `object` as DocFragment
                    // selectAll receives the checkbox's current checked state; a null viewModel
                    // skips the call entirely.
                    thisParent.viewModel?.selectAll(thisParent.requireView().findViewById<CheckBox>(R.id.cb_selection).isChecked)
                }
            }
            4 -> {
                run {
                    val thisParent = `object` as ImagesFragment
                    // The selection runs only when a viewModel exists, but it goes through
                    // ObservableLauncher with the category "Images", not through the viewModel.
                    thisParent.viewModel?.let {
                        run {
                            val onOff = thisParent.requireView().findViewById<CheckBox>(R.id.cb_selection).isChecked
                            ObservableLauncher.startCategorySelection(onOff, "Images")
                        }
                    }
                    // The label follows the checkbox: checked shows the deselect-all text,
                    // unchecked the select-all text; a detached fragment has a null context and so
                    // sets null text.
                    if (thisParent.requireView().findViewById<CheckBox>(R.id.cb_selection).isChecked) {
                        thisParent.requireView().findViewById<TextView>(R.id.txt_select_all).text = thisParent.context?.getString(R.string.deselect_all)
                    } else {
                        thisParent.requireView().findViewById<TextView>(R.id.txt_select_all).text = thisParent.context?.getString(R.string.select_all)
                    }
                }
            }
            5 -> {
                run {
                    val thisParent = `object` as TutorialOneFragment
                    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(thisParent.requireContext())
                    val editor: SharedPreferences.Editor = preferences.edit()
                    editor.putBoolean("single_tutorial", true)
                    // commit() writes the single_tutorial flag synchronously, so it is stored
                    // before the result is set and the activity finishes.
                    editor.commit()
                    thisParent.requireActivity().setResult(Activity.RESULT_OK)
                    thisParent.requireActivity().finish()
                }
            }
            6 -> {
                run {
                    val thisActivity = `object` as ReceivedFilesActivity

                    // Inflating with a null parent means the root's size comes from the window
                    // attributes set below, not from a container.
                    val dialogView: View = thisActivity.layoutInflater.inflate(
                            R.layout.layout_app_dialog,
                            null,
                            false
                    )

                    val binding = LayoutBinding.bind(dialogView)
                    val dialog = Dialog(thisActivity, R.style.MyDialogTheme)
                    dialog.setContentView(dialogView)
                    dialog.setCancelable(true)
                    // A transparent window background replaces the theme's default, so only the
                    // inflated layout draws.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(thisActivity, android.R.color.transparent)))

                    // Set up layout params for dialog
                    val layoutParams = WindowManager.LayoutParams()
                    // Copying the current attributes keeps the theme's window settings; only
                    // width, height and gravity are then overridden, so the dialog wraps its
                    // content and sits centred.
                    layoutParams.copyFrom(dialog.window?.attributes)
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.gravity = Gravity.CENTER
                    dialog.window?.attributes = layoutParams
                    // Set up the video view.
                    binding.videoView.setVideoURI(Uri.parse("android.resource://${thisActivity.packageName}/raw/cross_promotion_video"))
                    binding.videoView.requestFocus()
                    // The prepared and error callbacks are shared INSTANCE objects, not listeners
                    // created per dialog.
                    binding.videoView.setOnPreparedListener(MediaPreparedListener.INSTANCE)

                    binding.videoView.setOnErrorListener(MediaErrorListener.INSTANCE)

                    // The close icon gets a nested ClickHandler with code 7, which only dismisses
                    // this dialog.
                    binding.icCross.setOnClickListener(ClickHandler(dialog, 7))

                    val packageName = thisActivity.appId
                    var installed: Boolean
                    try {
                        // getApplicationInfo throws NameNotFoundException when the package is
                        // absent, which is what makes installed false; appId must be non-null, or
                        // !! throws before the check.
                        thisActivity.packageManager?.getApplicationInfo(packageName!!, 0)
                        installed = true
                    } catch (e: PackageManager.NameNotFoundException) {
                        installed = false
                    }

                    if (installed) {
                        // The button text follows the install state: the open text for an
                        // installed package, the free-download text otherwise.
                        binding.btnDownload.text = thisActivity.getString(R.string.open)
                    } else if (!installed) {
                        binding.btnDownload.text = thisActivity.getString(R.string.download_for_free)
                    }

                    // The download action goes to ClickActionListener with code 2, which gets both
                    // the activity and the dialog.
                    binding.btnDownload.setOnClickListener(ClickActionListener(thisActivity, dialog, 2))
                    // The dismiss listener holds the binding, so it can reach the bound views
                    // however the dialog closes, including back or outside-touch cancels, since
                    // setCancelable(true) routes them through dismiss.
                    dialog.setOnDismissListener(PlaybackDismissListener(binding))
                    dialog.show()

                }
            }
            7 -> {
                run {
                    (`object`as Dialog).dismiss()
                }
            }
            8 -> {
                run {
                    val thisActivity = `object` as AudioPreview
                    // Nothing happens until mediaPlayer exists; the branch toggles on isPlaying,
                    // and v.isSelected mirrors the new playing state alongside the icon swap.
                    if (thisActivity.mediaPlayer != null) {
                        if (thisActivity.mediaPlayer!!.isPlaying) {
                            thisActivity.mediaPlayer!!.pause()
                            v.isSelected = false
                            val playerView = thisActivity.findViewById<ImageView>(R.id.recording_player_play)
                            // Pausing shows the play arrow and starting shows the pause icon, so
                            // the icon offers the next action.
                            playerView.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.ic_play_button_arrowhead))
                        } else {
                            thisActivity.mediaPlayer!!.start()
                            v.isSelected = true
                            val playerView = thisActivity.findViewById<ImageView>(R.id.recording_player_play)
                            playerView.setImageDrawable(ContextCompat.getDrawable(thisActivity, R.drawable.ic_video_pause))
                        }
                    }
                }
            }
            // Forwarding to the holder's checkBox.performClick toggles the box and runs its own
            // listeners exactly as a direct tap would.
            9 -> {
                run {
                    (`object` as CategoryAdapter.CategoryViewHolder).checkBox.performClick()
                }
            }
            10 -> {
                run {
                    val thisB = `object` as BottomSheetDialog
                    thisB.dismiss()
                }
            }
            11 -> {
                run {
                    val thisB = `object` as PauseListFragment
                    AnalyticsLogger.logEvent(thisB, "GA_COPY_APPSTORE_LINK")
                    val context = thisB.requireContext()
                    // The clipboard gets a plain-text clip labelled "Copied Text" holding a fixed
                    // store link, and a short toast confirms the copy.
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", "https://apps.apple.com/in/app/clone-phone-smart-switch/idYOUR_APP_ID")
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(context, "Link Copied", Toast.LENGTH_SHORT).show()
                }
            }
            12 -> {
                run {
                    val thisActivity = `object` as AudioPlayerActivity
                    // Previous track wraps around: with 5 files, index 0 becomes 4 and any other
                    // index steps back by one; playTrack then starts the chosen index.
                    if (thisActivity.currentIndex > 0) {
                        thisActivity.currentIndex--
                    } else {
                        thisActivity.currentIndex = thisActivity.files.size - 1
                    }
                    thisActivity.playTrack(thisActivity.currentIndex)
                }
            }
            else -> {
                run {
                    // A configured page opens from the exit screen only when gameUrl is non-null
                    // and non-empty, and a full-screen ad is requested first under the "ExitGame"
                    // tag.
                    val connect = `object` as ExitAdsType2Activity
                    AdManager.getInstance()
                    val gameUrl = AppConfig.gameUrl
                    if (gameUrl != null && !gameUrl.equals("", ignoreCase = true)) {
                        AdManager.getInstance().showFullAds(connect, "ExitGame", "", false)
                        AdManager.getInstance()
                        // openMode picks the launcher, ignoring case: open_with_chrome sends a
                        // plain ACTION_VIEW intent and open_with_custom_tab opens a Custom Tab.
                        // Any other value opens nothing.
                        val openMode = AppConfig.openMode
                        if (openMode != null && !openMode.equals("", ignoreCase = true)) {
                            Log.d("Utils", "Hello openGameUrl hi test  url " + AppConfig.openMode + " " + AppConfig.gameUrlExtra)
                            if (AppConfig.openMode.equals("open_with_chrome", ignoreCase = true)) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.gameUrl))
                                connect.startActivity(intent)
                            }
                            if (AppConfig.openMode.equals("open_with_custom_tab", ignoreCase = true)) {
                                val builder = CustomTabsIntent.Builder()
                                // The view type defaults to "2". A config like "x#1" splits to
                                // ["x","1"] and sets "1", a second part of "4" reads
                                // dashboard_view_type from Firebase Remote Config, and other
                                // values keep the default. Any exception inside leaves the last
                                // value assigned.
                                var dashboard_view_type = "2"
                                try {
                                    val dashboardConfig = AppConfig.dashboardConfig
                                    if (dashboardConfig != null && !dashboardConfig.equals("") && AppConfig.dashboardConfig.isNotEmpty() && AppConfig.dashboardConfig.contains("#")) {
                                        val splitDashboard = AppConfig.dashboardConfig.split("#").toTypedArray()
                                        if (splitDashboard[1] != null) {
                                            if (splitDashboard[1].equals("4")) {
                                                dashboard_view_type = RemoteConfigHelper.getInstance().mFirebaseRemoteConfig.getString("dashboard_view_type")
                                            } else if (splitDashboard[1].equals("1") || splitDashboard[1].equals("2") || splitDashboard[1].equals("3")) {
                                                dashboard_view_type = splitDashboard[1]
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Only type "1" gets the primary-dark toolbar; every other value,
                                // a remote one included, uses white.
                                if (dashboard_view_type.equals("1")) {
                                    builder.setToolbarColor(ContextCompat.getColor(connect, R.color.colorPrimaryDark))
                                } else {
                                    builder.setToolbarColor(ContextCompat.getColor(connect, R.color.white))
                                }
                                val customTabsIntent = builder.build()
                                if (AppConfig.gameUrl != null && !AppConfig.gameUrl.equals("", ignoreCase = true)) {
                                    customTabsIntent.launchUrl(connect, Uri.parse(AppConfig.gameUrl))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
