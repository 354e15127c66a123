package rw.afrikastream.afrikastream.bisonabiso.data.database;

import androidx.lifecycle.LiveData;
import androidx.room.Query;

import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState;
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity;

/**
 * The observed queries of BisoDao. Screens read the signed-in user's row both as
 * getMyUserProfileLiveData() and as the property myUserProfileLiveData, holding it as
 * LiveData&lt;UserEntity&gt; or LiveData&lt;UserEntity?&gt;; declared here they serve every form.
 */
public abstract class BisoProfileLiveDataDao {

    @Query("SELECT * FROM User WHERE mayProfile = :myProfile LIMIT 1")
    protected abstract LiveData<UserEntity> getProfileLiveData(boolean myProfile);

    @Query("SELECT * FROM User WHERE mayProfile = :myProfile AND syncState = :syncState LIMIT 1")
    protected abstract LiveData<UserEntity> getProfileLiveData(boolean myProfile, SyncState syncState);

    /** The signed-in user's row; null while none is cached. */
    public LiveData<UserEntity> getMyUserProfileLiveData() {
        return getProfileLiveData(true);
    }

    /** The signed-in user's row while it has local edits not yet sent (STATE_PENDING). */
    public LiveData<UserEntity> getMyUnsentUserProfileLiveData() {
        return getProfileLiveData(true, SyncState.STATE_PENDING);
    }
}
