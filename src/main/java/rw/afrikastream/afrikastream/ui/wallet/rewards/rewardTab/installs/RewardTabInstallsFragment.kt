/*
 * The installs reward tab reuses the shared reward tab screen, with its view model built by the
 * installs factory.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.installs

import androidx.fragment.app.viewModels
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.RewardTabFragment

class RewardTabInstallsFragment : RewardTabFragment() {
    /**
     * Built lazily on first access and scoped to this fragment.
     */
    override val viewModel: RewardTabInstallsViewModel by viewModels {
        InjectorUtils.provideRewardTabInstallsViewModelFactory(requireContext())
    }
}
