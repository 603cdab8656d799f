/*
 * Displays one image file full screen, with toolbar actions to delete it, view its details or
 * share it. onCreate reads the intent extras into fields and builds imageFile from the path. Glide
 * loads that file into the zoomable XuanImageView, and the activity also adds a banner ad and
 * requests a full-screen ad. The menu actions then reuse path and imageFile. onPrepareOptionsMenu
 * decides whether delete is shown, and findCachedView memoizes view lookups for every method here.
 */
package com.ralrovo.phoneswitch.ui.activities.preview

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import ads.AdFlags
import analytics.AnalyticsLogger
import androidx.core.content.ContextCompat
import app.engine.AdManager
import app.permission.BasePermissionActivity
import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView
import com.bumptech.glide.Glide
import com.ralrovo.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.util.FileUtils
import dialogs.ImageCancelListener
import dialogs.ImageDeleteListener
import java.io.File

class ImagePreview : BasePermissionActivity() {
    /**
     * Taken from the "path" extra; the delete and share actions do nothing while it is null.
     */
    private var path: String? = null
    @JvmField var key: String? = null
    @JvmField var categoryType: Int? = 0
    @JvmField var folderPosition: Int? = 0
    @JvmField var filePosition: Int? = 0
    /**
     * Filled from the "is_single_sharing" extra; when true, the delete item stays hidden whatever
     * sendLimitCount holds.
     */
    private var quadaNia = false
    /** The sharing mode read by loadSendLimit when the menu was last prepared; 3 is browsing a received folder. */
    @JvmField var sharingMode = 0
    private lateinit var imageFile: File
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.black)
        setContentView(R.layout.activity_image_preview)
        path = this.intent?.getStringExtra("path")
        key = intent?.getStringExtra("key")
        categoryType = intent?.getIntExtra("categoryType", 0)
        folderPosition = intent?.getIntExtra("folderPositition", 0)
        filePosition = intent?.getIntExtra("filePositition", NO_POSITION)
        quadaNia = intent?.getBooleanExtra("is_single_sharing", false) ?: false
        // Built once here; the title and the details action use it, while share builds its own
        // File from path.
        imageFile = File(path)
        findCachedView<Toolbar>(R.id.toolbar)?.title = imageFile.name
        findCachedView<Toolbar>(R.id.toolbar).let { setSupportActionBar(it) }
        if(supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        XuanImageView(this, null).setImageResource(R.id.image)
        val imageView =
            (findCachedView<XuanImageView>(R.id.image))!!
        imageView.doubleTapScaleRunnableDelay = 60000
        val requestManager = Glide.with(this)
        val requestBuilder1 = requestManager.load(imageFile)
        requestBuilder1.into(findCachedView<XuanImageView>(R.id.image)!!)
        // The !! means the layout must contain adsbanner, or onCreate throws before the ads and
        // the analytics event run.
        val adsContainor = findCachedView<LinearLayout>(R.id.adsbanner)!!
        adsContainor.addView(
            AdManager.getInstance()
                .getBannerView(this, "Img_Priview"
                )
        )
        AdManager.getInstance()
            .showFullAds(this, "Img_Priview", "", false)

        AnalyticsLogger.logEvent(this,"Send_Files_Image_Preview")

    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // setOptionalIconsVisible is a restricted appcompat API, which is why RestrictedApi is
        // suppressed; it makes icons show in the overflow menu.
        if (menu is MenuBuilder) {
            (menu as MenuBuilder).setOptionalIconsVisible(true) //showing icons
        }
        menuInflater.inflate(R.menu.menu_preview, menu)
        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_delete -> {
                // All four fields must be non-null to open the dialog. Only path reaches
                // ImageDeleteListener, along with this activity. "No" uses the shared
                // ImageCancelListener.INSTANCE.
                if (path != null && key != null && categoryType != null && folderPosition != null) {
                    val builder =
                        AlertDialog.Builder(
                            this,
                            R.style.MyDialogTheme
                        )
                    builder.setTitle(resources.getString(R.string.delete_image))
                    builder.setMessage(resources.getString(R.string.photo_delete_msg))
                        .setPositiveButton(
                            resources.getString(R.string.yes),
                            ImageDeleteListener(
                                this,
                                path!!
                            )
                        )
                        .setNegativeButton(
                            resources.getString(android.R.string.no),
                            ImageCancelListener.INSTANCE
                        )
                    val alertDialog: Dialog = builder.create()
                    alertDialog.show()
                }

            }
            // Sends the file name, a readable size from FileUtils.formatFileSize and the path to
            // DetailsPromptActivity.
            R.id.action_details -> {
                (Intent(this, DetailsPromptActivity::class.java).putExtra (
                    "name",
                    imageFile.name
                )
                    .putExtra("size", FileUtils.formatFileSize(imageFile.length()))
                    .putExtra("path", imageFile.path).also {
                        startActivity(it)
                    })
            }
            R.id.action_share -> {
                if (path != null) {
                    // The authority packageName + ".provider" must match a FileProvider declared
                    // in the manifest, or getUriForFile throws. The read-grant flag below lets the
                    // chosen app open the content URI.
                    val i = FileProvider.getUriForFile(
                        this,
                        packageName + ".provider", File(path)
                    )
                    AdFlags.enabled = false
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT,"Download this cool app from https://play.google.com/store/apps/details?id=${packageName}")
                        type = "image/*"
                        putExtra(Intent.EXTRA_STREAM, i)
                    }
                    startActivity(Intent.createChooser(intent, "Share..."))

                }
            }
        }
        // Every branch falls through here, so the result always comes from the superclass, even
        // for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // sendLimitCount is read right after loadSendLimit. For example, with quadaNia false, a
        // count of 0 shows delete and a count of 3 hides it.
        loadSendLimit()
        sharingMode = sendLimitCount
        if (quadaNia) {
            val menuItem: MenuItem? = menu?.findItem(R.id.action_delete)
            menuItem?.isVisible = false
        }else{
            val menuItem: MenuItem? = menu?.findItem(R.id.action_delete)
            menuItem?.isVisible = sendLimitCount==0

        }

        return super.onPrepareOptionsMenu(menu)
    }

    /** Lets go of the shown picture before its file is deleted. */
    fun resetState() {
        // Clearing the drawable detaches the Glide-loaded image from the view.
        findCachedView<XuanImageView>(R.id.image)?.setImageDrawable(null)
    }

    /**
     * Holds each view found so far by its id; only non-null lookups are stored, so a missing id is
     * searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun <T : View?> findCachedView(resId: Int): T? {
        // The as? cast is unchecked for T; if the cached entry is null or fails the cast, the code
        // falls back to findViewById.
        return viewCache[resId] as? T ?: findViewById<T>(resId)?.also {
            viewCache[resId] = it
        }
    }
    companion object {
        private const val NO_POSITION = 0

    }

}
