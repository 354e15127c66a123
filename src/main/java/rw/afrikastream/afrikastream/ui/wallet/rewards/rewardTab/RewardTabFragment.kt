/*
 * Base of the reward tabs. Each subclass supplies its own RewardTabViewModel, and this class shows
 * the total amount and count, the operations list and a spinner. On each view creation it takes
 * the period from the activity-scoped SelectDatesSharedViewModel, keeps it only if it was chosen
 * for the rewards screen, and loads that tab's rewards.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.history.WalletOperationsAdapter
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesSharedViewModel

/**
 * A reward tab: the total amount and count of one reward type and its operations.
 */
abstract class RewardTabFragment : Fragment() {

    /**
     * Each subclass binds this to its reward type; it is first read in onViewCreated, so it must
     * be usable by then.
     */
    abstract val viewModel: RewardTabViewModel

    private val selectDatesSharedViewModel: SelectDatesSharedViewModel by activityViewModels {
        InjectorUtils.provideSelectDatesSharedViewModelFactory()
    }
    private val adapter = WalletOperationsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reward_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val totalTv = view.findViewById<TextView>(R.id.reward_total_tv)
        val progress = view.findViewById<ProgressBar>(R.id.wallet_progress)
        val list = view.findViewById<RecyclerView>(R.id.reward_rv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            progress.isVisible = it
        })
        viewModel.rewards.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it?.results ?: emptyList())
            // A null response, as after a failure, shows zero amount and zero count with an empty
            // list.
            totalTv.text = getString(R.string.wallet_reward_total, it?.amount ?: 0L, it?.total ?: 0)
        })

        val period = selectDatesSharedViewModel.selectedDates.value
            ?.takeIf { it.type == SelectDatesSharedViewModel.TYPE_REWARDS }
        viewModel.loadRewards(period?.dateStart, period?.dateEnd)
    }
}
