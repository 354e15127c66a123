/*
 * Shows a list of video categories the user can tick, restores the previously saved choice and
 * stores the chosen ids as one comma-separated string. Category entities come from the view
 * model's categoriesList and are converted and submitted to the adapter in setAdapterData, which
 * then reapplies the ids saved in Repository. The adapter listener keeps selectedItems in step
 * with single toggles, while view model events handle select-all, apply and back navigation.
 * subscribeToEvents hands the view model the DAO before it registers any observers.
 */
package rw.afrikastream.afrikastream.ui.video_sms.chooseCategory

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentChooseCategoryBinding
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.converters.VideoCategoryConverter
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.repository.models.VideoSmsCategoriesResponse
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.ui.video_sms.VideoSmsFragment
import rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.categoryAdapter.CategoryRvAdapter

class ChooseCategoryFragment :
    BaseMVVMFragment<ChooseCategoryViewModel, FragmentChooseCategoryBinding, ChooseCategoryFragment.Events>() {

    private var categoryRvAdapter: CategoryRvAdapter? = CategoryRvAdapter()
    /**
     * Holds the chosen category ids as strings; both checkApply and the saved feed string are
     * derived from it.
     */
    private var selectedItems = ArrayList<String>()
    /**
     * Kept as a field so setupUI can rebuild the list straight away when the view is created again
     * after categories were already loaded.
     */
    private var videoCategoryEntityList: List<VideoCategoryEntity> = ArrayList()

    private fun setAdapterData() {
        binding.applyBtn.visible()
        binding.chooseAllBtn.visible()

        categoryRvAdapter?.submitList(videoCategoryEntityList.map {
            VideoCategoryConverter.fromDatabase(it)
        })

        // Restore the previously saved comma-separated category ids
        val myFeeds = Repository.getMyFeedData()
        if (myFeeds.isNotEmpty()) {
            // A saved value such as "1,4,7" becomes ["1","4","7"]; each id goes into selectedItems
            // and is passed to the adapter as the checked rows.
            val listOfMyFeeds = myFeeds.split(",")
            selectedItems.clear()
            if (listOfMyFeeds.isNotEmpty())
                listOfMyFeeds.forEach {
                    selectedItems.add(it)
                }
            else
                selectedItems.add(myFeeds)
            categoryRvAdapter?.setSelections(listOfMyFeeds)
            viewModel.checkApply.value = selectedItems.isNotEmpty()
            // Only counts are compared: with 3 rows and 3 saved ids the select-all state is
            // switched on.
            if (categoryRvAdapter?.itemCount == selectedItems.size)
                viewModel.isSelected.postValue(true)
        }
    }

    override fun getLayoutResId() = R.layout.fragment_choose_category

    override fun viewModelClass() = ChooseCategoryViewModel::class.java

    override fun createFragmentRouter(): BaseMVVMRouter =
        HomeRouter(activity as AppCompatActivity)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    private fun setupUI() {
        binding.videoCategoryRv?.apply {
            adapter = categoryRvAdapter
        }
        categoryRvAdapter?.listener = (object : CategoryRvAdapter.CategoryRvListener {
            override fun onItemClick(category: VideoSmsCategoriesResponse.Category) {
            }

            override fun onItemSelected(item: VideoSmsCategoriesResponse.Category, position: Int) {

                // Redraws only the row that was toggled.
                categoryRvAdapter!!.notifyItemChanged(position)

                // Any single toggle clears the select-all flag; the !! relies on isSelected
                // already holding a value.
                if (viewModel.isSelected.value!!)
                    viewModel.isSelected.value = false

                if (item.isSelected) {
                    selectedItems.add(item.id.toString())
                } else {
                    selectedItems.remove(item.id.toString())
                }

                viewModel.checkApply.value = selectedItems.isNotEmpty()
            }
        })

        categoryRvAdapter?.addSelectedItems()

        // Without this, a recreated view would show an empty list until categoriesList emits
        // again.
        if (videoCategoryEntityList.isNotEmpty())
            setAdapterData()

    }

    override fun subscribeToEvents() {

        viewModel.initDatabase(InjectorUtils.provideVideoSmsDao(requireContext()))

        viewModel.eventsLiveData.observe(this, EventObserver { event ->

            when (event) {
                Events.CHOOSE_All -> {
                    // Rebuilds the selection from scratch. When isSelected is true, every id in
                    // the adapter's currentList is added and all rows are checked; otherwise the
                    // selection stays empty and all rows are unchecked.
                    selectedItems.clear()
                    if (viewModel.isSelected.value!!) {
                        categoryRvAdapter?.currentList!!.forEach {
                            selectedItems.add(it.id.toString())
                        }
                        categoryRvAdapter?.checkAllSelections()
                    } else {
                        categoryRvAdapter?.uncheckAllSelections()
                    }
                    viewModel.checkApply.value = selectedItems.isNotEmpty()

                }
                Events.APPLY -> {
                    if (selectedItems.isEmpty())
                        showToast(getString(R.string.txt_select_any_category))
                    else {
                        // joinToString separates items with ", ", so removing the spaces gives
                        // "1,4,7", the same format that setAdapterData splits on ",".
                        val categories =
                            selectedItems.joinToString().replace(" ", "")
                        Repository.saveMyFeedData(categories)
                        (parentFragment as? VideoSmsFragment)?.refreshContentPager()
                    }
                }
                Events.BACKWARD -> {
                    router.moveBackward()
                }
                else -> {
                }
            }

        })

        // Each emission replaces the cached entity list and resubmits it, which also reapplies the
        // saved selection.
        viewModel.categoriesList.observe(this, Observer { cat ->
            binding.applyBtn.visible()
            binding.chooseAllBtn.visible()

            videoCategoryEntityList = cat
            setAdapterData()
        })

    }

    /**
     * FILTER has no branch of its own and falls into the empty else case.
     */
    enum class Events { FILTER, CHOOSE_All, APPLY, BACKWARD }

    companion object {

        /**
         * The optional args bundle becomes the fragment's arguments unchanged.
         */
        fun newInstance(args: Bundle? = null): ChooseCategoryFragment {
            return ChooseCategoryFragment().apply {
                arguments = args
            }
        }
    }
}
