package rw.afrikastream.afrikastream.bisonabiso.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity

/**
 * The cached Biso users. Inserting a user that is already cached replaces its row.
 */
@Dao
abstract class BisoDao : BisoProfileLiveDataDao() {

    @Query("SELECT * FROM User WHERE mayProfile = :myProfile LIMIT 1")
    abstract suspend fun getMyUserProfileAsync(myProfile: Boolean = true): UserEntity?

    @Query("SELECT * FROM User WHERE userId = :userId")
    abstract suspend fun getUserProfileAsync(userId: Int): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserProfileAsync(user: UserEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserProfilesAsync(users: List<UserEntity>)

    /** Forgets every cached user, e.g. on sign-out. */
    @Query("DELETE FROM User")
    abstract suspend fun deleteAll()
}
