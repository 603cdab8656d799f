/*
 * Shows the end-of-transfer screen, with wording picked by the IS_SENDER extra and the size text
 * taken from TOTAL_FILE_SIZE. onCreate reads both extras before calling init, so init picks the
 * sender or receiver strings and wires the two buttons. onClick then either closes the task or
 * moves on to the received-files or send-history screen, finishing this one. A notification
 * permission check is posted to run 3000 ms after creation.
 */
package com.ralrovo.phoneswitch.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.engine.AdManager
import app.permission.BasePermissionActivity
import app.transfer.TransferViewModel
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

class TransferCompleteActivity : BasePermissionActivity(), View.OnClickListener {
    /**
     * Starts false, but onCreate overwrites it using getBooleanExtra with a default of true, so an
     * intent without IS_SENDER shows the sender wording.
     */
    var isSender = false
    /**
     * Null when the extra is absent, and is passed as the format argument to both detail strings.
     */
    var totalFileSize: String? = null
    /**
     * Must run after setContentView and after the extras are read; otherwise the views are missing
     * (every lookup is null-guarded) or the wrong branch is chosen.
     */
    fun init() {

        if (isSender) {
            findViewById<TextView?>(R.id.txt_file_transfer_status).let {
                it?.text = resources.getString(R.string.file_sent)
            }
            findViewById<TextView?>(R.id.txt_transfer_detail).let {
                it?.text = resources.getString(R.string.file_transfer_data, totalFileSize)
            }
            findViewById<TextView?>(R.id.txt_home).let {
                it?.text = resources.getString(R.string.send_more)
            }
        } else {
            findViewById<TextView?>(R.id.txt_file_transfer_status).let {
                it?.text = resources.getString(R.string.file_received)
            }
            findViewById<TextView?>(R.id.txt_transfer_detail).let {
                it?.text = resources.getString(R.string.file_receive_data, totalFileSize)
            }
            findViewById<TextView?>(R.id.txt_home).let {
                it?.text = resources.getString(R.string.received_files)
            }
        }

        // The same label gets a listener in both roles; onClick checks isSender again to pick
        // where it leads.
        findViewById<TextView?>(R.id.txt_home).let {
            it?.setOnClickListener(this)
        }
        findViewById<TextView?>(R.id.txt_exit_app)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.txt_exit_app) {
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity.
            finishAffinity()
        } else if (v?.id == R.id.txt_home) {
            if (!isSender) {
                val intent = Intent(this, ReceivedFilesActivity::class.java)
                // TransferViewModel.appContext is set to this activity just before deviceName is
                // read from TransferViewModel.instance and sent under "key".
                TransferViewModel.appContext = this@TransferCompleteActivity
                intent.putExtra(
                    "key", TransferViewModel.instance.deviceName
                )
                startActivity(intent)
                finish()
            } else {
                // The DASHBOARD_SEND_FILES_TYPE value makes TransferHistoryActivity show its
                // send-files tabs rather than the history list.
                startActivity(
                    Intent(this, TransferHistoryActivity::class.java).putExtra(
                        "DASHBOARD_FILE_TYPE",
                        "DASHBOARD_SEND_FILES_TYPE"
                    )
                )
                finish()
            }
        } else if (v?.id == android.R.id.home) {
             finish()

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_complete)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isSender = intent.getBooleanExtra("IS_SENDER", true)
        totalFileSize = intent.getStringExtra("TOTAL_FILE_SIZE")
        init()
        Log.d("TransferCompleteActivity", "onCreate A15 : " + isSender)
        AdManager.getInstance().showFullAds(this, "Trans_compl", "", true)
        val adView = AdManager.getInstance().getNativeMedium(this, "Trans_compl")
        findViewById<LinearLayoutCompat>(R.id.ads_container).addView(adView)

        // Posted to the main looper, so the check runs after the layout and ads set up in this
        // call.
        Handler(Looper.getMainLooper()).postDelayed({
            checkNotiPermission(Constants.NOTIFICATION_PERMISSION_CODE)
            Log.d("TransferCompleteActivity", "onCreate A15 : after checkNotiPermission")

        }, 3000 /*after 3 sec*/)
        Log.d("TransferCompleteActivity","onCreate A15 : 1234567890 "+findViewById<LinearLayoutCompat>(R.id.ads_container).childCount)

    }

    /**
     * The Up arrow finishes the screen, and the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }



}
