/*
 * Lists the wallet's operations with a spinner and an empty-state text, and opens the select dates
 * screen to choose the period. Each time the view is created, a history-type period from the
 * activity-scoped shared view model is copied into the view model before the history loads. The
 * list, empty text and spinner follow the view model's LiveData.
 */
package rw.afrikastream.afrikastream.ui.wallet.history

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesSharedViewModel

/**
 * The wallet's history; the period comes from the select dates screen.
 */
class WalletHistoryFragment : Fragment() {

    /**
     * Scoped to this fragment, so dateStart and dateEnd persist while the fragment sits on the
     * back stack.
     */
    private val viewModel: WalletHistoryViewModel by viewModels {
        InjectorUtils.provideWalletHistoryViewModelFactory(requireContext())
    }
    /**
     * Shared with the select dates screen through the activity; it holds the last chosen period
     * and the screen type it was chosen for.
     */
    private val selectDatesSharedViewModel: SelectDatesSharedViewModel by activityViewModels {
        InjectorUtils.provideSelectDatesSharedViewModelFactory()
    }
    /**
     * Created with the fragment, so it outlives each view; onViewCreated attaches it to the new
     * list.
     */
    private val adapter = WalletOperationsAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.wallet_history_rv)
        val emptyTv = view.findViewById<TextView>(R.id.wallet_history_empty_tv)
        val progress = view.findViewById<ProgressBar>(R.id.wallet_progress)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        viewModel.isLoading.observe(viewLifecycleOwner, Observer {
            progress.isVisible = it
        })
        viewModel.operations.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
            // The empty text appears only once a result has arrived, including the empty list left
            // by a failed request.
            emptyTv.isVisible = it.isEmpty()
        })
        // The select dates screen replaces this one, so the chosen period is read when the view
        // comes back.
        selectDatesSharedViewModel.selectedDates.value?.let {
            // A period chosen for the rewards screen is ignored here, and the previous dates stay.
            if (it.type == SelectDatesSharedViewModel.TYPE_HISTORY) {
                viewModel.dateStart = it.dateStart
                viewModel.dateEnd = it.dateEnd
            }
        }
        view.findViewById<View>(R.id.select_dates_tv).setOnClickListener {
            findNavController().navigate(
                NavGraphDirections.actionGlobalSelectDates(
                    getString(R.string.wallet_history_title), SelectDatesSharedViewModel.TYPE_HISTORY
                )
            )
        }

        // Runs on every view creation after the dates are copied, so coming back from the select
        // dates screen reloads with the new period.
        viewModel.loadHistory()
    }
}
