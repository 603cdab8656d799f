/*
 * Shows received transfer data in two category lists and imports contacts and calendar events from
 * received JSON files into the device's providers, recording progress in the saved transfer
 * history. onCreate reads the key and flags from the intent, builds one CategoryAdapter2 over
 * importCategories and one over receivedCategories, and hands the activity to
 * loadReceivedFilesCoroutine on an IO coroutine. A click reaches onItemClick, which checks write
 * permission and then calls loadContacts or loadCalendar. Each of these parses its file off the
 * main thread, inserts rows, and then on the main thread calls setImportingResult. That call
 * clears the category's import flag, refreshes the import list and rewrites the HistoryStore entry
 * stored under transferKey.
 */
package com.ralrovo.phoneswitch.ui.activities

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CalendarContract
import android.util.Log
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import app.datahelper.StorageHelper as ContactHelper
import app.engine.AdManager
import app.filebrowser.HistoryStore
import app.permission.BasePermissionActivity
import app.permission.loadReceivedFilesCoroutine
import app.transfer.ui2.CategoryAdapter2
import com.example.transferdatamodel.models.CategoryData
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.CalendarLogsModel
import com.evdadex.share.models.ContactsModel
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData
import analytics.AnalyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Type
import java.util.TimeZone

/**
 * Acts as the ItemClickListener for both adapters, so clicks from either list arrive at
 * onItemClick with that list's position.
 */
class ReceivedFilesActivity : BasePermissionActivity(), CategoryAdapter2.ItemClickListener {
    var fileDataList: ArrayList<TransferFileData>? = null
    /**
     * Read from the "key" extra; both adapters are built only when it is non-null, and
     * setImportingResult uses it to look up and re-save the history record.
     */
    var transferKey: String? = null
    lateinit var receivedFilesAdpterReceived: CategoryAdapter2
    val appId = "com.ralrovo.aicraft.aiimagegenerator.photoart.aiphotoeditor.ai.avatar"
    /**
     * setImportingResult indexes this list by position; an entry whose import flag is still true
     * counts as pending.
     */
    var importCategories: ArrayList<CategoryData>? = null
    var receivedCategories: ArrayList<CategoryData>? = null
    private var fromTransferHistory = false
    var histories: ArrayList<TransferDataHistory>? = null
    var isFromPendingImport = false

    /**
     * Record whose listMap entry for transferKey is edited and written back by setImportingResult.
     */
    var transferHistory: TransferDataHistory? = null
    var importAdapter: CategoryAdapter2? = null

