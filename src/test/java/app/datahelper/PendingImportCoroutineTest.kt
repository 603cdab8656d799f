/*
 * Saves a transfer history with three received entries under one timestamp, runs
 * PendingImportCoroutine on it directly, then checks the preferences and the two ref holders. Only
 * the calendar entry that is not yet imported must be grouped, under the formatted day of that
 * timestamp. The old name list must be replaced by that one day. The test then opens
 * NotificationActivity for pending imports and waits until the pending list lays out one row that
 * shows that day.
 */
package app.datahelper

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.apps.PendingReceivedFragment
import app.filebrowser.DeviceUtils
import app.filebrowser.HistoryStore
import com.evdadex.share.models.TransferDataHistory
import com.evdadex.share.models.TransferFileData
import com.example.transferdatamodel.models.CategoryData
import com.ralrovo.phoneswitch.ui.activities.NotificationActivity
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PendingImportCoroutineTest {

    /**
     * Each entry carries one category, keyed by name with empty data, and a flag that tells
     * whether it was already imported.
     */
    private fun entry(imported: Boolean, category: String) = TransferFileData().apply {
        importData = imported
        senderName = "Galaxy"
        sendDataMap = hashMapOf(category to CategoryData())
    }

    @Test
    fun receivedCalendarOrContactsNotYetImportedLeaveAnImportPending() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val calendar = entry(false, "Calendar")
        // the history file outlives a test (its folder is fixed once per run): start from none
        HistoryStore.getHistoryFile().delete()
        val history = TransferDataHistory()
        // Three cases share one timestamp: calendar not imported, contacts already imported, and
        // images not imported. Only the first is expected in the result.
        history.listMap["1700000000000"] = arrayListOf(calendar, entry(true, "Contacts"), entry(false, "Images"))
        HistoryStore.saveObject(context, history, "peer")
        val prefs = StorageSizePrefs(context)
        // The starting "old" name must not survive: the assertion expects the list to hold the day
        // alone.
        val names = Ref.ObjectRef<ArrayList<String>>().apply { element = arrayListOf("old") }
        val groups = Ref.ObjectRef<HashMap<String, ArrayList<TransferFileData>>>().apply { element = HashMap() }

        PendingImportCoroutine(names, groups, context, prefs).invoke(this)

        assertTrue(prefs.preferences.getBoolean("import_pending", false))
        val day = DeviceUtils.formatDate(Date(1700000000000))
        assertEquals(listOf(day), names.element)
        assertEquals(listOf(calendar), groups.element[day])

        // Dashboard menu → Pending imports: the calendar-only transfer is listed under its day.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val notices = Robolectric.buildActivity(NotificationActivity::class.java,
            Intent().putExtra("from_pending_import", true)).setup().get()
        val pending = notices.supportFragmentManager.fragments.first { it is PendingReceivedFragment }.requireView()
        val days = pending.findViewById<RecyclerView>(R.id.rv_pause)
        // Measures and lays out the list on every poll, so rows bound after the data arrives show
        // up as children.
        DataTests.await { DataTests.laidOut(days).childCount == 1 }
        assertEquals(day, days.getChildAt(0).findViewById<TextView>(R.id.txt_date).text.toString())
    }
}
