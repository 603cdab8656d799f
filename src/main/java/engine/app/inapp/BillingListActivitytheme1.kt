/*
 * Shows a plan picker backed by BillingCatalog.items, starts a purchase through BillingManager
 * when the Subscribe button is pressed, and turns billing callbacks into PremiumStore flags,
 * AppConfig flags, a success dialog and outgoing report requests. onCreate must run first: it
 * finds every view, reads the launching intent, picks header media from AppConfig.videoPath, may
 * start the offer countdown on a Handler, builds the benefit bullets and installs the plan adapter
 * and a banner ad. Plan taps come back through onItemClick and onPlanClick to update the button
 * and description, and Subscribe reads the selection through selectedPlanPosition. Subclasses swap
 * the layout, adapter, countdown and dialog buttons through the open factory methods. A purchase
 * is reported as "Attempt" before the flow starts, which arms awaitingPurchase so that a later
 * cancellation is reported once.
 */
package engine.app.inapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Html
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.DataSendHelper
import app.ads.AdLoader2
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.Purchase
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.squareup.picasso.Picasso
import billing.timer.ScrollToPositionTask
import analytics.AnalyticsLogger
import app.filelist.ActionClickListener
import app.filelist.ClickActionListener
import app.engine.AdManager
import billing.timer.PurchaseReportCallback
import prefs.AppPreferences
import billing.timer.BillingListTheme1Timer
import billing.timer.BillingManager
import billing.timer.PremiumStore
import billing.timer.VideoErrorListener
import billing.timer.VideoPreparedListener
import app.transfer.adapters.ThemePlanAdapter
import s8.BannerAdListener
import s8.BillingEventListener
import listeners.ItemClickListener
import ads.AdFlags
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.installreferrer.api.InstallReferrerClient
import app.payload.DataResponse
import config.AdResponseParser
import config.AppConfig
import config.AppConstants
import billing.BillingCatalog
import billing.BillingData

/**
 * Acts as its own listener for plan taps, view clicks and billing results. Most fields below are
 * filled only in onCreate, and the methods that dereference them with !! assume it has already
 * run.
 */
open class BillingListActivitytheme1 : Activity(), ItemClickListener, View.OnClickListener, BillingEventListener {
    var timerHTime: TextView? = null
    var timerHours: TextView? = null
    var timerMTime: TextView? = null
    var timerMinutes: TextView? = null
    var timerSTime: TextView? = null
    var timerSec: TextView? = null
    var timerTxt: LinearLayout? = null
    /**
     * Becomes true when reportPurchase sees "Attempt" and is cleared only by onPurchaseCancelled,
     * so a cancel callback with no attempt before it is not reported.
     */
    var awaitingPurchase: Boolean = false
    /**
     * onCreate overwrites this with the "FromSplash" extra, which is null when the extra is
     * absent; only the exact string "true" shows the continue-with-ads link.
     */
    var isComingFromSplash: String?= "false"
    var txtTopTitle: TextView? = null
    /**
     * Set in onPause and checked in onResume, so the video is restarted only on a return from a
     * pause and not on the first resume.
     */
    var isPause: Boolean = false
    /**
     * Adapter positions index into this list, so the adapter must be built from this same list;
     * createPlanAdapter is handed it in onCreate.
     */
    private var mList: java.util.ArrayList<BillingData>? = null
    private var subNow: Button? = null
    private var tvContiWithAds: TextView? = null
    private var ivBack: ImageView?= null
    private var billingAdapter: ThemePlanAdapter?= null
    private var tvDescription: TextView? = null
    private var billingManager: BillingManager? = null
    private var store: PremiumStore? = null
    /**
     * Title of the plan picked with Subscribe, shown in the success dialog; it stays null if a
     * success callback arrives before any Subscribe click on this instance.
     */
    private var planName: String? = null
    var tracker: AppPreferences? = null
    private var txtManangeSubs: TextView? = null
    private var videoView: VideoView?= null
    private var defaultImage: ImageView?= null
    private var lottieAnim: LottieAnimationView?= null
    /**
     * Filled from the "Billing_PageId" extra and sent only with the detailed purchase report.
     */
    private var pageId: String? = ""
    /**
     * Set in onCreate only when a media path is present and media is allowed; it goes out with the
     * detailed report.
     */
    private var mediaUrl: String?= null
    /**
     * Created only when the countdown is enabled; finishWithResult uses it to remove pending timer
     * callbacks.
     */
    private var mHandler: Handler? = null
    var mtValidTill: TextView? = null
    /**
     * Timer interval in milliseconds, exposed to the countdown as tickMillis.
     */
    private var m_tick: Long = 1000
    private var m_timerRunnable: Runnable? = null
    /**
     * 1000 × 60 = 60,000 ms in a minute.
     */
    private val m_minuteMilliSec: Long = 1000 * 60
    /**
     * 60 × 60,000 = 3,600,000 ms in an hour.
     */
    private val m_hourMilliSec: Long = 60 * m_minuteMilliSec
    /**
     * 24 × 3,600,000 = 86,400,000 ms in a day.
     */
    private val m_dayMilliSec: Long = 24 * m_hourMilliSec
    // The countdown (BillingListTheme1Timer) reads the members above under these names.
    val handler: Handler? get() = mHandler
    val expTimerLayout: LinearLayout? get() = timerTxt
    val validTillText: TextView? get() = mtValidTill
    val millisPerDay: Long get() = m_dayMilliSec
    val millisPerHour: Long get() = m_hourMilliSec
    val millisPerMinute: Long get() = m_minuteMilliSec
    val tickMillis: Long get() = m_tick
    val hTimeText: TextView? get() = timerHTime
    val hoursText: TextView? get() = timerHours
    val mTimeText: TextView? get() = timerMTime
    val minutesText: TextView? get() = timerMinutes
    val sTimeText: TextView? get() = timerSTime
    val secondsText: TextView? get() = timerSec
    val timerRunnable: Runnable? get() = m_timerRunnable

