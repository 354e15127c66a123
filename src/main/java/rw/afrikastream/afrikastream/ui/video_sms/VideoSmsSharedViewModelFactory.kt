/*
 * Builds the shared video SMS view model through its no-argument constructor.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VideoSmsSharedViewModelFactory(  )  : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Returned for any requested class.
      return VideoSmsSharedViewModel() as T
    }
}
