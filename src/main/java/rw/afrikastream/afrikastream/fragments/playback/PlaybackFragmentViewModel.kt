package rw.afrikastream.afrikastream.fragments.playback

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import io.paperdb.Paper
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategoryResponse
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.models.Video
import rw.afrikastream.afrikastream.repository.Repository
import java.net.URLEncoder

/**
 * The player screen's server work: episodes and similar content, like and favourite state, the
 * view count, the share link, the usage SMS, and the saved playback positions.
 */
class PlaybackFragmentViewModel constructor(private val repository: Repository) :
    BaseViewModel<PlaybackFragment.Events>() {

    val episodesLiveData = MutableLiveData<ArrayList<Video>>()
    val contentCategoryLiveData = MutableLiveData<ContentCategoryResponse>()
    val shareableLink = MutableLiveData<String>()

    /** The favourite entry of the content shown; 0 when it is not a favourite. */
    var favoriteId: Long = 0L
    var isFavorite = false
    var isVideoLiked = false
    var shortLink: String = ""

    /** On the main thread (clicks and this view model's coroutines): each event is delivered, none replaced by the next. */
    private fun send(event: PlaybackFragment.Events) = eventsLiveData.setValue(Event(event))

    /**
     * Index of the content in the list, matched by remote id; -1 when it is not there.
     */
    fun getCurrentlyPlayingPosition(content: Content, contents: List<Content>): Int =
        contents.indexOfFirst { it.remoteId == content.remoteId }

    /**
     * What playing this content means: on a resumed start the current content the arguments
     * name; a season plays its first episode; anything else plays itself.
     */
    fun getContentToPlay(content: Content, arguments: Bundle?): Content {
        val current = arguments?.getSerializable(PlaybackFragment.CURRENT_CONTENT_KEY) as Content?
        if (current != null && arguments!!.getInt(PlaybackFragment.LAST_PLAYBACK_POSITION, -1) > 0) {
            return current
        }
        if (content is Season && content.videos != null && content.videos.isNotEmpty()) {
            return content.videos[0]
        }
        return content
    }

    /**
     * Keeps the position (ms) under the content's remote id and gives the id of the season it
     * belongs to, 0 when none.
     */
    fun saveLastVideoPosition(currentContent: Content, mainContent: Content?, position: Long): Int {
        Paper.book(PlaybackFragment.LAST_PLAYBACK_POSITIONS_KEY).write(currentContent.remoteId.toString(), position)
        return when {
            currentContent is Season -> currentContent.id
            mainContent is Season -> {
                Paper.book(PlaybackFragment.LAST_PLAYBACK_POSITIONS_KEY).write(mainContent.remoteId.toString(), position)
                mainContent.id
            }
            else -> 0
        }
    }

    fun getEpisodes(seasonId: Int) {
        launchCoroutine({
            val response = repository.getEpisodes(seasonId).await()
            episodesLiveData.postValue(response.episodes ?: ArrayList())
        }, {
            send(PlaybackFragment.Events.ON_REQUEST_FAIL)
        })
    }

    fun getCategoryContent(code: String) {
        launchCoroutine({
            contentCategoryLiveData.postValue(repository.getCategoryContent(code, 1).await())
        }, {
            send(PlaybackFragment.Events.ON_REQUEST_FAIL)
        })
    }

    fun increaseViewsCount(id: String) {
        launchCoroutine({ repository.increaseViewsCount(id).await() }, { })
    }

    fun sendSMSNotification(percentageConsumed: String, timeConsumed: String, timeLeft: String) {
        launchCoroutine({ repository.usage_notification(percentageConsumed, timeConsumed, timeLeft).await() }, { })
    }

    fun getFavoriteStatus(type: String, id: String) {
        launchCoroutine({
            val status = repository.getFavoriteStatus(type, id).await()
            favoriteId = status.favorite_id
            isFavorite = status.is_favorite == 1 && favoriteId > 0
            send(PlaybackFragment.Events.FAVORITE)
        }, { })
    }

    fun getLikeStatus(type: String, id: String) {
        launchCoroutine({
            isVideoLiked = repository.getLikeStatus(type, id).await().is_liked == 1
            send(PlaybackFragment.Events.LIKED)
        }, { })
    }

    /**
     * The server toggles the like; the answer gives the new state.
     */
    fun setLikeUnlikeVideo(type: String, id: Int) {
        launchCoroutine({
            isVideoLiked = repository.setLikeUnLikeVideoSms(type, id).await().like == 1
            send(PlaybackFragment.Events.LIKED)
        }, {
            send(PlaybackFragment.Events.LIKED)
            showToast(R.string.error)
        })
    }

    /**
     * The server answers with no id, so the favourite state is read again after adding.
     */
    fun addToFavorites(type: String, id: String) {
        launchCoroutine({
            repository.addToFavorites(type, id).await()
            getFavoriteStatus(type, id)
        }, {
            send(PlaybackFragment.Events.FAVORITE)
            showToast(R.string.error)
        })
    }

    fun deleteFavorite() {
        launchCoroutine({
            if (repository.deleteFavorite(favoriteId.toString()).await().success) {
                favoriteId = 0L
                isFavorite = false
            }
            send(PlaybackFragment.Events.FAVORITE)
        }, {
            send(PlaybackFragment.Events.FAVORITE)
            showToast(R.string.error)
        })
    }

    /**
     * A short link to the content, cached per content in the "dynamic_links" book; a cached one
     * comes through shareableLink, a new one through the SHARE event.
     */
    fun generateDynamicLink(content: Content) {
        val key = content.type + "_" + content.remoteId
        val cached = Paper.book("dynamic_links").read<String>(key)
        if (!cached.isNullOrEmpty()) {
            shareableLink.postValue(cached)
            return
        }
        val longLink = ("https://links.example?amv=6&apn=com.example.app&link="
                + URLEncoder.encode("http://content.example?content_type=" + content.type + "&content_id=" + content.remoteId, "UTF-8"))
        send(PlaybackFragment.Events.SHOW_SHARE_LOADING)
        launchCoroutine({
            val response = repository.shorten_link(longLink).await()
            send(PlaybackFragment.Events.HIDE_SHARE_LOADING)
            if (response.success && response.short_link.isNotEmpty()) {
                Paper.book("dynamic_links").write(key, response.short_link)
                shortLink = response.short_link
                send(PlaybackFragment.Events.SHARE)
            } else {
                showToast(R.string.error)
            }
        }, {
            send(PlaybackFragment.Events.HIDE_SHARE_LOADING)
            showToast(R.string.error)
        })
    }
}
