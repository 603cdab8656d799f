/*
 * Refreshes the fragment that the back stack leaves in the container. If the container is empty,
 * it either asks the user to confirm cancelling a transfer or closes the activity.
 */
package app.permission

import androidx.fragment.app.FragmentManager
import app.apps.BaseFragment
import com.google.android.material.R

class BackStackChangeListener(private val activity : BasePermissionActivity) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            val frag = fragmentManager.findFragmentById(R.id.container)

            val baseFragment = frag as BaseFragment
            // lastMessage holds the class name of the last fragment resumed here, so going back to
            // a fragment of the same type does not call onResume again.
            if (activity.lastMessage != baseFragment.javaClass.simpleName) {
                activity.lastMessage = baseFragment.javaClass.simpleName
                baseFragment.onResume()
            }
        } else {
            // A sendLimitCount of 1 or 2 shows the cancel-transfer confirmation, and any other
            // value finishes the activity directly.
            if (activity.sendLimitCount == 1 || activity.sendLimitCount == 2) activity.confirmCancelTransfer(
                activity,
                true
            )
            else {
                activity.finish()
            }
        }
    }

}
