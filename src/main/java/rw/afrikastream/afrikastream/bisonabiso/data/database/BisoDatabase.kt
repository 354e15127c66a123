/*
 * Defines the Room database that stores TableCache and UserEntity rows, and hands out one shared
 * instance per process. Callers use getInstance, which builds the database on first call from the
 * application context, so no Activity or other short-lived context is kept alive. SyncState
 * columns are stored as integers through the registered converter.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import rw.afrikastream.afrikastream.bisonabiso.data.database.converters.SyncStateTypeConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.TableCache
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity

@Database(entities = [TableCache::class, UserEntity::class], version = 2, exportSchema = false)
@TypeConverters(SyncStateTypeConverter::class)
abstract class BisoDatabase : RoomDatabase() {

    abstract fun bisoDao(): BisoDao

    companion object {
        const val DATABASE_VERSION = 2
        @Volatile
        private var INSTANCE: BisoDatabase? = null

        private fun buildDatabase(context: Context): BisoDatabase {
            return Room.databaseBuilder(context.applicationContext,
                    BisoDatabase::class.java, "Biso.db")
                    // fallbackToDestructiveMigration rebuilds all tables on version mismatch
                    .fallbackToDestructiveMigration()
                    .build()
        }

        fun getInstance(context: Context): BisoDatabase =
                INSTANCE
                        ?: synchronized(this) {
                            // Second check inside the lock: another thread may have built the
                            // instance while this one waited, and without it two database objects
                            // could be opened.
                            INSTANCE
                                    ?: buildDatabase(context).also { INSTANCE = it }
                }
    }

}
