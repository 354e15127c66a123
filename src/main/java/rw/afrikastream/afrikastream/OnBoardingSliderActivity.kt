/*
 * Shows onboarding and then hands the user on to the right next screen. The build's application ID
 * picks one of two layouts: one build only wires a country button, while every other build gets a
 * four-page auto-scrolling pager. Selecting the last page schedules a delayed launch on the shared
 * timer, and selecting any other page cancels it. launchLoginScreen records the visit, chooses the
 * target from the stored token and the profile's completeness, copies the launching intent's
 * payload across and finishes this activity.
 */
package rw.afrikastream.afrikastream

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_onboarding_slider.*
import rw.afrikastream.afrikastream.fragments.onboarding.SliderFragment1
import rw.afrikastream.afrikastream.fragments.onboarding.SliderFragment2
import rw.afrikastream.afrikastream.fragments.onboarding.SliderFragment3
import rw.afrikastream.afrikastream.fragments.onboarding.SliderFragment4
import rw.afrikastream.afrikastream.fragments.onboarding.SliderFragment5
import rw.afrikastream.afrikastream.models.User

class OnBoardingSliderActivity : BaseActivity() {

	/**
	 * Shared by startLoginWithDelay, the page listener and onDestroy. It is set to null after
	 * cancel because a cancelled java.util.Timer cannot schedule again, so startLoginWithDelay
	 * builds a fresh one.
	 */
	var timer : Timer? = Timer()
	val TIME_SLIDE : Long = 3500

	private inner class ScreenSlidePagerAdapter(fa: FragmentManager) : FragmentStatePagerAdapter(fa, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
		/**
		 * Only positions 0 to 3 are requested, and position 3 is the last page that the listener
		 * treats as the end.
		 */
		override fun getCount(): Int = 4

		override fun getItem(position: Int): Fragment {
			return when (position) {
				0 -> SliderFragment2()
				1 -> SliderFragment3()
				2 -> SliderFragment4()
				3 -> SliderFragment5()
				else -> SliderFragment1()
			}
		}
	}

	fun launchLoginScreen() {
		val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this).edit()
		sharedPrefs.putBoolean("onboarding_slider_visited", true)
		sharedPrefs.apply()
		// With no token the user goes to number verification. With a token, the user goes to Home
		// only if photo, full name, nick name and gender are all non-empty; for example, an empty
		// nick_name sends them to CreateProfileActivity.
		val i = if (User.getToken() != null) {
			val user = rw.afrikastream.afrikastream.models.User.get()
			if(user != null
				&& !TextUtils.isEmpty(user.photo)
				&& !TextUtils.isEmpty(user.full_name)
				&& !TextUtils.isEmpty(user.nick_name)
				&& !TextUtils.isEmpty(user.gender))
				Intent(this, Home::class.java)
			else
				Intent(this, CreateProfileActivity::class.java)
		} else {
			Intent(this, MobileNumberVerification::class.java)
		}
		// Forwards the data, action, type and extras that started this activity, so the next
		// screen receives the same launch payload.
		if(intent.data != null) i.data = intent.data
		if(intent.action != null) i.action = intent.action
		if(intent.type != null) i.type = intent.type
		if(intent.extras != null) i.putExtras(intent.extras!!)
		startActivity(i)
		// Finishing removes onboarding from the back stack.
		finish()
	}

	override fun onBackPressed() {
		// The single-screen build and the first pager page use the default back behaviour; any
		// other page steps back one page instead of leaving.
		if(BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms" || viewPager.currentItem == 0){
			super.onBackPressed()
			return
		}
		viewPager.currentItem = viewPager.currentItem - 1
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_onboarding_slider)
		if(BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms") {
			choose_country_btn.setOnClickListener { launchLoginScreen() }
		} else {
			val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
			viewPager.adapter = pagerAdapter
			viewPager.offscreenPageLimit = 2
			indicator.setViewPager(viewPager)
			indicator.animation
			viewPager.startAutoScroll(TIME_SLIDE.toInt())
			viewPager.setCycle(false)
			viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
				override fun onPageScrollStateChanged(state: Int) {}
				override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
				override fun onPageSelected(position: Int) {
					// On the last page the login launches after TIME_SLIDE. Selecting any earlier
					// page cancels a pending launch, so swiping from page 3 back to 2 within 3.5 s
					// stops it.
					if (position == 3) {
						startLoginWithDelay()
					} else {
						if (timer != null) {
							timer?.cancel()
							timer = null
						}
					}
				}
			})
		}
		// This button is wired in both layouts.
		explore_btn.setOnClickListener {
			launchLoginScreen()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops a pending task from launching the next screen after this activity is destroyed.
		timer?.cancel()
		timer = null
	}

	fun startLoginWithDelay() {
		val task = object : TimerTask() {
			override fun run() {
				runOnUiThread { launchLoginScreen() }
			}
		}
		if (timer == null) {
			timer = Timer()
		}
		// The task is one-shot, and its run hops to the UI thread because it fires on the timer's
		// own thread.
		timer?.schedule(task, TIME_SLIDE)
	}
}
