/*
 * Shows a list of report reasons for a video, lets the user pick one and, after a confirmation
 * dialog, asks the view model to report the video. The video id arrives through navigation
 * arguments. The reasons are fetched from the view model and observed into the adapter. The
 * toolbar's send item starts the report, and a POST_REPORTED event then navigates back.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog

import kotlinx.android.synthetic.main.fragment_report_post.*

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.post.report.adapter.ReportPostStatusAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentReportPostBinding

class ReportPostFragment : BaseFragment<ReportPostViewModel, ReportPostFragment.Events>() {

    //region vars

    private val TAG: String = ReportPostFragment::class.java.simpleName

    private val args: ReportPostFragmentArgs by navArgs()

    override val viewModel: ReportPostViewModel by viewModels { InjectorUtils.provideReportPostViewModelFactory(requireContext()) }

    /**
     * Copied from args in onViewCreated and null until then; sendReport's confirm callback skips
     * the report while it is null.
     */
    private var videoId: Int? = null

    private lateinit var binding: FragmentReportPostBinding

    private val reportPostStatusAdapter = ReportPostStatusAdapter()

    /**
     * The reason the user currently has selected, or null when none is; setupComments toggles it
     * and sendReport branches on it.
     */
    private var selectedReportStatusItem: ReportStatus? = null


    //endregion

    //region public methods
    enum class Events {
        /**
         * Handled in onEvent, which navigates back up.
         */
        POST_REPORTED
    }


    //endregion

    //region private methods
    private fun bindUi() {
        // Sets up the recycler's adapter and layout first, then attaches the click listener that
        // tracks the selected reason.
        initCommentsRecycler()
        setupComments()
    }

    private fun createComment(commentText: String) {

    }

    private fun initCommentsRecycler() {
        // A vertical, non-reversed list.
        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        reports_list.adapter = reportPostStatusAdapter
        reports_list.itemAnimator = DefaultItemAnimator()
        reports_list.layoutManager = manager
    }

    private fun sendReport() {
        // With no reason chosen, the dialog only asks the user to pick one, and nothing is sent.
        if (selectedReportStatusItem == null){
            val confirmationMsg = resources.getString(R.string.txt_choose_reason)

            Utils.showDialog(requireContext(), confirmationMsg, false, MaterialDialog.SingleButtonCallback { dialog, _ ->
                dialog.dismiss()
            })

        }else{
            // The confirmation text embeds the chosen reason's title.
            val confirmationMsg = resources.getString(R.string.report_video_confirmation_msg, selectedReportStatusItem?.title)

            Utils.showDialog(requireContext(), confirmationMsg, true, MaterialDialog.SingleButtonCallback { dialog, _ ->
                if (videoId != null) {
                    // Sends only when both the video id and the reason title are present; the
                    // reason's type is passed along with its title.
                    if (selectedReportStatusItem?.title != null) {
                        viewModel.reportVideo(videoId!!, selectedReportStatusItem?.title!!, selectedReportStatusItem?.type!!)
                    }
                }

                // The dialog is dismissed whether or not a report was sent.
                dialog.dismiss()
            })

        }

    }


    private fun setupComments() {
        reportPostStatusAdapter.listener = (object : ReportPostStatusAdapter.ReportPostStatusListener {
            override fun onItemClick(reportStatus: ReportStatus) {
                val reportStatusItem = reportStatus

                // Clicking the already selected reason clears the selection
                selectedReportStatusItem = if (selectedReportStatusItem == null) {
                    reportStatus
                } else {
                    // Reasons are compared by title only: with nothing selected, tapping Spam
                    // selects it, tapping Spam again clears it, and tapping a different title
                    // switches to it.
                    if (selectedReportStatusItem!!.title == reportStatus.title) {
                        null
                    } else {
                        reportStatus
                    }
                }

                // The adapter receives the tapped status on every tap, whichever branch was taken
                // above.
                reportPostStatusAdapter.setSelectedItem(reportStatusItem)
            }


        })
    }


    private fun subscribeToReportStatuses() {
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        viewModel.reportStatusesLiveData.observe(viewLifecycleOwner, Observer { reportStatuses ->

            if (reportStatuses != null) {
                // Null lists are ignored; once the adapter has committed a submitted list, a
                // scroll back to the top is scheduled.
                reportPostStatusAdapter.submitList(reportStatuses) {
                    // The scroll is posted 50 ms after the commit; the safe call skips it if
                    // reports_list can no longer be found by then.
                    Handler().postDelayed({ reports_list?.scrollToPosition(0) }, 50)

                }

                // An empty list shows the no-report-types message, and any items hide it.
                if (reportStatuses.isEmpty())
                    tv_no_report_types.visible()
                else
                    tv_no_report_types.gone()

            }

        })

    }
    //endregion

    //region override methods

    override fun onEvent(event: Events) {
        when (event) {
            ReportPostFragment.Events.POST_REPORTED -> findNavController().navigateUp()
        }
    }

    override fun setupToolbar(menuId: Int?, showToolbar: Boolean) {
        super.setupToolbar(menuId, showToolbar)
        // The send item lookup below relies on the base call having set up the menu id passed from
        // onViewCreated, R.menu.biso_report_video, with a sendReport item.
        setToolbarTitle(R.string.report)

        toolbar.menu.findItem(R.id.sendReport).setOnMenuItemClickListener {
            // Returning true marks the click as handled.
            sendReport()
            true
        }

    }

    //endregion

    //region lifecycle methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReportPostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Statuses are requested before the observer is attached; LiveData still delivers its
        // latest value to a newly added observer.
        this.videoId = args.videoId

        viewModel.getReportStatuses()

        subscribeToReportStatuses()

        setupToolbar(R.menu.biso_report_video, true)

        bindUi()

    }


    //endregion
}
