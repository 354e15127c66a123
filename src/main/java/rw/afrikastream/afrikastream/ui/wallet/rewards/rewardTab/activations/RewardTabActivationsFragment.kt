/*
 * The activations reward tab; all behavior comes from RewardTabFragment, and only its view model,
 * built by the injector's factory, is its own.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.activations

import androidx.fragment.app.viewModels
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabFragment

class RewardTabActivationsFragment : RewardTabFragment() {
    override val viewModel: RewardTabActivationsViewModel by viewModels {
        InjectorUtils.provideRewardTabActivationsViewModelFactory(requireContext())
    }
}
