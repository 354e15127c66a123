package rw.afrikastream.afrikastream.fragments.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R

/**
 * Page 5 of the onboarding slider: a picture, a title and a line of text.
 */
class SliderFragment5 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_slider5, container, false)
}
