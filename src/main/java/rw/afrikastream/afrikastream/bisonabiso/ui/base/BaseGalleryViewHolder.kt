/*
 * Base RecyclerView holder that acts as its own LifecycleOwner: onBind moves its lifecycle to
 * started and wires a throttled click for the item, and onViewRecycled moves it back to created,
 * so observers scoped to the holder run only while an item is bound.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener

abstract class BaseGalleryViewHolder<T>(view: View, private val listener: ((T) -> Unit)?, private val doubleClickListener: ((T) -> Unit)?) :
        RecyclerView.ViewHolder(view), LifecycleOwner {

    protected val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    constructor(parent: ViewGroup, @LayoutRes layoutId: Int, listener: ((T) -> Unit)? = null, doubleClickListener: ((T) -> Unit)? = null)
            : this(LayoutInflater.from(parent.context).inflate(layoutId, parent, false), listener, doubleClickListener) {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }


    override fun getLifecycle(): LifecycleRegistry {
        return lifecycleRegistry
    }

    @CallSuper
    open fun onBind(item: T) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)

        // Main Listener
        itemView.setThrottleOnClickListener {
            listener?.invoke(item)
            onItemClick(item)
        }
    }


    protected open fun onItemClick(item: T) {}

    /**
     * The adapter must call this when the view is recycled.
     */
    open fun onViewRecycled() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
