package rw.afrikastream.afrikastream.bisonabiso.ui

import android.view.Menu
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

/**
 * The toolbar (id toolbar) of a fragment's view: back navigation, menu, title and subtitle. A view
 * without such a toolbar makes every call a no-op.
 */
class ToolbarDelegate(private val fragment: Fragment) {

    private val toolbar: Toolbar?
        get() = fragment.view?.findViewById(R.id.toolbar)

    val menu: Menu?
        get() = toolbar?.menu

    /**
     * Shows the up arrow; it acts as the back key, so the host activity decides where it goes.
     */
    fun setupToolbar() {
        toolbar?.apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { fragment.activity?.onBackPressed() }
        }
    }

    fun inflateMenu(@MenuRes menuRes: Int) {
        toolbar?.apply {
            menu.clear()
            inflateMenu(menuRes)
        }
    }

    fun setToolbarTitle(@StringRes resId: Int) {
        toolbar?.setTitle(resId)
    }

    fun setToolbarTitle(title: String) {
        toolbar?.title = title
    }

    fun setToolbarSubTitle(subTitle: String) {
        toolbar?.subtitle = subTitle
    }
}
