/*
 * Builds a RewardInformationViewModel on the given wallet repository whatever class is requested,
 * cast unchecked to the caller's type.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

class RewardInformationViewModelFactory(
    private val walletRepository: WalletRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RewardInformationViewModel(walletRepository) as T
    }
}
