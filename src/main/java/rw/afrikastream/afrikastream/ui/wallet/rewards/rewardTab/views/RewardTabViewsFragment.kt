/*
 * The views reward tab reuses the shared reward tab screen, with its view model built by the views
 * factory.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.views

import androidx.fragment.app.viewModels
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabFragment

class RewardTabViewsFragment : RewardTabFragment() {
    /**
     * Built lazily on first access and scoped to this fragment.
     */
    override val viewModel: RewardTabViewsViewModel by viewModels {
        InjectorUtils.provideRewardTabViewsViewModelFactory(requireContext())
    }
}