    // What theme 2 (BillingListActivitytheme2) does differently: layout, plan rows, countdown and
    // the success dialog's buttons.
    open fun layoutId(): Int = R.layout.billing_list_layout_theme1

    /**
     * Keeps the adapter in billingAdapter so selectedPlanPosition can read its selection. An
     * override that does not set billingAdapter must also override selectedPlanPosition, otherwise
     * that returns null and Subscribe does nothing.
     */
    open fun createPlanAdapter(plans: java.util.ArrayList<BillingData>): RecyclerView.Adapter<*> {
        billingAdapter = ThemePlanAdapter(this, plans, this)
        return billingAdapter!!
    }

    /**
     * Null while no ThemePlanAdapter exists, for example when the catalog is empty; onClick then
     * skips the purchase entirely.
     */
    open fun selectedPlanPosition(): Int? = billingAdapter?.selectedPosition

    /**
     * Called at most once, from onCreate, and only when the countdown conditions hold; the
     * runnable is kept in m_timerRunnable so it can be removed on exit.
     */
    open fun createTimer(): Runnable = BillingListTheme1Timer(this)

    /**
     * Listeners for the two success-dialog buttons; each receives the dialog so it can act on it.
     */
    open fun laterListener(dialog: Dialog): View.OnClickListener = ActionClickListener(dialog, this, 6)

    open fun restartListener(dialog: Dialog): View.OnClickListener = ClickActionListener(dialog, this, 5)
    @SuppressLint("UseCompatLoadingForColors")
    override fun onPlanClick(mView: View, position: Int) {
        val product = mList!![position]

        if (AppConfig.isProUser(this)) {
            refreshSubscriptionButtons()
        } else {
            subNow!!.text = product.buttonText
        }
    }

    override fun onUrlRedirect(mView: View, reDirectUrl: String) {
    }

