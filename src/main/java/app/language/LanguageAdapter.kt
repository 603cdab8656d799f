package app.language

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter whose rows are made and filled by [binder]; a tap on a row is handed to [listener]
 * with the row's position.
 */
class LanguageAdapter<T> : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    interface Binder<T> {
        fun createView(parent: ViewGroup): View
        fun bind(view: View, item: T)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<T>? = null
    var binder: Binder<T>? = null
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(binder!!.createView(parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        binder?.bind(holder.itemView, items!![position])
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount() = items?.size ?: 0
}
