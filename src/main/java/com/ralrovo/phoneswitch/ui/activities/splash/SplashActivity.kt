/*
 * Runs the launch screen: it waits for the consent check, then for a banner answer, and then
 * either shows a start button or moves on by itself to the launch full-screen ad activity and
 * closes. The AppPreferences flag read through isPrivacyAccepted picks the path. When the flag is
 * true, a 6-second fallback timer is armed and the user must tick the checkbox and press start.
 * When it is false, the screen advances without input. The consent callback sets adsReady, the
 * banner callbacks feed openDashboardAfterDelay, and both paths end in openNextScreen, where
 * launchPending lets only the first call start the next activity.
 */
package com.ralrovo.phoneswitch.ui.activities.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.engine.AdManager
import analytics.AnalyticsLogger
import s8.BannerAdListener
import app.splash.callbacks.NoOpAnimationListener
import com.airbnb.lottie.LottieAnimationView
import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import consent.ConsentRequestHandler
import app.datahelper.MediaCollector
import app.datahelper.StorageHelper
import ads.OpenUrlClickListener
import ads.PrivacyClickListener
import app.permission.BasePermissionActivity
import app.dispatch.CallbackDispatcher
import prefs.AppPreferences
import store.PrefsHolder
import java.util.Objects

/**
 * Acts as its own click listener for the start button and as the BannerAdListener for banner
 * results; both banner callbacks only route into openDashboardAfterDelay.
 */
class SplashActivity : BasePermissionActivity(), View.OnClickListener, BannerAdListener {

    private var dashboardPending = false

    /**
     * Public so other code can set it; openDashboardNow cancels openDashboardTask on it when it is
     * non-null, and nothing in this class assigns it.
     */
    @JvmField var timeoutHandler: Handler? = null

    /**
     * False until the consent callback in onCreate runs. Both branches of showStartButtonIfReady
     * require it, so a banner answer that lands earlier has no visible effect.
     */
    private var adsReady = false