    /**
     * For each purchase, walks the catalog and stops at the first entry whose productId is among
     * the purchase's products. It sets that plan's flag, mirrors it into AppConfig and shows one
     * dialog. Every product id in the purchase is then reported as "Success", even one that
     * matched no catalog entry. Example: products ["a"] with a catalog monthly entry whose id is
     * "a" sets isMonthly, shows one dialog and sends one report for "a".
     */
    override fun onPurchaseSuccess(purchases: java.util.ArrayList<Purchase>) {
        AnalyticsLogger.logEvent(this, "PURCHASE_SUCCESSFULL")
        for (p in purchases) {
            val productIds = p.products
            AnalyticsLogger.logEvent(this, "SET_PURCHASEDATA")
            for (product in BillingCatalog.items) {
                when (product.planKey) {
                    "monthly" -> if (productIds.contains(product.productId)) {
                        AnalyticsLogger.logEvent(this, "BILLING_MONTHLY_SUCCESS")
                        // AppConfig takes the value read back from the store rather than a literal
                        // true, so the two agree on whatever PremiumStore returns.
                        store!!.setMonthly(true)
                        AppConfig.isMonthly = store!!.isMonthly
                        showPurchaseSuccessDialog(product.productId)
                        // A break inside when leaves the catalog loop, so at most one success
                        // dialog appears per purchase.
                        break
                    }

                    "quarterly" -> if (productIds.contains(product.productId)) {
                        AnalyticsLogger.logEvent(this, "BILLING_QUARTERLY_SUCCESS")
                        store!!.setQuarterly(true)
                        AppConfig.isQuarterly = store!!.isQuarterly
                        showPurchaseSuccessDialog(product.productId)
                        break
                    }

                    "halfYear" -> if (productIds.contains(product.productId)) {
                        AnalyticsLogger.logEvent(this, "BILLING_HALFYEARLY_SUCCESS")
                        store!!.setHalfYear(true)
                        AppConfig.isHalfYear = store!!.isHalfYear
                        showPurchaseSuccessDialog(product.productId)
                        break
                    }

                    "yearly" -> if (productIds.contains(product.productId)) {
                        AnalyticsLogger.logEvent(this, "BILLING_YEARLY_SUCCESS")
                        store!!.setYearly(true)
                        AppConfig.isYearly = store!!.isYearly
                        showPurchaseSuccessDialog(product.productId)
                        break
                    }

                    "weekly" -> if (productIds.contains(product.productId)) {
                        store!!.setWeekly(true)
                        AnalyticsLogger.logEvent(this, "BILLING_WEEKLY_SUCCESS")
                        AppConfig.isWeekly = store!!.isWeekly
                        showPurchaseSuccessDialog(product.productId)
                        break
                    }

                    "pro" -> if (productIds.contains(product.productId)) {
                        store!!.setPro(true)
                        AppConfig.isPro = store!!.isPro
                        AnalyticsLogger.logEvent(this, "BILLING_LIFETIME_SUCCESS")
                        showPurchaseSuccessDialog(product.productId)
                        break
                    }

                    else -> {}
                }
            }

            for (ids in p.products) {
                reportPurchase(ids, "Success")
            }
        }
        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseSuccess   ")
    }

    /**
     * Clears the flag of every plan key present in the catalog, in both the store and AppConfig,
     * whichever products actually failed. Only the ids passed in are reported as "Failed"; with an
     * empty list the flags are still cleared and nothing is sent.
     */
    override fun onPurchaseFailed(productIds: List<String>) {
        AnalyticsLogger.logEvent(this, "PURCHASE_FAILED")
        for (p in BillingCatalog.items) {
            when (p.planKey) {
                "monthly" -> {
                    store!!.setMonthly(false)
                    AppConfig.isMonthly = store!!.isMonthly
                }

                "quarterly" -> {
                    store!!.setQuarterly(false)
                    AppConfig.isQuarterly = store!!.isQuarterly
                }

                "halfYear" -> {
                    store!!.setHalfYear(false)
                    AppConfig.isHalfYear = store!!.isHalfYear
                }

                "yearly" -> {
                    store!!.setYearly(false)
                    AppConfig.isYearly = store!!.isYearly
                }

                "weekly" -> {
                    store!!.setWeekly(false)
                    AppConfig.isWeekly = store!!.isWeekly
                }

                "pro" -> {
                    store!!.setPro(false)
                    AppConfig.isPro = store!!.isPro
                }
            }
        }

        for (product in productIds) {
            reportPurchase(product, "Failed")
        }

        Log.d("InAppBillingManager", "onPurchasesUpdated: listener onPurchaseFailed   ")
    }

    /**
     * A cancel is reported only after a recorded attempt. Clearing the flag first means a second
     * cancel callback for the same attempt sends nothing.
     */
    override fun onPurchaseCancelled(productId: String) {
        AnalyticsLogger.logEvent(this, "PURCHASE_USER_CANCELED")
        if (awaitingPurchase) {
            awaitingPurchase = false
            reportPurchase(productId, "UserCancel")
        }
    }

