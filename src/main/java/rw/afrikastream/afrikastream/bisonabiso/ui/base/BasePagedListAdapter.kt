package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class BasePagedListAdapter<T>(diffUtilItemCallback: DiffUtil.ItemCallback<T>)
    : PagedListAdapter<T, BaseViewHolder<T>>(diffUtilItemCallback) {

    private var isRefreshing: Boolean = false


    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        val model = getItem(position)
        // getItem is null for placeholders not yet loaded. The holder is then not rebound and
        // keeps its previous content.
        model?.let {
            holder.onBind(it)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }


}
