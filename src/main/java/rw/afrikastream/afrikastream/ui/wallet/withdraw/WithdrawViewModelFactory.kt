/*
 * Creates the withdraw view model from the profile DAO and the wallet repository it was given.
 */
package rw.afrikastream.afrikastream.ui.wallet.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

class WithdrawViewModelFactory(
    private val bisoDao: BisoDao,
    private val walletRepository: WalletRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read, so this cast holds only when WithdrawViewModel is the one
        // requested.
        return WithdrawViewModel(bisoDao, walletRepository) as T
    }
}
