/*
 * Function object that hands a clicked video to the listener's onItemClick, doing nothing when the
 * listener is null.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo

internal class VideoRepostItemClick(private val listener: VideoAdapter.VideoListener?) : (UserVideo) -> Unit {

    override fun invoke(video: UserVideo) {
        listener?.onItemClick(video)
    }
}
