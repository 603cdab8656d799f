/*
 * Shows a file's name, size and path, taken from the intent extras of the same names, as plain
 * text, and closes when the OK button is pressed.
 */
package com.ralrovo.phoneswitch.ui.activities.detailprompt

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class DetailsPromptActivity : Activity(), View.OnClickListener {
    private val viewCache = mutableMapOf<Int, View?>()
    var name: String? = null
    var size: String? = null
    var path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_details_prompt)
        // The activity is its own click listener. onClick finishes only for btn_ok and ignores
        // null or other views.
        findCachedView<TextView>(R.id.btn_ok)!!.setOnClickListener(this)
        name = intent?.getStringExtra("name")
        size = intent?.getStringExtra("size")
        path = intent?.getStringExtra("path")
        // A missing extra leaves the field null, and the TextView then shows empty text.
        findCachedView<TextView>(R.id.tv_name)!!.text = name
        findCachedView<TextView>(R.id.tv_size)!!.text = size
        findCachedView<TextView>(R.id.tv_path)!!.text = path
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.btn_ok -> finish()
            }
        }
    }

    private fun <T : View> Activity.findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) } as T?
    }
}
