/*
 * Builds a group chat from a title, a contact list and an optional avatar image. The image upload
 * and the room creation are separate steps. uploadAvatar sends the file as multipart and posts
 * progress, the attachment id and the uploading flag to LiveData. createChat refuses to run while
 * an upload is in flight. It creates the room on the server, and if an attachment was uploaded it
 * sets that as the room avatar. It then upserts the room, its members and their users into the
 * local database and emits CHAT_CREATED, with the saved room left in createdRoom for the fragment
 * to read.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.utils.Utils
import java.io.File
import kotlin.math.roundToInt
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.bisonabiso.util.RequestBodyWithProgress
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.chat.ChatApiService
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomMembersConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter
import rw.afrikastream.afrikastream.repository.database.model.Attachment
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity

class CreateGroupChatAvatarViewModel(
    private val chatApiService: ChatApiService,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,

    ) : BaseViewModel<CreateGroupChatAvatarFragment.Events>() {
    /**
     * Set only after a successful createChat, just before CHAT_CREATED is emitted.
     */
    var createdRoom: RoomEntity? = null

    val groupAvatar = MutableLiveData<Uri?>()
    val groupAvatarId = MutableLiveData<Int?>()
    var isUploading: MutableLiveData<Boolean> = MutableLiveData(false)

    var uploadJob: Call<Attachment>? = null
    /**
     * Kept so createChat can copy the uploaded file's url into the stored room once the avatar
     * change succeeds.
     */
    private var avatarAttachment: Attachment? = null

    /**
     * Clears both the preview Uri and the id, so createChat will not try to set an avatar.
     */
    private fun uploadFailed() {
        groupAvatar.postValue(null)
        groupAvatarId.postValue(null)
        isUploading.postValue(false)
    }

    private fun uploadSuccess(success: Attachment) {
        groupAvatarId.postValue(success.id)
        avatarAttachment = success
        isUploading.postValue(false)
    }

    /**
     * Resets the flag at once rather than waiting for the cancelled call's callback.
     */
    fun cancelUploadAvatar() {
        uploadJob?.cancel()
        isUploading.postValue(false)
    }

    fun createChat(title: String, chatContacts: List<Contact>) {
        // Blocks creation until the avatar upload ends, since the avatar id is read only once
        // below.
        if (isUploading.value == true) return
        showProgress()
        launchCoroutine(
            {
                // Create Room
                val members = chatContacts.mapNotNull { it.contact_user_id }.toMutableList()
                val currentUser = User.get()
                // The creator is always added, so a room with no resolvable contacts still has one
                // member.
                members.add(currentUser.id)
                val room = chatRepository.createRoom(title, members).await()
                room.data()
                // Any server error ends the flow with a generic toast and nothing stored.
                if (room.hasErrors()) {
                    showToast(R.string.error)
                    hideProgress()
                    return@launchCoroutine
                }
                // A response with no room data ends silently after hiding progress.
                val roomFragment = room.data()?.createRoom?.fragments?.chatRoomFragment ?: run {
                    hideProgress()
                    return@launchCoroutine
                }
                var roomEntity = RoomConverter.toDatabase(roomFragment)
                val memberFragments = roomFragment.members
                    .map { it.fragments.chatRoomMemberFragment }
                // Only members with a known user are stored
                val membersEntity = memberFragments
                    .filter { it.userId != 0 && it.tnnUser.fragments.tnnUserFragment.id != 0 }
                    .map { RoomMembersConverter.toDatabase(roomEntity.id, it) }
                // Uses the same filter as membersEntity, so every stored member has a matching
                // user row.
                val usersEntity = memberFragments
                    .filter { it.userId != 0 && it.tnnUser.fragments.tnnUserFragment.id != 0 }
                    .map { UserConverter.toDatabase(it.tnnUser.fragments.tnnUserFragment) }
                val roomsEntity = listOf(roomEntity.id)

                // set avatar
                groupAvatarId.value?.let {
                    // Both an id and a kept attachment are needed; a failed or cleared upload
                    // leaves the id null.
                    if (avatarAttachment != null) {
                        // It may have failed, so we check error
                        val changeRoomAvatarRep =
                            chatRepository.changeRoomAvatar(roomEntity.id, it).await()
                        // If the avatar change fails, the room is still created and stored, just
                        // without the avatar url.
                        if (!changeRoomAvatarRep.hasErrors()) {
                            roomEntity = roomEntity.copy(
                                avatar = avatarAttachment?.url.orEmpty(),
                            )
                        }
                    }
                }
                // Store in local database
                chatDao.upsertRooms(
                    rooms = listOf(roomEntity),
                    roomIds = roomsEntity,
                    roomMembers = membersEntity,
                    users = usersEntity
                )
                // Assigned before the event so observers of CHAT_CREATED can read it.
                createdRoom = roomEntity
                eventsLiveData.setValue(Event(CreateGroupChatAvatarFragment.Events.CHAT_CREATED))
                hideProgress()
            },
            { it ->
                hideProgress()
                showToast(it.message)
            }
        )
    }

    /**
     * Written from the upload's progress callback and read by observers of ON_PROGRESS, so writes
     * must be visible across threads.
     */
    @Volatile
    var progressInt: Int = 0
    fun uploadAvatar(path: String) {
        val file = File(path)
        // A missing file is reported like a failed upload, clearing any previous avatar.
        if (!file.exists()) {
            uploadFailed()
            return
        }
        val mediaType = Utils.getMimeType(path)
        val requestFile = RequestBodyWithProgress(file, mediaType) {
            // Converts the reported fraction to a percent, e.g. 0.456 becomes 46.
            progressInt = (it * 100).roundToInt()
            eventsLiveData.postValue(Event(CreateGroupChatAvatarFragment.Events.ON_PROGRESS))
        }
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // Any earlier upload is cancelled before this call replaces uploadJob.
        this.cancelUploadAvatar()
        this.isUploading.postValue(true)
        uploadJob = chatApiService.uploadFile(body)
        uploadJob?.enqueue(object : Callback<Attachment> {
            override fun onFailure(call: Call<Attachment>, t: Throwable) {
                // A cancelled earlier call also reports failure, and this check stops it from
                // clearing the newer upload's state.
                if (call != uploadJob) return
                uploadFailed()
            }

            override fun onResponse(
                call: Call<Attachment>,
                response: retrofit2.Response<Attachment>
            ) {
                // A successful status with an empty body still counts as a failure.
                if (response.isSuccessful) {
                    response.body()?.let {
                        uploadSuccess(it)
                        return
                    }
                }
                uploadFailed()
            }
        })
    }
}
