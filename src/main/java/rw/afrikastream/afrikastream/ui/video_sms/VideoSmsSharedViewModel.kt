package rw.afrikastream.afrikastream.ui.video_sms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State the video SMS screens share through the activity: the category id of the tab tapped
 * again (that category's content tab scrolls back to the top, then clears it).
 */
class VideoSmsSharedViewModel : ViewModel() {

    val updateContentLiveData = MutableLiveData<Int?>()
}
