/*
 * Creates the views reward tab view model around the wallet repository it was given.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

class RewardTabViewsViewModelFactory(
    private val walletRepository: WalletRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read, so this cast holds only when that view model is the one
        // requested.
        return RewardTabViewsViewModel(walletRepository) as T
    }
}
