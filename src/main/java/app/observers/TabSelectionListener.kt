/*
 * Copies TabLayout selection into each tab view's selected state so the tab's selector background
 * can follow it; reselection does nothing.
 */
package app.observers

import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabView: TabLayout.TabView? = tab?.view
        tabView?.isSelected = true
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabView: TabLayout.TabView? = tab?.view
        tabView?.isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
