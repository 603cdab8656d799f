/*
 * Loads the paused transfers saved in PauseListPreference and shows them in a RecyclerView through
 * HeaderAdapter, grouped under transferDate headers in descending order. Loading runs
 * localHistoryList on an IO coroutine kept in loadJob, and it switches to Main for the progress
 * dialog and every view change. onDestroyView cancels that job. The PauseAdapter callbacks come
 * back here: onDelete asks for confirmation, removes the entry and reloads the whole list, and
 * onResume opens a bottom sheet where the user picks the target platform and then gets a QR dialog
 * for the pause id.
 */
package app.apps

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.engine.AdManager
import app.filebrowser.PauseListPreference
import app.dialog.DialogCallback
import app.permission.BasePermissionActivity
import app.transfer.ui2.HeaderAdapter
import app.transfer.ui2.PauseAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.PauseData
import analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PauseListFragment : BaseFragment(), PauseAdapter.PauseActionListener {
    lateinit var rvPause:RecyclerView
    private  var txtNotFound: TextView? = null
    private lateinit var headerList: ArrayList<String>
    /**
     * Maps each transferDate to its entries, and headerList holds the same keys in display order;
     * both are rebuilt from scratch on every load.
     */
    private lateinit var pauseMap:HashMap<String, java.util.ArrayList<PauseData>>
    lateinit var pauseListAdapter: HeaderAdapter
    @JvmField var lastSelection = ""
    private var selections: MutableMap<Any, Any> = LinkedHashMap()
    /**
     * Holds the latest load so that onDestroyView can cancel it; each reload overwrites this
     * reference.
     */
    private var loadJob: Job? = null

    companion object{
        const val REQUEST_CODE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvPause = view.findViewById(R.id.rv_pause)
        txtNotFound = view.findViewById(R.id.txt_not_found)

        // The scope is created here and is not bound to the fragment lifecycle, so the only
        // cancellation is through loadJob in onDestroyView.
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            localHistoryList()
        }
    }

    override fun clearCache() {
        selections.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_pause_list, container, false)
    }

    override fun onDelete(pauseId: String?) {
        (activity as BasePermissionActivity).showConfirmDialog(R.string.delete_history,
        R.string.yes,
        R.string.no, object : DialogCallback{
                override fun onConfirm() {
                    // A null id does nothing: nothing is removed and the list is not reloaded.
                    pauseId?.let {
                        PauseListPreference.removePauseData(it)

                        // Rather than removing one row from the adapter, the list is rebuilt from
                        // preferences, which also recomputes the headers when a date group becomes
                        // empty.
                        loadJob = CoroutineScope(Dispatchers.IO).launch {
                            localHistoryList()
                        }
                    }
                }

                override fun onCancel() {

                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling matters because the load touches rvPause and txtNotFound inside
        // withContext(Main), and withContext checks for cancellation before running that block.
        loadJob?.cancel()
        selections.clear()
    }



    /**
     * This is the PauseAdapter callback that takes a pause id, not the no-argument Fragment
     * lifecycle onResume.
     */
    override fun onResume(id: String?) {

        val dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_choose_platform)
        dialog.setCancelable(true)
        dialog.show()
        AnalyticsLogger.logEvent(
            this@PauseListFragment,
            "GA_CHOOSE_PLATFORM_PROMPT"
        )
        val bannerContainer: LinearLayout? = dialog.findViewById(R.id.adsbanner)
        val btnIos : RelativeLayout? = dialog.findViewById(R.id.btn_ios)
        val btnAndroid : RelativeLayout? = dialog.findViewById(R.id.btn_android)
        val txtAndroid : TextView? = dialog.findViewById(R.id.txt_android_share)
        val txtIos : TextView? = dialog.findViewById(R.id.txt_ios_share)
        val imgCross : ImageView? = dialog.findViewById(R.id.ic_cross)
        val txtChoose : TextView? = dialog.findViewById(R.id.txt_choose_platform)
        val shareLink : TextView? = dialog.findViewById(R.id.share_link_btn)
        val llCopy : ImageView? = dialog.findViewById(R.id.img_copy)
        val txtLink : TextView? = dialog.findViewById(R.id.txt_app_link)

        txtLink?.text = "https://apps.apple.com/app/example-app/id0000000000"

        if (bannerContainer !=null){
            // The banner is added only when the sheet layout has the adsbanner container, and the
            // fragment context is cast to Activity for it.
            bannerContainer.addView(AdManager.getInstance().getBannerView(context as Activity, "Pause_Frag"))
        }

        txtChoose?.text = resources.getString(R.string.choose_platform_send_data)
        txtAndroid?.text = resources.getString(R.string.transfer_new_android_phone)
        txtIos?.text = resources.getString(R.string.transfer_new_iphone)

        imgCross?.setOnClickListener {
            dialog.dismiss()
        }

        btnIos?.setOnClickListener{
            AnalyticsLogger.logEvent(this@PauseListFragment,
                GoogleAnalyticsHelper.GA_PAUSE_LIST_IOS_SHARE_PLATFORM)
            // With a null id the platform buttons only log the event; the sheet stays open and no
            // QR dialog is shown.
            id?.let { it1 ->
                QrViewDailogHelper.qrViewDialog(requireContext(), it1, dialog, true)
            }
        }
        // The same helper as the iOS button, but with false as the last argument where that one
        // passes true.
        btnAndroid?.setOnClickListener {
            AnalyticsLogger.logEvent(this@PauseListFragment,
                GoogleAnalyticsHelper.GA_PAUSE_LIST_ANDROID_PLATFORM
            )
            id?.let { it1 ->
                QrViewDailogHelper.qrViewDialog(
                   requireContext(),
                    it1,dialog,false
                )
            }
        }

        shareLink?.setOnClickListener{
            AnalyticsLogger.logEvent(this@PauseListFragment,
                GoogleAnalyticsHelper.GA_PAUSE_LIST_IOS_SHARE_PLATFORM)
            shareAppUsingText(requireContext())
        }

        llCopy?.setOnClickListener {
            copyLink(
                requireContext(),"https://apps.apple.com/app/example-app/id0000000000"
            )
        }

        txtLink?.setOnClickListener {
            openLink(requireContext(), "https://apps.apple.com/app/example-app/id0000000000")
        }
    }

    /**
     * Shows a progress dialog, resets the collections, clears the new-entry flag and then reads
     * every stored preference. Each value other than NEW_ENTRY is parsed as PauseData JSON and
     * placed into its date group.
     */
    private suspend fun localHistoryList() {

        withContext(Dispatchers.Main) {
            showProgressDialog2()
        }


        Log.d(
            "PauseListFragment",
            "localHistoryList1234567 A15 : ${Thread.currentThread().name}")


        headerList = ArrayList()
        pauseMap = HashMap()
        // requireContext throws if the fragment has detached while this coroutine is still running
        // on IO.
        PauseListPreference.init(requireContext())
        PauseListPreference.setNewEntry(false)

        headerList.clear()
        pauseMap.clear()

        var all = PauseListPreference.preferences?.all
        // NEW_ENTRY is a flag stored in the same preferences, so it is dropped here to keep it
        // from being parsed as a paused transfer.
        all?.remove("NEW_ENTRY")
        when {
            // This branch covers both a null preferences map and one that had only the NEW_ENTRY
            // flag.
            all.isNullOrEmpty() -> {
                Log.d("PauseList", "Pause list null")

                withContext(Dispatchers.Main) {
                    println("PauseList null progress dismiss")
                    dismissDialog2()
                    txtNotFound?.visibility = View.VISIBLE
                    rvPause.visibility = View.GONE
                }

            }
            else -> {
                all.keys.forEach { key ->
                    try {
                        val jsonPauseObj = all[key]
                        val gson = GsonBuilder().create()
                        val pauseData = gson
                            .fromJson(jsonPauseObj.toString(), PauseData::class.java)
                        // A fresh list is filled with the existing group plus the new entry and
                        // then replaces the map value, so the group built earlier is never mutated
                        // in place.
                        val list: java.util.ArrayList<PauseData> = java.util.ArrayList()
                        val transferDate = pauseData.transferDate
                        if (transferDate != null) {
                            // The header is added only the first time a date is seen, which keeps
                            // each date to one header.
                            if (!pauseMap.containsKey(transferDate)) headerList.add(transferDate)
                            if (pauseMap.containsKey(transferDate)) {
                                list.addAll(pauseMap[transferDate]!!)
                            }
                            list.add(pauseData)
                            pauseMap[transferDate] = list
                            // Headers in descending order
                            headerList.sortWith { o1: String, o2: String -> o2.compareTo(o1) }
                            // The adapter is rebuilt with copies after every parsed entry, so the
                            // list fills in step by step, and only the last pass shows every
                            // group.
                            withContext(Dispatchers.Main) {
                                dismissDialog2()
                                pauseListAdapter = HeaderAdapter(requireContext(), ArrayList(headerList), HashMap(pauseMap),this@PauseListFragment )
                                rvPause.layoutManager = LinearLayoutManager(requireContext())
                                rvPause.adapter = pauseListAdapter
                                txtNotFound?.visibility = View.GONE
                                rvPause.visibility = View.VISIBLE
                            }
                        } else {
                            // Entries without a transferDate are skipped, and the empty view is
                            // shown only when no header has been collected so far.
                            withContext(Dispatchers.Main) {
                                dismissDialog2()
                                if (headerList.isEmpty()) {
                                    txtNotFound?.visibility = View.VISIBLE
                                    rvPause.visibility = View.GONE
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A value that fails to parse affects only that key: the loop goes on, and
                        // the empty view appears only if nothing has been shown yet.
                        withContext(Dispatchers.Main) {
                            dismissDialog2()
                            if (headerList.isEmpty()) {
                                txtNotFound?.visibility = View.VISIBLE
                                rvPause.visibility = View.GONE
                            }
                        }
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
