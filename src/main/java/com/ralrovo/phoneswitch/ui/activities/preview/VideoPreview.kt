/*
 * Plays one video file, whose path comes from the launching intent, with its own play/pause
 * button, ten-second skip buttons and a seek bar that follows playback. The progressUpdater
 * runnable keeps the seek bar in step with the video: startCounter seeks the video to seekProgress
 * and posts the runnable, and stopCounter removes it. The seek bar, the buttons and the lifecycle
 * callbacks turn this loop on and off. isPlaying, position and seekProgress are shared by all
 * these paths, so any new seek path must set seekProgress before calling startCounter. A toolbar
 * menu offers details, sharing through a chooser, and deletion after a confirmation dialog;
 * whether delete is shown is decided again each time the menu is prepared.
 */
package com.ralrovo.phoneswitch.ui.activities.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.engine.AdManager
import app.permission.BasePermissionActivity
import com.ralrovo.phoneswitch.customviews.CustomFullScreenVideoLayout
import com.ralrovo.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.util.FileUtils
import dialogs.VideoCompletionListener
import dialogs.VideoDeleteListener
import dialogs.VideoDismissListener
import analytics.AnalyticsLogger
import ads.AdFlags
import java.io.File

/**
 * The activity is itself the listener for the seek bar, touches, clicks and player events, so
 * every control in onCreate is registered with this one instance.
 */
class VideoPreview : BasePermissionActivity(),SeekBar.OnSeekBarChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    View.OnTouchListener, View.OnClickListener {
   /**
    * Last playback offset in milliseconds, used by pause/resume and the skip buttons;
    * resumePlayback moves it forward by 1000 before seeking.
    */
   var position = DEFAULT_POSITION

    /**
     * Built from filePath in onCreate; the details action reads its name, length and path.
     */
    lateinit var imageFile:File

    /**
     * The path extra is used two ways: as a File for details and sharing, and parsed as a Uri for
     * the video view.
     */
    var filePath: String? = null
    /**
     * The delete dialog is offered only when this, categoryType and folderPosition are all
     * non-null.
     */
    @JvmField var shareKey:String?=null
    /**
     * Read from the is_single_sharing extra; when true, onPrepareOptionsMenu hides delete whatever
     * sendLimitCount holds.
     */
    var quadaNia=false
    /**
     * Set by onStop and used once by the next onResume, which then clears it.
     */
    var restorePaused: Boolean = false

    val logTag = "VideoPlayerTest"

    /**
     * Starts true because onCreate turns on autoplay and shows the pause icon.
     */
    @JvmField var isPlaying: Boolean = true

    /**
     * Last seek bar value seen by onProgressChanged; startCounter seeks the video here, so a drag
     * to 42000 restarts playback at 42000.
     */
    var seekProgress: Int?=0

    /**
     * Together with filePosition and categoryType, read from intent extras, defaulting to 0 when
     * the extra is absent.
     */
    @JvmField var folderPosition: Int?=0

    @JvmField var filePosition: Int?=0

    @JvmField var categoryType: Int?=0

    /** The sharing mode read by loadSendLimit when the menu was last prepared; 3 is browsing a received folder. */
    @JvmField var sharingMode = 0



    companion object {

        /**
         * Initial value of position before any pause or skip.
         */
        const val DEFAULT_POSITION = 0
    }
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs on the
     * UI thread and may touch views.
     */
    val handler = Handler()

    /**
     * Each tick copies the video's current position into the seek bar and resets the bar's max
     * from the duration.
     */
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            findViewById<SeekBar>(R.id.recording_player_seek)?.progress =
                findViewById<CustomFullScreenVideoLayout>(R.id.videoview)?.currentPosition ?: 0

            // max is refreshed on every tick because onCreate reads the duration before the video
            // has loaded.
            findViewById<CustomFullScreenVideoLayout>(R.id.videoview)?.run {
                this@VideoPreview.findViewById<SeekBar>(R.id.recording_player_seek)?.max = this.duration
            }

            findViewById<CustomFullScreenVideoLayout>(R.id.videoview).setOnCompletionListener(
                VideoCompletionListener(this@VideoPreview)
            )

            // Reposts itself every 100 ms until stopCounter removes it.
            handler.postDelayed(this, 100)
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {

    }