    /**
     * Only request code 101 with RESULT_OK reacts, by showing the progress dialog; other results
     * pass through to super only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                showProgressDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inside with, plain this is the Bundle, which is why every activity reference below is
        // written as this@ReceivedFilesActivity.
        with(savedInstanceState) { super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_received_files)
            val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)

            transferKey = intent.getStringExtra("key")
            fromTransferHistory = intent.getBooleanExtra("fromTransferHistory", false)
            isFromPendingImport = intent.getBooleanExtra("isFromPendingImport", false)

            // Created before the adapters so that the adapters and setImportingResult share the
            // same list instances.
            importCategories = java.util.ArrayList()
            receivedCategories = java.util.ArrayList()
            transferKey?.let { importAdapter = CategoryAdapter2(this@ReceivedFilesActivity, it,importCategories!!, this@ReceivedFilesActivity, fromTransferHistory) }
            transferKey?.let { receivedFilesAdpterReceived = CategoryAdapter2(this@ReceivedFilesActivity, it, receivedCategories!!, this@ReceivedFilesActivity, fromTransferHistory) }
            findViewById<RecyclerView>(R.id.rv_category_import).layoutManager = LinearLayoutManager(this@ReceivedFilesActivity)
            findViewById<RecyclerView>(R.id.rv_category_import).adapter = importAdapter
            findViewById<RecyclerView>(R.id.rv_category_received).layoutManager = LinearLayoutManager(this@ReceivedFilesActivity)
            findViewById<RecyclerView>(R.id.rv_category_received).adapter = receivedFilesAdpterReceived

            AnalyticsLogger.logEvent(
                this@ReceivedFilesActivity, "Received_Files_Open"
            )

            // A new IO scope not tied to the activity lifecycle, so the load is not cancelled when
            // the activity finishes.
            CoroutineScope(Dispatchers.IO).launch(
                block = { loadReceivedFilesCoroutine(this@ReceivedFilesActivity) }
            )

            findViewById<LinearLayoutCompat>(R.id.cross_promotion_view).setOnClickListener( ClickHandler(this@ReceivedFilesActivity,6 ))

            var adContainer: ViewGroup? = null
            adContainer = findViewById<LinearLayout>(R.id.adsbanner)
            // The banner is added only when the layout provides the adsbanner container.
            if (adContainer != null) {
                val Banneradview = AdManager.getInstance().getBannerView(this@ReceivedFilesActivity, "Rec_File_Acti")
                adContainer.addView(Banneradview)
            }

            AdManager.getInstance().showFullAds(this@ReceivedFilesActivity, "ReceiveFile", "", false)
        }
    }

    /**
     * Treats name as a file path, reads it whole as text, parses it as ContactsModel and adds each
     * contact through ContactHelper.addContact, then reports the outcome for position.
     */
    fun loadContacts(name: String?, position: Int) {
        showProgressDialog()

        AnalyticsLogger.logEvent(this@ReceivedFilesActivity, "Contacts_Import")
        // Runs on Main so the dialog, toast and setImportingResult calls after withContext happen
        // on the UI thread, while the file and provider work runs on IO.
        GlobalScope.launch(Dispatchers.Main) {
            var isSuccess = withContext(Dispatchers.IO) {
                Log.e("TASK", "Started background task")

                var pSuccess = false
                try {
                    val csvFile = File(name)
                    val fileReader = FileReader(csvFile)
                    val bufferedReader = BufferedReader(fileReader)
                    val stringBuilder = java.lang.StringBuilder()
                    var line: String? = ""
                    // use closes the reader when the loop ends, even if readLine throws.
                    bufferedReader.use {
                        while (bufferedReader.readLine().also { line = it } != null) {
                            stringBuilder.append(line).append("\n")
                        }
                    }

                    bufferedReader.close()
                    val contactsString = stringBuilder.toString()
                    val json = Gson()
                    val model = json.fromJson(contactsString, ContactsModel::class.java)
                    for (i in 0 until model.contactsList.size) {
                        val contactItemModel = model.contactList[i]
                        ContactHelper.addContact(
                            this@ReceivedFilesActivity.contentResolver,
                            contactItemModel.givenName,
                            contactItemModel.number
                        )
                    }
                    // Set only after every contact is added, so a throw midway leaves earlier
                    // contacts inserted but still reports failure.
                    pSuccess = true
                } catch (e: Exception) {
                    Log.e("ReceivedFilesActivity", e.message ?: e.toString())
                    e.printStackTrace()
                }
                pSuccess
            }
            // The dialog is dismissed before the outcome is shown, on both the success path and
            // the failure path.
            dismissDialog()

            // Any exception (a missing file, bad JSON, a provider error) ends up here, and the
            // toast says "No file found" whatever the cause.
            if (!isSuccess) {
                setImportingResult(false, position)
                Toast.makeText(this@ReceivedFilesActivity, "No file found", Toast.LENGTH_SHORT)
                    .show()
            } else {
                setImportingResult(true, position)
                Toast.makeText(
                    this@ReceivedFilesActivity, "Importing contacts successfully", Toast.LENGTH_SHORT
                ).show()

            }
        }
    }


