package app.transfer.ui2

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.click2.ScreenClickListener
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * The dashboard's horizontal cards, one per view type: "TYPE_VIEW_LIST" is the storage pie (used,
 * free and other space), "TYPE_VIEW_ADS" the promotion card that opens AppConfig.OPEN_LINK_URL.
 * Sizes arrive as count and unit texts, e.g. "12.5" and "GB".
 */
class DashboardPieAdapter(@JvmField val context: Activity, private val viewTypes: ArrayList<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var totalText = "0 B"
    private var usedText = "0 B"
    private var freeText = "0 B"
    private var usedBytes = 0.0
    private var freeBytes = 0.0
    private var otherBytes = 0.0
    @JvmField var fromCloneScreen = false
    @JvmField var animate = false

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun updateData(
        totalSize: String, totalCount: String, freeCount: String, freeSize: String, usedCount: String,
        usedSize: String, otherCount: String, otherSize: String, fromCloneScreen: Boolean, animate: Boolean
    ) {
        totalText = "$totalCount $totalSize"
        usedText = "$usedCount $usedSize"
        freeText = "$freeCount $freeSize"
        usedBytes = toBytes(usedCount, usedSize)
        freeBytes = toBytes(freeCount, freeSize)
        otherBytes = toBytes(otherCount, otherSize)
        this.fromCloneScreen = fromCloneScreen
        this.animate = animate
        notifyDataSetChanged()
    }

    /** Used share of all the space known (used, free and other), in whole percent; 0 while none is known. */
    fun usedPercent(): Int {
        val known = usedBytes + freeBytes + otherBytes
        return if (known > 0) (usedBytes * 100 / known).toInt() else 0
    }

    override fun getItemViewType(position: Int): Int = if (viewTypes[position] == "TYPE_VIEW_ADS") 1 else 0

    override fun getItemCount(): Int = viewTypes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_dashboard_ad else R.layout.item_dashboard_storage
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (getItemViewType(position) == 1) {
            view.setOnClickListener(ScreenClickListener(this, 4))
            return
        }
        view.findViewById<TextView>(R.id.txt_pie_total).text = context.getString(R.string.pie_total, totalText)
        view.findViewById<TextView>(R.id.txt_pie_used).text = context.getString(R.string.pie_used, usedText, usedPercent())
        view.findViewById<TextView>(R.id.txt_pie_free).text = context.getString(R.string.pie_free, freeText)
        val slices = PieDataSet(
            arrayListOf(PieEntry(usedBytes.toFloat(), "Used"), PieEntry(freeBytes.toFloat(), "Free"), PieEntry(otherBytes.toFloat(), "Other")), "Storage"
        )
        slices.setColors(
            ContextCompat.getColor(context, R.color.color_0095e2), ContextCompat.getColor(context, R.color.color_b4e4ff),
            ContextCompat.getColor(context, R.color.status_bar_color)
        )
        val pie = view.findViewById<PieChart>(R.id.pie_storage)
        pie.data = PieData(slices)
        pie.setCenterText("${usedPercent()}%")
    }

    // Single figures of the clone screen's card as they arrive, each a "count unit" text such as
    // "12.5 GB" (added for DashboardFragment's observers).
    fun updateFreeSpace(text: String) {
        freeText = text
        freeBytes = toBytes(text.substringBefore(' '), text.substringAfter(' ', "B"))
        notifyDataSetChanged()
    }

    fun updateTotalSpace(text: String) {
        totalText = text
        notifyDataSetChanged()
    }

    fun updateUsedSpace(text: String) {
        usedText = text
        usedBytes = toBytes(text.substringBefore(' '), text.substringAfter(' ', "B"))
        notifyDataSetChanged()
    }

    /** The card works the used share out from the used and free figures, so a new percent only redraws it. */
    fun updateUsedPercent(percent: Long) = notifyDataSetChanged()

    private fun toBytes(count: String, unit: String): Double {
        val power = listOf("B", "KB", "MB", "GB", "TB").indexOf(unit.trim().uppercase())
        return (count.trim().toDoubleOrNull() ?: 0.0) * Math.pow(1024.0, power.coerceAtLeast(0).toDouble())
    }
}
