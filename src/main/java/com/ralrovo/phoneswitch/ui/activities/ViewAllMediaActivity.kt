/*
 * Shows one folder's media list by hosting a ViewAllFragment, with an ad banner below it. onCreate
 * copies the folderPath, folderName and categoryName intent extras into the fragment's arguments
 * under the keys folder_path, folder_name and category_name, then commits the fragment into
 * R.id.container. The action bar home item finishes the activity.
 */
package com.ralrovo.phoneswitch.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.commit
import app.engine.AdManager
import app.permission.BasePermissionActivity
import app.transfer.folders.ViewAllFragment
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class ViewAllMediaActivity : BasePermissionActivity() {
    /**
     * Views cached by id. Kotlin's getOrPut treats a stored null as absent, so an id whose lookup
     * found nothing is looked up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    override fun onResume() {
        super.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_view_all)
        val folderPath = intent.getStringExtra("folderPath")
        val folderName = intent.getStringExtra("folderName")
        val categoryName = intent.getStringExtra("categoryName")

        if (folderPath != null) {
            // The fragment is built only when all three extras are present. A missing folder name
            // or category leaves the container empty.
            val fragment: ViewAllFragment? =
                if (categoryName !== null && folderName !== null) ViewAllFragment().apply {
                    arguments = Bundle().apply {
                        putString("folder_path", folderPath)
                        putString("folder_name", folderName)
                        putString("category_name", categoryName)
                    }
                } else {
                    null
                }

            // On recreation the fragment manager restores the fragment by itself. Adding it only
            // on a fresh start keeps a second copy out of the container.
            if (fragment != null && savedInstanceState == null) {
                val supportFragmentManager = supportFragmentManager
                supportFragmentManager.commit {
                    add(
                        R.id.container,
                        fragment,
                        ViewAllFragment::class.java.simpleName,
                    )
                }
            }
        }
        // The banner is added even when no fragment was shown.
        findCachedView<LinearLayout>(R.id.adsbanner)!!.addView(
            AdManager.getInstance()
                .getBannerView(this, "ViewAllMedia")
        )


    }

    private fun <T : View> Activity.findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) } as T?
    }
}
