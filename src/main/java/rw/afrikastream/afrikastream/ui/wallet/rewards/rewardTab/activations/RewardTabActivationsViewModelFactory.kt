/*
 * Creates the activations reward tab view model around the wallet repository it was given.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.activations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

class RewardTabActivationsViewModelFactory(
    private val walletRepository: WalletRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not read, so this cast holds only when that view model is the one
        // requested.
        return RewardTabActivationsViewModel(walletRepository) as T
    }
}