    /**
     * Same flow as loadContacts, but the file must hold a JSON array of CalendarLogsModel, and
     * each entry becomes one inserted calendar event.
     */
    fun loadCalendar(name: String?, position: Int) {
        showProgressDialog()

        AnalyticsLogger.logEvent(this@ReceivedFilesActivity, "Calendar_Import")
        GlobalScope.launch(Dispatchers.Main) {
            var isSuccess = withContext(Dispatchers.IO) {
                Log.e("TASK", "Started background task")
                val csvFile = File(name)
                var isSuccess = false
                try {
                    val fileReader = FileReader(csvFile)
                    val bufferedReader = BufferedReader(fileReader)
                    val stringBuilder = java.lang.StringBuilder()
                    var line: String? = ""
                    bufferedReader.use {
                        // The also block assigns only non-null lines, and the loop stops at the
                        // first null, so every line read is appended once.
                        while (bufferedReader.readLine().also { if (it != null) line = it } != null) {
                            stringBuilder.append(line).append("\n")
                        }
                    }
                    bufferedReader.close()
                    val response = stringBuilder.toString()
                    Log.d("MainActivity", response)
                    // A TypeToken is needed because Gson cannot recover List<CalendarLogsModel>
                    // from a class literal after generic erasure.
                    val listType: Type = object : TypeToken<List<CalendarLogsModel?>?>() {}.type
                    val hashmap: List<CalendarLogsModel> =
                        Gson().fromJson(response, listType)
                    for (i in hashmap.indices) {
                        val cr = contentResolver
                        val value = ContentValues()
                        // Each event takes its start, title, description, calendar id, recurrence
                        // rule and duration from the file, the device's default time zone, and
                        // HAS_ALARM set to 1; three array entries give three inserts.
                        value.put(CalendarContract.Events.DTSTART, hashmap[i].dtstart)
                        value.put(CalendarContract.Events.TITLE, hashmap[i].title)
                        value.put(CalendarContract.Events.DESCRIPTION, hashmap[i].description)
                        value.put(
                            CalendarContract.Events.EVENT_TIMEZONE,
                            TimeZone.getDefault().id
                        )
                        value.put(CalendarContract.Events.CALENDAR_ID, hashmap[i].calendarId)
                        value.put(CalendarContract.Events.RRULE, hashmap[i].rule)
                        value.put(CalendarContract.Events.DURATION, hashmap[i].duration)
                        value.put(CalendarContract.Events.HAS_ALARM, 1)
                        cr.insert(CalendarContract.Events.CONTENT_URI, value)
                    }
                    isSuccess = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // Sleeps one second on the IO thread after success or failure, so the progress
                // dialog stays up at least that long.
                Thread.sleep(1000)
                isSuccess
            }
            dismissDialog()

            if (!isSuccess) {
                setImportingResult(false, position)
                Toast.makeText(this@ReceivedFilesActivity, "No file found", Toast.LENGTH_SHORT)
                    .show()
            } else {
                setImportingResult(true, position)
                Toast.makeText(
                    this@ReceivedFilesActivity, "Importing calendar successfully", Toast.LENGTH_SHORT
                ).show()

            }
        }
    }


    /**
     * Records the outcome of one import; a failure changes nothing, and a success updates the
     * list, the adapter and the stored history.
     */
    fun setImportingResult(success: Boolean, position: Int) {
        if (transferHistory == null && transferKey == null) return
        // Takes the first TransferFileData under transferKey; it is null when the history, the map
        // entry or the list is absent, and the safe calls below then skip the history updates.
        val modelTransferFileData: TransferFileData? =
            transferHistory?.listMap?.get(transferKey)?.get(0)

        if (success) {
            // An empty import list has nothing that position could refer to, so the method stops
            // here.
            if (importCategories?.size!! == 0) return


            importCategories?.get(position)?.import = false

            (importAdapter)?.notifyDataSetChanged()
            // Stays false only when no category is still pending. With two categories, finishing
            // the first leaves the second's import true, so importData is unchanged; finishing the
            // second makes the flag false and sets importData to true.
            var completedState = false

            importCategories?.let {
                for (model in it) {
                    if (model.import) {
                        completedState = true
                    }
                }
            }
            if (!completedState) {
                run {
                    if (transferHistory != null && transferKey != null) {
                        modelTransferFileData?.importData = true
                    }
                }
            }

            // Clears the matching entry in sendDataMap, keyed by the category's name, so the saved
            // record agrees with the on-screen list.
            modelTransferFileData?.sendDataMap?.get(importCategories?.get(position)?.categoryName)?.import =
                false
            // Deletes the old entry and then saves, so the record stored under transferKey is
            // replaced, not added a second time.
            HistoryStore.deleteItem(this, transferKey)
            HistoryStore.saveObject(this, transferHistory, transferKey)
        }
    }

    /**
     * Routes by substring of keyName, and Contacts is tested first, so a name containing both
     * words goes to the contacts import. keyName is also passed on as the file path.
     */
    override fun onItemClick(keyName: String?, position: Int) {
        when {
            //click Contacts
            keyName?.contains("Contacts") == true -> {

                // Only WRITE_CONTACTS is checked; without it, both contact permissions are
                // requested with code 100 and no import starts from this click.
                if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    loadContacts(keyName, position)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                        100
                    )
                }

            }

            keyName?.contains("Calendar") == true -> {
                // Same pattern for the calendar: WRITE_CALENDAR gates the import, and otherwise
                // both calendar permissions are requested with code 100.
                if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    loadCalendar(keyName, position)

                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                        100
                    )
                }

            }

        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the activity, but the item is still passed to super and
        // its result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // The posted task is empty, so gaining focus only schedules a no-op after 1000 ms.
            Handler(Looper.getMainLooper()).postDelayed({
            }, 1000)

        }

    }
}
