/*
 * Declares Room access to cached video categories, per-category video content and live streams,
 * plus TableCache refresh stamps. Each update method runs as one transaction: it deletes the old
 * rows, inserts the new list, then writes a TableCache row stamped with the current time. That
 * row's key is the table name, with the category id added for content and streams. The LiveData
 * readers order rows by sortOrder, and Room re-runs them when their tables change.
 */
package rw.afrikastream.afrikastream.repository.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.repository.database.model.VideoEntity

@Dao
interface VideoSmsDao {
    /**
     * REPLACE deletes any row that clashes on a unique key and inserts the new one, so repeated
     * stamps do not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend  fun insertTableCacheDataAsync(data: TableCache)
    /**
     * Blocking form of the insert above; it must run off the main thread because the builder does
     * not allow main-thread queries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTableCacheDataSync(data: TableCache)

    /**
     * Drops every category; updateVideoCategories follows it with a full reinsert.
     */
    @Query("DELETE FROM VideoCategoryEntity")
    suspend fun clearVideoCategory()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoCategoriesAsync(videoCategoryList: List<VideoCategoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoCategories(videoCategoryList: List<VideoCategoryEntity>)

    @Query("SELECT * FROM VideoCategoryEntity ORDER BY sortOrder ASC")
    fun getVideoCategoryLiveData(): LiveData<List<VideoCategoryEntity>>

    /**
     * Scoped to one category, so refreshing one category leaves other categories' content
     * untouched.
     */
    @Query("DELETE FROM VideoContentEntity WHERE categoryId = :categoryId")
    suspend fun clearVideoContent(categoryId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideoContentListAsync(videoContentList: List<VideoContentEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoContentList(videoContentList: List<VideoContentEntity>)

    @Query("SELECT * FROM VideoContentEntity WHERE categoryId = :categoryId ORDER BY sortOrder ASC")
    fun getVideoContentLiveData(categoryId: Int): LiveData<List<VideoContentEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * From VideoContentEntity WHERE id = :id")
    suspend fun getVideoContentEntityAsync(id: Int): VideoContentEntity?

    @Query("SELECT * FROM VideoContentEntity WHERE categoryId = :categoryId ORDER BY sortOrder ASC")
    @Transaction
    fun getVideoContentWithVideoLiveData(categoryId: Int): LiveData<List<VideoContentWithVideo>>

    /**
     * REPLACE overwrites a video already stored under the same key, so the same video can be
     * re-fetched without a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideo(video: VideoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVideos(videos: List<VideoEntity>)

    /**
     * Like the content delete, this is limited to one category's live streams.
     */
    @Query("DELETE FROM LiveStreamEntity WHERE categoryId = :categoryId")
    suspend fun clearLiveStreams(categoryId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLiveStreamsListAsync(liveStreamsList: List<LiveStreamEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLiveStreamsList(liveStreamsList: List<LiveStreamEntity>)

    @Query("SELECT * FROM LiveStreamEntity WHERE categoryId = :categoryId ORDER BY sortOrder ASC")
    fun getLiveStreamsLiveData(categoryId: Int): LiveData<List<LiveStreamEntity>>

    /**
     * Returns the single stamp for this name, or null if that table was never refreshed.
     */
    @Query("SELECT * FROM TableCache WHERE tableName = :tableName LIMIT 1")
    suspend fun getTableCacheDataAsync(tableName: String): TableCache?

    @Query("UPDATE VideoContentEntity SET commentsCount = :commentsCount WHERE id = :id")
    suspend fun updateVideoContentCommentsCount(commentsCount: Int, id: Int)

    @Transaction
    suspend fun updateVideoCategories(videoCategories: List<VideoCategoryEntity>) {
        clearVideoCategory()
        insertVideoCategoriesAsync(videoCategories)
        // Records the refresh time in epoch milliseconds under the fixed key VideoCategory.
        val tableCache = TableCache("VideoCategory",System.currentTimeMillis(), false)
        insertTableCacheDataAsync(tableCache)
    }

    /**
     * Clears and then inserts for one category; an empty list leaves that category with no rows
     * but still stamps it as refreshed.
     */
    @Transaction
    suspend fun updateVideoContent(categoryId: Int, videoContentList: List<VideoContentEntity>) {
        clearVideoContent(categoryId)
        insertVideoContentListAsync(videoContentList)
        // The key includes the category, so category 7 is stamped as VideoContent_7 and each
        // category keeps its own refresh time.
        val tableCache = TableCache("VideoContent_$categoryId", System.currentTimeMillis(), false)
        insertTableCacheDataAsync(tableCache)
    }

    @Transaction
    suspend fun updateLiveStreams(categoryId: Int, liveStreamsList: List<LiveStreamEntity>) {
        clearLiveStreams(categoryId)
        insertLiveStreamsListAsync(liveStreamsList)
        // Stamped per category in the same way, for example LiveStreams_7 for category 7.
        val tableCache = TableCache("LiveStreams_$categoryId", System.currentTimeMillis(), false)
        insertTableCacheDataAsync(tableCache)
    }
}
