/*
 * Supplies a ViewPager with a list of fragments and their titles. addFragWithTitle fills two
 * parallel lists in step, so one page position indexes both lists. Only the fragment on the
 * current page is resumed.
 */
package rw.afrikastream.afrikastream.architecture

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

open class BaseViewPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // Fragments and their page titles, added through addFragWithTitle
    private val mFragmentList = java.util.ArrayList<Fragment>()
    private val mTitleList = ArrayList<String>()

    fun addFragWithTitle(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mTitleList.add(title)
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitleList[position]
    }
}
