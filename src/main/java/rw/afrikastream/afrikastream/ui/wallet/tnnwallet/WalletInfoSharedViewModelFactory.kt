/*
 * Creates a WalletInfoSharedViewModel, which needs no constructor arguments, whatever class is
 * requested.
 */
package rw.afrikastream.afrikastream.ui.wallet.tnnwallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class WalletInfoSharedViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WalletInfoSharedViewModel() as T
    }
}
