/*
 * Asks AdManager for a full-screen ad each time the owner fragment's pager settles on a page;
 * scroll callbacks do nothing.
 */
package app.observers

import androidx.viewpager.widget.ViewPager
import app.engine.AdManager

class PageChangeListener(val owner: TransferTabsFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * The call is made for every position, and owner.activity is null if the owner is detached.
     */
    override fun onPageSelected(position: Int) {
        AdManager.getInstance().showFullAds(
            owner.activity,
            "Sing_fl_Trans",
            "",
            false
        )
    }
}
