/*
 * Lists history groups, one row per header string. Each string is both the shown timestamp and the
 * key into pauseMap. Every row reformats its timestamp and fills a nested vertical list with a
 * PauseAdapter over that key's entries, passing the shared click listener down.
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
import com.evdadex.share.models.PauseData
import java.text.SimpleDateFormat

class HeaderAdapter(private val context:Context,private var headers:ArrayList<String>,private var pauseMap:HashMap<String, ArrayList<PauseData>>,private val clickListener:PauseAdapter.PauseActionListener) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>(){


    inner class HeaderViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){

        var dateText = itemView.findViewById<TextView>(R.id.txt_date)
        var historyRecyclerView =itemView.findViewById<RecyclerView>(R.id.rv_history_item)



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_header_list,parent,false)
        return HeaderViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return headers.size
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // The header must match "dd-MM-yyyy HH:mm:ss", or parse throws. Both formats use the
        // default locale.
        val date = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(headers[position])
        // Same fields, with the month number replaced by its short month name.
        val newDate = SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(date)
        holder.dateText.text= newDate
        // A new layout manager and a new nested adapter are made on every bind.
        holder.historyRecyclerView.layoutManager = LinearLayoutManager(context)
        // When pauseMap has no entry for the header, the adapter is set to null and the nested
        // list shows nothing.
        holder.historyRecyclerView.adapter = pauseMap[headers[position]]?.let {   PauseAdapter(context,it,clickListener) }

    }
}
