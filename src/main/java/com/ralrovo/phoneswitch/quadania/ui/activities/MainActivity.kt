/*
 * Runs the app's home dashboard: it builds the storage pie pager and the banner and native ads,
 * sends every dashboard view to one onClick dispatcher, and routes send and receive taps through
 * permission checks to a platform chooser, whose callbacks setToAndroid and setToIphone open the
 * transfer screens. onCreate reads deep-link extras and then calls checkAndLaunchApp for launch
 * prompts, ads, update dialogs and push registration. Selection state is shared through
 * ObservableLauncher: lastCheckTime holds the item count and lastUpdateTime the byte size shown in
 * selectionText, and onBackPressed and onDestroy reset all three. onResume re-attaches the
 * dashboard observers and reloads pending imports and media.
 */
package com.ralrovo.phoneswitch.quadania.ui.activities

import app.transfer.ui2.DashboardPieAdapter
import app.engine.AdManager
import app.engine.CacheHelper
import app.engine.CallingMapper
import app.engine.EngineHandler
import app.engine.GcmResponseListener
import app.engine.TopicSubscribeListener
import app.engine.TopicSubscriptionTracker
import app.engine.TopicUnsubscribeListener
import ads.DataSendHelper
import app.transfer.callbacks.DeviceSwitchCallback
import app.transfer.callbacks.FinishCallback
import app.click.ChatActionListener
import app.click.ChatBoardClickListener
import app.click.ClickActionListener
import app.click.ClickHandler
import app.click.FeedbackSubmitClickListener
import app.click.QueryOthersClickListener
import app.click.QueryPaymentsClickListener
import app.click.QueryReceivingClickListener
import app.click.QuerySendingClickListener
import app.click.QuerySuggestionClickListener
import app.click.ReceiveDataClickListener
import chatboard.SendDataClickListener
import chatboard.SuggestionClickListener
import app.click.SwitchNewPhoneClickListener
import config.AppConfig
import config.AppConstants
import app.dashboard.DashboardModel
import device.DeviceInfo
import ads.AdFlags
import app.ads.AdLoader2 as GcmRequest
import home.ChatBoardSharingReceiver
import app.transfer.folders.SimpleObserver
import app.dispatch.CallbackDispatcher
import app.transfer.folders.StateObserver
import app.transfer.folders.StorageSpaceObserver
import app.transfer.folders.SwitchObserver
import app.transfer.folders.ViewAllFragment
import observer.HiddenObserver
import app.payload.DataResponse as GcmRequestBody
import app.permission.BasePermissionActivity
import app.permission.BottomSheetDismissClickListener
import app.permission.ClickDispatcher
import app.permission.DrawerMenuClickListener
import app.permission.NotificationDrawerClickListener
import app.permission.PendingImportsClickListener
import app.permission.PausedListFeedbackClickListener
import common.AdRequest
import state.AppState
import util.AppGlobals
import tracking.AppLifecycleTracker
import app.datahelper.StorageSizePrefs
import app.datahelper.MediaCollector
import app.datahelper.ObservableLauncher
import app.datahelper.PendingImportCoroutine
import app.transfer.folders.ResumeRunnable
import app.datahelper.StorageHelper
import update.AppUpdateHelper
import update.UpdateCallback
import update.UpdateFailureListener
import update.UpdateSuccessListener
import app.quadania.viewmodel.TransferStatusModel
import engine.app.exitapp.ExitAdsActivity
import engine.app.exitapp.ExitAdsType2Activity
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity
import com.ralrovo.phoneswitch.webview.FAQActivity
import com.peldavik.typewriterview.TypeWriterView
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.models.TransferFileData
import com.evdadex.share.activity.SenderDeviceActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Main screen activity. The overrides setToAndroid, setToIphone, onFilesFetched, onDismissed and
 * onFinish come from the supertypes listed here. Clicks on all dashboard views registered in
 * onCreate arrive at the single onClick below.
 */
