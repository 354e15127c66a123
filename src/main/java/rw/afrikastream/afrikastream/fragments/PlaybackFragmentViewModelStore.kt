package rw.afrikastream.afrikastream.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStore] of the owner returned by [ownerProducer].
 */
class PlaybackFragmentViewModelStore(
        private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    /**
     * The owner is produced on every call and never cached at construction.
     */
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
