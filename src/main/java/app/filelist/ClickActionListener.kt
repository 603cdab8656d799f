/*
 * One click listener whose behaviour is picked by flag, which also fixes what primary and
 * secondary must be cast to. Flags 0 and 1 store a checkbox's new state on a FileData and report
 * it to the owning adapter's callback. Flag 2 either launches an app or opens its store page. Flag
 * 3 opens an app entry through FileUtils, and flag 4 logs a reward placement and then proceeds.
 * Flag 5 clears premium and restarts the app, and any other flag cancels a dialog and finishes a
 * billing screen. A caller that pairs a flag with the wrong objects gets a ClassCastException when
 * the click happens.
 */
package app.filelist

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import com.example.transferdatamodel.models.FileData
import com.ralrovo.phoneswitch.ui.activities.ReceivedFilesActivity
import com.evdadex.share.util.FileUtils
import ads.AdFlags
import app.transfer.ui2.AudioListAdapter as AppListAdapter
import app.startup.RewardHandler
import app.util.LogBuilder
import engine.app.inapp.BillingListActivitytheme1
import engine.app.inapp.BillingListActivitytheme2

// The meaning of primary and secondary depends on flag.
class ClickActionListener(
	private val primary: Any?,
	private val secondary: Any?,
	private val flag: Int,
) : View.OnClickListener {

	/**
	 * The convenience form always uses flag 3, with data as primary and adapter as secondary.
	 */
	constructor (adapter: AppListAdapter, data: FileData) : this(data, adapter, 3)

	override fun onClick(v: View?) {

		when (flag) {
			0 -> {
				val audioFile = primary as FileData
				val adapter = secondary as AudioListAdapter
				// When onClick runs, the CheckBox has already toggled, so isChecked is the new
				// state.
				val button = v as CheckBox
				audioFile.isSingleSelection = button.isChecked
				adapter.clickItemListener.onFileReady(
					button.isChecked,
					"Audio",
					audioFile
				)
			}

			1 -> {
				val fileList = primary as FileData
				val adapter = secondary as SingleImageAdapter
				fileList.isSingleSelection = (v as CheckBox).isChecked
				// Both itemListener and sourcePath must be set, or the !! throws. sourcePath takes
				// the place that flag 0 fills with "Audio".
				adapter.itemListener!!.onFileReady(
					v.isChecked,
					adapter.sourcePath!!,
					fileList
				)
			}

			2 -> {
				val mActivity = primary as ReceivedFilesActivity
				val dialog = secondary as Dialog
				// The Boolean is turned into the text "true" or "false", so exactly one of the two
				// branches below runs.
				val appInstalledOrNot = appInstalledOrNot(mActivity, mActivity.appId).toString()
				if (appInstalledOrNot == "true") {
					AdFlags.enabled = false
					try {
						//This intent will help you to launch if the package is already installed
						val LaunchIntent = mActivity.packageManager.getLaunchIntentForPackage(mActivity.appId!!)
						// Any exception thrown while starting the app is caught and only printed,
						// so the dialog is still dismissed.
						mActivity.startActivity(LaunchIntent)
					} catch (ex: Exception) {
						ex.printStackTrace()
					}
				} else if (appInstalledOrNot == "false") {
					try {
						AdFlags.enabled = false
						val intent = Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + mActivity.appId)
						)
						// setPackage limits the intent to the Play Store app. Without that app,
						// ActivityNotFoundException falls through to the web URL below.
						intent.setPackage("com.android.vending")
						mActivity.startActivity(intent)
					} catch (anfe: ActivityNotFoundException) {
						// if GooglePlay app is not installed , will launch the browser
						AdFlags.enabled = false
						// This fallback is outside any try, so if nothing can open the URL the
						// exception leaves onClick and dialog.dismiss() is skipped.
						mActivity.startActivity(
							Intent(
								Intent.ACTION_VIEW,
								Uri.parse(
									"https://play.google.com/store/apps/details?id=" + mActivity.appId
								)
							)
						)
					}
				}
				// Reached after either branch, unless the browser fallback threw.
				dialog.dismiss()
			}

			3 -> {
			val adapter = secondary as AppListAdapter
			val fileData = primary as FileData
			// The context comes from the adapter, while the package name and file path come from
			// the clicked FileData.
			FileUtils.openApp(
				adapter.context,
				fileData.packageName, fileData.filePath)
		}

			4 -> {
				val mDialog = primary as Dialog
				val handler = secondary as RewardHandler
				val host = handler.host
				// The dialog is closed before logging, so it is gone even if logging throws.
				mDialog.dismiss()
				// Each known placement logs host.limitCounter, the value 1 and its own name twice.
				// An unknown placement logs nothing, but handler.listener.onProceed() below still
				// runs for every placement.
				when (handler.placement) {
					"REWARDED_FEATURE_1" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_1",
						1,
						"REWARDED_FEATURE_1")

					"REWARDED_FEATURE_2" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_2",
						1,
						"REWARDED_FEATURE_2")

					"REWARDED_FEATURE_3" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_3",
						1,
						"REWARDED_FEATURE_3")

					"REWARDED_FEATURE_4" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_4",
						1,
						"REWARDED_FEATURE_4")

					"REWARDED_FEATURE_5" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_5",
						1,
						"REWARDED_FEATURE_5")

					"REWARDED_FEATURE_6" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_6",
						1,
						"REWARDED_FEATURE_6")

					"REWARDED_FEATURE_7" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_7",
						1,
						"REWARDED_FEATURE_7")

					"REWARDED_FEATURE_8" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_8",
						1,
						"REWARDED_FEATURE_8")

					"REWARDED_FEATURE_9" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_9",
						1,
						"REWARDED_FEATURE_9")


					"REWARDED_FEATURE_10" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_10",
						1,
						"REWARDED_FEATURE_10")

					"REWARDED_FEATURE_11" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_11",
						1,
						"REWARDED_FEATURE_11")

					"REWARDED_FEATURE_12" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_12",
						1,
						"REWARDED_FEATURE_12")

					"REWARDED_FEATURE_13" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_13",
						1,
						"REWARDED_FEATURE_13")

					"REWARDED_FEATURE_14" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_14",
						1,
						"REWARDED_FEATURE_14")

					"REWARDED_FEATURE_15" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_15",
						1,
						"REWARDED_FEATURE_15")

					"REWARDED_FEATURE_16" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_16",
						1,
						"REWARDED_FEATURE_16")

					"REWARDED_FEATURE_17" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_17",
						1,
						"REWARDED_FEATURE_17")

					"REWARDED_FEATURE_18" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_18",
						1,
						"REWARDED_FEATURE_18")

					"REWARDED_FEATURE_19" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_19",
						1,
						"REWARDED_FEATURE_19")

					"REWARDED_FEATURE_20" -> LogBuilder.logReward(
						host.limitCounter,
						"REWARDED_FEATURE_20",
						1,
						"REWARDED_FEATURE_20")
				}
				// Grant your reward here.

				handler.listener.onProceed()

			}

			5 -> // start here things after click on button
			{
				val dialog = primary as Dialog
				val mAutoStartAct1 = secondary as BillingListActivitytheme1
				dialog.dismiss()
				// tracker must be non-null. The premium change is saved before the restart intent
				// is started.
				mAutoStartAct1.tracker!!.setPremium(false)
				mAutoStartAct1.tracker!!.save()
				// The launch intent of this app's own package is null if the package has no
				// launcher activity. In that case nothing restarts, although the dialog has
				// already closed.
				val restartApp =
					mAutoStartAct1.baseContext.packageManager.getLaunchIntentForPackage(
						mAutoStartAct1.baseContext.packageName)
				if (restartApp != null) {
					restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					restartApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					// CLEAR_TASK works only together with NEW_TASK. Together they clear the
					// existing task so the launcher activity starts as its new root.
					restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
					mAutoStartAct1.startActivity(restartApp)
				}
			}

			else -> // start here things after click on button
			{
				// Every flag other than 0 to 5 lands here, including negative values.
				val dialog = primary as Dialog
				val mAutoStartAct2 = secondary as BillingListActivitytheme2
				dialog.cancel()
				mAutoStartAct2.finish()
			}
		}
	}

	companion object {

		/**
		 * getApplicationInfo throws NameNotFoundException for a package that is not installed,
		 * which becomes false. A null id fails at the !! with an exception this catch does not
		 * handle. If packageManager were null, the safe call would skip the lookup and the result
		 * would be true.
		 */
		private fun appInstalledOrNot(activity: ReceivedFilesActivity, uri: String?): Boolean {
			return try {
				val packageManager = activity.packageManager
				packageManager?.getApplicationInfo(uri!!, 0)
				true
			}  catch (e: PackageManager.NameNotFoundException) {
				false
			}

		}
	}
}
