/*
 * Hosts one of three screens (send files, clone phone or history) in a single container, chosen by
 * the DASHBOARD_FILE_TYPE extra, and also takes ACTION_SEND and ACTION_SEND_MULTIPLE shares from
 * other apps. Each shared URI is resolved to a local File outside the app's data directory,
 * wrapped into a CategoryData, and sent through checkPermissionsAndSend, which needs
 * write-settings, location and storage permission. The StorageHelper fetch calls back
 * onFilesFetched, which may apply a frequency cap from AppConfig.adClickConfig before
 * openDeviceConnection chooses the Android or iPhone sender screen. The permissionPending and
 * pendingSend flags let onResume repeat a share's send after the permission sheet returns.
 */
package com.ralrovo.phoneswitch.ui.activities

import util.AppGlobals
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.engine.AdManager
import app.datahelper.MediaCollector
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.observers.ObserverDispatcher
import app.observers.TransferHistoryFragment
import app.observers.TransferTabsFragment
import app.dashboard.DashboardFragment
import app.permission.BasePermissionActivity
import app.permission.ShareActionReceiver
import app.permission.ShareActionReceiverAlt
import app.quadania.viewmodel.TransferStatusModel
import app.transfer.callbacks.DeviceSwitchCallback
import app.transfer.callbacks.FinishCallback
import app.transfer.folders.StateObserver
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.ReceiverShareActivity
import com.evdadex.share.activity.SenderDeviceActivity
import analytics.AnalyticsLogger
import java.io.File
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.DialogCallback as ConfirmCallback
import ads.AdFlags
import config.AppConfig

