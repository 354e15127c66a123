package kotlinx.android.synthetic.main.activity_onboarding_slider

import android.app.Activity
import android.view.View
import rw.afrikastream.afrikastream.R

/**
 * Like the plugin's accessors, a view that is not there (no view yet, or another layout) reads as null
 * rather than failing here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Activity.viewById(id: Int): T = findViewById<View>(id) as T

val Activity.choose_country_btn: android.widget.Button
    get() = viewById(R.id.choose_country_btn)

val Activity.explore_btn: android.widget.Button
    get() = viewById(R.id.explore_btn)

val Activity.indicator: rw.afrikastream.afrikastream.views.FixedInkPageIndicator
    get() = viewById(R.id.indicator)

val Activity.viewPager: androidx.viewpager.widget.ViewPager
    get() = viewById(R.id.viewPager)
