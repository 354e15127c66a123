package kotlinx.android.synthetic.main.activity_onboarding_slider

import android.app.Activity
import rw.afrikastream.afrikastream.R

val Activity.choose_country_btn: android.widget.Button
    get() = findViewById(R.id.choose_country_btn)

val Activity.explore_btn: android.widget.Button
    get() = findViewById(R.id.explore_btn)

val Activity.indicator: rw.afrikastream.afrikastream.views.FixedInkPageIndicator
    get() = findViewById(R.id.indicator)

val Activity.viewPager: androidx.viewpager.widget.ViewPager
    get() = findViewById(R.id.viewPager)