class TransferHistoryActivity : BasePermissionActivity(), View.OnClickListener,
    DeviceSwitchCallback, FinishCallback {

    var viewModel: TransferStatusModel? = null
    /**
     * Set true whenever the permission sheet is shown; only checkPermissionsAndSend resets it, and
     * only when all three permissions are granted.
     */
    var permissionPending: Boolean = false

    var cancelSelectionView: ImageView? = null
    var sendFilesButton: TextView? = null
    /**
     * Read from the intent in onCreate; when it is null, openDeviceConnection asks the user to
     * pick a platform.
     */
    var platformType: String? = null;


    private fun initView() {

        cancelSelectionView = findViewById(R.id.iv_cancel_selection)
        sendFilesButton = findViewById(R.id.btn_send_files)
        cancelSelectionView?.setOnClickListener (this)
        sendFilesButton?.setOnClickListener(this)
        selectedSizeText = findViewById(R.id.txt_selected_data)

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_cancel_selection) {
            ObservableLauncher.startClearSelection()
        } else if (v?.id == R.id.btn_send_files) {
            // This path sets permissionPending but not pendingSend, so the onResume retry does not
            // run here and the user has to tap send again.
            if (!Settings.System.canWrite(this) || !hasLocationPermission() || !hasStoragePermission()) {
                permissionPending = true
                this.showPermissionSheet(locationRequestCode)
                return
            }

            // The empty selection is detected by a literal match on the label text, double spaces
            // included, so this depends on how that label is written elsewhere.
            if (selectedSizeText?.getText().toString() != "0  Items |  0 Bytes") {
                StorageHelper.fetchFiles(this, false, this)
            } else {
                Toast.makeText(this, "Select Files First", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Assigned only by the share-intent branches of onCreate.
     */
    var selectedCategory: CategoryData? = null
    /**
     * Set true once a share has built its category; set false again when setToAndroid or
     * setToIphone starts a sender screen.
     */
    var pendingSend: Boolean = false

    @JvmField var selectedSizeText: TextView? = null

    /**
     * True only while the selection bar is visible and its label differs from the empty-selection
     * text.
     */
    private fun withVisibleRL(): Boolean {
        return findViewById<RelativeLayout>(R.id.rl_selected_size)?.visibility == View.VISIBLE &&
                selectedSizeText?.getText().toString() != "0  Items |  0 Bytes"
    }

    /**
     * If a selection is showing, back asks for confirmation instead of leaving.
     */
    override fun onBackPressed() {
        if (withVisibleRL()) {

            confirmCancelTransfer(this,false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Pro users skip the cap check entirely.
     */
    override fun onFilesFetched(isConnected: Boolean) {
        if (AppConfig.isProUser(this)) {
            openDeviceConnection()
            return
        }
        var enableFrequencyCap = false
        var showCount = 0
        // The config is read as "flag#count": "1#3" turns the cap on with showCount 3; "0#3", or a
        // string without '#', leaves the cap off.
        if (AppConfig.adClickConfig != null && AppConfig.adClickConfig != "") {
            if (AppConfig.adClickConfig.length > 0 && AppConfig.adClickConfig.contains("#")) {
                val temp =
                    Regex("#").split(AppConfig.adClickConfig).toTypedArray()

                // Assign enableFrequencyCap
                if (temp[0] != null && temp[0]!! == "1") {
                    enableFrequencyCap = true
                }

                // Assign showCount
                if (temp[1] != null) {
                    showCount = temp[1]!!.toInt()
                }
            }
        }
        if (!enableFrequencyCap) {
            openDeviceConnection()
            return
        }
        // The comparison is strict: with showCount 3, a lastCheckTime of 4 shows the limit dialog,
        // while 3 still connects.
        if (ObservableLauncher.lastCheckTime > showCount) {
            showLimitExceededDialog(this, showCount)
        } else {
            openDeviceConnection()
        }
    }

    fun openDeviceConnection() {
        if (platformType != null) {
            // The match is exact and case-sensitive; any other non-null value takes the iPhone
            // path.
            if (platformType!!.equals("ChatBoard-staringtype-plateform_android", ignoreCase = false)) {
                setToAndroid(true)
            } else {
                setToIphone(true)
            }
        } else {
            showPlatformChooser(true, this)
        }
    }

    /**
     * After the sender screen starts, the selection is cleared and the bar hidden, so a return to
     * this screen shows no stale selection.
     */
    override fun setToAndroid(openCamera: Boolean) {
        AppGlobals.platform = "ANDROID_SENDER"
        startActivity(
            Intent(
                this@TransferHistoryActivity,
                SenderDeviceActivity::class.java
            )
        )
        ObservableLauncher.startClearSelection()
        findViewById<RelativeLayout>(R.id.rl_selected_size).visibility = View.GONE
        pendingSend = false
    }

    /**
     * The iPhone path opens ReceiverShareActivity with isQuadaNia false and the same cleanup as
     * setToAndroid.
     */
    override fun setToIphone(openCamera: Boolean) {
        AppGlobals.platform = "IOS_SENDER"
        val intent = Intent(this@TransferHistoryActivity, ReceiverShareActivity::class.java)
        intent.putExtra(
            "isQuadaNia",
            false
        )
        startActivity(intent)
        ObservableLauncher.startClearSelection()
        findViewById<RelativeLayout>(R.id.rl_selected_size).visibility = View.GONE
        pendingSend = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_history)
        // The view model is created and attached before the views and fragments that observe it
        // are set up.
        viewModel = ViewModelProvider(this).get(TransferStatusModel::class.java)
        viewModel?.attach(this)

        initView()
        // The share branches below may replace this value with the send-files type.
        var dashTypes = intent.getStringExtra("DASHBOARD_FILE_TYPE")
        platformType = intent.getStringExtra("ChatBoard-staringtype-plateform")


        val action = intent.action
        val type = intent.type
        val scheme = intent.scheme

        // A share that arrives without storage permission only shows the restart dialog; fragment
        // and toolbar setup are skipped, though the action bar and banner below still run.
        if ((Intent.ACTION_SEND == action || Intent.ACTION_SEND_MULTIPLE == action) && !hasStoragePermission()) {
            showPermissionDialog(
                "Permission denied!!",
                "Restart",
                "Cancel",
                RestartDialogCallback()
            )

        } else {
            if (Intent.ACTION_SEND == action && type != null) {

                println("SenderDeviceActivity.checkIntent  1111")
                // Ads are switched off through AdFlags before prepareAds is called on share entry.
                AdFlags.enabled = false
                AdManager.getInstance().prepareAds(this)
                // Listens for the local "Sharing-initialized" broadcast; onDestroy unregisters it.
                transferReceiver = ShareActionReceiver(this)
                val intentFilter2 = IntentFilter("Sharing-initialized")
                LocalBroadcastManager.getInstance(this)
                    .registerReceiver(
                        transferReceiver!!, intentFilter2
                    )
                val single = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                println("SenderDeviceActivity.handleSingleFile  $single")
                // A missing stream shows a dialog whose two buttons both finish the activity.
                if (single == null) {
                   showFileNotExistDialog()
                } else {
                    val resolvedFile = resolveFileFromUri(this, single)
                    if(resolvedFile != null && resolvedFile.exists()){
                        val resolvedFiles = ArrayList<File>()
                        resolvedFiles.add(resolvedFile)
                        val external = MediaCollector.buildExternalFileCategory(this, resolvedFiles)
                        selectedCategory = external
                        pendingSend = true
                    // The send starts right away, and the send-files fragment is still set up
                    // below.
                    checkPermissionsAndSend()
                    } else {
                        showFileNotExistDialog()
                    }
                }
                dashTypes = "DASHBOARD_SEND_FILES_TYPE"
            } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
                transferReceiver = ShareActionReceiverAlt(this)
                println("SenderDeviceActivity.checkIntent  2222")
                AdFlags.enabled = false
                AdManager.getInstance().prepareAds(this)
                if (transferReceiver != null) {
                    val intentFilter = IntentFilter("Sharing-initialized")
                    LocalBroadcastManager.getInstance(this).registerReceiver(
                        transferReceiver!!, intentFilter
                    )
                }
                val eachFileList = intent.getParcelableArrayListExtra<Uri>(
                    Intent.EXTRA_STREAM
                )
                println("SenderDeviceActivity.handleMultipleFiles  $eachFileList")

                // URIs that cannot be resolved or do not exist are dropped one by one. Unlike the
                // single-file case, a list left empty after this filtering still builds a category
                // and goes on to send.
                if(eachFileList == null || eachFileList.isEmpty()){
                    showFileNotExistDialog()
                } else {
                    val resolvedFiles = ArrayList<File>()
                    for (uri in eachFileList) {
                        val resolved = resolveFileFromUri(this, uri)
                        if (resolved != null && resolved.exists()) {
                            resolvedFiles.add(resolved)
                        }
                    }
                    val external = MediaCollector.buildExternalFileCategory(this, resolvedFiles)
                    selectedCategory = external
                    pendingSend = true
                checkPermissionsAndSend()
                }
                dashTypes = "DASHBOARD_SEND_FILES_TYPE"
            }

            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            // The send and clone screens both observe the importing data and the status messages
            // for this activity's lifetime; the history screen registers neither.
            if (dashTypes == "DASHBOARD_SEND_FILES_TYPE") {
                toolbar.title = ""
                findViewById<TextView>(R.id.titleText).text = getString(R.string.send_files)
                val transferTabsFragment = TransferTabsFragment()
                showFragment(transferTabsFragment)
                viewModel?.let {
                    ObservableLauncher.importing?.observe(this, ObserverDispatcher(this, 6))
                }
                viewModel?.statusMessages?.observe(this, (StateObserver(this, 4)))

            } else if (dashTypes == "DASHBOARD_PHONE_SWITCH_TYPE") {
                toolbar.title = ""
                findViewById<TextView>(R.id.titleText).text = getString(R.string.clone_phone)
                val transferFragment = DashboardFragment()
                // The platform is given to the dashboard only when the intent supplied one.
                if (platformType != null) transferFragment.platform = platformType!!
                showFragment(transferFragment)
                viewModel?.let {
                    ObservableLauncher.importing?.observe(this, ObserverDispatcher(this, 6))
                }
                viewModel?.statusMessages?.observe(this, (StateObserver(this, 4)))

            } else {
                toolbar.title = ""
                findViewById<TextView>(R.id.titleText).text = getString(R.string.history)
                val transferTabsFragment = TransferHistoryFragment()
                showFragment(transferTabsFragment)
            }
        }
        // The toolbar becomes the action bar only after its title has been cleared above.
        setSupportActionBar(findViewById(R.id.toolbar))
        val adView = AdManager.getInstance().getBannerView(this, "Trans_Hist")
        findViewById<LinearLayout>(R.id.adsbanner).addView(adView)


    }


    /**
     * Called through FinishCallback, and simply closes the screen.
     */
    override fun onFinish() {
        finish()
    }

    /** "Restart" asks for storage access again; "Cancel" leaves the share. */
    inner class RestartDialogCallback : DialogCallback {
        override fun onPositiveClick(di: DialogInterface?) {
            di?.dismiss()
            reloadData()
        }

        override fun onNegativeClick(di: DialogInterface?) {
            di?.dismiss()
            finish()
        }
    }

    /**
     * Does a fresh findViewById on each call; nothing is cached.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)


    /**
     * Pending transactions are flushed before the replace, and the fragment is tagged with its
     * simple class name so a lookup by tag can find it.
     */
    fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        supportFragmentManager.executePendingTransactions()
        ft.replace(R.id.container_history, fragment, fragment.javaClass.simpleName)
        ft.commit()
    }

    /**
     * Up goes through onBackPressed so the selection confirmation still applies; the method always
     * returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return false
    }

    /**
     * Sends the folder path, folder name and category name as extras, then shows an ad.
     */
    fun openMediaFolder(folderDisplayFileName: String?, s: String?, s1: String?) {
        startActivity(
            Intent(
                this@TransferHistoryActivity,
                ViewAllMediaActivity::class.java
            ).putExtra("folderPath", folderDisplayFileName)
                .putExtra("folderName", s)
                .putExtra("categoryName", s1)
        )

        showAd("Sendfile", "select_plat")
    }


    // ── Helpers ───────────────────────────────────────────────────────────────────

    /**
     * Resolves [uri] to a local [File].
     *
     * Supported URI schemes:
     *  - file://     → parsed directly
     *  - otherwise   → queried via ContentResolver for the file path column
     *
     * Returns null if the path cannot be resolved or lies inside the app's own data directory.
     */
    fun resolveFileFromUri(context: Context, uri: Uri): File? {
        if ("file" == uri.scheme) {
            val file = File(uri.path!!)
            return if (isInAppDataDir(context, file)) null else file
        }
        // The query keeps only rows with a non-null bucket name, sorts newest first by date taken,
        // and uses only the first row.
        val cursor: Cursor? = context.contentResolver.query(
            uri,
            arrayOf(
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DATE_TAKEN
            ),
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " IS NOT NULL",
            null,
            MediaStore.Images.Media.DATE_TAKEN + " DESC"
        )

        var resolvedPath: String? = null
        // If the DATA column is missing, the exception is caught and resolvedPath stays null.
        if (cursor != null && cursor.moveToNext()) {
            try {
                resolvedPath =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                println("SenderDeviceActivity.Create Filedata  $resolvedPath")
            } catch (e: Exception) {
                e.printStackTrace()
                println("SenderDeviceActivity.Create Catch   $e")
            }
        }
        cursor?.close()
        // A null or empty path gives null, the same as a path inside the app's data directory.
        return if (TextUtils.isEmpty(resolvedPath)) {
            null
        } else {
            val file = File(resolvedPath!!)
            if (isInAppDataDir(context, file)) null else file
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. With a base of /d/app,
     * /d/app/files/a matches, but /d/app2/x does not, because a separator is appended to the base.
     * An IOException counts as inside, so the file is rejected.
     */
    private fun isInAppDataDir(context: Context, file: File): Boolean {
        return try {
            val target = file.canonicalFile
            val base = File(context.applicationInfo.dataDir).canonicalFile
            target == base || target.path.startsWith(base.path + File.separator)
        } catch (e: java.io.IOException) {
            true
        }
    }

    // ── PERMISSION CHECK ──────────────────────────────────────────────────────
    fun checkPermissionsAndSend() {
        // Sends only when all three permissions are present; otherwise it shows the sheet and
        // marks the request as pending.
        if (Settings.System.canWrite(this) && hasLocationPermission() && hasStoragePermission()) {
            permissionPending = false
            selectedCategory?.let {
                StorageHelper.fetchAllFiles(this, it,this)
            }
        } else {
            permissionPending = true
            this.showPermissionSheet(locationRequestCode)
        }
    }

    /**
     * Called by the restart dialog's positive button; it requests all-files access under
     * storageRequestCode.
     */
    fun reloadData() {
        requestAllFilesAccess(storageRequestCode)

    }

    /**
     * Holds whichever receiver the share branch created, so that onDestroy can unregister it.
     */
    var transferReceiver: BroadcastReceiver? = null

    override fun onResume() {
        super.onResume()
        // Ads stay off while a permission request is outstanding.
        if (permissionPending) {
            AdFlags.enabled = false
        }
        // Every resume with storage access sets syncing and collects the media again, not only the
        // first one.
        if (hasStoragePermission()) {
            ObservableLauncher.syncing = true
            MediaCollector.fetchAllData(this)

        }
        // This retries a share-started send once permissions asked for by the sheet are granted.
        // pendingSend stays true until a sender screen starts, so every resume after the sheet
        // until then runs the fetch again.
        if (pendingSend && permissionPending && Settings.System.canWrite(this) && hasLocationPermission() && hasStoragePermission()) {
            val category = selectedCategory
            category?.let { StorageHelper.fetchAllFiles( this,it,this) }
        }
    }

    override fun onDestroy() {
        // Unregistered only when a share branch registered a receiver.
        transferReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        super.onDestroy()


    }

    /**
     * Whether the user confirms or cancels, the activity finishes.
     */
    fun showFileNotExistDialog() {
        showInfoDialog(R.string.file_not_exist, R.string.retry, object : ConfirmCallback {
            override fun onConfirm() {
                this@TransferHistoryActivity.finish()
            }

            override fun onCancel() {
                this@TransferHistoryActivity.finish()
            }
        })
    }
}
