/*
 * Hosts a four-page ViewPager of media fragments, linked to a TabLayout and a bubble navigation
 * bar, with a selector background and margins for each tab. The pages are added in a fixed order,
 * and that order gives each tab its position and background. It registers itself with the
 * activity-scoped TransferStatusModel as the FinishCallback. setToAndroid and setToIphone record a
 * receiver platform in AppGlobals before starting ReceiverShareActivity. LiveData from
 * ObservableLauncher and the model's status messages are observed with the view lifecycle.
 */
package app.observers

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.apps.BaseFragment
import app.datahelper.ObservableLauncher
import app.datahelper.StorageHelper
import app.dispatch.CallbackDispatcher
import app.filelist.TabPagerAdapter
import app.quadania.viewmodel.TransferStatusModel
import app.transfer.callbacks.FinishCallback
import app.transfer.folders.SwitchObserver
import com.gauravk.bubblenavigation.BubbleNavigationConstraintView
import com.google.android.material.tabs.TabLayout
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.activity.ReceiverShareActivity
import androidx.core.content.ContextCompat
import util.AppGlobals

class TransferTabsFragment : BaseFragment(), View.OnClickListener, FinishCallback {

    private var tabLayout: TabLayout? = null
    @JvmField var pagerAdapter: TabPagerAdapter? = null
    private var viewModel: TransferStatusModel? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so the model and the callback registered on it are shared with other
        // fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(TransferStatusModel::class.java)
        viewModel!!.setFinishCallback(this)
        tabLayout =
            view.findViewById(R.id.dash_tab_layout)
        // Resets the shared progress value to 0 each time this view is created.
        StorageHelper.progressLive.setValue(DEFAULT_INDEX)

        // Pages go to the child fragment manager, so they belong to this fragment; the order added
        // sets positions 0 to 3.
        pagerAdapter = TabPagerAdapter(childFragmentManager)
        pagerAdapter?.addFragment(ImagesFragment())
        pagerAdapter?.addFragment(PageFragment())
        pagerAdapter?.addFragment(AudioFragment())
        pagerAdapter?.addFragment(DocFragment())
        (getCachedView<ViewPager>(R.id.viewPager))!!.adapter = pagerAdapter
        (getCachedView<ViewPager>(R.id.viewPager))!!.offscreenPageLimit = 4
        (getCachedView<ViewPager>(R.id.viewPager))!!.currentItem = DEFAULT_INDEX
        // Tabs are built from the pager adapter here, so the background and margin code below must
        // run after this call.
        tabLayout?.setupWithViewPager(getCachedView<ViewPager>(R.id.viewPager))
        (getCachedView<BubbleNavigationConstraintView>(R.id.floating_top_bar_navigation))!!.setCurrentActiveItem(
            DEFAULT_INDEX
        )
        // The nav bar's listener is set only while a context is available; each pick moves the
        // pager to that position.
        if (context != null) {
            // Switches the pager to the page picked in the top navigation bar.
            (getCachedView<BubbleNavigationConstraintView>(R.id.floating_top_bar_navigation))!!.setNavigationChangeListener { view: View?, position: Int ->
                (getCachedView<ViewPager>(R.id.viewPager))?.currentItem = position
            }
        }

        (getCachedView<ViewPager>(R.id.viewPager))?.addOnPageChangeListener(PageChangeListener(this))
        // Each tab position 0 to 3 gets its own selector drawable, matching the order the pages
        // were added.
        tabLayout?.getTabAt(DEFAULT_INDEX)?.view?.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.tab_image_selector)
        tabLayout?.getTabAt(1)?.view?.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.tab_video_selector)
        tabLayout?.getTabAt(2)?.view?.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.tab_music_selector)
        tabLayout?.getTabAt(3)?.view?.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.tab_doc_selector)
        // The TabLayout's first child holds the tab views; each gets margins of 10 left, 0 top, 20
        // right and 10 bottom in pixels. With four tabs, i runs 0 to 3.
        var i = DEFAULT_INDEX
        val tabCount = tabLayout!!.tabCount
        while (i < tabCount) {
            val tab = (tabLayout!!.getChildAt(DEFAULT_INDEX) as ViewGroup).getChildAt(i)
            val p = tab.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(10, 0, 20, 10)
            tab.requestLayout()
            i++
        }
        // Lets each tab view's selected state drive the selector backgrounds set above.
        tabLayout?.addOnTabSelectedListener(TabSelectionListener())
        if (viewModel != null) {
            ObservableLauncher.enabled
                ?.observe(viewLifecycleOwner, SwitchObserver(this, 4))
        }
        if (viewModel != null) {
            ObservableLauncher.importing
                ?.observe(viewLifecycleOwner, CallbackDispatcher(this, 4))
        }
        viewModel?.statusMessages
            ?.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))
    }

    /**
     * Declared after onViewCreated, but property initializers run at construction, so the map
     * exists before any lookup.
     */
    private var viewCache = mutableMapOf<Int, View?>()

    /**
     * The flag b is not read; the platform marker is stored before the activity starts.
     */
    override fun setToAndroid(b: Boolean) {
        AppGlobals.platform = "ANDROID_RECEIVER"
        val intent = Intent(requireContext(), ReceiverShareActivity::class.java)
        startActivity(intent)
    }

    override fun onDismissed() {

    }

    /**
     * requireActivity, like requireContext above, throws if the fragment is not attached.
     */
    override fun setToIphone(b: Boolean) {
        AppGlobals.platform = "IOS_RECEIVER"
        val intent = Intent(requireActivity() , ReceiverShareActivity::class.java)
        startActivity(intent)
    }

    /**
     * Looks up the cache first and stores only non-null finds, so a lookup made before the view
     * exists is retried later.
     */
    fun <T : View> getCachedView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        var view = viewCache[id] as? T
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_file_transfer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(p0: View?) {

    }
}
