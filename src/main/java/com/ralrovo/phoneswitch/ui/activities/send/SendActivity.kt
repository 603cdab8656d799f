/*
 * SendActivity runs one screen in several modes, chosen by sendLimitCount after loadSendLimit in
 * onCreate. With 0 the user picks data: permissions are checked, the device scan starts and
 * CategoryFragment is shown. With 3 it lists received files in FolderFragment. Any other value
 * shows a live transfer, with SendViewModel progress observers and an elapsed-time Timer. Tapping
 * share checks the MediaCollector scan flags, then calls StorageHelper.fetchFiles, which answers
 * in onFilesFetched; a rewarded prompt there leads to a platform-specific activity. Pause flips
 * AppState.transferRunning and sends it to the peer, and onDestroy undoes what onCreate registered
 * and started.
 */
package com.ralrovo.phoneswitch.ui.activities.send

import app.engine.AdManager
import analytics.AnalyticsLogger
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.appbar.MaterialToolbar
import com.ralrovo.phoneswitch.quadania.ui.activities.TutorialSingleActivity as PoleShareTutorialActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import app.permission.BasePermissionActivity
import core.CancelSelectionListener
import core.ShareAnywayListener
import app.permission.TransferCancelListener
import app.observers.SingleFileFragment
import app.apps.CategoryFragment
import app.apps.FolderFragment
import app.transfer.callbacks.DeviceSwitchCallback
import app.transfer.callbacks.FinishCallback
import listeners.ShareListener
import app.datahelper.MediaCollector
import app.datahelper.StorageHelper
import app.transfer.folders.StateObserver
import app.transfer.folders.SwitchObserver
import app.transfer.callbacks.LifecycleCallback
import app.startup.RewardedPromptHelper
import sending.PauseReceiver
import sending.SendViewModel
import app.transfer.ui.UpdateTimeRunnable
import state.AppState
import app.transfer.TransferViewModel
import util.AppGlobals
import java.util.Timer
import java.util.TimerTask
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

// The scan state under the names this screen checks before sharing.
private val MediaCollector.isFetchingData get() = imagesFetching || videosFetching
/**
 * The two combined flags above block sharing with a toast, while each single-category flag below
 * only leads to a confirm dialog that lets the user share anyway.
 */
private val MediaCollector.isFetchingDeviceInfo get() = otherFetching || hiddenLoading
private val MediaCollector.isLoadingContacts get() = contactsFetching
private val MediaCollector.isLoadingCallLogs get() = callLogsFetching
private val MediaCollector.isLoadingMessages get() = smsFetching
private val MediaCollector.isLoadingImages get() = imagesFetching
private val MediaCollector.isLoadingVideos get() = videosFetching
private val MediaCollector.isLoadingAudios get() = audioFetching
private val MediaCollector.isLoadingDocuments get() = documentsFetching
private val MediaCollector.isLoadingApps get() = appsFetching
private val MediaCollector.isLoadingCalendar get() = calendarFetching
/**
 * Called from onDestroy so the scan flags are cleared when this screen goes away.
 */
private fun MediaCollector.release() = resetFlags()

/**
 * The activity passes itself as the listener or callback to its views, dialogs, observers,
 * StorageHelper and the rewarded-prompt callbacks, so their results come back into the overrides
 * below.
 */
