/*
 * A dialog where the user types an amount to withdraw. It shows the balance from the
 * activity-scoped WalletInfoSharedViewModel and the mobile number that WithdrawViewModel loads
 * from the profile. The withdraw button hands the typed text and the shared balance to
 * WithdrawViewModel, which validates the amount and sends the request. That view model's
 * amountError, isLoading and withdrawResult drive the field error, the progress bar and the
 * outcome toasts. On success the dialog sets the shared balanceChanged flag, which makes the
 * wallet screen reload, and closes; on failure it stays open.
 */
package rw.afrikastream.afrikastream.ui.wallet.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentWithdrawBinding
import rw.afrikastream.afrikastream.ui.wallet.tnnwallet.WalletInfoSharedViewModel

/**
 * The withdraw dialog over the wallet screen: the amount is checked against the balance the
 * wallet screen read; a withdrawal that went through makes that screen reload the balance.
 */
class WithdrawDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentWithdrawBinding

    private val viewModel: WithdrawViewModel by viewModels {
        InjectorUtils.provideWithdrawViewModelFactory(requireContext())
    }
    private val walletInfoSharedViewModel: WalletInfoSharedViewModel by activityViewModels {
        InjectorUtils.provideWalletInfoSharedViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_withdraw, container, false)
        // Data binding only follows LiveData in the layout when a lifecycle owner is set, and this
        // ties it to the view's lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val amountEt = view.findViewById<EditText>(R.id.withdraw_amount_et)
        val balanceTv = view.findViewById<TextView>(R.id.withdraw_balance_tv)
        val numberTv = view.findViewById<TextView>(R.id.withdraw_number_tv)
        val progress = view.findViewById<ProgressBar>(R.id.wallet_progress)

        // The same shared instance the wallet screen fills, so the balance shown is the one that
        // screen last read.
        walletInfoSharedViewModel.walletInfo.observe(viewLifecycleOwner, Observer {
            balanceTv.text = if (it == null) {
                getString(R.string.wallet_balance_unavailable)
            } else {
                getString(R.string.wallet_balance_value, it.balance, it.currency ?: "")
            }
        })
        viewModel.mobileNumber.observe(viewLifecycleOwner, Observer {
            numberTv.text = it
        })
        viewModel.amountError.observe(viewLifecycleOwner, Observer {
            // Null clears the field error; otherwise the string resource id becomes the error
            // text.
            amountEt.error = it?.let { res -> getString(res) }
        })
        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            progress.isVisible = it
        })
        viewModel.withdrawResult.observe(viewLifecycleOwner, Observer {
            // A null result means there is nothing to report.
            it ?: return@Observer
            // Cleared at once so each result is handled a single time, and a recreated view does
            // not toast it again.
            viewModel.withdrawResult.value = null
            if (it) {
                Toast.makeText(requireContext(), R.string.wallet_withdraw_done, Toast.LENGTH_SHORT).show()
                // Makes the wallet screen reload its balance through the shared view model.
                walletInfoSharedViewModel.balanceChanged.value = true
                dismiss()
            } else {
                Toast.makeText(requireContext(), R.string.wallet_withdraw_failed, Toast.LENGTH_SHORT).show()
            }
        })

        view.findViewById<View>(R.id.withdraw_btn).setOnClickListener {
            // When the balance was never read or failed, it is null and the check skips the
            // balance limit; the amount must still be a positive whole number. For example, "50"
            // against a balance of 30 gives the above-balance error and sends no request.
            viewModel.withdraw(amountEt.text.toString(), walletInfoSharedViewModel.walletInfo.value?.balance)
        }
        view.findViewById<View>(R.id.withdraw_cancel_btn).setOnClickListener {
            dismiss()
        }

        // The number is loaded again each time the view is created.
        viewModel.loadMobileNumber()
    }
}
