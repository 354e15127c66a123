/*
 * Backs a chat list screen: it shows a paged list of rooms from the local chat database, queries
 * it again each time the search text changes, and refreshes that database from the remote
 * repository. getChats writes the fetched rooms, members and users through the DAO, and the paged
 * list picks them up from the database rather than from the response. pingOnline runs a repeating
 * job that cancelPingOnline stops. setMyId should be called before getMember so the current user
 * can be told apart from the other person.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.ChatDatabase
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomMembersConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberWithUser
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers

class ChatsListViewModel(
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    chatDatabase: ChatDatabase
) : BaseViewModel<ChatsListFragment.Events>() {

    /**
     * Stays 0 until setMyId is called, and getMember compares member user ids against it.
     */
    private var myId = 0

    /**
     * Holds only the most recent job started by pingOnline, which is the one cancelPingOnline
     * cancels.
     */
    private var onlineJob: Job? = null

    /**
     * Used as the paging fetch executor, so page loads and the per-row last-message lookups run on
     * the database's executor.
     */
    private val databaseExecutor = chatDatabase.queryExecutor

    /**
     * Starts as an empty string, so the first switchMap pass takes the unfiltered branch.
     */
    private val searchLiveData = MutableLiveData<String>("")

    /**
     * With placeholders on, the list size is known up front and rows not yet loaded show as null;
     * pages hold 50 rooms.
     */
    private val pagedChatsListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setPageSize(50)
        .build()

    /**
     * Each new search value builds a new paged list, and switchMap drops the previous one, so
     * observers only see results for the latest text.
     */
    private val pagedList: LiveData<PagedList<RoomWithMembers>> = Transformations.switchMap(searchLiveData) {
        // Null or whitespace-only text, such as "  ", uses the unfiltered query.
        if (it.isNullOrBlank().not()) {
            // Each loaded room triggers a separate DAO call, and its lastMessage is set on the
            // entity before the row reaches the list.
            LivePagedListBuilder<Int, RoomWithMembers>(
                chatDao.getPagedChats(it).map { room ->
                    room.roomEntity.lastMessage =
                        chatDao.getLastMessageForRoom(room.roomEntity.id)
                    room
                }, pagedChatsListConfig
            ).setFetchExecutor(databaseExecutor).build()
        } else {
            LivePagedListBuilder<Int, RoomWithMembers>(
                chatDao.getPagedChats().map { room ->
                    room.roomEntity.lastMessage =
                        chatDao.getLastMessageForRoom(room.roomEntity.id)
                    room
                },
                pagedChatsListConfig
            ).setFetchExecutor(databaseExecutor).build()
        }
    }

    /**
     * Does nothing if pingOnline was never called.
     */
    fun cancelPingOnline() {
        onlineJob?.cancel()
    }

    /**
     * Every exit path hides the loading state: response errors, a null result list, success, or an
     * exception through errorBlock.
     */
    fun getChats() {
        showLoading()
        // Only members whose userId and nested user id are both nonzero are stored. Users are
        // deduplicated by id because one user can appear in several rooms. Rooms are then
        // upserted, and deleteOldRooms is called with the same id list.
        launchCoroutine(
            coroutineBody = {
                val response = chatRepository.getRooms().await()
                if (response.hasErrors()) {
                    showToast(R.string.error)
                    hideLoading()
                    return@launchCoroutine
                }
                val rooms =
                    response.data()?.getRooms?.results?.map { RoomConverter.toDatabase(it.fragments.chatRoomFragment) }
                val roomMembers =
                    response.data()?.getRooms?.results?.flatMap { result -> result.fragments.chatRoomFragment.members.filter { it.fragments.chatRoomMemberFragment.userId != 0 && it.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment.id != 0 }.map { RoomMembersConverter.toDatabase(result.fragments.chatRoomFragment.id, it.fragments.chatRoomMemberFragment) } }
                        ?: listOf()
                val allRoomMembers =
                    response.data()?.getRooms?.results?.map { result -> result.fragments.chatRoomFragment.members.map { member -> RoomMembersConverter.toDatabase(result.fragments.chatRoomFragment.id, member.fragments.chatRoomMemberFragment) } }?.flatten()
                        ?: listOf()
                val users =
                    response.data()?.getRooms?.results?.flatMap { result -> result.fragments.chatRoomFragment.members.filter { it.fragments.chatRoomMemberFragment.userId != 0 && it.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment.id != 0 }.map { member -> UserConverter.toDatabase(member.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment) } }
                        ?: listOf()
                val filteredUsers = users.distinctBy { it.id }
                if (rooms == null) {
                    // rooms is null when the data, getRooms or results is null, and nothing is
                    // written.
                    hideLoading()
                    return@launchCoroutine
                }
                val roomIds = rooms.map { it.id }
                chatDao.upsertRooms(
                    rooms,
                    roomIds,
                    roomMembers,
                    filteredUsers
                )
                chatDao.deleteOldRooms(roomIds)
                hideLoading()
            },
            errorBlock = {
                hideLoading()
                showToast(it.message)
            }
        )
    }

    /**
     * Returns null for group rooms. For a direct chat it returns the first member whose user id
     * differs from myId, or null if there is none.
     */
    fun getMember(room: RoomWithMembers): RoomMemberWithUser? {
        if (room.roomEntity.isGroup) return null
        // The other participant of a direct chat
        return room.members.firstOrNull { it.user.id != myId }
    }


    fun getMyId(): Int {
        return myId
    }

    fun getPagedList(): LiveData<PagedList<RoomWithMembers>> {
        return pagedList
    }

    /**
     * The fragment writes the search text straight into this, which triggers the switchMap.
     */
    fun getSearchLiveData(): MutableLiveData<String> {
        return searchLiveData
    }

    /**
     * Each pass waits for the ping response and then 5000 ms, so pings are spaced by request time
     * plus 5 s. Any exception ends the loop and the job.
     */
    fun pingOnline() {
        onlineJob = launchCoroutine(
            coroutineBody = {
                while (isActive) {
                    val time = System.currentTimeMillis()
                    val response = chatRepository.pingOnline().await()
                    delay(5000)
                }
            },
            errorBlock = {
                // Ping failures are ignored
            }
        )
    }

    fun setMyId(id: Int) {
        myId = id
    }

}
