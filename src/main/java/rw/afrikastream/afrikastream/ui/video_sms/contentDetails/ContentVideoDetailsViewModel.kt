/*
 * Backs a video content details screen by merging locally stored like and comment data into a
 * video, sending like or unlike to the repository and saving the result, and building a shareable
 * short link. Results reach observers through two LiveData fields, posted from coroutines started
 * with launchCoroutine. Short links are cached per content id in a Paper book, so sharing the same
 * content again skips the network call.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentDetails

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.paperdb.Paper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao
import rw.afrikastream.afrikastream.repository.database.converters.VideoContentConverter
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

class ContentVideoDetailsViewModel(private val repo: Repository,private val videoSmsDao: VideoSmsDao) :
    BaseViewModel<ContentVideoDetailsFragment.Events>() {
     /**
      * Receives a short link, either read from the cache or returned by the repository.
      */
     var shortLink : MutableLiveData<String> = MutableLiveData()
     var videoContentWithVideoLiveData : MutableLiveData<VideoContentWithVideo> = MutableLiveData()

    fun getVideoContentEntity(video:VideoContentWithVideo){
        launchCoroutine({
            // When no local row exists for this id, nothing is posted and observers keep their
            // previous value.
            val storedEntity = videoSmsDao.getVideoContentEntityAsync(video.id)
            if (storedEntity!=null){
                // Only the comment count, like flag and like count come from the stored row; every
                // other field stays as passed in.
                val update =video.copy(commentsCount = storedEntity.commentsCount, isLiked = storedEntity.isLiked, likesCount = storedEntity.likesCount)
                videoContentWithVideoLiveData.postValue(update)
            }
        })
        {

        }
    }

     fun setLikeUnlikeVideoSmsContent(video: VideoContentWithVideo, media_type:String, media_id:Int){
        launchCoroutine({
             val response = repo.setLikeUnLikeVideoSms(media_type, media_id).await()
             // The server's count and flag replace the local ones, and the same copy is both saved
             // and posted, so the screen and the database agree.
             val update =video.copy(likesCount = response.likes_count!!, isLiked = response.like!!)
             // The update is converted back into a database row, keeping its category id and sort
             // order.
             val vv = VideoContentConverter.fromDatabase(update)
             videoSmsDao.insertVideoContentListAsync(
                 listOf(
                     VideoContentConverter.toDatabase(
                         update.categoryId,
                         vv, update.sortOrder
                     )
                 )
             )
             videoContentWithVideoLiveData.postValue(update)
        })
        {

        }
    }

    fun shortenLink(video: VideoContentWithVideo) {
        showLoading()
        try {
            val contentId = video.id.toString()
            val recipientUserId = User.get().id
            val generated_link =
                "http://media.example?content_type=sms_message&content_id=$contentId&recipient_user_id=$recipientUserId"
            // The generated link is URL-encoded so that its own query string stays one value of
            // the link parameter.
            val link =
                "https://applinks.example?amv=6&apn=com.example.app&link=" + URLEncoder.encode(
                    generated_link,
                    "UTF-8"
                )
            val book = Paper.book("dynamic_links")
            // One cache entry per content item, for example id 42 gives the key "sms_message_42".
            val key = "sms_message_${video.id}"
            // Reuse a cached short link for this content when one exists
            val shortened_link = book.read<String>(key)
            // The network call is made only when the cache has no entry or an empty one, and both
            // callbacks hide the loading state.
            if (TextUtils.isEmpty(shortened_link) || shortened_link!!.isEmpty())
                launchCoroutine({
                    val response = repo.shorten_link(link).await()
                    if (response.success) {
                        // An unsuccessful or empty response writes nothing to the cache and posts
                        // nothing.
                        if (response.short_link.isNotEmpty()) {
                            book.write(key, response.short_link)
                            shortLink.postValue(response.short_link)
                        }
                    }
                    hideLoading()
                }, {
                    hideLoading()
                })
            else {
                hideLoading()
                shortLink.postValue(shortened_link)
            }
        } catch (e: UnsupportedEncodingException) {
            hideLoading()
            e.printStackTrace()
        } catch (e: Exception) {
            hideLoading()
            e.printStackTrace()
        }

    }


}
