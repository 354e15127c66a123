package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.view.View
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class BasePagedListAdapter<T>(diffUtilItemCallback: DiffUtil.ItemCallback<T>)
    : PagedListAdapter<T, BaseViewHolder<T>>(diffUtilItemCallback) {

    private var isRefreshing: Boolean = false


    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val model = getItem(position)
        // getItem is null for placeholders not yet loaded. The holder is then cleared as on
        // recycle and hidden, so it neither shows nor reports its previous content.
        if (model != null) {
            holder.itemView.visibility = View.VISIBLE
            holder.onBind(model)
        } else {
            holder.onViewRecycled()
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }


}
