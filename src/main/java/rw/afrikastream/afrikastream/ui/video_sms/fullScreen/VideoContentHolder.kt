/*
 * Passes a mutable video list between activities outside any intent. Reading videoList returns the
 * stored list and empties the single slot, so each stored list is handed out once, while
 * hasVideoList checks without consuming.
 */
package rw.afrikastream.afrikastream.ui.video_sms.fullScreen

import rw.afrikastream.afrikastream.repository.models.VideoContent

enum class VideoContentHolder {
    INSTANCE;

    private var mVideoList:MutableList<VideoContent>? = null

    companion object {
        fun hasVideoList() = INSTANCE.mVideoList!=null
        var videoList: MutableList<VideoContent>?
            get() {
                val res = INSTANCE.mVideoList
                INSTANCE.mVideoList = null   // on first retrieval, clear the stuff
                return res
            }
            set(value) { INSTANCE.mVideoList = value }
    }
}
