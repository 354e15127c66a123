package rw.afrikastream.afrikastream.bisonabiso.ui.player

import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.repository.models.VideoContent
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.FullScreenPlayerContentActivity

/**
 * The videos the full-screen content player pages through, handed over by the screen that opened
 * it; kept here so they outlive a rotation.
 */
class FullScreenPlayerContentViewModel : BaseViewModel<FullScreenPlayerContentActivity.Events>() {
    val videos = MutableLiveData<List<VideoContent>>()
}
