/*
 * A reward tab view model that always passes "installs", together with the repository, to
 * RewardTabViewModel.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.installs

import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabViewModel

class RewardTabInstallsViewModel(walletRepository: WalletRepository) :
    RewardTabViewModel(walletRepository, "installs")
