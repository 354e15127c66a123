/*
 * Translates between the nested User/TnnProfile model and the flat UserEntity row that Room
 * stores. toDatabase flattens the profile fields into columns and adds caller-supplied
 * bookkeeping: sync state, last update and an own-profile flag. fromDatabase rebuilds both objects
 * from those columns. The round trip loses data, because the bookkeeping columns are dropped on
 * read and some User arguments are filled with constants.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.database.model

import rw.afrikastream.afrikastream.bisonabiso.data.models.TnnProfile
import rw.afrikastream.afrikastream.bisonabiso.data.models.User

object UserConverter {
    /**
     * The same userId is passed to both User and TnnProfile. The positional null and the three
     * trailing zeros are constants, not read from the entity, so whatever those User fields held
     * before saving is lost.
     */
    fun fromDatabase(user: UserEntity): User {
        return User(
                user.userId,
                is_followed = user.is_followed,
                created_at = user.created_at,
                updated_at = user.updated_at,
                tnnUser = TnnProfile(
                        user.userId,
                        autoRenewal = user.autoRenewal,
                        mobile_number = user.mobileNumber,
                        fullname = user.fullname,
                        nickName = user.nickname,
                        photo = user.photo,
                        photoThumb = user.photoThumb,
                        profile_bio = user.bio,
                        date_of_birth = user.birthDate,
                        gender = user.gender,
                        info = user.info,
                        views = user.tnnViews,
                        likes = user.tnnLikes,
                        address = user.address,
                ),
                null,
                likesCnt = user.likesCnt,
                viewsCnt = user.viewsCnt,
                commentCnt = user.commentCnt,
                0,
                0,
                0,
        )
    }

    /**
     * Missing values get defaults rather than nulls where the columns need them. For example, a
     * User with a null userId and no tnnUser becomes a row with id 0, an empty mobileNumber,
     * tnnViews and tnnLikes of 0, and null for the other profile fields. myProfile is stored in
     * the mayProfile column.
     */
    fun toDatabase(user: User, syncState: SyncState, lastUpdate: Long, myProfile: Boolean): UserEntity {
        return UserEntity(
                user.userId ?: 0,
                is_followed = user.is_followed,
                created_at = user.created_at,
                updated_at = user.updated_at,
                likesCnt = user.likesCnt,
                viewsCnt = user.viewsCnt,
                commentCnt = user.commentCnt,
                autoRenewal = user.tnnUser?.autoRenewal,
                mobileNumber = user.tnnUser?.mobile_number ?: "",
                fullname = user.tnnUser?.fullname,
                nickname = user.tnnUser?.nickName,
                photo = user.tnnUser?.photo,
                photoThumb = user.tnnUser?.photoThumb,
                bio = user.tnnUser?.profile_bio,
                birthDate = user.tnnUser?.date_of_birth,
                gender = user.tnnUser?.gender,
                info = user.tnnUser?.info,
                tnnViews = user.tnnUser?.views ?: 0,
                tnnLikes = user.tnnUser?.likes ?: 0,
                address = user.tnnUser?.address,
                mayProfile = myProfile,
                syncState = syncState,
                lastUpdate = lastUpdate
        )
    }
}