    /**
     * Sends up to two requests through AdLoader2. One is a detailed report carrying page, price,
     * title and media data. The other is a plain report carrying only the product id and status.
     * Each request is dropped without retry when isOnline is false.
     */
    private fun reportPurchase(productId: String, status: String) {
        println(
            ("response INApp reporting calling purchase.." + status
                    + "  " + AppConfig.reportEnabled + "  " + productId)
        )
        // Armed before any network check, so the flag is on even when offline or when reporting is
        // disabled.
        if (status == "Attempt") {
            awaitingPurchase = true
        }

        // Detailed report with price and page data, only when reporting is enabled
        val reportEnabled = AppConfig.reportEnabled
        // A null setting counts as disabled; "TRUE" or "True" count as enabled because the
        // comparison ignores case.
        if (reportEnabled != null && reportEnabled.equals("true", ignoreCase = true)) {
            val appResponseParser = AdResponseParser()
            val constants = AppConstants(this@BillingListActivitytheme1)
            val tracking = AppPreferences(this@BillingListActivitytheme1)
            val install = InstallReferrerClient.newBuilder(this@BillingListActivitytheme1).build()

            val productIds = productId
            val pageIds = this.pageId
            val priceKind = AppConfig.priceKind
            val productTitle = AppConfig.productTitle
            val priceText = AppConfig.priceText
            val mediaUrl = this.mediaUrl
            val reportStatus = status
            val responseModel = DataResponse()
            val pid = PurchaseReportCallback()
            val adLoader = AdLoader2(this, pid, 9)
            // All requester fields are filled before request is called.
            adLoader.requester.productId = productIds
            adLoader.requester.priceText = priceText
            adLoader.requester.priceKind = priceKind
            adLoader.requester.productTitle = productTitle
            adLoader.requester.reportStatus = reportStatus
            adLoader.requester.mediaUrl = mediaUrl
            adLoader.requester.pageId = pageIds
            if (adLoader.isOnline()) {
                adLoader.requester.request(adLoader.experimentUrl, responseModel, adLoader.placement)
            }
        }

        // Plain status report, always sent
        val appResponseParser2 = AdResponseParser()
        val constants2 = AppConstants(this@BillingListActivitytheme1)
        val tracking2 = AppPreferences(this@BillingListActivitytheme1)
        val install2 = InstallReferrerClient.newBuilder(this@BillingListActivitytheme1).build()

        val data = DataResponse()
        val pid2 = PurchaseReportCallback()
        // This report goes to inappReportUrl, while the detailed one goes to experimentUrl.
        val adLoader2 = AdLoader2(this, pid2, 8)
        adLoader2.requester.productId = productId
        adLoader2.requester.status = status
        if (adLoader2.isOnline()) {
            adLoader2.requester.request(adLoader2.inappReportUrl, data, adLoader2.placement)
        }
    }

