/*
 * Base for this app's fragments. It holds the transfer mode read from StorageHelper, a single
 * non-cancelable progress dialog, a step that republishes the selection size, and host-activity
 * calls that need a BasePermissionActivity. onDestroyView calls the overridable clearCache so
 * subclasses can drop their own view caches.
 */
package app.apps

import android.app.Dialog
import androidx.fragment.app.Fragment
import app.datahelper.StorageHelper
import app.permission.BasePermissionActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

abstract class BaseFragment: Fragment() {

    var progressDialog2: Dialog? = null
    private val viewCache = LinkedHashMap<Any, Any>()
    @JvmField var mode = 0
    var isBusy = false

    fun loadMode() {
        // mode keeps its previous value, 0 at first, when nothing has been posted yet.
        StorageHelper.progressLive.getValue()?.let {
            mode = it
        }
    }

    fun dismissDialog2(){
        try {
            if (progressDialog2 != null && progressDialog2!!.isShowing) {
                progressDialog2!!.dismiss()
            }
        }catch (_: Exception){
        }
    }

    fun showProgressDialog2() {
        try {
            // Any previous dialog is dismissed first, so only one dialog from this fragment stays
            // on screen.
            progressDialog2?.dismiss()
        } catch (e: Exception) {
        }
        try {
            progressDialog2 = Dialog(requireContext(), R.style.TransDialog)
            progressDialog2?.setContentView(R.layout.progress_dialog)
            progressDialog2?.setCancelable(false)
            progressDialog2?.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * A selection task ended with the new selected size: the size, the time estimate and the
     * category map are published again.
     */
    open fun updateSelection(size: Long?) {
        size ?: return
        // The order matters: total size first, then elapsed time from that size, then the same
        // categoryMap is republished so its observers run again.
        StorageHelper.setTotalDataSize(size)
        StorageHelper.updateElapsedTime(size)
        StorageHelper.categoryLive.value = StorageHelper.categoryMap
    }

    open fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * The host activity must be a BasePermissionActivity, or the cast throws ClassCastException.
     */
    fun showFragment(it: Fragment){
        (activity as BasePermissionActivity).addFragment(it)
    }

    fun trackEvent(name: String?, eventId: String){
        (activity as BasePermissionActivity).showAd(name, eventId)
    }

}
