/*
 * Shows the wallet balance, with a progress bar while it loads, and opens the history, rewards and
 * withdraw destinations. TnnWalletViewModel loads the wallet info each time the view is created.
 * Each result is copied into the activity-scoped WalletInfoSharedViewModel, where the withdraw
 * dialog reads the balance. When that shared model's balanceChanged flag turns true, this screen
 * resets the flag and loads the balance again.
 */
package rw.afrikastream.afrikastream.ui.wallet.tnnwallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * The TNN wallet: the balance, and the way to the history, the rewards and the withdraw dialog.
 */
class TnnWalletFragment : Fragment() {

    private val viewModel: TnnWalletViewModel by viewModels {
        InjectorUtils.provideTnnWalletViewModelFactory(requireContext())
    }
    private val walletInfoSharedViewModel: WalletInfoSharedViewModel by activityViewModels {
        InjectorUtils.provideWalletInfoSharedViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tnn_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val balanceTv = view.findViewById<TextView>(R.id.wallet_balance_tv)
        val progress = view.findViewById<ProgressBar>(R.id.wallet_progress)

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            progress.isVisible = it
        })
        viewModel.walletInfo.observe(viewLifecycleOwner, Observer {
            // Copied before display, null included, so the withdraw dialog checks amounts against
            // the latest read.
            walletInfoSharedViewModel.walletInfo.value = it
            balanceTv.text = if (it == null) {
                getString(R.string.wallet_balance_unavailable)
            } else {
                // currency may be null; an empty string takes its place in the formatted text.
                getString(R.string.wallet_balance_value, it.balance, it.currency ?: "")
            }
        })
        // A withdrawal made from the dialog reloads the balance.
        walletInfoSharedViewModel.balanceChanged.observe(viewLifecycleOwner, Observer {
            // LiveData hands its last value to each new observer. Resetting the flag first means
            // one withdrawal causes one reload, and a recreated view does not reload again for the
            // same true.
            if (it) {
                walletInfoSharedViewModel.balanceChanged.value = false
                viewModel.loadWalletInfo()
            }
        })

        view.findViewById<View>(R.id.wallet_history_tv).setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalWalletHistory())
        }
        view.findViewById<View>(R.id.wallet_rewards_tv).setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalRewardInformation())
        }
        view.findViewById<View>(R.id.wallet_withdraw_btn).setOnClickListener {
            findNavController().navigate(NavGraphDirections.actionGlobalWithdraw())
        }

        // Runs on every view creation, so the balance is re-read whenever this view is rebuilt.
        viewModel.loadWalletInfo()
    }
}
