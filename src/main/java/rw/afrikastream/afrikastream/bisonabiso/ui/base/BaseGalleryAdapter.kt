/*
 * Keeps the same list-and-notify logic as BaseAdapter but is typed to BaseGalleryViewHolder. Each
 * mutator updates the backing list and then sends the matching RecyclerView notification. Binding
 * and recycling are forwarded to the holder.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseGalleryAdapter<T> : RecyclerView.Adapter<BaseGalleryViewHolder<T>>() {

    /**
     * This is protected, so subclasses can read and change it directly; such changes send no
     * notification unless the subclass sends one.
     */
    protected val data: MutableList<T> = mutableListOf()

    open val items: List<T>
        get() = data

    open fun addItem(item: T) {
        data.add(item)
        // The position is the new last index: appending to 4 items notifies position 4 with a
        // count of 1.
        notifyItemRangeInserted(data.size - 1, 1)
    }

    open fun addItems(items: List<T>) {
        data.addAll(items)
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

    override fun onBindViewHolder(holder: BaseGalleryViewHolder<T>, position: Int) {
        holder.onBind(data[position])
    }

    override fun onViewRecycled(holder: BaseGalleryViewHolder<T>) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    fun removeItem(element: T) {
        val index = data.indexOf(element)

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
        // With notify false, the change stays unannounced until the caller notifies the adapter.
        if (notify)
            notifyDataSetChanged()
    }

    val isEmpty: Boolean
        get() = data.size == 0
}
