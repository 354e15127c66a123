/*
 * Holds a RecyclerView adapter's backing list and sends the matching change notification after
 * each mutation, so subclasses only have to create view holders. Binding and recycling are
 * forwarded to BaseViewHolder.onBind and onViewRecycled. items exposes the same list typed as a
 * List.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {

    private val data: MutableList<T> = mutableListOf()

    open val items: List<T>
        get() = data

    open fun addItem(item: T) {
        data.add(item)
        notifyItemRangeInserted(data.size - 1, 1)
    }

    open fun addItems(items: List<T>) {
        data.addAll(items)
        // The start index is the old size: with 3 items and 2 added, the size becomes 5 and the
        // range starts at 3 with a count of 2.
        notifyItemRangeInserted(data.size - items.size, items.size)
    }

    fun clear(){
        data.clear()
        notifyDataSetChanged()
    }

    open fun getItem(position: Int): T {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.onBind(data[position])
    }

    override fun onViewRecycled(holder: BaseViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    fun removeItem(element: T) {
        val index = data.indexOf(element)

        // Elements that are not in the list are ignored; with duplicates, only the first match is
        // removed or replaced.
        if (index >= 0) {
            data.remove(element)
            notifyItemRemoved(index)
        }
    }

    fun replaceItem(oldElement: T, newElement: T) {
        val index = data.indexOf(oldElement)

        if (index >= 0) {
            data[index] = newElement
            notifyItemChanged(index)
        }
    }

    open fun setItems(items: List<T>, notify: Boolean = true) {
        data.clear()
        data.addAll(items)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    val isEmpty: Boolean
        get() = data.size == 0
}
