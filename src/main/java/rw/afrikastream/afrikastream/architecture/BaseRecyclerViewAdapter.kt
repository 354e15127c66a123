/*
 * Turns a list of items into RecyclerView rows: it inflates the subclass's layout through data
 * binding and, on each bind, sets the binding variable state to the item state the subclass builds
 * from the item and the shared listener. The row count follows the list and reads zero while the
 * list is null.
 */
package rw.afrikastream.afrikastream.architecture

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.BR

/**
 * Adapter whose rows are data-bound layouts; each row gets an item state made from its item and
 * the adapter's listener.
 */
abstract class BaseRecyclerViewAdapter<S : BaseItemState, V : ViewDataBinding, I>(
    private var list: List<I>?,
    private val listener: Listener<I>
) : RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder<V>>() {

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    protected abstract fun itemState(item: I, listener: Listener<I>): S

    fun getItems(): List<I>? = list

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<V> {
        val binding: V = DataBindingUtil.inflate(LayoutInflater.from(parent.context), getLayoutResId(), parent, false)
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<V>, position: Int) {
        // list!! assumes a non-null list, which holds whenever getItemCount has reported rows.
        // executePendingBindings applies the new state at once, so a recycled row does not briefly
        // keep the previous item's values.
        holder.binding.setVariable(BR.state, itemState(list!![position], listener))
        holder.binding.executePendingBindings()
    }

    class BaseViewHolder<V : ViewDataBinding>(val binding: V) : RecyclerView.ViewHolder(binding.root)

    interface Listener<I> {
        fun onItemClick(item: I)
    }
}
