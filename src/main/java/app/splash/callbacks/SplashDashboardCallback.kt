/*
 * Ad launch listener that sends both the after-ad-load callback and the plain dashboard callback
 * to SplashActivity.showStartButtonIfReady, so either path ends the same way.
 */
package app.splash.callbacks

import ads.AdsLaunchListener
import com.ralrovo.phoneswitch.ui.activities.splash.SplashActivity

class SplashDashboardCallback(@JvmField val activity: SplashActivity) : AdsLaunchListener {

    override fun openDashboardAfterAdLoaded() {
        println("SplashActivity.openDashboardThroughBannerLoaded 001 fulladscaching")
        activity.showStartButtonIfReady()
    }

    override fun openDashboard() {
        activity.showStartButtonIfReady()
    }
}