    /**
     * Ends the seek bar loop when playback finishes.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        stopCounter()
    }

    /**
     * fromUser is not checked, so the updater's own progress writes also land in seekProgress,
     * keeping it close to the playing position.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        Log.d(logTag, "onProgressChanged $progress")
        seekProgress = progress
    }

    /**
     * Stops the loop so the updater does not drag the thumb back while the user holds it.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        stopCounter()
        Log.d(logTag, "onStartTrackingTouch")
    }

    /**
     * startCounter seeks the video to seekProgress, the position where the user let go, before
     * restarting the loop.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {

        startCounter()
        Log.d(
            logTag,
            "onStopTrackingTouch$seekProgress video position - ${findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.currentPosition}"
        )
    }

    /**
     * Each touch-down toggles the media action bar between visible and invisible; returning false
     * leaves the event to the video view.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        if (event?.action == MotionEvent.ACTION_DOWN) {
            v?.performClick()
            val layout=findViewById<RelativeLayout>(R.id.layout_media_actions)
            layout?.run {
                if(layout.visibility == View.VISIBLE){
                    layout.visibility=View.INVISIBLE
                }else{
                    layout.visibility=View.VISIBLE
                }
            }

        }

        return false
    }

    /**
     * Stores the current offset in position so resumePlayback can seek back near it, then stops
     * the loop.
     */
    fun pausePlayback() {

        findViewById<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_play_button_arrowhead
            )
        )
        isPlaying = false
        position = findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.currentPosition
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.pause()
        stopCounter()
    }

    /**
     * Seeks to position plus one second, for example paused at 5000 it seeks to 6000; startCounter
     * then seeks again to seekProgress, the bar's last value.
     */
    fun resumePlayback() {
        findViewById<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_video_pause
            )
        )
        isPlaying = true
        position += 1000
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.seekTo(position)
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.start()
        startCounter()

    }

    override fun onClick(view: View?) {
        when {
            view != null && view.id == R.id.recording_player_play -> {
                if (isPlaying) {
                    pausePlayback()

                } else {
                    resumePlayback()

                }
            }
            // Steps back ten seconds and clamps at zero: at 25000 it seeks to 15200, and at 4000
            // it seeks to 200.
            view != null && view.id == R.id.recording_previous -> {
                position = findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.currentPosition

                if (position > 10000)
                    position -= 10000
                else
                    position = 0

                findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.seekTo(position + 200)
                findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.start()
                // Only when paused does it switch the icon and set seekProgress to the same
                // target, so the seek inside startCounter lands on the skipped-to spot.
                if (!isPlaying) {
                    findViewById<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this, R.drawable.ic_video_pause
                        )
                    )
                    isPlaying = true
                    seekProgress = position + 200
                    startCounter()
                }
            }
            // Steps forward ten seconds and clamps at the duration: with a 60000 duration, 30000
            // becomes 40000 (seek 40200), and 55000 becomes 60000.
            view != null && view.id == R.id.recording_next -> {
                position = findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.currentPosition

                if (position > findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!
                        .duration - 10000
                )
                    position = findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.duration
                else
                    position += 10000

                findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.seekTo(position + 200)
                findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.start()

                if (!isPlaying) {
                    findViewById<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            this, R.drawable.ic_video_pause
                        )
                    )
                    isPlaying = true
                    seekProgress = position + 200
                    startCounter()
                }

            }
        }

    }



    /**
     * Reads the extras, names the toolbar after the file, wires every control to this activity,
     * loads and autoplays the video, starts the seek bar loop, then adds the banner, shows a
     * full-screen ad and logs an analytics event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(
            this, R.color.black
        )
        setContentView(R.layout.activity_video_preview)

        // The extra keys must match the launching intent exactly as spelled here, including
        // folderPositition and filePositition.
        filePath = intent?.getStringExtra("path")
        categoryType = intent?.getIntExtra("categoryType", 0)
        shareKey = intent?.getStringExtra("key")
        folderPosition=intent?.getIntExtra("folderPositition",0)
        filePosition=intent?.getIntExtra("filePositition",0)
        quadaNia=intent?.getBooleanExtra("is_single_sharing",false) ?: false
        // A missing path extra reaches the File constructor as null, which throws
        // NullPointerException and stops onCreate.
        imageFile= File(filePath)


        findViewById<Toolbar>(R.id.toolbar)?.title=imageFile.name

        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }



        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.setActivity(this)
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.hideControls()
        CustomFullScreenVideoLayout(this)
        findViewById<ImageView>(R.id.recording_player_play)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.recording_previous)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.recording_next)!!.setOnClickListener(this)
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.setOnTouchListener(this)
        findViewById<SeekBar>(R.id.recording_player_seek)!!.setOnSeekBarChangeListener(this)
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.hideControls()
        // Load the video.
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.setVideoURI(Uri.parse(filePath))
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.setShouldAutoplay(true)

        // At this point seekProgress is still 0, so the first startCounter seeks to the start.
        startCounter()


        // Duration may not be known yet; progressUpdater corrects max on its ticks.
        findViewById<SeekBar>(R.id.recording_player_seek)!!.max =
            findViewById<CustomFullScreenVideoLayout>(R.id.videoview)!!.duration
        findViewById<SeekBar>(R.id.recording_player_seek)!!.progress = 0
        findViewById<ImageView>(R.id.recording_player_play)?.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_video_pause
            )
        )

        Handler().postDelayed({
        }, 300)

        // Adds the banner view returned by AdManager under the given placement name.
        findViewById<LinearLayout>(R.id.video_banner_ads).apply {
            addView(
                AdManager.getInstance().getBannerView(
                    this@VideoPreview,
                    "Vido_Priview"
                )
            )
        }

        AdManager.getInstance().showFullAds(
            this@VideoPreview, "Vido_Priview", "", false
        )

        AnalyticsLogger.logEvent(
            this, "Send_Files_Video_Preview"
        )

    }

    fun shareVideo(activity: Activity, uri: Uri) {
        AdFlags.enabled = false
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, "Download this cool app from" + " https://play.google.com/store/apps/details?id=" + activity.packageName)
        share.type = "video/*"
        share.putExtra(Intent.EXTRA_STREAM, uri)
        activity.startActivity(Intent.createChooser(share, "Share Video"))
    }

    /** Starts the UI updates and listeners. */
    fun startCounter() {
        Log.d(logTag, "startCounter")
        handler.removeCallbacks(progressUpdater)

        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)?.run {
            this.seekTo(seekProgress ?: 0)
        }
        handler.post(progressUpdater)
    }

    /** Stops playback and its updates before the file is deleted. */
    fun resetState() {
        stopCounter()
        findViewById<CustomFullScreenVideoLayout>(R.id.videoview)?.pause()
    }

    /**
     * Delegates straight to findViewById on each call.
     */
    fun <T : View?> findCachedView(id: Int): T? = findViewById<T>(id)

    /** Stops the UI updates and listeners. */
    fun stopCounter() {
        Log.d(logTag, "stopCounter")
        handler.removeCallbacks(progressUpdater)
    }

    /**
     * The icon reflects isPlaying unless onStop ran, in which case the player is shown paused and
     * isPlaying is cleared; the loop restarts only when still playing.
     */
    override fun onResume() {
        super.onResume()
        findViewById<ImageView>(R.id.recording_player_play)?.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                if (isPlaying && !restorePaused) R.drawable.ic_video_pause
                else R.drawable.ic_play_button_arrowhead
            )
        )
        if (restorePaused) {
            isPlaying = false
            restorePaused = false
        }
        if (isPlaying) {
            startCounter()
        }

    }



    override fun onStop() {
        super.onStop()
        stopCounter()
        // The video view pauses the player when its surface goes away, so resume shows it paused.
        restorePaused = true
    }



    /**
     * setOptionalIconsVisible is a restricted MenuBuilder API that makes overflow items show their
     * icons; hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.menu_preview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch falls through to the superclass call, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Passes the name, a formatted size from FileUtils and the path to the details screen.
            item.itemId == R.id.action_details -> {
                val intent= Intent(this,DetailsPromptActivity::class.java).putExtra("name",imageFile.name)
                    .putExtra("size",FileUtils.formatFileSize(imageFile.length()))
                    .putExtra("path",imageFile.path)
                startActivity(intent)
            }
            item.itemId==R.id.action_share -> {
                // Inside run, this is the path string, so File(this) shares the same file that is
                // playing.
                filePath?.run {
                    // From API 24 a FileProvider content URI is shared; the authority must match
                    // the provider declared in the manifest.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        shareVideo(
                            this@VideoPreview, FileProvider.getUriForFile(
                                this@VideoPreview,
                                "com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.provider",
                                File(this)
                            )
                        )
                    }else{
                        // Older releases get a file Uri for the path.
                        shareVideo(
                            this@VideoPreview, Uri.fromFile(File(this))
                        )
                    }


                }
            }
            // Inside run, this is the path string, which is handed to VideoDeleteListener with the
            // activity; the dialog does not appear if any of the three fields is null.
            item.itemId== R.id.action_delete-> {
                filePath?.run {
                    if (shareKey != null && categoryType!=null && folderPosition!=null) {
                        val alrertdilog =
                            AlertDialog.Builder(
                                this@VideoPreview, R.style.MyDialogTheme
                            )
                        alrertdilog.setTitle(resources.getString(R.string.delete_video))
                        alrertdilog.setMessage(resources.getString(R.string.photo_delete_msg))
                            .setPositiveButton(
                                resources.getString(R.string.yes),
                                VideoDeleteListener(this@VideoPreview, this)
                            )
                            .setNegativeButton(
                                resources.getString(android.R.string.no), VideoDismissListener.CANCEL
                            )
                        val dialog: Dialog = alrertdilog.create()
                        dialog.show()
                    }
                }
            }
            // The toolbar up arrow closes the preview.
            item.itemId==android.R.id.home ->{
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * loadSendLimit fills sendLimitCount, which is copied into sharingMode. Unless quadaNia is
     * set, delete shows only when the count is 0, so a value of 3 hides it.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        loadSendLimit()
        sharingMode = sendLimitCount
        if(quadaNia)
            menu?.findItem(R.id.action_delete)?.isVisible = false
        else
            menu?.findItem(R.id.action_delete)?.isVisible = sendLimitCount==0
        return super.onPrepareOptionsMenu(menu)
    }

}
