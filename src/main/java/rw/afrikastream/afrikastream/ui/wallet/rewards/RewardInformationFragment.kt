/*
 * Shows the referral link with a share button, a link to the select dates screen, and three tabs
 * that each host one reward-type child fragment in reward_tab_container. onViewCreated adds the
 * tabs, selects the one that matches any child the child manager kept, and only then attaches the
 * selection listener. If there is no child yet it shows the first tab, and it reloads the referral
 * link on every view creation.
 */
package rw.afrikastream.afrikastream.ui.wallet.rewards

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.activations.RewardTabActivationsFragment
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.installs.RewardTabInstallsFragment
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.views.RewardTabViewsFragment
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesSharedViewModel

/**
 * The rewards: the referral link to share, and one tab per reward type (activations, installs,
 * views) over the period chosen on the select dates screen.
 */
class RewardInformationFragment : Fragment() {

    /**
     * Fragment-scoped, so the link persists while this fragment is on the back stack, though
     * onViewCreated requests it again.
     */
    private val viewModel: RewardInformationViewModel by viewModels {
        InjectorUtils.provideRewardInformationViewModelFactory(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reward_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val linkTv = view.findViewById<TextView>(R.id.referral_link_tv)
        val tabs = view.findViewById<TabLayout>(R.id.reward_tabs)

        viewModel.referralLink.observe(viewLifecycleOwner, Observer {
            // A failed or blank load arrives as null and shows empty text.
            linkTv.text = it ?: ""
        })
        view.findViewById<View>(R.id.share_referral_link_btn).setOnClickListener {
            // Nothing is shared until a link has loaded.
            viewModel.referralLink.value?.let { shareLink(it) }
        }
        view.findViewById<View>(R.id.select_dates_tv).setOnClickListener {
            findNavController().navigate(
                NavGraphDirections.actionGlobalSelectDates(
                    getString(R.string.wallet_rewards_title), SelectDatesSharedViewModel.TYPE_REWARDS
                )
            )
        }

        tabs.addTab(tabs.newTab().setText(R.string.wallet_reward_activations))
        tabs.addTab(tabs.newTab().setText(R.string.wallet_reward_installs))
        tabs.addTab(tabs.newTab().setText(R.string.wallet_reward_views))
        // Restores the selected tab from the kept child; for example, coming back with installs
        // shown selects tab 1. Activations needs no case, because the first tab added is already
        // selected.
        when (childFragmentManager.findFragmentById(R.id.reward_tab_container)) {
            is RewardTabInstallsFragment -> tabs.getTabAt(1)?.select()
            is RewardTabViewsFragment -> tabs.getTabAt(2)?.select()
        }
        // Attached after the restoring selection, so that selection does not replace the kept
        // child with a new one.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only the first creation shows the activations tab; a kept child stays in place.
        if (childFragmentManager.findFragmentById(R.id.reward_tab_container) == null) {
            showTab(0)
        }

        viewModel.loadReferralLink()
    }

    /**
     * Any position other than 1 or 2 shows activations. Each replace creates a fresh child, which
     * loads its rewards again.
     */
    private fun showTab(position: Int) {
        val tab = when (position) {
            1 -> RewardTabInstallsFragment()
            2 -> RewardTabViewsFragment()
            else -> RewardTabActivationsFragment()
        }
        childFragmentManager.beginTransaction().replace(R.id.reward_tab_container, tab).commit()
    }

    private fun shareLink(link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, link)
        // The chooser lets the user pick the app that receives the plain-text link.
        startActivity(Intent.createChooser(intent, getString(R.string.share_app_using)))
    }
}
