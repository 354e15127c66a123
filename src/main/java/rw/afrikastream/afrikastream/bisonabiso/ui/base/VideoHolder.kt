package rw.afrikastream.afrikastream.bisonabiso.ui.base

import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo

/**
 * Hands a video list between screens without putting it in an intent.
 */
enum class VideoHolder {
    INSTANCE;

    private var mVideoList: List<UserVideo>? = null

    companion object {
        fun hasVideoList() = INSTANCE.mVideoList != null

        /**
         * Reading clears the list, so only the first reader gets it; hasVideoList does not clear.
         */
        fun getVideoList(): List<UserVideo>? {
            val res = INSTANCE.mVideoList
            INSTANCE.mVideoList = null
            return res
        }

        fun setVideoList(videoList: List<UserVideo>?) {
            INSTANCE.mVideoList = videoList
        }
    }
}