    /**
     * Starts TransLaunchFullAdsActivity with full_ads_type Launch at most once per onCreate,
     * because the flag is cleared before anything else; later calls return at once. Notification
     * click extras are forwarded only when both click_type and click_value are present; otherwise
     * the PARAM_FROM values read in onCreate are sent instead. If AdManager has no instance,
     * requireNonNull throws, and the catch then returns without starting anything.
     */
    fun openLaunchAd(targetClass: Class<*>) {
        if (!launchPending) return

        launchPending = false
        clickType = intent.getStringExtra("click_type")
        clickValue = intent.getStringExtra("click_value")
        try {
            if (clickType != null && clickValue != null) {
                val activityIntent = Intent(this@SplashActivity, TransLaunchFullAdsActivity::class.java).putExtra("click_type", clickType).putExtra("click_value", clickValue)
                Objects.requireNonNull(AdManager.getInstance())
                Objects.requireNonNull(AdManager.getInstance())
                startActivity(activityIntent.putExtra("full_ads_type", "Launch"))
            } else {
                val activityIntent = Intent(this@SplashActivity, TransLaunchFullAdsActivity::class.java)
                Objects.requireNonNull(AdManager.getInstance())
                Objects.requireNonNull(AdManager.getInstance())
                val intent = activityIntent.putExtra("full_ads_type", "Launch").putExtra("PARAM_FROM", fromParam).putExtra("PARAM_FROM_CALL_DORADO", fromCallDorado)
                startActivity(intent)
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Finishes the splash even when openLaunchAd returned early, so a repeated call only closes
     * the activity again.
     */
    private fun openNextScreen() {
        openLaunchAd(TransLaunchFullAdsActivity::class.java)
        finish()
    }

    private fun openDashboardAfterDelay() {
        println("SplashActivity.openDashboardThroughBannerLoaded 001")
        // This delay is never cancelled. A second arrival here does nothing because launchPending
        // is already false.
        // After the delay the banner has answered: on the first run the start button shows, on a
        // later run the next screen opens.
        Handler().postDelayed({
            showStartButtonIfReady()
        }, 1500)
    }

    /**
     * Both paths need adsReady. With the flag true, the start button replaces the loader and the
     * 6-second bannerTimeoutTask is cancelled, so the screen waits for the user. With the flag
     * false, the next screen opens at once. Example: consent arrives at 1 s and the banner loads
     * at 2 s, so this runs at 3.5 s and the button shows before the 6 s timer fires.
     * dashboardPending is set on every call, whether the screen is ready or not.
     */
    fun showStartButtonIfReady() {
        dashboardPending = true
        if (consentManager!!.isPrivacyAccepted() && adsReady) {
             findViewById<Button>(R.id.btn_lets_go)?.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.splash_loader)?.visibility = View.GONE
            try {
                delayHandler?.removeCallbacks(bannerTimeoutTask)
            } catch (e: Exception) {
                println("exception splash 1 $e")
            }
        }

        if (!consentManager!!.isPrivacyAccepted() && adsReady) {
            try {
                openDashboardNow()
            } catch (e: Exception) {
                println("exception splash 1 $e")
            }
        }

    }

    /**
     * Shared end point of the 6-second timeout and the flag-false path. It first cancels
     * openDashboardTask on timeoutHandler so that runnable cannot send the flow back through the
     * banner path afterwards.
     */
    private fun openDashboardNow() {
        println("SplashActivity.openDashboardThroughBannerLoaded 002")
        try {
            timeoutHandler?.removeCallbacks(openDashboardTask)
        } catch (e: Exception) {
            println("exception splash 1 $e")
        }
        openNextScreen()
    }

    /**
     * Set in onCreate and consumed by the first openLaunchAd call. It keeps the timer, banner and
     * button paths from starting the ad activity twice.
     */
    private var launchPending = false

    /**
     * Read from the launching intent in onCreate and passed on to the ad activity only when no
     * click extras are present.
     */
    private var fromParam: String? = null
    private var fromCallDorado = false

    /**
     * Filled from the launching intent by openLaunchAd; either may be null.
     */
    private var clickType: String? = null
    private var clickValue: String? = null

    private var privacyCheckBox: AppCompatCheckBox? = null
    private var dividerLayout: LinearLayout? = null

    /**
     * Created only when the flag is true in onCreate, so on the other path the removeCallbacks
     * calls on it do nothing.
     */
    private var delayHandler: Handler? = null

    /**
     * Handles only the start button. An unticked checkbox shows a toast. A ticked one logs
     * Lets_Start and, if the flag is still true, clears it and marks the splash shown before
     * opening the next screen. With the flag already false, the press does nothing.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.btn_lets_go) {
            if (privacyCheckBox != null && privacyCheckBox!!.isChecked) {
                AnalyticsLogger.logEvent(this, "Lets_Start")
                if (consentManager != null && consentManager!!.isPrivacyAccepted()) {
                    consentManager?.setPrivacyAccepted(false)
                    consentManager?.markSplashShown()


                    openNextScreen()
                }
            } else {
                Toast.makeText(this, "Please accept privacy and policy", Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Created in onCreate unless something set it before. Its flag is read again at each decision
     * point, so clearing it in onClick changes what later callbacks do.
     */
    @JvmField var consentManager: AppPreferences? = null

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED; the permission result is ignored.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    @SuppressLint("UnspecifiedRegisterReceiverFlag", "MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar_color)
        setContentView(R.layout.activity_splash)
        fromParam = intent.getStringExtra("PARAM_FROM")
        fromCallDorado = intent.getBooleanExtra("PARAM_FROM_CALL_DORADO", false)
        launchPending = true

        // When the splash is started into an existing task, it closes at once, before any consent,
        // ad or timer work begins.
        if (!isTaskRoot) {
            finish()
            return
        }
        findViewById<Button>(R.id.btn_lets_go).setOnClickListener(this)

        if (consentManager == null) {
            consentManager = AppPreferences(this)
        }
        // A missing getFirsttimeString1 value counts as "true", so empty preferences set the flag
        // and lead to the start-button path.
        if (consentManager?.preferences?.getString("getFirsttimeString1", "true") == "true") {
            consentManager?.setPrivacyAccepted(true)
        }

        Log.d("ConsentRequestHandler", "Splash function ")
        // The Boolean result is not checked, so ads are marked ready whether consent handling
        // succeeded or not.
        ConsentRequestHandler(this) { success: Boolean? ->
            // Consent is settled: the caching step may load ads and start the splash timers.
            adsReady = true
            CallbackDispatcher(this, 0).goForCaching()
        }
        val fadeIn: Animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_splash)
        fadeIn.setAnimationListener(NoOpAnimationListener())
        dividerLayout = findViewById<LinearLayout>(R.id.llDivider)
        privacyCheckBox = findViewById<AppCompatCheckBox>(R.id.privacy_checkbox)
        Log.d("BannerHeader", "Hello oooo " + consentManager!!.isPrivacyAccepted())

        // Fallback for the start-button path: if no banner answer has shown the button within 6
        // seconds, bannerTimeoutTask opens the next screen without a button press.
        if (consentManager!!.isPrivacyAccepted()) {

            delayHandler = Handler()
            delayHandler!!.postDelayed(bannerTimeoutTask, 6000)
        }

        val view1 = findViewById<View>(R.id.layout_tnc)
        // The terms block shows only on the start-button path; the divider is visible either way.
        if (consentManager!!.isPrivacyAccepted()) {
            dividerLayout?.visibility = View.VISIBLE
            view1.visibility = View.VISIBLE
        } else {
            view1.visibility = View.GONE
            dividerLayout?.visibility = View.VISIBLE
        }

        val adsAccepted = consentManager?.isPrivacyAccepted()!!

        val bottomlayout = view1.findViewById<LinearLayout>(R.id.bottom)
        val tvTerms = view1.findViewById<TextView>(R.id.tvTerms)
        val tvPrivacy = view1.findViewById<TextView>(R.id.tvPrivacy)

        // INVISIBLE rather than GONE keeps the bottom row's space, so the layout does not shift
        // between paths.
        if (!adsAccepted) {
            bottomlayout.visibility = View.INVISIBLE
        } else {
            bottomlayout.visibility = View.VISIBLE
        }



        // Each text view gets LinkMovementMethod for links inside its text, plus its own click
        // listener.
        tvTerms.isClickable = true
        tvTerms.movementMethod = LinkMovementMethod.getInstance()
        tvTerms.setOnClickListener(OpenUrlClickListener(this))

        tvPrivacy.isClickable = true
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacy.setOnClickListener(PrivacyClickListener(this))



        AnalyticsLogger.logEvent(this, "Splash_Open")

        // Media is gathered only when storage access is already granted; nothing here asks for it.
        if (hasStoragePermission()) {

            MediaCollector.fetchAllData(this)
        }

        // Touch the StorageHelper object so it is initialised
        StorageHelper

        var isPoleShareInstalledNew = false

        // getPackageInfo throws NameNotFoundException when the package is absent, so reaching the
        // next line means it is installed. The result is written on every launch, overwriting the
        // previous value.
        try {
            this.packageManager.getPackageInfo(
                "com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles",
                PackageManager.GET_ACTIVITIES
            )
            isPoleShareInstalledNew = true
        } catch (e: PackageManager.NameNotFoundException) {

            isPoleShareInstalledNew = false
        }
        PrefsHolder.preferences.edit { putBoolean("isPoleShareInstalledNew", isPoleShareInstalledNew) }


        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }


    }

