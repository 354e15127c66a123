/*
 * Backs a gallery post screen by loading device image or video paths into galleryFeedLiveData,
 * writing a JPEG thumbnail for a chosen video, and storing a new chat message with one attachment
 * in the local database. Every operation runs through launchCoroutine with a success block and an
 * error block that shows a toast. Results reach the fragment as events posted to eventsLiveData:
 * THUMB_CREATED or MESSAGE_CREATED. Set myId before calling createMessage, because it is copied
 * into the MessageEntity.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rw.afrikastream.afrikastream.bisonabiso.data.models.VideoGallery
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers

class CreatePostGalleryViewModel(
        private val context: Context,
        private val chatDao: ChatDao,
        private val roomId: Int): BaseViewModel<CreatePostGalleryFragment.Events>() {

    /**
     * Stays 0 until assigned; createMessage reads whatever value it holds when the coroutine runs.
     */
    var myId = 0
    /**
     * Observed from the database. createMessage reads only its current value, so the room row is
     * left unchanged if nothing has loaded yet.
     */
    val roomLiveData: LiveData<RoomWithMembers?> = chatDao.getRoom(roomId)
    val galleryFeedLiveData = MutableLiveData<List<VideoGallery>>()

    fun createMessage(message: String,type: String, url: String,size: Int = 0, width: Int = 0, height: Int = 0, duration: Double = 0.0, thumb: String){
        showLoading()
        launchCoroutine({
            // The same messageId is written into the attachment, which ties the attachment row to
            // this message.
            val messageId = UUID.randomUUID().toString()
            val sentAt = System.currentTimeMillis()
            val messageEntity = MessageEntity(
                    0,
                    messageId,
                    roomId,
                    myId,
                    message,
                    type,
                    sentAt,
                    false,
                    MessageSyncState.STATE_UPLOAD
            )

            // Width and height are stored both as separate strings and joined, so 640 and 360 give
            // "640", "360" and "640x360". The thumb path is wrapped in a one-element list.
            val attachmentEntity = AttachmentEntity(
                    0,
                    UUID.randomUUID().toString(),
                    0,
                    messageId,
                    com.androidnetworking.utils.Utils.getMimeType(url),
                    size,
                    url,
                    width.toString(),
                    height.toString(),
                    duration,
                    listOf(thumb),
                    "",
                    "",
                    "${width}x$height",
                    System.currentTimeMillis(),
                    MessageSyncState.STATE_UPLOAD
            )

            // Both rows start in STATE_UPLOAD.
            chatDao.insertMessage(messageEntity)
            chatDao.insertAttachment(attachmentEntity)

            roomLiveData.value?.apply {
                // Copies the room's existing fields unchanged and fills the latest-message fields
                // with this messageId, text and sentAt, which is also passed as the room's own
                // time.
                chatDao.updateRoom(
                        roomEntity.id,
                        roomEntity.title,
                        sentAt,
                        roomEntity.isGroup,
                        roomEntity.isBlocked,
                        roomEntity.cntNewMessages,
                        0,
                        messageId,
                        message,
                        sentAt
                )
            }

            eventsLiveData.value = Event(CreatePostGalleryFragment.Events.MESSAGE_CREATED)
            hideLoading()
        },{
            hideLoading()
            showToast(it.message)
        })
    }

    fun createThumb(file: File, url: String){
        showLoading()
        launchCoroutine({

            // If no frame can be decoded this is null, so compress is skipped and the file is
            // written with zero bytes.
            val bmThumbnail = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND)
            val bytes = ByteArrayOutputStream()
            bmThumbnail?.compress(Bitmap.CompressFormat.JPEG, 90, bytes)

            // Replaces any existing contents of the file.
            val fo = FileOutputStream(file)
            fo.write(bytes.toByteArray())
            fo.close()

            eventsLiveData.value = Event(CreatePostGalleryFragment.Events.THUMB_CREATED)
            hideLoading()
        },{
            // Thumbnail failures show a toast.
            hideLoading()
            showToast(it.message)
        })
    }

    fun getImageFromGallery(){
        launchCoroutine({
            // The query runs on the IO dispatcher. The list is then assigned back in the
            // coroutine's original context.
            val list = withContext(Dispatchers.IO){ Utils.getAllShownImagesPath(context) }
            galleryFeedLiveData.value = list
        },{
            showToast(it.message)
        })
    }

    /**
     * Uses the same galleryFeedLiveData as getImageFromGallery, so whichever call finishes last
     * replaces the list.
     */
    fun getVideosFromGallery(){
        launchCoroutine({
            val list = withContext(Dispatchers.IO){ Utils.getAllShownVideosPath(context) }
            galleryFeedLiveData.value = list
        },{
            showToast(it.message)
        })
    }
}
