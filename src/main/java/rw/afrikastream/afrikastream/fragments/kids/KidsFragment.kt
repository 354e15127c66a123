/*
 * Shows the kids catalogue through a vertical list whose single adapter outlives each view. Rows
 * come from KidsFragmentViewModel and are observed only while the view exists. The first load
 * happens in onViewCreated and reads the cache. Pull-to-refresh goes to the server. A broadcast
 * reloads the rows, but only between onResume and onPause. The host listener is held only between
 * onAttach and onDetach.
 */
package rw.afrikastream.afrikastream.fragments.kids

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.layout.LayoutAdapter
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.services.StarterDataService

/**
 * The kids catalogue: its rows in kids style; clicks go to the host, which must implement
 * KidsActions. Rows are read again when StarterDataService broadcasts new kids data.
 */
class KidsFragment : BaseFragment<KidsFragmentViewModel, KidsFragment.Events>(),
    LayoutAdapter.OnRowClickListener {

    /**
     * Empty: the fragment raises no events of its own and only fills BaseFragment's type
     * parameter.
     */
    enum class Events

    /**
     * Null outside attach; every click goes through ?. so clicks made then are dropped.
     */
    private var mListener: KidsActions? = null
    /**
     * Kept as a field, so a re-created view reuses the adapter and the list it already holds.
     */
    private val mRowAdapter = LayoutAdapter(true)
    /**
     * Non-null only between onResume and onPause, so onPause can unregister the exact instance it
     * registered.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * The factory is built on first access with requireContext, so viewModel must not be read
     * before the fragment is attached.
     */
    override val viewModel: KidsFragmentViewModel by viewModels {
        InjectorUtils.provideKidsFragmentViewModelFactory(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement KidsActions fails here with ClassCastException; a null
        // activity just leaves the listener null.
        mListener = activity as KidsActions?
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_kids, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(null, true)
        setToolbarTitle(R.string.kids_title)

        // The listener is set before the adapter goes on the list, so clicks on the very first
        // rows already reach this fragment.
        mRowAdapter.listener = this
        val rowContainer = view.findViewById<RecyclerView>(R.id.catalog_container)
        rowContainer.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rowContainer.adapter = mRowAdapter

        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener {
            // Forces the server, and skips the view model's loading indicator because the swipe
            // layout shows its own.
            viewModel.getKidsCatalogData(true, true)
        }

        // Tied to the view lifecycle, so a re-created view does not add a second observer. A null
        // list leaves the current rows in place.
        viewModel.rowCategoriesLiveData.observe(viewLifecycleOwner, Observer { rows ->
            if (rows != null) mRowAdapter.submitList(rows)
        })
        // With the defaults, the cache is used and the server is asked only when nothing is
        // cached.
        viewModel.getKidsCatalogData()
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is created on each resume, because onPause discards the previous one.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == StarterDataService.UPDATE_KIDS_VOD_DATA_INTENT) {
                    viewModel.getKidsCatalogData()
                }
            }
        }
        broadcastReceiver = receiver
        activity?.registerReceiver(receiver, IntentFilter(StarterDataService.UPDATE_KIDS_VOD_DATA_INTENT))
    }

    override fun onPause() {
        super.onPause()
        // Broadcasts sent while paused are never received, so the rows stay as they are until the
        // next broadcast or refresh.
        broadcastReceiver?.let { activity?.unregisterReceiver(it) }
        broadcastReceiver = null
    }

    override fun setLoading(show: Boolean) {
        // With no view there is nothing to show or hide.
        val view = view ?: return
        val loading = view.findViewById<ProgressBar>(R.id.loading)
        if (show) {
            loading?.visible()
        } else {
            // This is the only place the pull-to-refresh indicator is stopped, so every load must
            // end in setLoading(false).
            view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
            loading?.gone()
        }
    }

    override fun onContentClick(content: Content?, contentCategory: ContentCategory?) {
        // A null category marks a featured item.
        if (content == null) return
        if (contentCategory != null) {
            mListener?.onKidsContentClick(content, contentCategory)
        } else {
            // Featured items go to the same host method as onItemClick.
            mListener?.onKidsFeatureContentClick(content)
        }
    }

    override fun onCategoryClick(contentCategory: ContentCategory?) {
        contentCategory?.let { mListener?.showKidsCategoryContents(it) }
    }

    override fun onItemClick(content: Content?) {
        content?.let { mListener?.onKidsFeatureContentClick(it) }
    }

    interface KidsActions {
        /**
         * The category is nullable in the contract, though this fragment passes only non-null
         * ones.
         */
        fun onKidsContentClick(content: Content, category: ContentCategory?)

        fun onKidsFeatureContentClick(content: Content)

        fun showKidsCategoryContents(category: ContentCategory)
    }
}
