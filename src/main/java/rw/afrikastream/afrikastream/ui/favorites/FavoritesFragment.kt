/*
 * Shows the user's saved favorites in a two-column grid, starts playback when an item is tapped
 * and asks for confirmation before deleting one. onCreate reads kids mode from the navigation
 * arguments, and that flag then picks the inflation theme, the adapter variant and black toolbar
 * and text colors. onViewCreated first observes the view model's favorites LiveData, then asks it
 * to load them and wires up the RecyclerView and click listener. Each list that arrives goes to
 * the adapter and shows or hides the empty-state view, and a FAVORITE_DELETED event checks again
 * for an empty list.
 */
package rw.afrikastream.afrikastream.ui.favorites

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.android.synthetic.main.fragment_favorites.*
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.databinding.FragmentFavoritesBinding
import rw.afrikastream.afrikastream.models.FavoriteContent
import rw.afrikastream.afrikastream.views.GridDividerDecoration

class FavoritesFragment : BaseFragment<FavoritesViewModel, FavoritesFragment.Events>() {

    /**
     * This is assigned only in onCreate when arguments are present, and the RecyclerView setup and
     * listener wiring both rely on it.
     */
    private lateinit var favoritesAdapter: FavoriteAdapter
    private var binding: FragmentFavoritesBinding? = null
    /**
     * This stays false until onCreate reads the argument, and then it drives the theme, the
     * colors, the adapter and playback.
     */
    private var isKidsMode: Boolean = false

    override val viewModel: FavoritesViewModel by viewModels {
        InjectorUtils.provideFavoritesViewModelFactory(requireContext())
    }

    enum class Events {
        FAVORITE_DELETED
    }

    private fun bindUi() {
        viewModel.getFavorites()
        setupRecyclerView()
        setupFavorites()
    }

    /**
     * The view model is asked to delete only inside the callback passed to the dialog, which also
     * dismisses the dialog.
     */
    private fun deleteFavorite(favoriteContent: FavoriteContent) {
        Utils.showDialog(
            requireContext(),
            getString(R.string.delete_favorite_confirmation_msg),
            true,
            MaterialDialog.SingleButtonCallback { dialog, _ ->
                viewModel.deleteFavorite(favoriteContent)
                dialog.dismiss()
            })
    }

    private fun setupFavorites() {
        favoritesAdapter.listener = (object : FavoriteAdapter.FavoritesListener {
            // The hosting activity is cast to Home to start playback, and the kids flag is passed
            // along with the content.
            override fun onItemClick(favoriteContent: FavoriteContent) {
                (activity as Home).launchPlayback(
                    favoriteContent.content,
                    null,
                    -1,
                    null,
                    isKidsMode
                )
            }

            override fun onDeleteClick(favoriteContent: FavoriteContent) {
                deleteFavorite(favoriteContent)
            }

        })
    }

    private fun setupRecyclerView() {
        // Two columns per row.
        val gridSpan = 2
        val gridLayoutManager = GridLayoutManager(requireContext(), gridSpan)
        rv_favorites.adapter = favoritesAdapter
        rv_favorites.itemAnimator = DefaultItemAnimator()
        rv_favorites.addItemDecoration(GridDividerDecoration(context = requireContext()))
        rv_favorites.layoutManager = gridLayoutManager

    }

    private fun subscribeToFavorites() {
        // Observing with viewLifecycleOwner ties the observer to the view's lifetime. Null values
        // are skipped, so the previous list and empty-state visibility stay as they were.
        viewModel.favoritesLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                favoritesAdapter.submitList(it)
                if (it.isEmpty()) {
                    cl_empty_favorites.visible()
                } else {
                    cl_empty_favorites.gone()
                }
            }
        })
    }

    override fun onEvent(event: Events) {
        super.onEvent(event)
        when (event) {
            Events.FAVORITE_DELETED -> {
                // This only ever shows the empty view, and the observer hides it again when a
                // non-empty list arrives. A null value does not count as empty.
                if (viewModel.favoritesLiveData.value?.isEmpty() == true) {
                    cl_empty_favorites.visible()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = FavoritesFragmentArgs.fromBundle(requireArguments())
            isKidsMode = args.isKidsMode
            favoritesAdapter = FavoriteAdapter(isKidsMode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The activity is wrapped in the kids or adult theme and the inflater is cloned with it,
        // so the layout's views take that styling without changing the activity's own theme.
        val contextThemeWrapper = ContextThemeWrapper(
            activity,
            if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme
        )
        // clone the inflater using the ContextThemeWrapper
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isKidsMode) {
            toolbar.setTitleTextColor(Color.BLACK)
            // mutate keeps the black tint from reaching other users of the same drawable, and a
            // missing icon is skipped through the safe calls.
            toolbar.navigationIcon?.mutate()?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
            tv_no_favorites.setTextColor(Color.BLACK)
        }
        setupToolbar(null, true)
        val title = getString(R.string.favorites)
        setToolbarTitle(title)
        // Subscribing before bindUi requests the data means the first delivered list is observed.
        subscribeToFavorites()
        bindUi()
    }

    override fun setLoading(loading: Boolean) {
        if (loading) {
            progress_overlay.visible()
        } else {
            progress_overlay.gone()
        }
    }
}
