/*
 * Gives a fragment typed access to the profile menu screen's views, one extension property per id.
 * Every read calls findViewById on the fragment's current root view, so nothing is cached and the
 * result belongs to the live view. A view in the layout whose class differs from the declared one
 * throws ClassCastException when the property is read.
 */
package kotlinx.android.synthetic.main.fragment_menu_profile

import androidx.fragment.app.Fragment
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Fragment.viewById(id: Int): T = view?.findViewById<View>(id) as T

val Fragment.app_bar: com.google.android.material.appbar.AppBarLayout
    get() = viewById(R.id.app_bar)

val Fragment.avatar: androidx.appcompat.widget.AppCompatImageView
    get() = viewById(R.id.avatar)

val Fragment.cl_counters: androidx.constraintlayout.widget.ConstraintLayout
    get() = viewById(R.id.cl_counters)

/**
 * Typed as the material FloatingActionButton, so its show and hide calls are usable without a
 * cast.
 */
val Fragment.create_post_fab: com.google.android.material.floatingactionbutton.FloatingActionButton
    get() = viewById(R.id.create_post_fab)

val Fragment.followers_title_tv: android.widget.TextView
    get() = viewById(R.id.followers_title_tv)

val Fragment.followers_value_tv: android.widget.TextView
    get() = viewById(R.id.followers_value_tv)

val Fragment.following_title_tv: android.widget.TextView
    get() = viewById(R.id.following_title_tv)

val Fragment.following_value_tv: android.widget.TextView
    get() = viewById(R.id.following_value_tv)

val Fragment.location_tv: android.widget.TextView
    get() = viewById(R.id.location_tv)

val Fragment.nick_name_tv: android.widget.TextView
    get() = viewById(R.id.nick_name_tv)

val Fragment.posts_value_tv: android.widget.TextView
    get() = viewById(R.id.posts_value_tv)

/**
 * A View.toolbar with the same id sits in the .view package; the receiver type decides which one a
 * call resolves to.
 */
val Fragment.toolbar: androidx.appcompat.widget.Toolbar
    get() = viewById(R.id.toolbar)

val Fragment.toolbar_title: android.widget.TextView
    get() = viewById(R.id.toolbar_title)

val Fragment.user_name_tv: android.widget.TextView
    get() = viewById(R.id.user_name_tv)
