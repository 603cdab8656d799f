/*
 * Shows transfer history grouped under header strings. Each row displays one header and a nested
 * list of that header's TransferFileData entries. headers sets the order and count of rows, and
 * itemsByHeader is looked up by the header text. The same action listener is passed to every
 * nested TransferFileAdapter.
 */
package app.transfer.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.evdadex.share.models.TransferFileData

class HistoryAdapter(
    val context: Context, var headers: ArrayList<String>,
    var itemsByHeader: HashMap<String, ArrayList<TransferFileData>>,val onDeleteClick: TransferFileAdapter.TransferFileActionListener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_header_list, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HistoryViewHolder

        viewHolder.dateText.text = headers[position]
        // A new layout manager is set on each bind, replacing the one from the holder's earlier
        // use.
        viewHolder.historyList.layoutManager = LinearLayoutManager(context)
        // A header missing from the map yields a null adapter, which clears any items a recycled
        // holder still showed.
        val adapter =
            itemsByHeader[headers[position]]?.let {
                TransferFileAdapter(context, it, onDeleteClick)
            }
        viewHolder.historyList.adapter = adapter
    }

    override fun getItemCount(): Int {
        return headers.size
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dateText: TextView = itemView.findViewById(R.id.txt_date)
        var historyList: RecyclerView = itemView.findViewById(R.id.rv_history_item)


    }

}
