/*
 * Base RecyclerView holder that is its own LifecycleOwner, moving its LifecycleRegistry from the
 * adapter's bind and recycle calls. onBind moves it to STARTED and wires a throttled click that
 * passes the bound item to listener. onViewRecycled's ON_STOP drops it back to CREATED.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener

abstract class BaseViewHolder<T>(
    view: View,
    private val listener: ((T) -> Unit)?
) : RecyclerView.ViewHolder(view), LifecycleOwner {

    protected val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }

    constructor(
        parent: ViewGroup,
        @LayoutRes layoutId: Int,
        listener: ((T) -> Unit)? = null,
        contextThemeWrapper: ContextThemeWrapper? = null
    ) : this(contextThemeWrapper?.let {
        // Inflates without attaching, because RecyclerView adds item views itself. A given theme
        // wrapper is applied by cloning the inflater.
        LayoutInflater.from(parent.context)
            .cloneInContext(contextThemeWrapper)
            .inflate(layoutId, parent, false)
    } ?: LayoutInflater.from(parent.context)
        .inflate(layoutId, parent, false), listener) {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun getLifecycle(): LifecycleRegistry = lifecycleRegistry

    open fun onBind(item: T) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Each bind replaces the click handler, so the listener always receives the latest item. A
        // null listener makes clicks do nothing.
        itemView.setThrottleOnClickListener {
            listener?.invoke(item)
        }
    }

    open fun onViewRecycled() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }
}
