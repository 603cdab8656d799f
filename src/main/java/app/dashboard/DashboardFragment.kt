/*
 * Shows the dashboard screen: a horizontal pager of storage pie cards, send, receive, history and
 * FAQ cards, and a banner ad, and routes taps into the transfer flows. onViewCreated builds the
 * pager with zeroed values and wires the clicks. It also shows a new-feature dialog while the
 * isNewFeatureAlert flag is unset. onResume then re-subscribes to DashboardModel's space LiveData
 * so the adapter receives real numbers. Send and receive taps check permissions on the host
 * BasePermissionActivity; they either start the next screen or show a permission prompt and set
 * pendingPermission. The fragment registers itself as the activity's permissionListener and hands
 * itself to showPlatformChooser; its grant callbacks and setToAndroid/setToIphone carry those
 * flows on.
 */
package app.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.AppGlobals
import ads.AdFlags
import analytics.AnalyticsLogger
import app.apps.BaseFragment
import app.transfer.callbacks.LifecycleCallback
import app.transfer.callbacks.FinishCallback
import app.click2.ScreenClickListener
import config.AppConfig
import config.AppConstants
import app.datahelper.MediaCollector
import app.datahelper.StorageHelper
import app.datahelper.StorageSizePrefs
import app.engine.AdManager
import app.permission.AppStoreLinkClickListener
import app.permission.BasePermissionActivity
import app.permission.CopyShareLinkClickListener
import app.permission.DialogDismissClickListener
import app.permission.PermissionAndLinkClickListener
import store.PrefsHolder
import app.transfer.ui2.DashboardPieAdapter
import com.ralrovo.phoneswitch.ui.activities.TransferHistoryActivity
import com.ralrovo.phoneswitch.ui.activities.send.SendActivity
import com.ralrovo.phoneswitch.webview.FAQActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.ReceiverShareActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.tinkoff.scrollingpagerindicator.RecyclerViewAttacher
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

 /**
  * Must be hosted by a BasePermissionActivity: several paths cast activity or context to it
  * without a check and would throw ClassCastException otherwise.
  */
 class DashboardFragment : BaseFragment(), FinishCallback, LifecycleCallback, View.OnClickListener {
    /**
     * Created in onViewCreated before any click listener is set; onClick dereferences it with !!.
     */
    private var tracker: StorageSizePrefs? = null

    private lateinit var dashboardModel: DashboardModel

    /**
     * Built in onViewCreated; the LiveData observers registered in onResume call it with !!.
     */
    private var adapter: DashboardPieAdapter? = null
    /**
     * Always "TYPE_VIEW_LIST" first, plus "TYPE_VIEW_ADS" for users who are not pro, so the pager
     * has one page for pro users and two for others.
     */
    private var viewTypes: ArrayList<String>? = null
    /**
     * Passed as the platform extra when SendActivity starts from the send card; a null value is
     * passed as is.
     */
    var platform: String? = null
    /**
     * Set true when a send or receive tap has to show a permission prompt; onResume reads it to
     * turn AdFlags.enabled off, and the direct-start paths and onSendPermissionGranted reset it.
     */
    private var pendingPermission= false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tracker = StorageSizePrefs(requireContext())
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val editor = preferences.edit()
        AppConstants(requireContext())
        val CDO_CHECK = preferences.getInt("_cdo_count_" + 3, 0)
        AnalyticsLogger.logEvent(this, "Dashboard")
        // ViewModelProvider(this) keeps one DashboardModel per fragment instance, so a second
        // onViewCreated gets the same model back.
        dashboardModel =
            ViewModelProvider(this)
                .get(DashboardModel::class.java)
        // Gives the model a context before onResume reads its space LiveData fields.
        dashboardModel.setContext(requireContext())
        viewTypes = ArrayList()
        viewTypes!!.add("TYPE_VIEW_LIST")
        if (!AppConfig.isProUser(requireContext())) {
            viewTypes?.add("TYPE_VIEW_ADS")
        }
        val rvDashboardList = requireView().findViewById<RecyclerView>(R.id.rv_dashboard)
        if (rvDashboardList != null) {
            rvDashboardList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }

        if (viewTypes != null) {
            adapter = DashboardPieAdapter(requireActivity(), (viewTypes)!!)
            requireView().findViewById<RecyclerView>(R.id.rv_dashboard)
                .setAdapter(adapter)
            // Seeds the eight text slots with "0" (DEFAULT_VALUE as text) so the cards render
            // before the model's values arrive in onResume.
            adapter!!.updateData(
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                DEFAULT_VALUE.toString(),
                true, false
            )
        }

        // Attaches the page-dot indicator to the same RecyclerView, so the dots follow horizontal
        // scrolling of the pie pager.
        val indicator = requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator)
        if (indicator != null) {
            indicator.attachToPager(
                requireView().findViewById<RecyclerView>(R.id.rv_dashboard),
                RecyclerViewAttacher()
            )
        }

        // All four cards and the info close icon route to onClick, which switches on the view id.
        requireView().findViewById<CardView>(R.id.cv_send_data)?.setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cv_receive_data)?.setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cardview_history_click)?.setOnClickListener(this)
        requireView().findViewById<CardView>(R.id.cardview_faq_click)?.setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_cancel_info)?.setOnClickListener(this)

        // The unchecked cast requires the layout to contain banner_ads as a LinearLayout; the
        // banner is requested under the placement key "Dash_Acti".
        val banner_ads =
            requireView().findViewById<View>(R.id.banner_ads) as LinearLayout
        val adView: View = AdManager.getInstance().getBannerView(requireActivity(), "Dash_Acti")
        banner_ads.addView(adView)
        val preferences1 = PrefsHolder.preferences
        // The flag defaults to false, so the dialog appears on the first visit; it is set true
        // right after showing, so later visits skip it.
        val isNewFeatureAlert = preferences1.getBoolean("isNewFeatureAlert", false)
        if (!isNewFeatureAlert) {
            val baseActivity = activity as BasePermissionActivity
            val dialog = Dialog(baseActivity, R.style.MyDialogTheme)
            val window = dialog.window
            window?.setBackgroundDrawable(ContextCompat.getDrawable(baseActivity,R.drawable.bg_btn_white))
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_new_feature_alert)
            // Not cancelable: back presses and outside touches don't close it, which leaves the
            // cross icon's listener as the way out.
            dialog.setCancelable(false)
            dialog.show()
            AnalyticsLogger.logEvent(
                baseActivity,
                "GA_NEW_FEATURE_PROMPT"
            )

            val imgCancel = dialog.findViewById<ImageView>(R.id.ic_cross)
            val cvConnect = dialog.findViewById<TextView>(R.id.share_link_btn)
            val imgCopy = dialog.findViewById<ImageView>(R.id.img_copy)
            val txtAppLink = dialog.findViewById<TextView>(R.id.txt_app_link)
            val rl_play_store = dialog.findViewById<RelativeLayout>(R.id.rl_play_store)
            val lin_app_store = dialog.findViewById<RelativeLayout>(R.id.rl_app_store)
            var ads_container = dialog.findViewById<LinearLayoutCompat>(R.id.ads_container)
            // The ad container is optional in this dialog layout; when present it gets a second
            // banner under the key "Newfeature".
            if (ads_container != null) {
                ads_container!!.addView(AdManager.getInstance().getBannerView(baseActivity, "Newfeature"))
            }
            imgCancel.setOnClickListener(DialogDismissClickListener(dialog, 0))
            rl_play_store?.setOnClickListener(
                AppStoreLinkClickListener(baseActivity, 1)
            )
            lin_app_store?.setOnClickListener(
                CopyShareLinkClickListener(baseActivity, 1)
            )
            cvConnect.setOnClickListener(
                PermissionAndLinkClickListener(
                    baseActivity,
                    2
                )
            )
            imgCopy.setOnClickListener(
                ScreenClickListener(baseActivity, 3)
            )
            txtAppLink.setOnClickListener(
                AppStoreLinkClickListener(baseActivity, 2)
            )
            val preferences = PrefsHolder.preferences
            val editor2 = preferences.edit()
            // apply() writes to disk asynchronously but updates the in-memory value at once, so an
            // immediate re-entry already reads true.
            editor2.putBoolean("isNewFeatureAlert", true)
            editor2.apply()
        }
        (context as BasePermissionActivity).permissionListener = this
    }

     override fun onClick(v: View) {
        when (v.id) {
            R.id.cardview_faq_click -> {
                // Stores false for the FAQ button click in StorageSizePrefs, then opens
                // FAQActivity with a help link under FAQ_LINK_KEY.
                tracker!!.setFaqQueryButtonClick(
                    false
                )
                startActivity(
                    Intent(requireContext(), FAQActivity::class.java).putExtra(
                        "FAQ_LINK_KEY"
                        , "https://faq.example/help"
                    )
                )
            }


            R.id.cardview_history_click -> {
                AnalyticsLogger.logEvent(this, "History")
                startActivity(
                    Intent(
                        requireContext(),
                        TransferHistoryActivity::class.java
                    )
                )
                // Besides the AnalyticsLogger event, also sends a "history" event under
                // "SwitchPhon" through trackEvent.
                trackEvent("SwitchPhon", "history")
            }

            R.id.cv_receive_data -> {
                AnalyticsLogger.logEvent(this, "Receive_Files")
                // Receiving needs only write-settings, storage and location; with all three it
                // opens the platform chooser, otherwise it passes 102 to showPermissionSheet.
                if (Settings.System.canWrite(requireContext()) &&
                    (context as BasePermissionActivity).hasStoragePermission() &&
                    (context as BasePermissionActivity).hasLocationPermission()
                ) {
                    pendingPermission = false
                    (context as BasePermissionActivity).showPlatformChooser(false, this)
                } else {
                    pendingPermission = true
                    (context as BasePermissionActivity).showPermissionSheet(102)
                }
            }

            R.id.cv_send_data -> {
                AnalyticsLogger.logEvent(this, "Send_Files")
                // Resets the shared StorageHelper progress to 0 on every send tap, before the
                // permission check runs.
                StorageHelper.progressLive.value = 0
                // hasAllPermissions gates the send; the sheet below explains whichever of
                // write-settings, storage, contacts, calendar and location are still missing.
                if ((context as BasePermissionActivity).hasAllPermissions()) {
                    pendingPermission = false
                    startActivity(
                        Intent(requireContext(), SendActivity::class.java).putExtra("ChatBoard-staringtype-plateform", platform)
                    )
                } else {
                    pendingPermission = true
                    // Show a bottom sheet listing the permissions that are still missing
                    val baseActivity = context as BasePermissionActivity
                    val baseActivity2 = baseActivity
                    // The sheet is stored in the activity's permissionSheet field, and every later
                    // lookup goes through that field; baseActivity and baseActivity2 are the same
                    // activity.
                    val mBottomSheetDialogPermission = BottomSheetDialog(baseActivity2, R.style.FullScreenBottomSheetDialog)
                    baseActivity2.permissionSheet = mBottomSheetDialogPermission
                    mBottomSheetDialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    baseActivity2.permissionSheet?.setContentView(R.layout.permission_layout)
                    baseActivity2.permissionSheet?.setCancelable(true)
                    val d = baseActivity2.permissionSheet?.findViewById<View>(R.id.design_bottom_sheet)
                    if (d != null) {
                        val behavior = BottomSheetBehavior.from(d)
                        // 3 is BottomSheetBehavior.STATE_EXPANDED; with skipCollapsed set,
                        // dragging the sheet down hides it instead of stopping at the peek height.
                        behavior.state = 3

                        behavior.skipCollapsed=true
                    }
                    // Showing a dialog on a finishing activity or with a dead window token throws
                    // BadTokenException; the catch only logs it, and the views below are still
                    // filled in.
                    if (baseActivity2.isFinishing.not()) {
                        try {
                            baseActivity2.permissionSheet?.show()
                        } catch (e: WindowManager.BadTokenException) {
                            e.printStackTrace()
                        }
                    }

                    // Each lookup goes through permissionSheet?. and a nullable cast, so if the
                    // sheet is null every value is null and all the updates below are skipped.
                    val imgTop = baseActivity.permissionSheet?.findViewById(R.id.iv_permission_top) as ImageView?
                    val tvdesc = baseActivity.permissionSheet?.findViewById(R.id.tv_permission_sub_text) as TextView?
                    val tvheading = baseActivity.permissionSheet?.findViewById(R.id.tv_permission_header) as TextView?
                    val ADS_DOC_PER = baseActivity.permissionSheet?.findViewById(R.id.allow_doc_permission) as TextView?
                    val ads_container = baseActivity.permissionSheet?.findViewById(R.id.ads_container) as LinearLayoutCompat?
                    if (ads_container != null) {
                        // The permission sheet gets its own banner under the placement key
                        // "Permission_Page".
                        ads_container!!.addView(AdManager.getInstance().getBannerView(baseActivity, "Permission_Page"))
                    }
                    imgTop?.setBackground(ContextCompat.getDrawable(baseActivity, R.drawable.ic_permission_top))
                    imgTop?.setVisibility(View.VISIBLE)
                    tvdesc?.setVisibility(View.VISIBLE)
                    tvheading?.setVisibility(View.VISIBLE)
                    tvheading?.setText(baseActivity.resources.getString(R.string.required_permission))
                    ADS_DOC_PER?.setVisibility(View.VISIBLE)
                    // Lists only missing permissions, in a fixed order: write-settings, storage,
                    // contacts, calendar, location. For example, with only contacts and location
                    // denied, it holds contacts_desc followed by location_desc, each added through
                    // appendPermissionText.
                    var description = SpannableStringBuilder()
                    if (!Settings.System.canWrite(baseActivity)) {
                        val content = baseActivity.resources.getString(R.string.settings_desc)
                        val str1: SpannableString = SpannableString(content)
                        // The span runs from 0 to the first ':' in settings_desc, so for
                        // "Settings: allow…" indices 0 to 8 ("Settings") become bold and colored.
                        // The string must contain ':', because indexOf returns -1 otherwise and
                        // setSpan rejects an end before the start.
                        str1.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            content.indexOf(":"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        str1.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    baseActivity,
                                    R.color.color_0095e2
                                )
                            ),
                            0,
                            content.indexOf(":"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        description.append(str1)
                        // Only this entry adds its own newline; the other entries are formatted by
                        // appendPermissionText.
                        description.append("\n")
                    }
                    if (!baseActivity.hasStoragePermission()) {
                        val storage = baseActivity.resources.getString(R.string.storage_desc)
                        baseActivity.appendPermissionText(storage, description)
                    }
                    // The then-branch is empty, so the contacts text is added only when
                    // WRITE_CONTACTS is not granted; the calendar check below follows the same
                    // pattern.
                    if (baseActivity.checkSelfPermission(
                            Manifest.permission.WRITE_CONTACTS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                    } else {
                        val contacts_desc = baseActivity.resources.getString(R.string.contacts_desc)
                        baseActivity.appendPermissionText(contacts_desc, description)
                    }
                    if (baseActivity.checkSelfPermission(
                            Manifest.permission.WRITE_CALENDAR
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                    } else {
                        val calendar_desc = baseActivity.resources.getString(R.string.calendar_desc)
                        baseActivity.appendPermissionText(calendar_desc, description)
                    }
                    if (!baseActivity.hasLocationPermission()) {
                        val location_desc = baseActivity.resources.getString(R.string.location_desc)
                        baseActivity.appendPermissionText(location_desc, description)
                    }
                    tvdesc?.setText(description)
                    // The allow button uses PermissionAndLinkClickListener with 1, while the
                    // new-feature dialog's connect button uses 2.
                    ADS_DOC_PER?.setOnClickListener(PermissionAndLinkClickListener(baseActivity, 1) )
                }
                // The "old_phone" event is logged on every send tap, whether or not the
                // permissions were already granted.
                trackEvent("SwitchPhon", "old_phone")
            }

            R.id.iv_cancel_info -> {
                (requireView().findViewById<View>(R.id.cv_share_info) as CardView).visibility = View.GONE
            }

        }
    }



    override fun onResume() {
        super.onResume()
        // Rebuilds viewTypes in place by the same rule as onViewCreated, so a change in pro status
        // is reflected in the list on each resume.
        viewTypes?.clear()
        viewTypes?.add("TYPE_VIEW_LIST")
        if (!AppConfig.isProUser(requireContext())) {
            viewTypes?.add("TYPE_VIEW_ADS")
        }

        val freeSpaceLiveData = dashboardModel.freeSpaceText
        val totalSpaceLiveData = dashboardModel.totalSpaceText
        val usedSpaceLiveData = dashboardModel.usedSpaceText
        val usedPercentLiveData = dashboardModel.usedPercent
        // Earlier observers are removed first because each onResume passes new Observer lambdas;
        // without removal, every resume would add another set and the adapter would be updated
        // several times per emission.
        freeSpaceLiveData?.removeObservers(this)
        totalSpaceLiveData?.removeObservers(this)
        usedSpaceLiveData?.removeObservers(this)
        usedPercentLiveData?.removeObservers(this)

        // Each observer forwards the value to the adapter; a null emission would throw at the !!.
        freeSpaceLiveData?.observe(this, Observer { freeSpace: String? ->
            adapter!!.updateFreeSpace(
                freeSpace!!
            )
        })
        totalSpaceLiveData?.observe(this, Observer { totalSpace: String? ->
            adapter!!.updateTotalSpace(
                totalSpace!!
            )
        })

        usedSpaceLiveData?.observe(this, Observer { usedSpace: String? ->
            adapter!!.updateUsedSpace(
                usedSpace!!
            )
        })

        usedPercentLiveData?.observe(this, Observer { usedPercent: Long? ->
            adapter!!.updateUsedPercent(
                usedPercent!!
            )
        })

        // This only sets AdFlags.enabled to false; nothing in this class sets it back to true.
        if (pendingPermission){
            AdFlags.enabled=false
        }

    }

    /**
     * z is ignored; sets the global platform to the Android receiver value, then opens
     * ReceiverShareActivity with isQuadaNia true. setToIphone differs only in the platform string
     * and in using requireActivity.
     */
    override fun setToAndroid(z: Boolean) {
        AppGlobals.platform = "ANDROID_RECEIVER"
        startActivity(
            Intent(requireContext(), ReceiverShareActivity::class.java).putExtra(
                "isQuadaNia",
                true
            )
        )
    }

    override fun setToIphone(z: Boolean) {
        AppGlobals.platform = "IOS_RECEIVER"
        startActivity(
            Intent(requireActivity(), ReceiverShareActivity::class.java).putExtra(
                "isQuadaNia",
                true
            )
        )
    }

    /**
     * Intentionally does nothing.
     */
    override fun onFinish() {}

    /**
     * Rechecks canWrite and hasAllPermissions; on success it clears pendingPermission and loads
     * media through MediaCollector.fetchAllData before starting SendActivity, this time without
     * the platform extra.
     */
    override fun onSendPermissionGranted() {
        if (Settings.System.canWrite(requireContext()) && (context as BasePermissionActivity).hasAllPermissions()) {
            pendingPermission = false
            MediaCollector.fetchAllData(requireContext())
            startActivity(Intent(requireContext(), SendActivity::class.java))
        }
    }

    /**
     * Applies the same three checks as the receive tap before opening the chooser;
     * pendingPermission is left unchanged here.
     */
    override fun onReceivePermissionGranted() {
        if (Settings.System.canWrite(requireContext()) &&
            (context as BasePermissionActivity).hasLocationPermission() &&
            (context as BasePermissionActivity).hasStoragePermission()
        ) {
            (context as BasePermissionActivity).showPlatformChooser(false, this)
        }
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Looks up the id in the current view on every call; returns null before onCreateView has
     * produced a view or after onDestroyView.
     */
    fun findViewCached(id: Int): View? = view?.findViewById(id)

    /**
     * Delegates directly to findViewCached.
     */
    fun findCachedViewById(id: Int): View? = findViewCached(id)

    companion object {
        // Sent to the adapter as the text "0" for every initial storage value.
        const val DEFAULT_VALUE = 0
    }

}
