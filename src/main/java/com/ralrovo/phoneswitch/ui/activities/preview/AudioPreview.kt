/*
 * Plays one audio file given by the FilePath extra, starting as soon as the activity opens, and
 * offers details, share and delete from the options menu. onCreate prepares a MediaPlayer
 * synchronously, starts it, and posts progressUpdater. That runnable reposts itself every 100 ms
 * to refresh the elapsed and total time labels and the seek bar percentage. Dragging the seek bar
 * stops those updates, seeks, and restarts them. Completion rewinds to the start and shows the
 * play icon, and onPause pauses playback. onDestroy removes the pending runnable before releasing
 * the player, because the updater reads the player on every tick.
 */
package com.ralrovo.phoneswitch.ui.activities.preview

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.click.ClickHandler
import app.engine.AdManager
import app.permission.BasePermissionActivity
import com.ralrovo.phoneswitch.ui.activities.detailprompt.DetailsPromptActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.util.FileUtils
import dialogs.AudioDeleteListener
import dialogs.CancelDialogListener
import dialogs.NoOpClickListener
import analytics.AnalyticsLogger
import player.AppState
import ads.AdFlags
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

class AudioPreview : BasePermissionActivity(), MediaPlayer.OnCompletionListener,
    SeekBar.OnSeekBarChangeListener {
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Created in onCreate before the path check. Even when the activity finishes early, onPause
     * and onDestroy therefore find a player to use.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, the main thread. progressUpdater therefore runs where it may touch views.
     */
    private val progressHandler = Handler()
    private var timeHelper: AppState? = null

    private var previousButton: ImageView? = null
    private var nextButton: ImageView? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var playBtn: ImageView? = null
    private var seekBar: SeekBar? = null
    private var dateFormat: SimpleDateFormat? = null
    /**
     * listKey, categoryType and folderPosition come from the intent and must all be non-null for
     * the delete dialog to appear.
     */
    @JvmField var listKey: String? = null
    @JvmField var folderPosition: Int? = 0
    @JvmField var filePosition: Int? = 0
    @JvmField var categoryType: Int? = 0
    /** The sharing mode read by loadSendLimit when the menu was last prepared; 3 is browsing a received folder. */
    @JvmField var sharingMode = 0
    /**
     * Set from the is_single_sharing extra. When true, onPrepareOptionsMenu hides the delete item
     * whatever sendLimitCount holds.
     */
    private var isQuadaNia = false;
    var path: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_preview)

        setSupportActionBar(findCachedView<Toolbar>(R.id.toolbar))
        AnalyticsLogger.logEvent(this, "Send_Files_Audio_Preview")

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            super.onBackPressed()
        }

        tvStartTime = findViewById<TextView>(R.id.recording_player_start)
        tvEndTime = findViewById<TextView>(R.id.recording_player_end)
        seekBar = findViewById<SeekBar>(R.id.recording_player_seek)
        playBtn = findViewById<ImageView>(R.id.recording_player_play)
        nextButton = findViewById<ImageView>(R.id.recording_next)
        previousButton = findViewById<ImageView>(R.id.recording_previous)


        listKey = intent?.getStringExtra("key")
        categoryType = intent?.getIntExtra("categoryType", 0)
        // The extra keys are spelled folderPositition and filePositition, so callers must put them
        // under exactly these names.
        folderPosition = intent?.getIntExtra("folderPositition", 0)
        filePosition = intent?.getIntExtra("filePositition", 0)
        // With a null intent the safe call yields null, and the elvis operator turns that into
        // false.
        isQuadaNia = intent?.getBooleanExtra("is_single_sharing", false)?:false

        path = getIntent().getStringExtra(
            "FilePath",
        )
        this.mediaPlayer = MediaPlayer()
        this.timeHelper = AppState()
        // With no path there is nothing to play. Returning right after finish() skips the setup
        // below, which builds File objects from the path.
        if (path == null) {
            Toast.makeText(this, "Error in file, please try again", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        val fileName = File(path).name
        // Names longer than 18 characters are cut to their first 18. For example,
        // a_very_long_song_name.mp3 is shown as a_very_long_song_n.
        if (fileName.length > 18) {
            findViewById<TextView>(R.id.title)
                .setText(fileName.substring(0, 18))
        } else {
            findViewById<TextView>(R.id.title)
                .setText(fileName)
        }
        this.dateFormat = SimpleDateFormat("dd/MM/yyyy | HH.mm aaa")
        dateFormat!!.format(Date(File(path).lastModified()))

        this.seekBar!!.setOnSeekBarChangeListener(this)
        this.mediaPlayer!!.setOnCompletionListener(this)
        // prepare() blocks until the file is ready. Each of the three failures below shows a toast
        // and calls finish(), but the statements after the try block still run.
        try {

            this.mediaPlayer!!.reset()
            this.mediaPlayer!!.setDataSource(path)
            this.mediaPlayer!!.prepare()
            this.mediaPlayer!!.start()
            title = File(path).name
            // Selected marks the button as playing; onPause clears it.
            this.playBtn!!.isSelected = true
            this.seekBar!!.progress = 0
            // The seek bar works in percent from 0 to 100, not in milliseconds. progressUpdater
            // converts the player position with getProgressPercentage, and onStopTrackingTouch
            // converts back.
            this.seekBar!!.max = 100
            // The first tick runs 100 ms after playback starts, and each tick schedules the next
            // one.
            this.progressHandler.postDelayed(
                this.progressUpdater,
                100
            )
            loadAlbumArt()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Toast.makeText(this, "Error in file, please try again", Toast.LENGTH_LONG).show()
            finish()
        } catch (e2: IllegalStateException) {
            e2.printStackTrace()
            Toast.makeText(this, "Error in file, please try again", Toast.LENGTH_LONG).show()
            finish()
        } catch (e3: IOException) {
            e3.printStackTrace()
            Toast.makeText(this, "Error in file, please try again", Toast.LENGTH_LONG).show()
            finish()
        }
        // Playback has already started here, so the button shows the pause icon until completion
        // or onPause swaps it back.
        findCachedView<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_video_pause
            )
        )

        playBtn!!.setOnClickListener(ClickHandler(this, 8))
        previousButton!!.setOnClickListener(NoOpClickListener.INSTANCE)
        nextButton!!.setOnClickListener(NoOpClickListener.INSTANCE)
        findCachedView<LinearLayout>(R.id.adsbanner)!!.addView(
            AdManager.getInstance().getBannerView(this, "Aud_Pri")
        )
    }

    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            // Both values are in milliseconds and are read fresh on each tick. They feed the end
            // label, the start label and the percentage given to the seek bar.
            val total = mediaPlayer!!.duration.toLong()
            val currentDuration = mediaPlayer!!.currentPosition.toLong()
            tvEndTime!!.text = StringBuilder().append("").append(
                if (mediaPlayer != null) timeHelper!!.formatTime(
                    mediaPlayer!!.duration
                        .toLong()
                ) else null
            ).toString()
            tvStartTime!!.text = StringBuilder().append("")
                .append(timeHelper!!.formatTime(currentDuration))
                .toString()
            seekBar!!.progress = timeHelper!!.getProgressPercentage(currentDuration, total)
            Objects.requireNonNull(this@AudioPreview)
            dateFormat!!.format(Date(File(path).lastModified()))
            // Reposting keeps the loop alive until removeCallbacks runs in onStartTrackingTouch,
            // onStopTrackingTouch or onDestroy.
            progressHandler.postDelayed(this, 100)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // Stopping the ticker while the user drags keeps it from moving the thumb under the
        // finger.
        progressHandler.removeCallbacks(progressUpdater)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Removing again before posting leaves exactly one updater queued after the seek.
        progressHandler.removeCallbacks(progressUpdater)
        // Worked example: with a duration of 125400 ms and progress 50, 125400 / 1000 is 125 by
        // integer division. 0.5 × 125 = 62.5 truncates to 62, so the player seeks to 62000 ms.
        val progressTotal = mediaPlayer!!.duration
        // Seek bar percentage to a position in whole seconds, in milliseconds
        val currentPosition =
            (seekBar.progress / 100.0 * (progressTotal / 1000)).toInt() * 1000
        mediaPlayer!!.seekTo(currentPosition)
        progressHandler.postDelayed(progressUpdater, 100)
    }

    /**
     * Finds album art for the current file in two MediaStore queries. The first finds the music
     * row whose _data equals the file's absolute path and takes its ALBUM_ID. The second reads
     * ALBUM_ART from the albums row with that _ID. If a path comes back, it is shown through
     * setImageURI. If no track matches (empty string), the album has no art (null), or setting the
     * image throws, the view shows the ic_audios drawable instead.
     */
    fun loadAlbumArt() {
        val file = File(path)
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
        // is_music=1 limits the match to rows flagged as music, so other audio at the same path
        // falls back to the default icon.
        val selection = "is_music=1 AND _data = ?"

        val cursor: Cursor? =
            contentResolver.query(uri, projection, selection, arrayOf(file.absolutePath), null)

        // Only the first matching row is read, and this cursor is closed before the second query
        // opens.
        val albumArt: String? = if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val albumId =
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))
            cursor.close()

            val albumCursor = contentResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Albums.ALBUM_ART),
                "${MediaStore.Audio.Albums._ID}=?",
                arrayOf(albumId.toString()),
                null
            )

            var art: String? = null
            if (albumCursor != null) {
                if (albumCursor.moveToFirst()) {
                    art = albumCursor.getString(0)
                }
                albumCursor.close()
            }

            // Null when the album row is missing or has no art. The album cursor is closed in both
            // cases.
            art
        } else {
            cursor?.close()
            ""
        }

        try {
            if (albumArt != null && albumArt != "") {
                val image = findViewById<ImageView>(R.id.imageView)
                image.setImageURI(Uri.parse(albumArt))
            } else {
                val image = findViewById<ImageView>(R.id.imageView)
                image.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_audios)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("PlayerActivity.addImage " + e.message)
            val image = findViewById<ImageView>(R.id.imageView)
            image.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_audios)
            )
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        if (mediaPlayer != null) {
            // Rewinding lets the next play start from the beginning. The updater is not removed,
            // so the labels and bar then show position 0.
            mediaPlayer!!.seekTo(0)
        }

        findCachedView<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_play_button_arrowhead
            )
        )
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // setOptionalIconsVisible is restricted AppCompat API, hence the lint suppression. It
        // makes item icons appear in the overflow menu.
        if (menu is MenuBuilder) {
            (menu as MenuBuilder).setOptionalIconsVisible(true)
        }
        menuInflater.inflate(
            R.menu.menu_preview, menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback before release keeps a queued tick from reading a released player.
        progressHandler.removeCallbacks(progressUpdater)
        mediaPlayer!!.release()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Delete is offered only when sendLimitCount, refreshed by loadSendLimit, is 0 and the
        // is_single_sharing extra was false.
        loadSendLimit()
        sharingMode = sendLimitCount
        if (isQuadaNia) {
            menu?.findItem(R.id.action_delete)?.isVisible = false
        } else {
            menu?.findItem(R.id.action_delete)?.isVisible = sendLimitCount == 0
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Passes the file name, the size formatted by FileUtils.formatFileSize, and the path to
        // DetailsPromptActivity.
        if (item.itemId == R.id.action_details) {
            startActivity(
                Intent(
                    this@AudioPreview,
                    DetailsPromptActivity::class.java
                ).putExtra("name", File(path).name)
                    .putExtra("size", FileUtils.formatFileSize(File(path).length()))
                    .putExtra("path", File(path).path)
            )
        } else if (item.itemId == R.id.action_share) {
            path?.let { filePath ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareAudio(
                        this, FileProvider.getUriForFile(
                            this,
                            "com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.provider",
                            File(filePath)
                        )
                    )
                } else shareAudio(this, Uri.fromFile(File(filePath)))

            }
        }
        else if (item.itemId == R.id.action_delete) {
            val filePath = path
            // The confirmation dialog appears only when the path and all three list extras are
            // set; otherwise the item does nothing. Yes hands the path to AudioDeleteListener, and
            // No uses CancelDialogListener.
            if (filePath != null && listKey != null && categoryType != null && folderPosition != null) {
                val alertDialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
                alertDialog.setTitle(resources.getString(R.string.delete_audio))
                alertDialog.setMessage(resources.getString(R.string.photo_delete_msg))
                    .setPositiveButton(
                        resources.getString(R.string.yes),
                        AudioDeleteListener(this, filePath)
                    )
                    .setNegativeButton(
                        resources.getString(android.R.string.no),
                        CancelDialogListener.INSTANCE
                    )
                val dialog: Dialog = alertDialog.create()
                dialog.show()
            }
        }
        else if (item.itemId == android.R.id.home) {
            finish()
        }
        // Every branch, including the one that finishes, still falls through to super.
        return super.onOptionsItemSelected(item)
    }

    fun shareAudio(activity: Activity, uri: Uri) {
        AdFlags.enabled = false
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "Download this cool app from https://play.google.com/store/apps/details?id=" + activity.packageName
        )
        intent.type = "audio/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val shareIntent =
            Intent.createChooser(intent, "Share Image")
        activity.startActivity(shareIntent)
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops sound when the activity leaves the foreground. The button is
        // deselected and shows the play icon, so the next tap is read as play.
        if (mediaPlayer!!.isPlaying && mediaPlayer != null) {
            mediaPlayer!!.pause()
            playBtn!!.isSelected = false
            findCachedView<ImageView>(R.id.recording_player_play)!!.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_play_button_arrowhead
                )
            )
        }
    }

    /**
     * Same per-id cache as in the other activities: a null result is not kept, and the cast to T
     * is unchecked.
     */
    private fun <T : View> Activity.findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<T>(id) } as T?
    }

    companion object {
        const val REQUEST_CODE = 0

        /**
         * Static entry point for callers outside the class. It runs this activity's onBackPressed,
         * which only delegates to super.
         */
        @JvmStatic
        fun onBackClick(preview: AudioPreview) {
            preview.onBackPressed()
        }
    }
}