class MainActivity : BasePermissionActivity(), HiddenObserver, View.OnClickListener,
    DeviceSwitchCallback, FinishCallback {

    companion object {
        const val defaultCode = 0;
    }

    /**
     * Kept so that onDestroy can unregister the same instance from LocalBroadcastManager; it stays
     * null until onCreate registers it.
     */
    private var shareReceiver: BroadcastReceiver? = null
    /**
     * Held for the same reason as shareReceiver: onDestroy unregisters it, and it stays null until
     * onCreate creates it.
     */
    private var chatBoardReceiver: ChatBoardSharingReceiver? = null
    @JvmField var storageSizePrefs: StorageSizePrefs? = null
    /** The dashboard shows its notice of a pending import once while this screen lives. */
    @JvmField var showImportNotice = true
    /**
     * Set in onCreate from the intent's boolean caller-id extra, before checkAndLaunchApp runs;
     * when it is true, checkAndLaunchApp does nothing at all.
     */
    private var fromCallerIdDashboard = false
    private var initialized = false
    private var viewModel: TransferStatusModel? = null
    private lateinit var dashboardModel: DashboardModel
    /**
     * Scales the width from 0 to 1 with the pivot at the view's right edge and vertical centre, so
     * the view grows leftward out of its right side. onCreate declares a local slideAnimation of
     * its own, which shadows this field inside that method.
     */
    @JvmField val slideAnimation: Animation = ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
    private var selectedDataText: TextView? = null
    /**
     * The reverse of slideAnimation: the width shrinks from 1 to 0 toward the right edge.
     */
    private val slideAnimation2: Animation = ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f)
    /**
     * Source tag read from the "PARAM_FROM" extra in onCreate; it picks which screen to open when
     * the caller-id flag is set.
     */
    private var sourceParam: String? = null
    /**
     * Number of times permission request 186 has been denied. It is loaded from "_cdo_count_3" in
     * onCreate and written back on each denial in onRequestPermissionsResult.
     */
    private var cdoCount = 0
    private var countPrefs: StorageSizePrefs? = null

    /**
     * Set to true when a click finds a permission missing and opens a permission sheet, and set
     * back to false when a later click finds everything granted. While it is true, each onResume
     * clears AdFlags.enabled.
     */
    private var pendingPermissionRequest = false
    /**
     * Created in onCreate. The two FAQ click branches dereference it with !!, so it must be set
     * before those views can be clicked.
     */
    private var faqHelper: StorageSizePrefs? = null
    @JvmField var pieAdapter: DashboardPieAdapter? = null
    /**
     * Has no backing field of its own: reads and writes go straight to pieAdapter.
     */
    private var dashboardAdapter: DashboardPieAdapter?
        get() = pieAdapter
        set(value) { pieAdapter = value }
    /**
     * The chat board dialog in onClick is built only while this is false.
     */
    private var chatBoardOpen: Boolean = false
    @JvmField var dashboardItems: ArrayList<String>? = null
    /**
     * An alias for dashboardItems, which holds the pager's view-type keys: "TYPE_VIEW_LIST", plus
     * "TYPE_VIEW_ADS" for users who are not pro. onResume clears and refills the same list in
     * place.
     */
    private var viewTypes: ArrayList<String>?
        get() = dashboardItems
        set(value) { dashboardItems = value }
    private var optionsMenu: Menu? = null


    /**
     * Launch-time work that runs once from onCreate, unless the screen was opened from the
     * caller-id dashboard. For users who are not pro it shows at most one launch prompt and then
     * requests a full-screen ad. For everyone it may show an update dialog, sends a
     * push-registration request when the stored device fingerprint is stale, and syncs messaging
     * topics. Finally it posts CallingMapper after two seconds and calls
     * adManager.handleAppLaunch.
     */
    override fun checkAndLaunchApp() {
        if (!fromCallerIdDashboard) {
            val adManager = AdManager.getInstance()

            // Each edit is committed synchronously and on its own. The timestamp stored under
            // "getFullAdsTimingExits" is the moment this launch happened.
            val prefs = getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE)
            prefs.edit().putString("DashboardName", MainActivity::class.java.name).commit()
            prefs.edit().putLong("getFullAdsTimingExits", System.currentTimeMillis()).commit()

            if (!AppConfig.isProUser(this)) {
                AppState.log("CHECK CHECK 1 PRO " + AppConfig.isPro)
                AppState.log("CHECK CHECK 2 WEEKLY " + AppConfig.isWeekly)
                AppState.log("CHECK CHECK 3 MONTHLY " + AppConfig.isMonthly)
                AppState.log("CHECK CHECK 4 QUARTERLY " + AppConfig.isQuarterly)
                AppState.log("CHECK CHECK 5 HALF_YEARLY " + AppConfig.isHalfYear)
                AppState.log("CHECK CHECK 6 YEARLY " + AppConfig.isYearly)
                AppState.log("here inside applaunch 02")

                // A prompt matched on the exact launch count skips the repeat checks below
                run promptCheck@{
                    // Entries are checked in list order, and inside each entry the order is rate,
                    // then cross-promotion, then remove-ads. All fields are parsed with
                    // DataSendHelper.toInt. Example: with launchCount 5 and a first entry with
                    // launch_count "3" and repeat cp "5", the rate check fails, the
                    // cross-promotion check matches, and the cross-promotion shows.
                    if (!AppConfig.launchPrompts.isNullOrEmpty() && AppConfig.launchPrompts.isNotEmpty()) {
                        for (j in AppConfig.launchPrompts.indices) {
                            val first =
                                DataSendHelper.toInt(AppConfig.launchPrompts.get(j).launch_count)
                            val second =
                                DataSendHelper.toInt(AppConfig.launchPrompts.get(j).repeat_after_every_n_launch_cp)
                            val third =
                                DataSendHelper.toInt(AppConfig.launchPrompts.get(j).repeat_after_every_n_launch_exit_ads)
                            val forth =
                                DataSendHelper.toInt(AppConfig.launchPrompts.get(j).repeat_after_every_n_launch_remove_ads)
                            AppState.log("handle launch count  " + AppConstants.launchCount + " " + first + " " + second + " " + third + " " + forth)
                            if (AppConstants.launchCount == first) {
                                AppState.log("handle launch prompt inside 1 rate")
                                // cacheHelper on the shared AdManager is created on first use. The
                                // same guard appears in the repeat branch and before the update
                                // checks, because any of them may be the first to need it.
                                if (adManager.cacheHelper == null) {
                                    adManager.cacheHelper = CacheHelper()
                                }
                                adManager.cacheHelper!!
                                    .showRateDialog(false, this@MainActivity)
                                return@promptCheck
                            } else if (AppConstants.launchCount == second) {
                                AppState.log("handle launch prompt ding check inside 2 cp start")
                                adManager.showCrossPromotion(this@MainActivity)
                                return@promptCheck
                            } else if (AppConstants.launchCount == forth) {
                                AppState.log("handle launch prompt inside 4 removeads")
                                adManager.showProScreen(this@MainActivity, "", "v2CallonAppLaunch")
                                return@promptCheck
                            }
                        }
                    }
                    AppState.log(
                        "handle launch prompt repease " + AppConstants.launchCount + " " + AppConfig.mineNorRepeatLaunch + "  "
                                + AppConfig.cpRepeatLaunch + "  " + AppConfig.rateRepeatLaunch
                    )

                    // Repeat prompts fire when launchCount is a multiple of the configured
                    // interval. Only the first match applies, in the order cross-promotion, rate,
                    // remove-ads. With launchCount 6, cp "4" and rate "3", the rate dialog shows.
                    // An interval that parses to 0 disables that prompt.
                    if (AppConfig.cpRepeatLaunch != null && !AppConfig.cpRepeatLaunch.equals("", ignoreCase = true)
                        && DataSendHelper.toInt(AppConfig.cpRepeatLaunch) != 0
                        && AppConstants.launchCount % DataSendHelper.toInt(AppConfig.cpRepeatLaunch) == 0
                    ) {
                        AppState.log("handle launch prompt inside 12 cp exit")
                        adManager.showCrossPromotion(this@MainActivity)
                    } else if (AppConfig.rateRepeatLaunch != null && !AppConfig.rateRepeatLaunch.equals("", ignoreCase = true) && DataSendHelper.toInt(AppConfig.rateRepeatLaunch) != 0 && AppConstants.launchCount % DataSendHelper.toInt(
                            AppConfig.rateRepeatLaunch
                        ) == 0
                    ) {
                        AppState.log("handle launch prompt inside 11 rate")
                        if (adManager.cacheHelper == null) {
                            adManager.cacheHelper = CacheHelper()
                        }
                        adManager.cacheHelper!!.showRateDialog(false, this@MainActivity)
                    } else if (AppConfig.removeAdsRepeatLaunch != null && !AppConfig.removeAdsRepeatLaunch.equals(
                            "",
                            ignoreCase = true
                        ) && DataSendHelper.toInt(AppConfig.removeAdsRepeatLaunch) != 0 && AppConstants.launchCount % DataSendHelper.toInt(AppConfig.removeAdsRepeatLaunch) == 0
                    ) {
                        AppState.log("handle launch prompt inside 14 removeads")
                        adManager.showProScreen(this@MainActivity, "", "v2CallonAppLaunch")
                    }
                }
                println("BBB AHandler.onFullAdLoaded111..." + AppConfig.isProUser(this))
                // Requested after any launch prompt, with request type 0 and placement
                // "Main_Acti"; pro users never reach it.
                if (!AppConfig.isProUser(this)) {
                    val adRequestConfig = AdRequest()
                    adRequestConfig.requestType = 0
                    adManager.showFullAds(this, "Main_Acti", adRequestConfig)
                }
            }


            // The update dialog depends on updateType. With "1" it shows, with third argument
            // true, on every launch where the installed version string differs from updateVersion;
            // this check is wrapped so an exception is only printed. With "2" it shows, with
            // false, only when launchCount is a multiple of 3: launches 3, 6 and 9 do, launches 4
            // and 5 do not.
            if (adManager.cacheHelper == null) {
                adManager.cacheHelper = CacheHelper()
            }
            val feedBAckRemote = adManager.cacheHelper!!
            try {
                if (AppConfig.updateType == "1" && feedBAckRemote.getAppVersion(this) != AppConfig.updateVersion) {
                    feedBAckRemote.showUpdateDialog(
                        this@MainActivity,
                        AppConfig.updateMessage, true
                    )
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val feedBAckRemote1 = adManager.cacheHelper!!
            AppState.log("checking " + AppConfig.updateType)
            if (AppConfig.updateType == "2" && feedBAckRemote1.getAppVersion(this) != AppConfig.updateVersion && AppConstants.launchCount % 3 == 0) {
                feedBAckRemote1.showUpdateDialog(
                    this@MainActivity,
                    AppConfig.updateMessage, false
                )
            }

            // The engine handler supplies the context, preferences and topic fields that the
            // registration and topic steps below read and write.
            val taskExecutor = EngineHandler(this@MainActivity)
            println("353 Logs >> 00")
            val engineContext = taskExecutor.context
            val sharedPreferences = engineContext.getSharedPreferences("Voice_Lock_Application", Context.MODE_PRIVATE)
            sharedPreferences.edit()
            // Registration is skipped only if all four stored attributes match the live ones,
            // compared case-insensitively: app version (stored as an int under "key_app_version_3"
            // and compared as text), OS version, device name and country code. The stored
            // "key_reg_app_3" must also equal "v5newphoneswitch". Missing values fall back to 0, "
            // " or "", so a fresh install normally does not match.
            var needsRegistration = true
            if (DeviceInfo.getAppVersion(engineContext).equals(sharedPreferences.getInt("key_app_version_3", 0).toString(), ignoreCase = true)
                && DeviceInfo.getOsVersion().equals(sharedPreferences.getString("key_android_version_3", " "), ignoreCase = true)
                && DeviceInfo.getDeviceName().equals(sharedPreferences.getString("key_device_name_3", " "), ignoreCase = true)
                && DeviceInfo.getCountryCode(engineContext).equals(sharedPreferences.getString("key_country_3", ""), ignoreCase = true)
            ) {
                if ("v5newphoneswitch".equals(sharedPreferences.getString("key_reg_app_3", " "), ignoreCase = true)) {
                    needsRegistration = false
                }
            }
            // The request is sent if any one of three things holds: needsRegistration is still
            // true, "_gcm_registration_3" is not set, or "_real_gcm_id_3" holds a value other than
            // "NA". The body is a new empty DataResponse, the client carries the stored id ("NA"
            // if none), and execution happens only when isConnected() is true.
            if (needsRegistration || !taskExecutor.prefs.preferences.getBoolean("_gcm_registration_3", false)
                || !taskExecutor.prefs.preferences.getString("_real_gcm_id_3", "NA").equals("NA", ignoreCase = true)
            ) {
                println("353 Logs >> 01")
                val requestBody = GcmRequestBody()
                val gcmRequest = GcmRequest(taskExecutor.context, GcmResponseListener(taskExecutor), 2)
                val gcmId = taskExecutor.prefs.preferences.getString("_real_gcm_id_3", "NA")
                gcmRequest.client.gcmId = gcmId
                if (gcmRequest.isConnected()) {
                    gcmRequest.client.execute(gcmRequest.apiUrl, requestBody, gcmRequest.callback)
                }
                println("EngineHandler.doGCMRequest already register")
            }
            // Topic sync runs when the running app version differs from the saved version, or when
            // "_register_all_topics" has not been set. It builds seven names: "all", country "C_",
            // app version "AV_", OS "OS_", device "DV_", device date "DT_", and month-year "DT_".
            // The month-year one is formatted as MMM-yyyy in the America/Los_Angeles zone; for
            // example, app version 12 gives the topic "AV_12".
            if (!DeviceInfo.getAppVersion(taskExecutor.context).equals(taskExecutor.prefs.getSavedVersion().toString(), ignoreCase = true)
                || !taskExecutor.prefs.preferences.getBoolean("_register_all_topics", false)
            ) {
                val topicContext = taskExecutor.context
                val countryTopic = "C_" + DeviceInfo.getCountryCode(topicContext)
                val versionTopic = "AV_" + DeviceInfo.getAppVersion(topicContext)
                taskExecutor.versionTopic = versionTopic
                val osTopic = "OS_" + DeviceInfo.getOsVersion()
                val deviceTopic = "DV_" + DeviceInfo.getDeviceName()
                var dateTopic = "DT_" + DeviceInfo.getDeviceDate()
                val calendar = Calendar.getInstance()
                val monthFormat: DateFormat = SimpleDateFormat("MMM-yyyy")
                monthFormat.timeZone = TimeZone.getTimeZone("America/Los_Angeles")
                val monthTopic = "DT_" + monthFormat.format(calendar.time)
                val deviceDate = DeviceInfo.getDeviceDate()
                // The device date must parse strictly as dd-MMM-yyyy because leniency is off. A
                // blank date counts as valid and is kept as it is. An unparsable one is replaced
                // by today's date, formatted dd-MMM-yyyy with an English-locale calendar.
                val validDate: Boolean
                if (deviceDate.trim() != "") {
                    val dayFormat: DateFormat = SimpleDateFormat("dd-MMM-yyyy")
                    dayFormat.isLenient = false
                    validDate = try {
                        dayFormat.parse(deviceDate)
                        println("validateJavaDate " + deviceDate + " is valid date format")
                        true
                    } catch (e: ParseException) {
                        println("validateJavaDate " + deviceDate + " is Invalid Date format")
                        false
                    }
                } else {
                    validDate = true
                }
                if (!validDate) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val calendar1 = Calendar.getInstance(Locale.ENGLISH)
                    calendar1.timeInMillis = currentTimeMillis
                    dateTopic = "DT_" + android.text.format.DateFormat.format("dd-MMM-yyyy", calendar1).toString()
                    println("EngineHandler.createTopics not valid " + dateTopic)
                }
                val topicList = ArrayList<String>()
                // The handler gets a reference to this same list object before it is filled, so
                // the seven additions below are visible through taskExecutor.topics. pendingTopics
                // starts empty on every sync.
                taskExecutor.topics = topicList
                topicList.add("all")
                topicList.add(countryTopic)
                topicList.add(versionTopic)
                topicList.add(osTopic)
                topicList.add(deviceTopic)
                topicList.add(dateTopic)
                topicList.add(monthTopic)
                taskExecutor.pendingTopics = ArrayList()
                println("EngineHandler.createTopics " + taskExecutor.prefs.preferences.getBoolean("allsubscribeTopic", false))
                println("EngineHandler.createTopics topic ver " + versionTopic + " " + taskExecutor.prefs.getSavedVersion())
                // There are three cases. If "allsubscribeTopic" is false, each topic is subscribed
                // separately with its own listener; a thrown exception is caught per topic, so one
                // failure does not stop the rest. If the new version topic differs from the saved
                // version, the saved value is unsubscribed as a topic name and the new one
                // subscribed. Otherwise subscribeAll runs only if "_register_all_topics" is still
                // false.
                if (!taskExecutor.prefs.preferences.getBoolean("allsubscribeTopic", false)) {
                    for (i in topicList.indices) {
                        val topic = topicList[i]
                        try {
                            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                                .addOnCompleteListener(TopicSubscribeListener(taskExecutor, topic))
                        } catch (e: Exception) {
                            println("Subscribed to " + topic + " topic failed " + e.message)
                        }
                    }
                } else if (!versionTopic.equals(taskExecutor.prefs.getSavedVersion(), ignoreCase = true)) {
                    val oldTopic = taskExecutor.prefs.getSavedVersion()
                    val newTopic = versionTopic
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(oldTopic)
                        .addOnCompleteListener(TopicUnsubscribeListener(oldTopic))
                    FirebaseMessaging.getInstance().subscribeToTopic(newTopic)
                        .addOnCompleteListener(TopicSubscriptionTracker(taskExecutor, newTopic))
                } else {
                    println("EngineHandler.createTopics hi meeenuuu ")
                    if (!taskExecutor.prefs.preferences.getBoolean("_register_all_topics", false)) {
                        taskExecutor.subscribeAll(topicList)
                    }
                }
            }
            // Handler() binds to the calling thread's looper, which here is the main thread.
            // handleAppLaunch therefore runs immediately, and CallingMapper runs about 2000 ms
            // later.
            Handler().postDelayed(CallingMapper(adManager, this), 2000L)
            adManager.handleAppLaunch(this@MainActivity)
        }
    }

    /**
     * Pro users go straight to the sender-side platform chooser. For others, adClickConfig is read
     * as "flag#count". For example, "1#3" turns the ad on with a threshold of 3, and the ad shows
     * only when ObservableLauncher.lastUpdateTime (the selected byte total) is above 3. A config
     * without "#", or with a flag other than "1", opens the chooser. A non-numeric count after "#"
     * makes parseInt throw NumberFormatException, which is not caught here.
     */
    override fun onFilesFetched(fromSender: Boolean) {
        if (AppConfig.isProUser(this)) {
            showPlatformChooser(true, this)
        } else {
            var flagShow = false
            var clicksForShow = 0

            if (AppConfig.adClickConfig != null && !AppConfig.adClickConfig.equals("") && AppConfig.adClickConfig.length > 0) {
                if (AppConfig.adClickConfig.contains("#")) {
                    val keyArray = Regex("#").split(AppConfig.adClickConfig)
                        .toTypedArray()
                    if (keyArray[0] != null) {
                        flagShow = keyArray[0].equals("1")
                    }
                    if (keyArray[1] != null) {
                        clicksForShow = Integer.parseInt(keyArray[1])
                    }
                }
            }

            if (!flagShow) {
                showPlatformChooser(true, this)
            } else {
                if (ObservableLauncher.lastUpdateTime > clicksForShow) {
                    showAd(this, clicksForShow)
                } else {
                    showPlatformChooser(true, this)
                }
            }
        }
    }

    /**
     * Only these two exact strings do anything; each opens the receiver side of its platform,
     * because fromSender is false. Any other value is ignored.
     */
    fun onChatBoardStart(typeStarting: String) {

        if (typeStarting.equals("ChatBoard-staringtype-plateform_android")) {
            setToAndroid(false)
        } else if (typeStarting.equals("ChatBoard-staringtype-plateform_ios")) {
            setToIphone(false)
        }
    }

    /**
     * When ViewAllFragment is visible, Back only removes it, and it signals viewAllRefresh with
     * true if the fragment reports changes. Otherwise it clears the shared selection state
     * (fetching flag, count, size and label) and hands off to the exit flow. super.onBackPressed
     * is not called, so this method never finishes the activity itself.
     */
    override fun onBackPressed() {

        // The lookup is by the class's simple name, so it finds the fragment only if it was added
        // under that tag.
        var fm = supportFragmentManager.findFragmentByTag(ViewAllFragment::class.simpleName)
        if (fm != null && fm.isVisible) {

            if ((fm as ViewAllFragment).hasChanges) {
                ObservableLauncher.viewAllRefresh?.setValue(true)
            }
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(fm)
            fragmentTransaction.commit()

        } else {
            MediaCollector.fetchingAll = false
            ObservableLauncher.lastCheckTime = 0L
            ObservableLauncher.lastUpdateTime = 0L
            ObservableLauncher.selectionText?.setValue("0  Items |  0 Bytes")
            val adManager = AdManager.getInstance()
            val adContainer = findCachedView(R.id.adsContainer) as RelativeLayout?
            Log.d("Ahandler", "Test v2ManageAppExit.." + AppConfig.exitType)
            // Exit routing: pro users, a null exitType, "exit_type_1" and any unknown value get
            // showExitPrompt with the ad container. Tracing the inner checks, "exit_type_2" and
            // "exit_type_3" start ExitAdsType2Activity, while "exit_type_4" to "exit_type_6" fail
            // the inner test and start ExitAdsActivity. Both activities receive the type in
            // "ExitPageType".
            if (!AppConfig.isProUser(this)) {
                if (AppConfig.exitType != null) {
                    when (AppConfig.exitType) {
                        "exit_type_1" -> adManager.showExitPrompt(this, adContainer);
                        "exit_type_2" -> {
                            if (AppConfig.exitType.equals("exit_type_2") || AppConfig.exitType.equals("exit_type_3")) {
                                startActivity(
                                    Intent(this, ExitAdsType2Activity::class.java)
                                        .putExtra("ExitPageType", AppConfig.exitType)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        ExitAdsActivity::class.java
                                    ).putExtra("ExitPageType", AppConfig.exitType)
                                )
                            }
                        }

                        "exit_type_3" -> {
                            if (AppConfig.exitType.equals("exit_type_2") || AppConfig.exitType.equals("exit_type_3")) {
                                startActivity(
                                    Intent(this, ExitAdsType2Activity::class.java)
                                        .putExtra("ExitPageType", AppConfig.exitType)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        ExitAdsActivity::class.java
                                    ).putExtra("ExitPageType", AppConfig.exitType)
                                )
                            }
                        }

                        "exit_type_4" -> {
                            if (AppConfig.exitType.equals("exit_type_2") || AppConfig.exitType.equals("exit_type_3")) {
                                startActivity(
                                    Intent(this, ExitAdsType2Activity::class.java)
                                        .putExtra("ExitPageType", AppConfig.exitType)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        ExitAdsActivity::class.java
                                    ).putExtra("ExitPageType", AppConfig.exitType)
                                )
                            }
                        }

                        "exit_type_5" -> {
                            if (AppConfig.exitType.equals("exit_type_2") || AppConfig.exitType.equals("exit_type_3")) {
                                startActivity(
                                    Intent(this, ExitAdsType2Activity::class.java)
                                        .putExtra("ExitPageType", AppConfig.exitType)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        ExitAdsActivity::class.java
                                    ).putExtra("ExitPageType", AppConfig.exitType)
                                )
                            }
                        }

                        "exit_type_6" -> {
                            if (AppConfig.exitType.equals("exit_type_2") || AppConfig.exitType.equals("exit_type_3")) {
                                startActivity(
                                    Intent(this, ExitAdsType2Activity::class.java)
                                        .putExtra("ExitPageType", AppConfig.exitType)
                                )
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        ExitAdsActivity::class.java
                                    ).putExtra("ExitPageType", AppConfig.exitType)
                                )
                            }
                        }

                        else -> adManager.showExitPrompt(this, adContainer);
                    }
                } else {
                    adManager.showExitPrompt(this, adContainer);
                }
            } else {
                adManager.showExitPrompt(this, adContainer);
            }
        }
    }

    /**
     * Page index for the one-time auto-scroll posted in onCreate; that single run moves it from 0
     * to 1.
     */
    private var currentPage = 0;

    /**
     * One dispatcher for every dashboard view that onCreate registered with this activity as the
     * listener; ids that are not listed do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_dash_pro, R.id.iv_pro -> {
                AdManager.getInstance().showProScreen(
                    this@MainActivity, "false",
                    "Dashboard_Pro_Icon"
                )
            }

            // This tap only clears AdFlags.enabled and logs a message.
            R.id.img_callerid -> {
                AdFlags.enabled = false;
                println("Calldorado fun called ask overlay permission Dashboard Page")
            }

            R.id.cardview_history_click -> {
                val intent = Intent(this, TransferHistoryActivity::class.java)
                startActivity(intent)
                logEvent("Dashboard", "history")
            }

            // The history screen is reused: this card passes DASHBOARD_SEND_FILES_TYPE,
            // cv_share_info passes DASHBOARD_PHONE_SWITCH_TYPE, and the history card passes no
            // type.
            R.id.cardview_send_data_click -> {
                val intent = Intent(this, TransferHistoryActivity::class.java)
                intent.putExtra("DASHBOARD_FILE_TYPE", "DASHBOARD_SEND_FILES_TYPE")
                startActivity(intent)
                logEvent("Dashboard", "send_file")
            }

            // Receiving needs the system write-settings permission plus storage permission. What
            // else it needs depends on ObservableLauncher.mediaLoaded, which onResume sets once
            // storage permission is held. When media is loaded, or on releases before Android 13,
            // hasAllPermissions is also required and a miss opens showPermissionSheet(102). When
            // media is not loaded on Android 13 or later, location is checked instead, and a miss
            // builds the sheet inline below.
            R.id.cardview_receice_data_click -> {

                if (ObservableLauncher.mediaLoaded) {
                    if (Settings.System.canWrite(this) &&
                        hasStoragePermission() && hasAllPermissions()
                    ) {
                        pendingPermissionRequest = false
                        showPlatformChooser(false, this);
                    } else {
                        pendingPermissionRequest = true
                        showPermissionSheet(102)
                    }
                    logEvent("Dashboard", "receive_file")
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (Settings.System.canWrite(this) && hasStoragePermission() && hasLocationPermission()) {
                            pendingPermissionRequest = false
                            showPlatformChooser(false, this);
                        } else {
                            pendingPermissionRequest = true

                            // The inline sheet opens full-screen, expanded and without a collapsed
                            // state, and it is stored in permissionSheet. It is shown only while
                            // the activity is not finishing, and a BadTokenException from show()
                            // is printed rather than thrown.
                            permissionSheet = BottomSheetDialog(this, R.style.FullScreenBottomSheetDialog)
                            permissionSheet?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            permissionSheet?.setContentView(R.layout.permission_layout)
                            permissionSheet?.setCancelable(true)
                            val bottomSheetInternal =
                                permissionSheet?.findViewById<View>(R.id.design_bottom_sheet)
                            if (bottomSheetInternal != null) {
                                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
                                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                                bottomSheetBehavior.skipCollapsed = true
                            }
                            if (!isFinishing) {
                                try {
                                    permissionSheet?.show()
                                } catch (e: WindowManager.BadTokenException) {
                                    e.printStackTrace()
                                }
                            }
                            val iv_permission_top: ImageView? =
                                permissionSheet?.findViewById(R.id.iv_permission_top)
                            val tv_permission_sub_text: TextView? =
                                permissionSheet?.findViewById(R.id.tv_permission_sub_text)
                            val tv_permission_header: TextView? =
                                permissionSheet?.findViewById(R.id.tv_permission_header)
                            val btnPermitSetting: TextView? =
                                permissionSheet?.findViewById(R.id.allow_doc_permission)
                            val permission_layout_ads = permissionSheet?.findViewById<LinearLayoutCompat>(R.id.ads_container)
                            permission_layout_ads?.addView(AdManager.getInstance().getNativeMedium(this, "Permission_Page"))

                            iv_permission_top?.setBackground(
                                ContextCompat.getDrawable(
                                    this@MainActivity, R.drawable
                                        .ic_permission_top
                                )
                            )
                            iv_permission_top?.setVisibility(View.VISIBLE)
                            tv_permission_sub_text?.setVisibility(View.VISIBLE)
                            tv_permission_header?.visibility = View.VISIBLE
                            tv_permission_header?.text = resources.getString(R.string.required_permission)
                            btnPermitSetting?.setVisibility(View.VISIBLE)

                            val permTextBuilder = SpannableStringBuilder()
                            var reqPerText: String

                            // The body lists one description for each missing permission, in the
                            // order write settings, storage, location. Example: with write
                            // settings granted but storage and location missing, it holds the
                            // storage text followed by the location text.
                            if (!Settings.System.canWrite(this)) {
                                reqPerText = this.resources.getString(R.string.settings_desc)
                                appendPermissionText(reqPerText, permTextBuilder)
                            }
                            if (!hasStoragePermission()) {
                                reqPerText = this.resources.getString(R.string.storage_desc)
                                appendPermissionText(reqPerText, permTextBuilder)
                            }
                            if (!hasLocationPermission()) {
                                reqPerText = this.resources.getString(R.string.location_desc)
                                appendPermissionText(reqPerText, permTextBuilder)
                            }
                            tv_permission_sub_text?.text = permTextBuilder

                            // The button dispatches with code 102, the same code the other receive
                            // paths pass to showPermissionSheet.
                            btnPermitSetting?.setOnClickListener(
                                ClickDispatcher(
                                    this,
                                    102, 0
                                )
                            )
                        }
                    } else if (Settings.System.canWrite(this) && hasStoragePermission() && hasAllPermissions()) {
                        pendingPermissionRequest = false
                        showPlatformChooser(false, this);
                    } else {
                        pendingPermissionRequest = true
                        showPermissionSheet(102)
                    }
                    logEvent("Dashboard", "receive_file")
                }
            }

            // This card and the top FAQ icon do the same thing: reset the FAQ query-button flag,
            // open FAQActivity with its FAQ_LINK_KEY extra, and request a full-screen ad with
            // placement "MainActi".
            R.id.cardview_faq_click -> {
                faqHelper!!.setFaqQueryButtonClick(false)
                this@MainActivity.startActivity(
                    Intent(this@MainActivity, FAQActivity::class.java)
                        .putExtra(
                            "FAQ_LINK_KEY",
                            "https://support.example//services//faq//appfaq//v5newphoneswitch"
                        )
                )
                AdManager.getInstance().showFullAds(this@MainActivity, "MainActi", "", false)
            }

            R.id.cv_share_info -> {
                startActivity(
                    Intent(this, TransferHistoryActivity::class.java)
                        .putExtra("DASHBOARD_FILE_TYPE", "DASHBOARD_PHONE_SWITCH_TYPE")
                )
                logEvent("Dashboard", "switch_phone")
            }

            // Clears the current file selection through the shared launcher.
            R.id.iv_cancel_selection -> {
                ObservableLauncher.startClearSelection()
            }

            R.id.iv_fnq_top -> {
                faqHelper!!.setFaqQueryButtonClick(false)
                this@MainActivity.startActivity(
                    Intent(this@MainActivity, FAQActivity::class.java)
                        .putExtra(
                            "FAQ_LINK_KEY",
                            "https://support.example//services//faq//appfaq//v5newphoneswitch"
                        )
                )
                AdManager.getInstance().showFullAds(this@MainActivity, "MainActi", "", false)
            }

            // Sending needs write settings, all permissions and storage permission, and also a
            // non-empty selection. Emptiness is judged by comparing the label text with "0  Items
            // |  0 Bytes", so this string must stay character-for-character identical to the reset
            // strings set in onBackPressed, onDestroy and onResume.
            R.id.btn_send_files -> {
                if (Settings.System.canWrite(this)
                    && hasAllPermissions()
                    && hasStoragePermission()
                ) {
                    pendingPermissionRequest = false
                    if (selectedDataText?.text.toString() != "0  Items |  0 Bytes") {
                        StorageHelper.fetchFiles(this, false, this)
                    } else {
                        Toast.makeText(this, "Select Files First", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    pendingPermissionRequest = true
                    showPermissionSheet(locationRequestCode)
                }
            }

            // A new more-options sheet is built on every tap, with a native ad under
            // "Navigation_Drawer". The Go Pro row shows only when proButtonFlag is "1", and it is
            // hidden if reading the flag throws. Each row's action comes from its listener class
            // together with its integer. For example, NotificationDrawerClickListener is used with
            // 0 on rlLang, 1 on rlCallerId and 2 on rlRate.
            R.id.imgMoreOption -> {

                val bottomSheetDialog =
                    BottomSheetDialog(this, R.style.FullScreenBottomSheetDialog)
                bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                bottomSheetDialog.setContentView(R.layout.dialog_more_option)
                bottomSheetDialog.setCancelable(true)
                val bottomSheetInternal =
                    bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (bottomSheetInternal != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bottomSheetBehavior.skipCollapsed = true
                }
                try {
                    bottomSheetDialog.show()
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                }
                analytics.AnalyticsLogger.logEvent(this, "DASHBOARD_MORE_OPTIONS")
                val rlPauseList =
                    bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPauseList)
                val rlPendingImport =
                    bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPendingImport)
                val rlGoPro = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlGoPro)
                val rlCallerId = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlCallerId)
                val rlFeedback = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlFeedback)
                val rlMoreApps = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlMoreApps)
                val rlShare = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlShare)
                val rlRate = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlRate)
                val rlAbout = bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlAbout)

                val onlySub =
                    bottomSheetDialog.findViewById<ImageView>(R.id.ic_cross)
                val rlLang =
                    bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlLang)
                val ads_container = bottomSheetDialog.findViewById<LinearLayoutCompat>(R.id.ads_container)
                ads_container?.addView(AdManager.getInstance().getNativeMedium(this, "Navigation_Drawer"))

                try {
                    if (AppConfig.proButtonFlag != null && AppConfig.proButtonFlag == "1") rlGoPro?.visibility =
                        View.VISIBLE else rlGoPro?.visibility = View.GONE
                } catch (e: Exception) {
                    rlGoPro?.visibility = View.GONE
                }

                onlySub?.setOnClickListener(
                    BottomSheetDismissClickListener(
                        bottomSheetDialog, 0
                    )
                )

                rlLang?.setOnClickListener(NotificationDrawerClickListener(this, bottomSheetDialog, 0))

                rlPauseList?.setOnClickListener(PausedListFeedbackClickListener(this, bottomSheetDialog, 0))

                rlPendingImport?.setOnClickListener(PendingImportsClickListener(this, bottomSheetDialog, 0))

                rlGoPro?.setOnClickListener(DrawerMenuClickListener(this, bottomSheetDialog, 1))

                rlCallerId?.setOnClickListener(NotificationDrawerClickListener(this, bottomSheetDialog, 1))

                rlFeedback?.setOnClickListener(PausedListFeedbackClickListener(this, bottomSheetDialog, 1))

                rlMoreApps?.setOnClickListener(PendingImportsClickListener(this, bottomSheetDialog, 1))

                rlShare?.setOnClickListener(DrawerMenuClickListener(this, bottomSheetDialog, 2))

                rlRate?.setOnClickListener(NotificationDrawerClickListener(this, bottomSheetDialog, 2))

                rlAbout?.setOnClickListener(DrawerMenuClickListener(this, bottomSheetDialog, 0))
            }
            // The chat board dialog is rebuilt on each tap while chatBoardOpen is false. stateMain
            // and stateChat are mutable holders, and the same instances are passed to many
            // listeners, so a value one listener writes is seen by the others.
            // AppState.chatActivity and chatTracker are set before the dialog exists.
            R.id.floatChatBoard -> {
                if (!chatBoardOpen) {
                    val stateMain = Ref.BooleanRef()
                    val stateChat = Ref.IntRef()

                    AppState.chatActivity = this
                    AppState.chatTracker = AppLifecycleTracker(this)
                    chatBoardDialog = BottomSheetDialog(this, R.style.FullScreenBottomSheetDialog)
                    chatBoardDialog?.setContentView(R.layout.dialog_choose_chatboard)
                    chatBoardDialog?.setCancelable(true)
                    val bottomSheetInternal =
                        chatBoardDialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    if (bottomSheetInternal != null) {
                        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal)
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        bottomSheetBehavior.skipCollapsed = true
                    }

                    // Views are fetched from the dialog with nullable casts. A missing view leaves
                    // null, and its safe-call setup below is skipped; a view of the wrong type
                    // throws ClassCastException.
                    chatBoardProgress = chatBoardDialog?.findViewById(R.id.progressBar) as ProgressBar?
                    var scrollQues = chatBoardDialog?.findViewById(R.id.scrollViewQuery) as NestedScrollView?
                    var rlMainQues = chatBoardDialog?.findViewById(R.id.rlMainQues) as RelativeLayout?
                    var rlAns = chatBoardDialog?.findViewById(R.id.rlAns) as RelativeLayout?
                    var rlSuggIssue = chatBoardDialog?.findViewById(R.id.rlSuggIssue) as RelativeLayout?
                    var txtQuerySuggesstion = chatBoardDialog?.findViewById(R.id.txtQuerySuggesstion) as TextView?
                    var txtTransHistory = chatBoardDialog?.findViewById(R.id.txtTransHistory) as TextView?
                    var txtReceiveDataAnotherDevice = chatBoardDialog?.findViewById(R.id.txtReceiveDataAnotherDevice) as TextView?
                    var txtSendDataAnotherDevice = chatBoardDialog?.findViewById(R.id.txtSendDataAnotherDevice) as TextView?
                    var txtSwitchNewDevice = chatBoardDialog?.findViewById(R.id.txtSwitchNewDevice) as TextView?

                    val onlySub =
                        chatBoardDialog?.findViewById(R.id.ic_cross) as ImageView?
                    val ads_container =
                        chatBoardDialog?.findViewById(R.id.ads_container) as LinearLayoutCompat?
                    ads_container?.addView(AdManager.getInstance().getNativeMedium(this, "ChatBoot"))
                    rlMainQues?.visibility = View.VISIBLE
                    var txtSelectedQues = chatBoardDialog?.findViewById(R.id.txtSelectedQues) as TypeWriterView?
                    var txtAndroid = chatBoardDialog?.findViewById(R.id.txtAndroid) as TextView?
                    var txtIos = chatBoardDialog?.findViewById(R.id.txtIos) as TextView?
                    var lAndroidIos = chatBoardDialog?.findViewById(R.id.lAndroidIos) as LinearLayout?

                    var txtDiffQuery = chatBoardDialog?.findViewById(R.id.txtDiffQuery) as TypeWriterView?
                    var lIssueSugg = chatBoardDialog?.findViewById(R.id.lIssueSugg) as LinearLayout?
                    var rlSuggestion = chatBoardDialog?.findViewById(R.id.rlSuggestion) as RelativeLayout?
                    var rlIssue = chatBoardDialog?.findViewById(R.id.rlIssue) as RelativeLayout?
                    var mgIssue = chatBoardDialog?.findViewById(R.id.mgIssue) as ImageView?
                    var mgSugg = chatBoardDialog?.findViewById(R.id.mgSugg) as ImageView?

                    var txtHaveQues = chatBoardDialog?.findViewById(R.id.txtHaveQues) as TypeWriterView?
                    var llQueryDeatils = chatBoardDialog?.findViewById(R.id.llQueryDeatils) as LinearLayout?
                    var txtSendind = chatBoardDialog?.findViewById(R.id.txtSendind) as TextView?
                    var txtReceiving = chatBoardDialog?.findViewById(R.id.txtReceiving) as TextView?
                    var txtPayment = chatBoardDialog?.findViewById(R.id.txtPayment) as TextView?
                    var txtOthers = chatBoardDialog?.findViewById(R.id.txtOthers) as TextView?

                    var txtIssueRelatedTo = chatBoardDialog?.findViewById(R.id.txtIssueRelatedTo) as TypeWriterView?
                    var lEmailUs = chatBoardDialog?.findViewById(R.id.lEmailUs) as LinearLayout?
                    var editAddEmail = chatBoardDialog?.findViewById(R.id.editAddEmail) as EditText?
                    var editAddQueryDetails = chatBoardDialog?.findViewById(R.id.editAddQueryDetails) as EditText?
                    var txtSubmit = chatBoardDialog?.findViewById(R.id.txtSubmit) as TextView?


                    onlySub?.setOnClickListener(ChatBoardClickListener(this, 0))

                    // The three device options share one constructor shape: answer area, chat
                    // state, question area, typewriter view, platform row, the tapped text and the
                    // scroll view. Only the listener class differs.
                    txtSwitchNewDevice?.setOnClickListener(
                        SwitchNewPhoneClickListener(
                            this,
                            rlAns, stateChat, rlMainQues, txtSelectedQues, lAndroidIos, txtSwitchNewDevice, scrollQues
                        )
                    )
                    txtSendDataAnotherDevice?.setOnClickListener(
                        SendDataClickListener(
                            this,
                            rlAns, stateChat, rlMainQues, txtSelectedQues, lAndroidIos, txtSendDataAnotherDevice, scrollQues
                        )
                    )

                    txtReceiveDataAnotherDevice?.setOnClickListener(
                        ReceiveDataClickListener(
                            this,
                            rlAns, stateChat, rlMainQues, txtSelectedQues, lAndroidIos, txtReceiveDataAnotherDevice, scrollQues
                        )
                    )

                    txtTransHistory?.setOnClickListener(
                        ClickHandler(
                            this,
                            0
                        )
                    )

                    txtQuerySuggesstion?.setOnClickListener(
                        QuerySuggestionClickListener(
                            this,
                            rlSuggIssue, rlMainQues, txtDiffQuery, lIssueSugg, this, scrollQues
                        )
                    )

                    txtAndroid?.setOnClickListener(
                        ChatActionListener(
                            this,
                            stateChat, 0
                        )
                    )

                    txtIos?.setOnClickListener(
                        ClickActionListener(
                            this,
                            stateChat, 0
                        )
                    )

                    rlSuggestion?.setOnClickListener(
                        SuggestionClickListener(
                            this,
                            mgSugg, stateMain, llQueryDeatils, txtHaveQues, this, scrollQues
                        )
                    )

                    // This is the same listener class as the suggestion query, but built with the
                    // issue icon, the shared main state and the query-details views.
                    rlIssue?.setOnClickListener(
                        QuerySuggestionClickListener(
                            this,
                            mgIssue, stateMain, llQueryDeatils, txtHaveQues, this, scrollQues
                        )
                    )


                    // The four issue categories are built alike: the main state, the tapped text,
                    // the "issue related to" typewriter, the e-mail block and the scroll view.
                    txtSendind?.setOnClickListener(
                        QuerySendingClickListener(
                            this,
                            stateMain, txtSendind, txtIssueRelatedTo, lEmailUs, scrollQues
                        )
                    )


                    txtReceiving?.setOnClickListener(
                        QueryReceivingClickListener(
                            this,
                            stateMain, txtReceiving, txtIssueRelatedTo, lEmailUs, scrollQues
                        )
                    )

                    txtPayment?.setOnClickListener(
                        QueryPaymentsClickListener(
                            this,
                            stateMain, txtPayment, txtIssueRelatedTo, lEmailUs, scrollQues
                        )
                    )

                    txtOthers?.setOnClickListener(
                        QueryOthersClickListener(
                            this,
                            stateMain, txtOthers, txtIssueRelatedTo, lEmailUs, scrollQues
                        )
                    )


                    // Submit reads the e-mail and query-detail fields together with the shared
                    // main state.
                    txtSubmit?.setOnClickListener(
                        FeedbackSubmitClickListener(
                            this,
                            editAddEmail, this, editAddQueryDetails, stateMain
                        )
                    )

                    chatBoardDialog?.show()

                }

            }
        }
    }


    /**
     * Builds the screen in a fixed order. It sets the layout and status bar, attaches the
     * selection-label and transfer-status observers, registers both local receivers, and sets up
     * the toolbar, banner and update check. It then builds the dashboard pager, click listeners
     * and animations, routes deep-link extras and adds the native ad. checkAndLaunchApp runs last,
     * after fromCallerIdDashboard has been read from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val color = getColor(com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R.color.color_b4e4ff)
        window.statusBarColor = color
        faqHelper = StorageSizePrefs(this)
        selectedDataText = findViewById(com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R.id.txt_selected_data)
        // Bound to this activity's lifecycle, so the label follows selectionText only while the
        // screen is active, and the observer is removed on destroy.
        ObservableLauncher.selectionText.observe(this) { selectedDataText?.text = it }
        // ViewModelProvider returns the same model across configuration changes; observeStatus
        // receives this activity as its lifecycle owner.
        this.viewModel = ViewModelProvider(this).get(TransferStatusModel::class.java).also { transferStatusModel2 ->
            transferStatusModel2.observeStatus(this)
        }
        this.initialized = true
        // The "SharingType" extra maps to the progressLive value that SendActivity starts with:
        // "Send" gives 1, "Resume" gives 0, and any other value, a missing extra or a null intent
        // gives 2. SendActivity is started in every case.
        val shareReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context?,
                intent: Intent?
            ) {
                val whatIsSending: String? = if ((intent == null)) null else intent.getStringExtra("SharingType")
                if ((whatIsSending != null)) {
                    if (whatIsSending == "Send") {
                        StorageHelper.progressLive.setValue(1)
                    } else if (whatIsSending == "Resume") {
                        StorageHelper.progressLive.setValue(0)
                    } else {
                        StorageHelper.progressLive.setValue(2)
                    }
                } else {
                    StorageHelper.progressLive.setValue(2)
                }
                (this@MainActivity).startActivity(
                    Intent(this@MainActivity, SendActivity::class.java)
                )
            }
        }
        this.shareReceiver = shareReceiver
        // A local broadcast: only in-process sends with action "Sharing-initialized" reach it. The
        // chat board receiver below listens for "ChatBoard-Sharing-initialized", and onDestroy
        // unregisters both.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, IntentFilter("Sharing-initialized"))

        val chatBoardReceiver = ChatBoardSharingReceiver(this)
        this.chatBoardReceiver = chatBoardReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(chatBoardReceiver, IntentFilter("ChatBoard-Sharing-initialized"))
        this.storageSizePrefs = StorageSizePrefs(this)
        val toolbar = findCachedView(R.id.toolbar) as MaterialToolbar?
        setSupportActionBar(toolbar)
        actionBar?.setDisplayHomeAsUpEnabled(false)
        actionBar?.setHomeButtonEnabled(false)
        (findCachedView(R.id.adsbanner) as LinearLayout).addView(AdManager.getInstance().getBannerView(this, "MainActi"))
        // In-app update check: the helper keeps the manager and a callback, and the appUpdateInfo
        // task completes asynchronously into the success or failure listener.
        val that = AppUpdateHelper(this)
        val appUpdateInfo: Task<AppUpdateInfo> =
            AppUpdateManagerFactory.create(this).also { that.appUpdateManager = it }.appUpdateInfo
        that.updateCallback = UpdateCallback(that)
        appUpdateInfo.addOnSuccessListener(
            UpdateSuccessListener(that, this)
        ).addOnFailureListener(UpdateFailureListener(this))

        // setContext must run before onResume reads the model's LiveData; the lateinit property
        // throws if it is read before this assignment.
        dashboardModel = ViewModelProvider(this).get(DashboardModel::class.java)
        dashboardModel.setContext(this)
        // Pro users get one page, the list; everyone else gets a second, ad page. The adapter
        // starts with eight "0" values and two false flags until the observers attached in
        // onResume deliver real figures.
        viewTypes = ArrayList<String>()
        viewTypes!!.add("TYPE_VIEW_LIST")
        if (!AppConfig.isProUser(this)) {
            viewTypes?.add("TYPE_VIEW_ADS")
        }
        val dashBoardManager = findCachedView(R.id.rv_dashboard) as RecyclerView?
        dashBoardManager?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
        if (viewTypes != null) {
            dashboardAdapter = DashboardPieAdapter(this, viewTypes!!)
            (findCachedView(R.id.rv_dashboard) as RecyclerView).setAdapter(dashboardAdapter)
            dashboardAdapter?.updateData(
                "0", "0"
                , "0", "0"
                , "0", "0"
                , "0", "0"
                , false, false
            )
        }
        val slideIndicator = findCachedView(R.id.sliderIndicator) as ScrollingPagerIndicator?
        slideIndicator?.attachToPager(findCachedView(R.id.rv_dashboard) as RecyclerView, RecyclerViewAttacher())
        val toolbarTxt = findCachedView(R.id.toolbar) as androidx.appcompat.widget.Toolbar?
        toolbarTxt?.title = applicationContext.getString(R.string.app_name_bold)
        (findCachedView(R.id.btn_dash_pro) as TextView).setOnClickListener(this)
        (findCachedView(R.id.iv_pro) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.cardview_send_data_click) as CardView).setOnClickListener(this)
        (findCachedView(R.id.cardview_receice_data_click) as CardView).setOnClickListener(this)
        (findCachedView(R.id.cardview_history_click) as CardView).setOnClickListener(this)
        (findCachedView(R.id.cv_share_info) as CardView).setOnClickListener(this)
        val ivFaq = findCachedView(R.id.iv_fnq_top) as ImageView?
        ivFaq?.setOnClickListener(this)
        (findCachedView(R.id.cardview_faq_click) as CardView).setOnClickListener(this)
        (findCachedView(R.id.iv_cancel_selection) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.btn_send_files) as TextView).setOnClickListener(this)
        (findCachedView(R.id.img_callerid) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.imgMoreOption) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.floatChatBoard) as RelativeLayout).setOnClickListener(this)

        // Shows the dashboard pro button only when proButtonFlag is exactly "1"; if reading the
        // flag throws, the button is hidden.
        try {
            if (AppConfig.proButtonFlag != null && AppConfig.proButtonFlag == "1") (findCachedView(R.id.btn_dash_pro) as TextView).visibility =
                View.VISIBLE else (findCachedView(R.id.btn_dash_pro) as TextView).visibility = View.GONE
        } catch (e: Exception) {
            (findCachedView(R.id.btn_dash_pro) as TextView).visibility = View.GONE
        }
        // This local animation shadows the field of the same name. It runs as a loop: start shows
        // lChatAnim, end hides it and schedules a restart 10000 ms later, so the hint appears once
        // every cycle with a ten-second pause.
        val slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left)
        // Runs once, 500 ms after creation: it raises currentPage to 1 and smooth-scrolls the
        // pager to the second page, which is the ad page for users who are not pro.
        Handler().postDelayed(object : Runnable {
            override fun run() {

                currentPage++
                val rvChats = findCachedView(R.id.rv_dashboard) as RecyclerView?
                rvChats?.smoothScrollToPosition(currentPage)


            }
        }, 500)
        slideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(arg0: Animation) {
                (findCachedView(R.id.lChatAnim) as LinearLayout).visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(arg0: Animation) {}
            override fun onAnimationEnd(arg0: Animation) {
                (findCachedView(R.id.lChatAnim) as LinearLayout).visibility = View.GONE
                Handler().postDelayed({
                    (findCachedView(R.id.lChatAnim) as LinearLayout).startAnimation(slideAnimation)
                }, 10000)
            }
        })
        val view: LinearLayout? = findCachedView(R.id.lChatAnim) as LinearLayout?
        view?.startAnimation(slideAnimation)
        // The boolean observer is attached only when the view model exists, and any exception
        // while observing is swallowed.
        try {
            if (viewModel != null) ObservableLauncher.enabled?.observe(
                (this), SimpleObserver.booleanInstance
            )
        } catch (ex: Exception) {
        }
        // Two independent routes read the launch intent. With the caller-id flag set, "PARAM_FROM"
        // picks history, send or receive; a null or unmatched source opens nothing. Separately,
        // when both "click_type" and "click_value" are present, click_value alone picks the
        // screen. Both routes can fire for the same intent.
        if (intent != null) {
            val stringExtra: String? = intent.getStringExtra("click_type")
            val clickValue: String? = intent.getStringExtra("click_value")
            sourceParam = intent.getStringExtra("PARAM_FROM")
            fromCallerIdDashboard = intent.getBooleanExtra("PARAM_FROM_CALL_DORADO", false)
            if ((fromCallerIdDashboard && !sourceParam.equals("", ignoreCase = false))) {
                if (sourceParam.equals("PARAM_FROM_CDO_HISTORY", ignoreCase = false)) {
                    startActivity(Intent(this, TransferHistoryActivity::class.java))
                } else if (sourceParam.equals(
                        "PARAM_FROM_CDO_SEND", ignoreCase = false
                    )
                ) {
                    // Resets progressLive to 0, the same value the share receiver uses for
                    // "Resume", before SendActivity opens.
                    StorageHelper.progressLive.setValue(0)
                    startActivity(
                        Intent(
                            this,
                            SendActivity::class.java
                        )
                    )
                } else if (sourceParam.equals(
                        "PARAM_FROM_CDO_RECEIVED", ignoreCase = false
                    )
                ) {
                    startActivity(
                        Intent(
                            this,
                            ReceiverShareActivity::class.java
                        )
                    )
                }
            }
            if ((stringExtra != null && clickValue != null)) {
                when (clickValue) {
                    "paused_list" -> {
                        val notification =
                            Intent(this, NotificationActivity::class.java)
                        startActivity(notification)
                    }

                    "send_files" -> {
                        StorageHelper.progressLive.setValue(0)
                        startActivity(
                            Intent(
                                this,
                                SendActivity::class.java
                            )
                        )
                    }

                    "history" -> {
                        val intent_pending =
                            Intent(this, TransferHistoryActivity::class.java)
                        startActivity(intent_pending)
                    }

                    "received_files" -> {
                        startActivity(
                            Intent(
                                this,
                                ReceiverShareActivity::class.java
                            )
                        )
                    }

                    else -> {}
                }
            }
        }
        countPrefs = StorageSizePrefs(this)
        // Loads the persisted denial count that onRequestPermissionsResult increments.
        cdoCount = countPrefs!!.preferences.getInt("_cdo_count_3", 0)
        (findCachedView(R.id.banner_rectangle_container) as LinearLayout).addView(
            AdManager.getInstance().getNativeMedium(
                this,
                "Dashboard"
            )
        )
        // The launch-time engine tasks run once the dashboard is built and the caller-id flag is known.
        checkAndLaunchApp()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Keeps a reference to the menu, and the superclass result decides whether it is
        // displayed.
        optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The ObservableLauncher selection fields are shared beyond this activity, so they are reset
     * here to the empty count, size and label. Both local receivers are unregistered only if they
     * were registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaCollector.resetFlags()
        ObservableLauncher.lastCheckTime = 0L
        ObservableLauncher.lastUpdateTime = 0L
        ObservableLauncher.selectionText?.setValue("0  Items |  0 Bytes")
        val receiver = shareReceiver
        if ((receiver != null)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        }

        val receiverChat = chatBoardReceiver
        if ((receiverChat != null)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverChat)
        }
    }


    /**
     * Only request code 186 is handled. When the first result is a denial, the persisted denial
     * count goes up by one and a dialog explains the permission. If no rationale should be shown,
     * its title is the "don't ask" header and its positive button opens this app's system settings
     * page. Otherwise the positive button just dismisses the dialog. An empty result array, as on
     * a cancelled request, only logs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            186 -> if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                cdoCount++
                countPrefs?.let {
                    it.editor.putInt("_cdo_count_3", cdoCount)
                    it.editor.commit()
                }
                val title: String =
                    if (!shouldShowRationale(permissions)) resources.getString(R.string.dont_ask_permission_header) else resources.getString(R.string.phone_permission_header)
                showPermissionDialog(
                    title,
                    resources.getString(R.string.grant),
                    resources.getString(R.string.deny),
                    object : BasePermissionActivity.DialogCallback {
                        override fun onPositiveClick(dialog: DialogInterface?) {
                            if (!shouldShowRationale(permissions)) {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.data = Uri.fromParts("package", getPackageName(), null)
                                AdFlags.enabled = false
                                startActivity(intent)
                            }
                            dialog?.dismiss()
                        }

                        override fun onNegativeClick(dialog: DialogInterface?) {
                        }
                    })
            } else {
                Log.d("HomeActivity", "Hello onPermissionResult olaaadasfsdzgsgv")
            }
        }
    }


    /**
     * Runs on every return to the screen: it rebuilds the page-type list and re-attaches the four
     * dashboard LiveData observers. It then starts the pending-import coroutine, schedules the
     * label refresh, and, with storage permission, marks media as loaded and fetches all media.
     */
    override fun onResume() {
        super.onResume()
        if (pendingPermissionRequest) {
            AdFlags.enabled = false
        }
        viewTypes?.clear()
        viewTypes?.add("TYPE_VIEW_LIST")
        if (!AppConfig.isProUser(this)) {
            viewTypes?.add("TYPE_VIEW_ADS")
        }
        val dashboardPref = dashboardModel
        val m1 = dashboardPref.totalSpaceText
        val m2 = dashboardPref.freeSpaceText
        val m3 = dashboardPref.usedSpaceText
        val m4 = dashboardPref.usedPercent
        val observer = Ref.LongRef()
        // Old observers are removed before new ones are added, so repeated resumes do not stack
        // duplicate observers on the same LiveData.
        m1?.removeObservers(this)
        m2?.removeObservers(this)
        m3?.removeObservers(this)
        m4?.removeObservers(this)
        m1?.observe((this), CallbackDispatcher((this), 0))

        m2?.observe((this), SwitchObserver((this), 0))

        m3?.observe((this), StateObserver((this), 0))

        if (hasStoragePermission()) {
            // The used-percent observer gets a LongRef holder shared with no other observer here;
            // both permission branches attach the same observer.
            m4?.observe((this), StorageSpaceObserver(observer, (this)))
        } else {
            m4?.observe((this), StorageSpaceObserver(observer, (this)))
        }
        val mediaCollector = MediaCollector
        val arrayList1 = Ref.ObjectRef<ArrayList<String>>()
        arrayList1.element = ArrayList()
        val hashMap1 = Ref.ObjectRef<HashMap<String, ArrayList<TransferFileData>>>()
        hashMap1.element = HashMap()

        val launchHelper = StorageSizePrefs(this)
        // The import job runs on the IO dispatcher with a fresh list and map. invokeOnCompletion
        // may fire on a background thread, so ResumeRunnable is posted to the UI thread.
        CoroutineScope(Dispatchers.IO).launch(block = PendingImportCoroutine(arrayList1, hashMap1, this, launchHelper))
            .invokeOnCompletion { runOnUiThread(ResumeRunnable(this, 0)) }
        // The label is rebuilt one second after resume as "<count>  Items  |  <size> ", with the
        // size taken from Formatter.formatFileSize. With nothing selected, the reset string used
        // elsewhere is set instead.
        Handler().postDelayed(Runnable {
            ObservableLauncher.selectionText?.setValue(
                if (ObservableLauncher.lastCheckTime == 0L) "0  Items |  0 Bytes" else
                "" + (ObservableLauncher.lastCheckTime) + " " + " Items " + " | " + " " + Formatter.formatFileSize(
                    getApplicationContext(), ObservableLauncher.lastUpdateTime
                ) + " "
            )
        }, 1000)
        // mediaLoaded is set here before fetchAllData starts; the receive-data click reads this
        // flag to pick its permission path.
        if (hasStoragePermission()) {
            ObservableLauncher.mediaLoaded = true
            mediaCollector.fetchAllData(this)
        }
    }


    /**
     * Sets AppGlobals.platform to one of the two Android roles before opening the matching screen.
     * Only the sender path clears the selection. Both paths request the "MainActi" ad after
     * starting the activity.
     */
    override fun setToAndroid(fromSender: Boolean) {
        if (fromSender) {
            AppGlobals.platform = "ANDROID_SENDER"
            startActivity(Intent(this, SenderDeviceActivity::class.java))
            ObservableLauncher.startClearSelection()
            showMainActivityAd("MainActi")
        } else {
            AppGlobals.platform = "ANDROID_RECEIVER"
            startActivity( Intent( this, ReceiverShareActivity::class.java))
            showMainActivityAd("MainActi")

        }
    }

    /**
     * The iOS sender also opens ReceiverShareActivity, with isQuadaNia set to false.
     */
    override fun setToIphone(fromSender: Boolean) {
        // Both iOS roles open ReceiverShareActivity. They differ by AppGlobals.platform and by the
        // isQuadaNia extra, which only the sender sets, to false. As on Android, only the sender
        // path clears the selection.
        if (fromSender) {
            AppGlobals.platform = "IOS_SENDER"
            startActivity(
                Intent(
                    this,
                    ReceiverShareActivity::class.java
                ).putExtra("isQuadaNia", false)
            )
            ObservableLauncher.startClearSelection()
            showMainActivityAd("MainActi")
        } else {
            AppGlobals.platform = "IOS_RECEIVER"
            startActivity(
                Intent(this, ReceiverShareActivity::class.java)
            )

            showMainActivityAd("MainActi")
        }
    }


    /**
     * The dashboard needs no action when this callback fires; onFinish below is likewise empty.
     */
    override fun onDismissed() {
    }

    override fun onFinish() {
    }


    // Fun to find Cache View
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Memoizes findViewById by id in viewCache. Hits are returned from the map without touching
     * the view tree; misses are not stored, so an absent id is looked up again each time. A cached
     * view stays in the map for the activity's whole life, even if the layout later replaces it.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if ((view == null)) {
            view = findViewById<View?>(id)
            if ((view != null)) {
                viewCache.put(id, view)
            } else {
                view = null
            }
        }
        return view
    }

    /** The same cached lookup, under the name the dashboard's observers use. */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    // On Configuration Changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    // On Post Create
    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }
}
