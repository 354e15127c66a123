/*
 * Provides a lazily built, process-wide Room database over the video, content, category, live
 * stream and TableCache tables. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls build only one instance and later calls return it without locking.
 */
package rw.afrikastream.afrikastream.repository.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoEntity

@Database(
    entities = [
        TableCache::class,
        VideoEntity::class,
        VideoContentEntity::class,
        VideoCategoryEntity::class,
        LiveStreamEntity::class
    ],
    version = VideoSmsDatabase.DATABASE_VERSION,
    exportSchema = false
)
abstract class VideoSmsDatabase: RoomDatabase() {

    abstract fun videoSmsDao(): VideoSmsDao

    companion object {

        /**
         * If this is raised without a migration, the stored data is wiped, because the builder
         * falls back to destructive migration.
         */
        const val DATABASE_VERSION = 4

        @Volatile
        private var INSTANCE: VideoSmsDatabase? = null

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                VideoSmsDatabase::class.java, "VideoSms.db"
            )
                .fallbackToDestructiveMigration()
                .build()

        fun getInstance(context: Context): VideoSmsDatabase =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited for the lock
                // from building a second instance.
                INSTANCE ?: buildDatabase(
                    context
                ).also {
                    INSTANCE = it
                }
            }
    }

}
