/*
 * Lets the user pick a start date and an end date, each through a date picker, and shows both in
 * two text views. SelectDatesViewModel holds the two dates, and the apply button is enabled only
 * while it reports a valid period. Applying writes the type argument and both dates into the
 * activity-scoped SelectDatesSharedViewModel, where the screen that opened this one reads them,
 * and then navigates up.
 */
package rw.afrikastream.afrikastream.ui.wallet.selectDates

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import java.util.Calendar
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * Chooses a period for the screen that opened it (arguments title and type) and goes back with it.
 */
class SelectDatesFragment : Fragment() {

    private val viewModel: SelectDatesViewModel by viewModels {
        InjectorUtils.provideSelectDatesViewModelFactory()
    }
    /**
     * Scoped to the activity, so the screen that navigated here reads the same instance after this
     * one is popped.
     */
    private val sharedViewModel: SelectDatesSharedViewModel by activityViewModels {
        InjectorUtils.provideSelectDatesSharedViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_dates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give type 0 and an empty title.
        val type = arguments?.getInt("type") ?: 0
        view.findViewById<TextView>(R.id.select_dates_title_tv).text = arguments?.getString("title") ?: ""

        val startTv = view.findViewById<TextView>(R.id.date_start_tv)
        val endTv = view.findViewById<TextView>(R.id.date_end_tv)
        val applyBtn = view.findViewById<View>(R.id.apply_dates_btn)

        viewModel.dateStart.observe(viewLifecycleOwner, Observer {
            // A null value, which is the state before any date is picked, shows the placeholder
            // string instead.
            startTv.text = it ?: getString(R.string.wallet_date_start)
            // Re-checked on every change of either date, because validity depends on both.
            applyBtn.isEnabled = viewModel.isPeriodValid()
        })
        viewModel.dateEnd.observe(viewLifecycleOwner, Observer {
            endTv.text = it ?: getString(R.string.wallet_date_end)
            applyBtn.isEnabled = viewModel.isPeriodValid()
        })

        startTv.setOnClickListener {
            pickDate { y, m, d -> viewModel.setDateStart(y, m, d) }
        }
        endTv.setOnClickListener {
            pickDate { y, m, d -> viewModel.setDateEnd(y, m, d) }
        }
        applyBtn.setOnClickListener {
            // Checked again even though the button is disabled while invalid; the !! below rely on
            // both dates being set.
            if (viewModel.isPeriodValid()) {
                sharedViewModel.selectedDates.value = SelectDatesSharedViewModel.SelectedDates(
                    type, viewModel.dateStart.value!!, viewModel.dateEnd.value!!
                )
                findNavController().navigateUp()
            }
        }
    }

    private fun pickDate(onSet: (Int, Int, Int) -> Unit) {
        val now = Calendar.getInstance()
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth -> onSet(year, month, dayOfMonth) },
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
