/*
 * Builds a ViewPager of four tab fragments under a TabLayout. Each change in the search field goes
 * into a search view model owned by this fragment. The tab fragments ask their parent fragment for
 * that same view model, so all of them read one search text. The pager picks its first tab only
 * when the screen is new; after recreation it keeps the tab it restores.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.followers.FollowersContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.following.FollowingContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.MyContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.suggested.SuggestedContactsFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * The signed-in user's people in four tabs: phone contacts on the app (0), following (1),
 * followers (2) and suggested (3); the argument tabPosition picks the first one shown. The search
 * field above filters the tab lists through ContactsSearchSharedViewModel.
 */
class ContactsFragment : BaseFragment<ContactsViewModel, ContactsFragment.Events>() {

    override val viewModel: ContactsViewModel by viewModels {
        InjectorUtils.provideContactsViewModelFactory(requireContext())
    }

    /**
     * Scoped to this fragment. The tabs reach the same instance through requireParentFragment,
     * because they live in childFragmentManager.
     */
    private val searchViewModel: ContactsSearchSharedViewModel by viewModels {
        InjectorUtils.provideContactsViewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setToolbarTitle(R.string.contacts)

        val titles = listOf(R.string.my_contacts, R.string.txt_following, R.string.txt_followers, R.string.suggested)
        val pager = view.findViewById<ViewPager>(R.id.vp_contacts)
        // A limit of 4 keeps every tab created, so each tab keeps its rows and its search observer
        // while another tab is shown.
        pager.offscreenPageLimit = titles.size
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = titles.size

            // Any position from 3 up gets the suggested tab; getCount keeps positions between 0
            // and 3.
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> MyContactsFragment()
                1 -> FollowingContactsFragment()
                2 -> FollowersContactsFragment()
                else -> SuggestedContactsFragment()
            }

            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        view.findViewById<TabLayout>(R.id.tl_contacts).setupWithViewPager(pager)
        if (savedInstanceState == null) {
            // A missing bundle or argument gives 0, and an out-of-range value is clamped, so
            // tabPosition 7 opens tab 3.
            pager.currentItem = (arguments?.getInt("tabPosition") ?: 0).coerceIn(0, titles.size - 1)
        }

        view.findViewById<EditText>(R.id.et_search).afterTextChanged {
            // Setting the same text again would still notify observers and make every tab reload
            // from page 1, so equal text is skipped.
            if (searchViewModel.search.value != it) searchViewModel.search.value = it
        }
    }

    enum class Events
}