    /**
     * Reports the attempt first, then starts the flow. A plan key of "pro" in any letter case is
     * bought as a one-time "inapp" product; every other key, "free" included, goes through as a
     * "subs" subscription.
     */
    fun startPurchase(product: BillingData) {
        reportPurchase(product.productId, "Attempt")
        if (product.planKey.equals("pro", ignoreCase = true)) {
            val params2 = ArrayList<QueryProductDetailsParams.Product>()
            params2.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product.productId)
                    .setProductType("inapp")
                    .build()
            )
            // The manager is told which product is pending before the flow starts.
            billingManager!!.pendingProductId = product.productId
            billingManager!!.startFlow("inapp", params2, false)
        } else {
            val params = ArrayList<QueryProductDetailsParams.Product>()
            val p = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product.productId)
                .setProductType("subs")
                .build()
            params.add(p)
            billingManager!!.pendingProductId = product.productId
            billingManager!!.startFlow("subs", params, false)
        }
    }


    @SuppressLint("UseCompatLoadingForColors")
    private fun refreshSubscriptionButtons() {
        for (product in BillingCatalog.items) {
            when (product.planKey) {
                "weekly" -> {
                    if (!AppConfig.isPro
                        && !AppConfig.isYearly
                        && !AppConfig.isHalfYear
                        && !AppConfig.isQuarterly
                        &&!AppConfig.isMonthly
                        &&AppConfig.isWeekly
                    ) {
                        subNow!!.isEnabled = true
                        subNow!!.setText("Upgrade Subscription")
                    }
                }

                "monthly" -> {
                    if (!AppConfig.isPro
                        && !AppConfig.isYearly
                        && !AppConfig.isHalfYear
                        && !AppConfig.isQuarterly
                        && AppConfig.isMonthly
                    ) {
                        subNow!!.isEnabled = true
                        subNow!!.setText("Upgrade Subscription")
                    }
                }

                "quarterly" -> {
                    if (!AppConfig.isPro
                        && !AppConfig.isYearly
                        && !AppConfig.isHalfYear
                        && AppConfig.isQuarterly
                    ) {
                        subNow!!.isEnabled = true
                        subNow!!.setText("Upgrade Subscription")
                    }
                }

                "halfYear" -> {
                    if (!AppConfig.isPro
                        && !AppConfig.isYearly
                        && AppConfig.isHalfYear
                    ) {
                        subNow!!.isEnabled = true
                        subNow!!.setText("Upgrade Subscription")
                    }
                }

                "yearly" -> {
                    if (AppConfig.isYearly) {
                        subNow!!.isEnabled = false
                        subNow!!.setText("Subscribed")
                    }
                }

                "pro" -> {
                    if (AppConfig.isPro) {
                        subNow!!.isEnabled = false
                        subNow!!.setText("Subscribed")
                    }
                }
            }
        }
    }


    /**
     * The dialog cannot be dismissed with back or an outside tap, so one of its two buttons must
     * be used. productId only names the analytics event, and the plan shown comes from planName.
     */
    private fun showPurchaseSuccessDialog(productId: String?) {
        val dialog = Dialog(this, R.style.BaseTheme)
        if (dialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the content layout's own background is drawn.
            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(0))
        }
        // Android requires window features to be requested before setContentView, so this order
        // cannot be swapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.purchase_ok)
        AnalyticsLogger.logEvent(this, "BILLING_AFTER_PURCHASE_SUCCESS_$productId")
        val header = dialog.findViewById<TextView>(R.id.tv_header)
        val description = dialog.findViewById<TextView>(R.id.tv_description)

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        val editor = preferences.edit()

        val constants = AppConstants(this)

        val appName = preferences.getString("_appName_3", "")
        // Every "#" is removed from the stored name: "My#App" becomes "<b>MyApp</b> User,". A
        // missing preference gives an empty bold name.
        if (appName.contains("#")) {
            val newResult = appName.replace("#", "")
            header!!.setText(Html.fromHtml("<b>$newResult</b> User,"))
        }else{
            header!!.setText(Html.fromHtml("<b>$appName</b> User,"))
        }
        description!!.setText(Html.fromHtml("You have been upgraded to <b>$planName</b> successfully."))
        val btnLater = dialog.findViewById<LinearLayout>(R.id.restartLater)
        val btnNow = dialog.findViewById<LinearLayout>(R.id.restartNow)

        btnLater.setOnClickListener(laterListener(dialog))

        btnNow.setOnClickListener(restartListener(dialog))

        dialog.show()
    }

    override fun onPause() {
        super.onPause()

        isPause = true
    }

    /**
     * Restarts playback only after a pause and only for paths ending in .mp4, .MP4, .3gp or .3GP.
     * onCreate plays any other non-image path too, so a path such as ".webm" plays at first but is
     * not restarted here, and isPause then stays true.
     */
    override fun onResume() {
        super.onResume()
        val videoPath = AppConfig.videoPath
        if (isPause) {
            if (videoPath != null && (videoPath.endsWith(".mp4")
                || videoPath.endsWith(".3GP") ||
                videoPath.endsWith(".MP4") ||
                videoPath.endsWith(".3gp"))
            ) {
                isPause = false
                if (videoView != null) videoView!!.start()
            }
        }
    }

    /**
     * Updates the button as onPlanClick does, then fills the description from trialText. A null or
     * empty trialText is written as is. With "#", the text is split and the plan's HTML
     * description is placed between the first two pieces: "Try # free" gives "Try " + description
     * + " free". Later pieces are dropped, and the string concatenation keeps only the HTML's
     * plain text.
     */
    override fun onItemClick(position: Int) {
        val `object` = mList!![position]
        if (AppConfig.isProUser(this)) {
            refreshSubscriptionButtons()
        } else {
            subNow!!.text = `object`.buttonText
        }
        var trialDesc = `object`.trialText
        if (trialDesc==null||trialDesc.length==0) {
            tvDescription!!.text = `object`.trialText
            return
        }
        if (trialDesc.contains("#")) {
            val validityInfo: Array<String> = Regex(
                "#" // string separator like ","
            ).split(trialDesc).dropLastWhile { it.isEmpty() }.toTypedArray()

            trialDesc = validityInfo[0] + Html.fromHtml(`object`.description) + validityInfo[1]

            tvDescription!!.text = ""

            tvDescription!!.text = trialDesc

        } else {
            tvDescription!!.text = `object`.trialText
        }
    }

    /**
     * A back press also returns RESULT_OK, so the caller cannot tell it apart from
     * continue-with-ads.
     */
    override fun onBackPressed() {
        finishWithResult()
        super.onBackPressed()
    }

    /**
     * Every exit path (back arrow, continue link, system back) goes through here, so the result is
     * always RESULT_OK and the pending countdown tick is removed before the activity finishes.
     */
    fun finishWithResult() {
        setResult(RESULT_OK)
        // Remove removeCallbacks
        if (m_timerRunnable != null && mHandler != null)
            mHandler!!.removeCallbacks(m_timerRunnable!!)
        finish()
    }

    /**
     * Subscribe reads the adapter's selection, records planName before any entitlement check, and
     * allows a purchase only when the user owns neither that tier nor a higher one. Example: with
     * isMonthly set, quarterly proceeds as an upgrade while weekly shows the toast. A plan key
     * outside these branches does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.subs_now -> {
                AnalyticsLogger.logEvent(this, "ATTEMPT_SUBS_BTN_CLICK")
                if (selectedPlanPosition() != null) {
                    val selectedPosition = selectedPlanPosition()!!
                    val billingProduct = mList!![selectedPosition]
                        planName = billingProduct.title
                        Log.d("BillingListActivity", "Test onViewClicked....${billingProduct.planKey} $selectedPosition" )
                        when (billingProduct.planKey) {
                            "free" -> if (!AppConfig.isProUser(this)) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_FREE")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }

                            "weekly" -> if (!AppConfig.isPro
                                && !AppConfig.isYearly
                                && !AppConfig.isHalfYear
                                && !AppConfig.isQuarterly
                                && !AppConfig.isMonthly
                                && !AppConfig.isWeekly
                            ) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_WEEKLY")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }

                            "monthly" -> if (!AppConfig.isPro &&
                                !AppConfig.isYearly &&
                                !AppConfig.isHalfYear &&
                                !AppConfig.isQuarterly &&
                                !AppConfig.isMonthly
                            ) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_MONTHLY")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }

                            "quarterly" -> if (!AppConfig.isPro && !AppConfig.isYearly && !AppConfig.isHalfYear && !AppConfig.isQuarterly) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_QUARTERLY")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }

                            "halfYear" -> if (!AppConfig.isPro && !AppConfig.isYearly && !AppConfig.isHalfYear) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_FREE_HALFYEARLY")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }


                            "yearly" -> if (!AppConfig.isPro && !AppConfig.isYearly) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_YEARLY")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }

                            "pro" -> if (!AppConfig.isPro) {
                                AnalyticsLogger.logEvent(this, "BILLING_PAGE_ITEM_CLICK_PRO")
                                startPurchase(billingProduct)
                            } else {
                                Toast.makeText(this, "You are already a premium member", Toast.LENGTH_SHORT).show()
                            }
                        }
                }
            }
            R.id.conti_with_ads -> {
                AnalyticsLogger.logEvent(this, "BILLING_PAGE_CONTINUE_WITH_ADS")
                finishWithResult()
            }

            R.id.manange_subs -> {
                AnalyticsLogger.logEvent(this, "BILLING_MANAGE_SUBS_CLICK")
                // Ads are switched off before the external subscriptions page opens.
                AdFlags.enabled = false
                val intent = Intent(Intent.ACTION_VIEW)

                intent.data = Uri.parse(
                    "https://play.google.com/store/account/subscriptions"
                )
                // startActivity throws ActivityNotFoundException when nothing can handle the view
                // intent; it is only logged, and the user sees nothing.
                try {
                    startActivity(intent)
                } catch (ex: Exception) {
                    Log.d("BillingListActivity", "Test openPlaystoreAccount.." +ex.message )
                }
            }

            R.id.iv_back -> {
                AnalyticsLogger.logEvent(this, "BILLING_PAGE_EXIT")
                finishWithResult()
            }
        }
    }


    /**
     * setContentView must come first so that findViewById works. The timer views are looked up
     * before the countdown may start, because the countdown reads them through the getters.
     * billingManager is created before Subscribe gets its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        AnalyticsLogger.logEvent(this, "SHOW_BILLING_PAGE")
        getPackageName()
        if (intent != null) {
            val isShowBackArrow = intent.getBooleanExtra("isShowBackArrow", false)
            isComingFromSplash = intent.getStringExtra("FromSplash")
            pageId = intent.getStringExtra("Billing_PageId")
        }
       mtValidTill = findViewById<TextView>(R.id.expTimerValidTill)
        timerTxt = findViewById<LinearLayout>(R.id.expTimer)

        timerHTime = findViewById<TextView>(R.id.txtHTime)

        timerHours = findViewById<TextView>(R.id.txtHours)

        timerMTime = findViewById<TextView>(R.id.txtMTime)

        timerMinutes = findViewById<TextView>(R.id.txtMinutes)

        timerSTime = findViewById<TextView>(R.id.txtSTime)

        timerSec = findViewById<TextView>(R.id.txtSec)

        txtTopTitle = findViewById<TextView>(R.id.txtTopTitle)
        tracker = AppPreferences(this@BillingListActivitytheme1)
        store = PremiumStore(this)
        mList = BillingCatalog.items
        tvDescription = findViewById(R.id.tvDescription)
        ivBack = findViewById(R.id.iv_back)
        txtManangeSubs = findViewById<TextView>(R.id.manange_subs)
        if (txtManangeSubs != null) txtManangeSubs!!.visibility = View.VISIBLE
        tvContiWithAds = findViewById(R.id.conti_with_ads)
        // OR-ing keeps the existing paint flags and adds only the underline.
        if (tvContiWithAds!= null) tvContiWithAds!!.setPaintFlags(tvContiWithAds!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        videoView = findViewById(R.id.videoPlay)
        defaultImage = findViewById<ImageView>(R.id.defaultImage)
        lottieAnim= findViewById<LottieAnimationView>(R.id.lottieAnim)
         var tvBannerDesc = findViewById<TextView>(R.id.tv_get_premimum)
         var bannerLayout = findViewById<LinearLayout>(R.id.tv_get_premimum_subtext)

        // The back arrow is visible in both cases; only the continue link depends on the splash
        // flag.
        if (isComingFromSplash == "true") {
            if (tvContiWithAds!= null) tvContiWithAds!!.setVisibility(View.VISIBLE)
            if (ivBack != null) ivBack!!.setVisibility(View.VISIBLE)
        } else {
            if (tvContiWithAds!= null) tvContiWithAds!!.setVisibility(View.GONE)
            if (ivBack != null) ivBack!!.setVisibility(View.VISIBLE)
        }
        if (txtTopTitle != null) txtTopTitle!!.setText(AppConfig.headerTitle)
        tvBannerDesc.setText(AppConfig.premiumText)
        val videoPath = AppConfig.videoPath
        var imagePath = AppConfig.imagePath
        println("printing inapp page video path .." +videoPath + "  "+ imagePath)

        // The bundled drawable is used when there is no image path or media is not allowed;
        // Picasso also shows it as the placeholder while the remote image loads.
        if (imagePath==null||imagePath.length == 0|| !DataSendHelper.isMediaAllowed(this))
        {
            defaultImage!!.setBackgroundResource(R.drawable.ic_inapp_bg)
        }
        else
        {
            Picasso.get().load(imagePath).placeholder(R.drawable.ic_inapp_bg).into(defaultImage)
        }

        // The path's suffix picks the renderer: .jpeg, .png or .jpg (all lower or all upper case)
        // go to Picasso, .gif goes to Glide, and .json is loaded as a Lottie animation from the
        // URL. Anything else is played as a video URI. The checks are case-sensitive, so ".Jpg"
        // falls through to the video branch.
        if (videoPath==null||videoPath.length == 0|| !DataSendHelper.isMediaAllowed(this)) {
            videoView!!.visibility = View.GONE
        } else {
            mediaUrl = videoPath
            if (videoPath.endsWith(".jpeg")||videoPath.endsWith(".png")||videoPath.endsWith(".JPEG")||videoPath.endsWith(".PNG")||videoPath.endsWith(".jpg")||videoPath.endsWith(".JPG"))
            {
                Picasso.get().load(videoPath).placeholder(R.drawable.ic_inapp_bg).into(defaultImage)
                videoView!!.visibility = View.GONE
                defaultImage!!.visibility = View.VISIBLE

            }
            else if(videoPath.endsWith(".gif"))
            {
                // RESOURCE caches the decoded result on disk, and the memory cache stays on.
                Glide.with(this).load(videoPath).apply(
                    RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false)
                ).into(
                    (defaultImage)!!
                )
                videoView!!.visibility = View.GONE

            }
            else if(videoPath.endsWith(".json"))
            {
                lottieAnim!!.setAnimationFromUrl(videoPath)
                lottieAnim!!.visibility = View.VISIBLE
                defaultImage!!.visibility = View.GONE
                videoView!!.visibility = View.GONE
            }
            else {
                videoView!!.visibility = View.VISIBLE
                val vu = Uri.parse(videoPath)
                videoView!!.setVideoURI(vu)
                videoView!!.scaleX = 1.0f

                videoView!!.setOnPreparedListener(VideoPreparedListener(this));

                videoView!!.setOnErrorListener(VideoErrorListener(this));
                videoView!!.start()
            }
        }

         val apicall = AppConfig.reportEnabled


          val priceKind = AppConfig.priceKind

        val priceVisible = AppConfig.priceVisible

        // The offer countdown runs only for reported price offers with the timer switched on
        if (apicall != null && apicall.equals("true", ignoreCase = true)
            && priceKind != null && priceKind == "price"
            && priceVisible != null && priceVisible == "true"
        ) {
            mHandler = Handler()
            m_timerRunnable = createTimer()
            mHandler!!.postDelayed(m_timerRunnable!!, 0)
        } else {
            // Without the countdown, both the valid-till text and the timer row are hidden.
            if (mtValidTill != null) mtValidTill!!.setVisibility(View.GONE)
            if (timerTxt != null) timerTxt!!.setVisibility(View.GONE)
        }
        billingManager = BillingManager(this, this)
        subNow = findViewById<Button>(R.id.subs_now)
        // A user who owns a plan never sees the continue link, even when coming from the splash
        // screen, because this runs after the splash check.
        if (AppConfig.isProUser(this)) {
            tvContiWithAds!!.setText(resources.getString(R.string.continuet))
            tvContiWithAds!!.setVisibility(View.GONE)
        } else {
            tvContiWithAds!!.setText(resources.getString(R.string.continue_with_ads))
        }
        if (subNow != null) subNow!!.setOnClickListener(this)
        if (tvContiWithAds != null) tvContiWithAds!!.setOnClickListener(this)
        if (ivBack != null) ivBack!!.setOnClickListener(this)
        if (txtManangeSubs != null) txtManangeSubs!!.setOnClickListener(this)
        val mRecyclerView: RecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        val handler = Handler()
        // The scroll task runs once, two seconds after creation.
        handler.postDelayed(ScrollToPositionTask(this, mRecyclerView, 12), 2000)
         val text: String = AppConfig.benefitSubtitle
        try {
            // Splits the benefit text at newlines and drops trailing empty pieces: "Fast\nNo
            // ads\n" gives two rows. Each row has the bullet icon, 10 px of icon padding and a 5
            // px top margin.
            val subtitleInfo: Array<String> = Regex(
                "\n" // string separator like ","
            ).split(text).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (bulletPoint in subtitleInfo) {
                val textView = TextView(this)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,  // Width of TextView
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ) // Height of TextView
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.inapp_des_icon_new, 0, 0, 0)
                textView.compoundDrawablePadding = 10
                params.setMargins(0, 5, 0, 0)
                textView.text = bulletPoint
                textView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black
                    )
                )
                textView.layoutParams = params // Apply the layout parameters
                bannerLayout.addView(textView) // Add TextView to the LinearLayout
            }
        } catch (e: Exception) {
            val textView = TextView(this)
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,  // Width of TextView
                LinearLayout.LayoutParams.WRAP_CONTENT
            ) // Height of TextView
            textView.text = text
            textView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            textView.layoutParams = params // Apply the layout parameters
            bannerLayout.addView(textView) // Add TextView to the LinearLayout
        }
        // An empty catalog leaves the list without an adapter, which also leaves
        // selectedPlanPosition null.
        if (mList != null && mList!!.size > 0) {
            mRecyclerView.adapter = createPlanAdapter(mList!!)
        }
        // Ad loading
        val adView = findViewById<LinearLayout>(R.id.adsBanner)
        // The banner view is requested under the "BillingListActivityTheme1" tag and added to the
        // adsBanner container.
        adView.addView(
            AdManager.getInstance().getBannerView(
                this, "BillingListActivityTheme1", object : BannerAdListener {
                    override fun onAdLoaded() {
                    }

                    override fun onAdFailed() {
                    }
                })
        )
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
