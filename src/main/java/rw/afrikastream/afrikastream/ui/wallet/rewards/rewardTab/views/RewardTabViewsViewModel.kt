/*
 * A reward tab view model that always passes "views", together with the repository, to
 * RewardTabViewModel.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.views

import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabViewModel

class RewardTabViewsViewModel(walletRepository: WalletRepository) :
    RewardTabViewModel(walletRepository, "views")
