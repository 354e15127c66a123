/*
 * Declares the Room database that holds the five chat tables and provides the `ChatDao` for them.
 * It keeps one process-wide instance, built on first use from the application context.
 */
package rw.afrikastream.afrikastream.repository.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity

@Database(entities = [
  RoomEntity::class,
  RoomMemberEntity::class,
  UserEntity::class,
  MessageEntity::class,
  AttachmentEntity::class],
    version = ChatDatabase.DATABASE_VERSION, exportSchema = false)
@TypeConverters(MessageSyncStateTypeConverter::class, StringListTypeConverter::class)
abstract class ChatDatabase : RoomDatabase() {

  /**
   * Room generates the implementation of this DAO.
   */
  abstract fun chatDao(): ChatDao

  companion object {

    @Volatile
    private var INSTANCE: ChatDatabase? = null
    /**
     * Any change to an entity requires raising this number. Because no migrations are defined, a
     * version change drops all chat tables.
     */
    const val DATABASE_VERSION = 15

    /**
     * Uses the application context so the database never holds on to an Activity.
     */
    private fun buildDatabase(context: Context): ChatDatabase {
      return Room.databaseBuilder(
          context.applicationContext,
          ChatDatabase::class.java, "Messages.db"
      )
          .fallbackToDestructiveMigration()
          .build()
    }

    fun getInstance(context: Context): ChatDatabase =
        INSTANCE ?: synchronized(this) {
          INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
        }
  }
}
