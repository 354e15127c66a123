/*
 * Shows live TV streams in a two-column grid inflated under the adults theme. On view creation it
 * asks the view model for live stream content, attaches the adapter and layout to the grid, and
 * observes the category response to fill the list. Taps on items go to the host activity, which
 * starts playback, and setLoading shows or hides the progress bar.
 */
package rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.R.id
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.ContentCategoryResponse
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content.adapter.LiveTvsContentAdapter
import rw.afrikastream.afrikastream.views.GridDividerDecoration

class LiveTvsContentFragment :
    BaseFragment<LiveTvsContentFragmentViewModel, LiveTvsContentFragment.Events>() {

    /**
     * The adapter is created once with the fragment, and bindUI attaches it again each time the
     * view is created.
     */
    private val liveTvsContentAdapter = LiveTvsContentAdapter()

    /** Fragment view model */
    override val viewModel: LiveTvsContentFragmentViewModel by viewModels(factoryProducer = {
        InjectorUtils.provideLiveTvsContentFragmentViewModelFactory(requireContext())
    })

    /** fragment events */
    enum class Events

    private fun bindUI() {

        // The view must be non-null here, so this only works after onCreateView has returned a
        // view, as it has by onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.content_listing)?.apply {

            adapter = liveTvsContentAdapter
            layoutManager = GridLayoutManager(
                requireContext(), 2
            )
            addItemDecoration(GridDividerDecoration(requireContext()))
        }

    }


    private fun setupLiveData() {
        viewModel.getContentCategoryResponseLiveData()
            .observe(viewLifecycleOwner, object : Observer<ContentCategoryResponse> {
                override fun onChanged(response: ContentCategoryResponse?) {
                    // A null response, or one with no live streams, leaves the current list in
                    // place, but the grid is still made visible.
                    if (response?.live_streams != null) {
                        liveTvsContentAdapter.submitList(response.live_streams)
                    }
                    view!!.findViewById<RecyclerView>(R.id.content_listing).visibility =
                        View.VISIBLE
                }
            })
    }

    private fun setupTvsContentListeners() {
        liveTvsContentAdapter.listener = object : LiveTvsContentAdapter.LiveTvsContentListener {

            // The host activity is cast to Home, so the cast throws if this fragment is hosted by
            // any other activity.
            override fun onItemClick(live_stream: LiveStream) {
                (activity as Home).launchPlayback(live_stream, null, -1, null, false)
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a clone of the inflater wrapped in the adults theme styles this layout
        // with that theme instead of the activity's theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppAdultsTheme)
        val layoutInflaterAdults = inflater.cloneInContext(contextThemeWrapper)
        return layoutInflaterAdults.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(null, true)
        setToolbarTitle("Télé en direct")
        // Content is requested before the observer is registered, and LiveData hands its latest
        // value to a new active observer, so a result that arrives early is not lost.
        viewModel.getLiveStreamContent(true)
        bindUI()
        setupLiveData()
        setupTvsContentListeners()
    }

    override fun setLoading(show: Boolean) {
        if (show)
            // The ?. skips the change if the layout has no progress bar, while view!! still
            // requires the view to exist.
            view!!.findViewById<ProgressBar>(R.id.content_loading)?.visible()
        else
            view!!.findViewById<ProgressBar>(R.id.content_loading)?.gone()
    }

}
