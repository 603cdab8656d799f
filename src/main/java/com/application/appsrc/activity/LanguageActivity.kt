/*
 * Shows a fixed list of fourteen languages in a recycler view with a banner ad above it, and
 * highlights the row that matches the device's current locale. onCreate inflates the binding and
 * reads the "come_from" extra. It then wires the ad, the click handlers and the adapter's items,
 * binder and listener, and derives selectedIndex from the locale before attaching the adapter.
 * selectLanguage keeps a single row flagged isSelected, and LanguageSelectionListener is given
 * both this activity and the adapter. onResume registers the back handling that uses the same
 * extra to pick between finishAffinity and finish.
 */
package com.application.appsrc.activity

import app.layout.ActivityLanguageBinding
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import app.engine.AdManager
import prefs.AppPreferences
import s8.BannerAdListener
import app.click2.LanguageItemBinder
import app.click2.LanguageSelectionListener
import app.language.LanguageAdapter
import app.language.LanguageItem
import app.click.ClickHandler

/**
 * Both BannerAdListener callbacks have empty bodies, so the result of an ad load changes nothing
 * on this screen.
 */
class LanguageActivity : AppCompatActivity(), BannerAdListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    /**
     * Because this is wrapped in lazy, AppPreferences is built with this activity only when value
     * is first read, not while the activity object is constructed.
     */
    val adHelperLazy = lazy {
        AppPreferences(this)
    }
    private var cameFromExtra = false
    /**
     * Every read of value returns the same adapter instance, so the items, binder and listener
     * that onCreate sets all land on one adapter.
     */
    val adapterLazy = lazy {
        LanguageAdapter<LanguageItem>()
    }
    /**
     * Index of the only row whose isSelected is true. It starts at 0, so English stays highlighted
     * when no language code matches the locale.
     */
    var selectedIndex = 0

    private var binding: ActivityLanguageBinding? = null

    override fun onAdLoaded() {

    }

    override fun onAdFailed() {
    }

    /**
     * Moves the highlight by clearing the old row, notifying it, then setting and notifying the
     * new row. For example, with selectedIndex 2 and position 5, row 2 becomes false and row 5
     * becomes true. If items is null or empty, nothing happens and selectedIndex keeps its value.
     * Position must be a valid index into items.
     */
    fun selectLanguage(adapter: LanguageAdapter<LanguageItem>, position: Int) {
        adapter.items?.takeIf { it.isNotEmpty() }?.let { localList ->
            localList[selectedIndex].isSelected = false
            // Only the two affected rows are rebound, not the whole list.
            adapter.notifyItemChanged(selectedIndex)
            selectedIndex = position
            localList[selectedIndex].isSelected = true
            adapter.notifyItemChanged(selectedIndex)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated once per activity instance and reused afterwards.
        if (binding == null) {
            val layoutInflater: LayoutInflater = layoutInflater
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            binding = ActivityLanguageBinding.inflate(layoutInflater)
        }
        val views = binding
        setContentView(views?.root)
        // This flag drives the whole flow. When true (the first launch), the back button is hidden
        // and back closes the task. When false, the back button shows.
        cameFromExtra = intent.getBooleanExtra("come_from", false)
        if (cameFromExtra) {
            views?.apply {
                backButton.visibility = View.INVISIBLE
            }
        } else {
            views?.apply {
                backButton.visibility = View.VISIBLE
            }
        }

        views?.apply {
             // The banner comes from the shared AdManager under the "lang_page" key and is added
             // to addHolder each time onCreate runs.
             addHolder.addView(
                 AdManager.getInstance().getBannerView(
                     this@LanguageActivity,
                     "lang_page"
                 )
             )
        }
        views?.apply {
            // ClickHandler kind 1 stores the chosen row and hands its code back to the screen that
            // opened this one, which applies it.
            selectLanguage.setOnClickListener(ClickHandler(this@LanguageActivity, 1))
            // onBackPressed goes through the dispatcher, so this button reaches the callback
            // registered in onResume and takes the same branch as the system back gesture.
            backButton.setOnClickListener {
                onBackPressed()
            }
        }
        val localListAdapter = adapterLazy.value
        // The order of this list fixes the indices stored in selectedIndex. The fourth positional
        // argument is the language code that is compared against the locale below.
        localListAdapter.items =
            listOf(
                LanguageItem(
                    nativeName = "English",
                    name = "English",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_english),
                    "en",
                    "#FFE0B4"
                ),
                LanguageItem(
                    nativeName = "Arabic",
                    name = "Arabic",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_arabic),
                    "ar",
                    "#FFE9D0"
                ),
                LanguageItem(
                    nativeName = "Dutch",
                    name = "Dutch",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_dutch),
                    "nl",
                    "#D8EFDD"
                ),
                LanguageItem(
                    nativeName = "French",
                    name = "French",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_french),
                    "fr",
                    "#F1DAC8"
                ),
                LanguageItem(
                    nativeName = "German",
                    name = "German",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_german),
                    "de",
                    "#D1E9F6"
                ),
                LanguageItem(
                    nativeName = "Hindi",
                    name = "Hindi",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_hindi),
                    "hi",
                    "#CFE6F8"
                ),
                LanguageItem(
                    nativeName = "Italian",
                    name = "Italian",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_italian),
                    "it",
                    "#D8EFDD"
                ),
                LanguageItem(
                    nativeName = "Malay",
                    name = "Malay",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_malay),
                    "ms",
                    "#F9DCCE"
                ),
                LanguageItem(
                    nativeName = "Japanese",
                    name = "Japanese",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_japanese),
                    "ja",
                    "#D8EFDD"
                ),
                LanguageItem(
                    nativeName = "Korean",
                    name = "Korean",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_korean),
                    "ko",
                    "#F1DAC8"
                ),
                LanguageItem(
                    nativeName = "Portuguese",
                    name = "Portuguese",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_portuguese),
                    "pt",
                    "#D8EFD3"
                ),
                LanguageItem(
                    nativeName = "Spanish",
                    name = "Spanish",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_spanish),
                    "es",
                    "#F1DAC8"
                ),
                LanguageItem(
                    nativeName = "Thai",
                    name = "Thai",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_thai),
                    "th",
                    "#D8EFDD"
                ),
                LanguageItem(
                    nativeName = "Turkish",
                    name = "Turkish",
                    icon = ContextCompat.getDrawable(this, R.drawable.ic_turkish),
                    "tr",
                    "#D2E0FB"
                    )
            )
        val theLanguageItemBinder = LanguageItemBinder
        localListAdapter.binder = theLanguageItemBinder

        val localLanguageSelectionListener = LanguageSelectionListener(this, localListAdapter)
        localListAdapter.listener =  localLanguageSelectionListener
        // Preselect the entry matching the app's current locale
        val currentLanguage = ConfigurationCompat.getLocales(resources.configuration).get(0)?.language
        // The loop has no break, so the last match would win, but the codes are all distinct. For
        // example, a locale of "fr-CA" gives "fr" and index 3, while "en-US" gives index 0.
        localListAdapter.items?.forEachIndexed { index, languageItem ->
            if (languageItem.languageCode == currentLanguage) {
                selectedIndex = index
            }
        }
        // The adapter is attached before selectLanguage so that its notifyItemChanged calls reach
        // a bound RecyclerView.
        binding?.languageRecyclerView?.adapter = localListAdapter
        // Here the old and new index are the same, so the row is cleared and then set again,
        // leaving exactly that row marked.
        selectLanguage(localListAdapter, selectedIndex)
        // Scrolls the list so the preselected row is visible even when it sits far down.
        binding?.languageRecyclerView?.scrollToPosition(selectedIndex)
    }
    
    override fun onResume() {
        super.onResume()
        // The callback is registered with this activity as its lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (cameFromExtra) {
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    this@LanguageActivity.finishAffinity()
                } else {
                    // Closes only this screen and returns to whichever activity started it.
                    this@LanguageActivity.finish()
                }
            }

        })
    }
}
