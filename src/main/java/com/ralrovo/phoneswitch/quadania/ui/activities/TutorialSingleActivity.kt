package com.ralrovo.phoneswitch.quadania.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.datahelper.StorageSizePrefs
import app.filelist.TabFragmentAdapter
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * First-run tutorial: the two tutorial pages. Page one's Next shows page two, whose "Get started"
 * ends the tutorial and stores "single_tutorial", so later launches skip it.
 */
class TutorialSingleActivity : AppCompatActivity() {

    private val tutorial_pager: ViewPager get() = findViewById(R.id.tutorial_pager)
    private val txt_get_started: TextView get() = findViewById(R.id.txt_get_started)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial_single)
        val pages = TabFragmentAdapter(supportFragmentManager)
        tutorial_pager.adapter = pages
        tutorial_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                txt_get_started.visibility = if (position == pages.count - 1) View.VISIBLE else View.GONE
            }
        })
        txt_get_started.setOnClickListener { goToNext(pages.count + 1) }
    }

    /** Shows tutorial page [page], counted from 1; a page past the last one ends the tutorial. */
    fun goToNext(page: Int) {
        if (page <= tutorial_pager.adapter!!.count) {
            tutorial_pager.currentItem = page - 1
            return
        }
        StorageSizePrefs(this).editor.putBoolean("single_tutorial", true).commit()
        setResult(RESULT_OK)
        finish()
    }
}
