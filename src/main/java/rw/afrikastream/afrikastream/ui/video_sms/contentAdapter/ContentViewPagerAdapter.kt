/*
 * Pairs each page added to the view pager with an optional category id. The ids are kept in a list
 * parallel to the base adapter's pages, so index i in both refers to the same tab.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import rw.afrikastream.afrikastream.architecture.BaseViewPagerAdapter

class ContentViewPagerAdapter(manager: FragmentManager) : BaseViewPagerAdapter(manager) {
    private val categoriesList = arrayListOf<Int?>()

    fun addFragWithTitle(fragment: Fragment, title: String, categoryId: Int?) {
        addFragWithTitle(fragment, title)
        categoriesList.add(categoryId)
    }

    /**
     * A position past the end of the list gives null, just as a page added with no category does.
     */
    fun getCategoryId(position: Int): Int? {
        if (position < categoriesList.size){
            return categoriesList[position]
        }
        return null
    }
}