class SendActivity : BasePermissionActivity(), View.OnClickListener, ShareListener, DeviceSwitchCallback,
    FinishCallback, LifecycleCallback, Toolbar.OnMenuItemClickListener {
    // Set in onCreate before observeTransferData and before any click can read it; reading it
    // earlier throws UninitializedPropertyAccessException.
    lateinit var sendViewModel: SendViewModel

    // Each of these properties calls findViewById on every read and stores nothing, so they only
    // work after setContentView in onCreate; before that the lookup gives null and the non-null
    // type fails.
    private val iv_back: ImageView get() = findViewById(R.id.iv_back)
    private val iv_file_view_type: ImageView get() = findViewById(R.id.iv_file_view_type)
    private val rl_data_selected: RelativeLayout get() = findViewById(R.id.rl_data_selected)
    private val rl_estimate_time: RelativeLayout get() = findViewById(R.id.rl_estimate_time)
    private val rl_bottom: RelativeLayout get() = findViewById(R.id.rl_bottom)
    private val ll_transfer_progress: LinearLayout get() = findViewById(R.id.ll_transfer_progress)
    private val rl_transfer_progress: RelativeLayout get() = findViewById(R.id.rl_transfer_progress)
    private val transferProgressBar: ProgressBar get() = findViewById(R.id.transferProgressBar)
    private val txt_transfer_progress: TextView get() = findViewById(R.id.txt_transfer_progress)
    private val txt_pause_resume: TextView get() = findViewById(R.id.txt_pause_resume)
    private val rl_pause_resume: RelativeLayout get() = findViewById(R.id.rl_pause_resume)
    private val txt_pause_btn: TextView get() = findViewById(R.id.txt_pause_btn)
    private val txt_stop: TextView get() = findViewById(R.id.txt_stop)
    private val ll_single_transfer_progress: LinearLayout get() = findViewById(R.id.ll_single_transfer_progress)
    private val rl_single_transfer_progress: RelativeLayout get() = findViewById(R.id.rl_single_transfer_progress)
    private val transferProgressSingle: ProgressBar get() = findViewById(R.id.transferProgressSingle)
    private val txt_file_progress: TextView get() = findViewById(R.id.txt_file_progress)
    private val txt_stop_single: TextView get() = findViewById(R.id.txt_stop_single)
    private val ll_bottom: LinearLayout get() = findViewById(R.id.ll_bottom)
    private val rl_cancel: RelativeLayout get() = findViewById(R.id.rl_cancel)
    private val ic_selection_cancel: ImageView get() = findViewById(R.id.ic_selection_cancel)
    private val txt_cancel: TextView get() = findViewById(R.id.txt_cancel)
    private val rl_share: RelativeLayout get() = findViewById(R.id.rl_share)
    private val txt_share: TextView get() = findViewById(R.id.txt_share)
    private val appsCancel: RelativeLayout get() = findViewById(R.id.appsCancel)
    private val appsNext: RelativeLayout get() = findViewById(R.id.appsNext)
    private val txt_share_ps: TextView get() = findViewById(R.id.txt_share_ps)
    private val rl_global_share: RelativeLayout get() = findViewById(R.id.rl_global_share)
    private val adsbanner: LinearLayout get() = findViewById(R.id.adsbanner)

    // What the transfer observers read and set: the clock, the role (1 sends) and the end state.
    @JvmField var timer: Timer? = null
    // Copied from sendLimitCount in onCreate, so it holds the mode the screen was opened in.
    @JvmField var transferRole = 0
    @JvmField var transferFinished = false

    // Called from the progress observer in mode 2 two seconds after each update.
    fun setTransferState(running: Boolean) {
        isTransferring = running
    }

    // Looks the view up again on every call; nothing is kept between calls.
    fun findViewByIdCached(id: Int): View? = findViewById(id)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Does the same toggle as the iv_file_view_type click: viewType swaps between 0 and 1 and the
    // icon and fragment change with it. It returns true for every item, so the event is consumed
    // even when the id does not match.
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.action_sharing_type) {
            if (viewType == 0) {
                viewType = 1
                item.setIcon(R.drawable.ic_folder_view_type)
                addFragment(CategoryFragment())
            } else {
                viewType = 0
                item.setIcon(R.drawable.ic_file_view_type)
                addFragment(SingleFileFragment())
            }
        }
        return true
    }

    // Created and registered for "Receiver-Paused" in onCreate and unregistered in onDestroy;
    // onDestroy relies on onCreate having set it.
    lateinit var receiverPauseBroadcastReceiver: PauseReceiver
    var toolbar: androidx.appcompat.widget.Toolbar? = null
    var isRunning = false
    var isTransferring = false
    // startTimer replaces this with a new Timer on each call and copies it into timer. The pause
    // click and onDestroy cancel the Timer held here.
    var progressTimer: Timer? = null
    // Set once in onCreate, so the clock counts from screen creation, including any time spent
    // paused.
    var startTime: Long = 0

    // Copied from TransferViewModel.sharingType in onCreate. In the transfer modes, true shows
    // CategoryFragment with the overall progress bar and false shows SingleFileFragment with the
    // single-file bar.
    var isSharingMode: Boolean = false
    // 0 means the single-file view and 1 the category view; both toggles switch on this value.
    var viewType = 0
    // When true, the next progress update in mode 2 starts the timer and clears this flag, so the
    // timer starts only once.
    var timerPending: Boolean = false

    @JvmField var lastPlatform: String? = null

    // Called from onCreate in mode 0 when hasStoragePermission is true. It starts the full data
    // scan and shows the category list while the scan runs.
    override fun onSendPermissionGranted() {
        MediaCollector.fetchAllData(this)
        replaceFragment(CategoryFragment())
    }

    var platform: String? = null

    // If granted is false, only a toast is shown. Otherwise the platform extra decides the next
    // step: it must equal one of the two strings exactly to get the matching rewarded prompt and
    // callback, any other non-null value does nothing, and null opens the platform chooser.
    override fun onFilesFetched(granted: Boolean) {
        if (granted) {
            if (platform != null) {
                if (platform!!.equals("ChatBoard-staringtype-plateform_android")) {
                    RewardedPromptHelper(this)
                        .showRewardedAndContinuePrompt("REWARDED_FEATURE_1", AndroidSenderCallback(this))
                } else if (platform!!.equals("ChatBoard-staringtype-plateform_ios")) {
                    RewardedPromptHelper(this)
                        .showRewardedAndContinuePrompt("REWARDED_FEATURE_2", IosSenderCallback(this))
                }
            } else {
                showPlatformChooser(true, this)
            }
        } else {
            Toast.makeText(this, "Select Files First", Toast.LENGTH_SHORT).show()
        }
    }

    // Runs on the Timer's background thread, first after 100 ms and then every 300 ms, and
    // rebuilds the elapsed time since startTime on each tick. A cancelled java.util.Timer cannot
    // be scheduled again, so each call creates a new one.
    fun startTimer(){
        progressTimer = Timer()
        timer = progressTimer
        progressTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Calculate the time difference
                val now = System.currentTimeMillis()
                val elapsedTimeMs = now - startTime
                // Example: 3,723,045 ms elapsed gives 3723 s % 60 = 3 seconds, 62 min % 60 = 2
                // minutes, 1 hour and 45 ms, which are padded to "01", "02", "03" and "045".
                val elapsedSeconds = (elapsedTimeMs / 1000) % 60
                val elapsedMinutes = (elapsedTimeMs / (1000 * 60)) % 60
                val elapsedHours = elapsedTimeMs / (1000 * 60 * 60)
                val elapsedMilliseconds = elapsedTimeMs % 1000

                var seconds= elapsedSeconds.toInt().toString()
                var minutes= elapsedMinutes.toInt().toString()
                var hours= elapsedHours.toInt().toString()
                var milli= elapsedMilliseconds.toInt().toString()

                // Zero-pads minutes, seconds and hours to two digits and milliseconds to three.
                // Hours are not wrapped, so they can grow past two digits.
                if(seconds.length==1){
                    seconds= "0$seconds"
                }
                if(minutes.length==1){
                    minutes= "0$minutes"
                }
                if(hours.length==1){
                    hours= "0$hours"
                }
                if(milli.length==1){
                    milli= "00$milli"
                } else if(milli.length==2){
                    milli= "0$milli"
                }

                // Views may only be touched on the main thread, so the formatted parts go to
                // UpdateTimeRunnable through runOnUiThread.
                runOnUiThread(
                    UpdateTimeRunnable(
                        this@SendActivity,
                        hours,
                        minutes,
                        seconds,
                        milli
                    )
                )
            }
        }, 100, 300)
    }

    // Observers are tied to this activity's lifecycle. Modes 1 and 2 also write the percentage
    // text, and mode 3, which calls this too, only moves the two bars.
    fun observeTransferData() {
        sendViewModel.totalProgress.observe(this) { progress ->
            when (sendLimitCount) {
                    1 -> {
                        txt_transfer_progress.text = "$progress % "
                        txt_file_progress.text = "$progress % "
                    }

                    2 -> {
                        txt_transfer_progress.text = "$progress % "
                        txt_file_progress.text = "$progress % "
                        if (timerPending) {
                            startTimer()
                            timerPending=false
                        }
                        // Each progress update in mode 2 posts its own delayed call, so a run of
                        // quick updates queues one call per update.
                        Handler(getMainLooper()).postDelayed({ setTransferState(true) }, 2000)
                    }
            }

            transferProgressBar.progress = progress
            transferProgressSingle.progress = progress
        }

        // The progress text goes to SwitchObserver, which is handed this activity.
        sendViewModel.totalProgressText.observe(this, SwitchObserver(this, 9))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }
            // The label on txt_share decides what happens, even when txt_share_ps was tapped:
            // send_files starts the share checks and next goes back. A next label on txt_share_ps
            // also goes back.
            R.id.txt_share, R.id.txt_share_ps -> {
                AnalyticsLogger.logEvent(this, "Send_Files_Share")
                val shareTitle = findViewById<TextView>(R.id.txt_share).text

                if (shareTitle == resources.getString(R.string.send_files)) {
                    // Sharing waits until the device data scan has finished
                    if (MediaCollector.isFetchingData ||
                        MediaCollector.isFetchingDeviceInfo
                    ) {
                        Toast.makeText(this,"Please wait while fetching all device data..",Toast.LENGTH_LONG).show()
                    } else if (MediaCollector.isLoadingContacts || MediaCollector.isLoadingCallLogs || MediaCollector.isLoadingMessages || MediaCollector.isLoadingImages
                        ||
                        MediaCollector.isLoadingVideos ||

                        MediaCollector.isLoadingAudios ||

                        MediaCollector.isLoadingDocuments ||

                        MediaCollector.isLoadingApps ||

                        MediaCollector.isLoadingCalendar
                    ) {
                        showConfirmDialog(
                            R.string.loading_interuption,
                            R.string.share_anyways,
                            R.string.go_back,
                            ShareAnywayListener(this)

                        )
                    }else{
                        // When nothing is loading, files are gathered, and the result comes back
                        // through onFilesFetched.
                        StorageHelper.fetchFiles(this, true, this)
                    }
                } else if (shareTitle == resources.getString(R.string.next)) {
                    onBackPressed()
                } else if (findViewById<TextView>(R.id.txt_share_ps).text ==
                    resources.getString(R.string.next)
                ) {
                    onBackPressed()
                }
            }

            R.id.txt_cancel, R.id.rl_cancel, R.id.ic_selection_cancel -> {
                AnalyticsLogger.logEvent(this, "Send_Files_Cancel")
                // Asks for confirmation only when something is selected; with nothing selected the
                // screen just closes.
                if (sendViewModel.isSharableItemsSelected)
                    showConfirmDialog(
                        R.string.cancel_selection, R.string.yes, R.string.no, CancelSelectionListener
                            (this)
                    )
                else
                    finish()
            }
            R.id.txt_stop_single, R.id.txt_stop -> {
                AnalyticsLogger.logEvent(this, "Transfer_Cancel_By_User")
                onBackPressed()
            }
            R.id.iv_file_view_type -> {
                if (viewType == 0) {
                    viewType = 1
                    iv_file_view_type.setImageDrawable(
                        ContextCompat.getDrawable(
                            this, R.drawable
                                .ic_folder_view_type
                        )
                    )
                    addFragment(CategoryFragment())
                } else {
                    viewType = 0
                    iv_file_view_type.setImageDrawable(
                        ContextCompat.getDrawable(
                            this, R.drawable
                                .ic_file_view_type
                        )
                    )
                    addFragment(SingleFileFragment())
                }
            }
            R.id.rl_global_share -> {
                startActivity(
                    Intent(this@SendActivity, PoleShareTutorialActivity::class.java)
                )
            }
            // Only acts in mode 1. Example: if transferRunning was true, pause becomes false, the
            // peer is sent false and the save dialog opens. If it was false, pause becomes true
            // and a fresh timer starts.
            R.id.rl_pause_resume, R.id.txt_pause_btn -> {
                if (sendLimitCount == 1) {
                    progressTimer?.cancel()
                    // AppState.transferRunning is flipped, and the new value is both stored and
                    // sent to the peer as TRANSFER_PAUSE.
                    val pause = !AppState.transferRunning
                    AppState.transferRunning = pause

                    // The bundle goes through the TransferViewModel instance's senderService; if
                    // that service is null, the safe call sends nothing, but the local state is
                    // still flipped.
                    val v = TransferViewModel.getInstance(this)
                    val data = Bundle()
                    data.putString("TYPE", "FILE_TRANSFER_PAUSE")
                    data.putBoolean("TRANSFER_PAUSE", pause)
                    v.senderService?.sendBundle(data)

                    if (pause == false) {
                        progressTimer?.cancel()
                        showConfirmDialog(
                            R.string.pause_list_text,
                            R.string.save,
                            R.string.no,
                            TransferCancelListener(this,this)
                        )
                    }else{
                        startTimer()
                    }

                    updatePauseButtons(pause)
                }
            }
        }
    }

    // Both labels are set from the same flag: true gives paused on both, and false gives resume on
    // both.
    fun updatePauseButtons(pause: Boolean) {
        txt_pause_btn.text = resources.getString(if (pause) R.string.paused else R.string.resume)
        txt_pause_resume.text = resources.getString(if (!pause) R.string.resume else R.string.paused)
    }

    // A back stack count of 1 means only the first fragment is showing. Then modes 1 and 2 ask
    // whether to cancel the transfer, mode 3 finishes, and any other mode asks only if items are
    // selected. Deeper stacks just pop.
    override fun onBackPressed() {
        when (sendLimitCount) {
            1, 2 -> {
                if (getBackStackEntryCount() == 1)
                    confirmCancelTransfer(this, true)
                else
                    super.onBackPressed()
            }
            3 -> if (getBackStackEntryCount() == 1)
                finish()
            else
                super.onBackPressed()
            else -> if (getBackStackEntryCount() == 1)
                if (sendViewModel.isSharableItemsSelected)
                    showConfirmDialog(R.string.cancel_selection, R.string.yes, R.string.no, CancelSelectionListener
                        (this))
                else
                    finish()
            else
                super.onBackPressed()
        }
    }

    // The order of steps matters: the layout must be set before any view property is read,
    // sendLimitCount must be loaded before transferRole and the mode branches read it, and the
    // view model must exist before any observer is attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send)
        loadSendLimit()
        transferRole = sendLimitCount
        sendViewModel = ViewModelProvider(this).get(SendViewModel::class.java)
        sendViewModel.attach(this)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        iv_back.setOnClickListener(this)
        txt_cancel.setOnClickListener(this)
        txt_stop_single.setOnClickListener(this)
        txt_stop.setOnClickListener(this)
        txt_share.setOnClickListener(this)
        txt_share_ps.setOnClickListener(this)
        rl_pause_resume.setOnClickListener(this)
        rl_cancel.setOnClickListener(this)
        rl_global_share.setOnClickListener(this)
        ic_selection_cancel.setOnClickListener(this)
        txt_pause_btn.setOnClickListener(this)
        // Recorded before any startTimer call, so the first tick already measures from here.
        startTime = System.currentTimeMillis()
        isSharingMode = TransferViewModel.getInstance(this).sharingType
        // Read here for onFilesFetched. If the extra is absent, that method falls back to the
        // platform chooser.
        platform = intent.getStringExtra("ChatBoard-staringtype-plateform")
        // Mode 0 is selection: only the share bar and the selection summary are shown, and the
        // transfer progress views are hidden.
        if (sendLimitCount == 0) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            iv_file_view_type.visibility = View.GONE
            findViewById<MaterialToolbar>(R.id.toolbar1).visibility = View.GONE
            setSupportActionBar(toolbar)
            // If permission is missing, requestAllPermissions is called with this activity
            // instead, and the scan does not start here.
            if (hasStoragePermission()) {
                onSendPermissionGranted()
            } else {
                requestAllPermissions(this, false)
            }
            appsCancel.visibility = View.GONE
            appsNext.visibility = View.GONE
            rl_share.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE
            rl_data_selected.visibility = View.VISIBLE
            ll_single_transfer_progress.visibility = View.GONE
            rl_single_transfer_progress.visibility = View.GONE
            ll_transfer_progress.visibility = View.GONE
            rl_transfer_progress.visibility = View.GONE
            rl_estimate_time.visibility = View.VISIBLE
            rl_bottom.visibility = View.VISIBLE
        } else if (sendLimitCount == 3) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            findViewById<MaterialToolbar>(R.id.toolbar1).visibility = View.VISIBLE
            findViewById<MaterialToolbar>(R.id.toolbar1).setTitle(resources.getString(R.string.received_files))
            rl_single_transfer_progress.visibility = View.GONE
            setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar1))

            toolbar?.findViewById<TextView>(R.id.txt_title)?.text =
                resources.getString(R.string.received_files)
            addFragment(FolderFragment())

            rl_data_selected.visibility = View.GONE
            ll_single_transfer_progress.visibility = View.GONE
            ll_transfer_progress.visibility = View.GONE
            rl_transfer_progress.visibility = View.GONE
            rl_estimate_time.visibility = View.GONE
            rl_bottom.visibility = View.GONE
            observeTransferData()
        } else {

            // The transfer modes: the view type toggle and the single-file bar are offered only
            // when not in sharing mode.
            if (!isSharingMode) {
                viewType = 0
                replaceFragment(SingleFileFragment())
                rl_single_transfer_progress.visibility = View.VISIBLE
                rl_transfer_progress.visibility = View.GONE
                iv_file_view_type.visibility = View.VISIBLE
                iv_file_view_type.setOnClickListener(this)
                val txtTitle = toolbar?.findViewById<TextView>(R.id.txt_title)
                if (sendLimitCount == 1) {
                    txtTitle?.text = resources.getString(R.string.sending_files)
                } else {
                    txtTitle?.text = resources.getString(R.string.receiving_files)
                }
                findViewById<MaterialToolbar>(R.id.toolbar1).visibility = View.GONE
                findViewById<MaterialToolbar>(R.id.toolbar1).inflateMenu(R.menu.menu_sharing_type)
                findViewById<MaterialToolbar>(R.id.toolbar1).setOnMenuItemClickListener(this)
                setSupportActionBar(findViewById<MaterialToolbar>(R.id.toolbar1))
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                ll_single_transfer_progress.visibility = View.VISIBLE
                ll_transfer_progress.visibility = View.GONE
            } else {
                replaceFragment(CategoryFragment())
                rl_single_transfer_progress.visibility = View.GONE
                rl_transfer_progress.visibility = View.VISIBLE
                iv_file_view_type.visibility = View.GONE
                findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                findViewById<MaterialToolbar>(R.id.toolbar1).visibility = View.GONE
                ll_transfer_progress.visibility = View.VISIBLE
                ll_single_transfer_progress.visibility = View.GONE
            }

            ll_bottom.visibility = View.GONE
            rl_data_selected.visibility = View.GONE
            rl_estimate_time.visibility = View.GONE
            rl_bottom.visibility = View.VISIBLE
            observeTransferData()

            sendViewModel.transferState.observe(this, StateObserver(this, 6))
            // The clock starts right away in these modes, counting from the startTime set above.
            startTimer()
        }

        // Pause controls are hidden only in mode 2; every other mode, 0 and 3 included, shows
        // them.
        if(sendLimitCount==2){
            rl_pause_resume.visibility=View.GONE
            txt_pause_resume.visibility=View.GONE
            txt_pause_btn.visibility=View.GONE
        }else {
            rl_pause_resume.visibility = View.VISIBLE
            txt_pause_resume.visibility = View.VISIBLE
            txt_pause_btn.visibility=View.VISIBLE
        }

        rl_pause_resume.background =
            ContextCompat.getDrawable(rl_pause_resume.context, R.drawable.bg_btn_pause)

        receiverPauseBroadcastReceiver = PauseReceiver(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverPauseBroadcastReceiver, IntentFilter("Receiver-Paused"))

        // Adds the banner view that AdManager returns for this screen under the key "Send_Acti".
        adsbanner.addView(AdManager.getInstance().getBannerView(this, "Send_Acti"))

    }

    // Sets transferRunning back to true, clears the selection flag, stops the clock, resets the
    // scan flags and unregisters the pause receiver registered in onCreate.
    override fun onDestroy() {
        super.onDestroy()
        AppState.transferRunning=true
        sendViewModel.isSharableItemsSelected = false
        isRunning = false
        progressTimer?.cancel()
        MediaCollector.release()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPauseBroadcastReceiver)
    }

    // Ignores showAsDialog and shows the same Android prompt that onFilesFetched uses.
    override fun setToAndroid(showAsDialog: Boolean) {
        RewardedPromptHelper(this).showRewardedAndContinuePrompt(
            "REWARDED_FEATURE_1",
            AndroidSenderCallback(this)
        )
    }

    // Both outcomes close this screen. Proceeding also records "ANDROID_SENDER" in
    // AppGlobals.platform and opens SenderDeviceActivity, while dismissing opens nothing.
    class AndroidSenderCallback(private val activity: SendActivity) : RewardedPromptHelper.RewardCallback {
        override fun onProceed() {
            AppGlobals.platform = "ANDROID_SENDER"
            activity.startActivity(Intent(activity, SenderDeviceActivity::class.java))
            activity.finish()
        }

        override fun onDismiss() {
            activity.finish()
        }
    }

    // Ignores showAsDialog and shows the same iOS prompt that onFilesFetched uses.
    override fun setToIphone(showAsDialog: Boolean) {
        RewardedPromptHelper(this).showRewardedAndContinuePrompt("REWARDED_FEATURE_2", IosSenderCallback(this))
    }

    // Proceeding records "IOS_SENDER" and opens ReceiverShareActivity with isQuadaNia set to true;
    // both outcomes then finish this activity.
    class IosSenderCallback(private val activity: SendActivity) :
        RewardedPromptHelper.RewardCallback {
        override fun onProceed() {
            AppGlobals.platform =
                "IOS_SENDER"

            activity.startActivity(
                Intent(activity, ReceiverShareActivity::class.java).putExtra(
                    "isQuadaNia", true
                )
            )
            activity.finish()
        }

        override fun onDismiss() {
            activity.finish()
        }
    }

    // Gathers files directly and skips the loading checks that the share click makes, so a share
    // that goes ahead despite unfinished loading still ends in onFilesFetched.
    override fun startShare() {
        StorageHelper.fetchFiles(this,true,this)
    }

    override fun onDismissed() {

    }

    override fun onFinish() {

    }
}
