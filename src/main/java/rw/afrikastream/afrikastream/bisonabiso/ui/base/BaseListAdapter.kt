/*
 * ListAdapter base that forwards binding and recycling to BaseViewHolder, so each holder's onBind
 * and onViewRecycled run as RecyclerView binds and recycles its views.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class BaseListAdapter<T : Any>(diffUtilItemCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, BaseViewHolder<T>>(diffUtilItemCallback) {

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
            holder.onBind(getItem(position))
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

}
