/*
 * Reward tab view model fixed to the "activations" type, which the base passes to each rewards
 * request.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.activations

import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabViewModel

class RewardTabActivationsViewModel(walletRepository: WalletRepository) :
    RewardTabViewModel(walletRepository, "activations")