    /**
     * Not posted anywhere in this class. When run, it treats the banner as failed, which still
     * leads through openDashboardAfterDelay after 1.5 seconds.
     */
    @JvmField val openDashboardTask = Runnable {
        println("SplashActivity.openDashboardThroughBannerLoaded 017")
        onAdFailed()
    }

    /**
     * Registers a second launcher at construction time for the same registration-order reason as
     * permissionLauncher; the returned launcher is not kept.
     */
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    /**
     * Posted with a 6-second delay only on the flag-true path, and removed by
     * showStartButtonIfReady or onDestroy.
     */
    private val bannerTimeoutTask = Runnable { openDashboardNow() }

    /**
     * Loaded and failed banners are treated the same way: in both cases the splash waits 1.5
     * seconds and then decides.
     */
    override fun onAdLoaded() {
        println("SplashActivity.onBannerFailToLoad hi ads loading 001 with banner load")
        openDashboardAfterDelay()
    }

    override fun onAdFailed() {
        println("SplashActivity.onBannerFailToLoad hi ads loading 001 with banner fail")
        openDashboardAfterDelay()
    }

    /**
     * Drops the 6-second fallback so it cannot open a screen after the splash is gone; the
     * 1.5-second post is not removed.
     */
    override fun onDestroy() {
        delayHandler?.removeCallbacks(bannerTimeoutTask)
        super.onDestroy()
    }

    companion object {
        private const val INITIAL_STATE = 0
    }
}
