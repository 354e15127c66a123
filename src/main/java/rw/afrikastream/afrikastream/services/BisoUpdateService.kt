/*
 * Uploads the locally stored unsent user profile to the server, then marks it sent in the local
 * database. onCreate wires up the DAO and the unsent-profile LiveData, and onStartCommand observes
 * that LiveData so each non-null emission calls syncData unless lock is set. The volatile syncing
 * flag marks an upload in progress. The volatile lock flag holds off observer-driven syncs while a
 * 30-second retry waits on the handler.
 */
package rw.afrikastream.afrikastream.services

import android.content.Intent
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.UpdateUserRequest

@Deprecated(message = "Not in use")
class BisoUpdateService: BaseService() {

    private lateinit var myUnsentProfileLiveData: LiveData<UserEntity>
    private lateinit var bisoUserRepository: BisoUserRepository
    private lateinit var bisoDao: BisoDao
    private val repository = Repository

    @Volatile
    private var lock = false

    @Volatile
    private var syncing = false

    @Volatile
    private var syncHandler: Handler? = Handler()

    private fun syncData() {
        // Reached while an upload is still running: lock is set and the call is retried after
        // 30000 ms, when syncing is checked again.
        if (syncing) {
            lock = true
            syncHandler?.postDelayed(object: Runnable {
                override fun run() {
                    syncData()
                }
            }, 30000L)
            return
        }

        lock = false
        syncing = true

        launchCoroutine({
            // With no current value in the LiveData there is nothing to send, so syncing is
            // released and the coroutine ends.
            val user = myUnsentProfileLiveData.value ?: run {
                syncing = false
                return@launchCoroutine
            }
            val birth = Utils.dmyToymd(user.birthDate)
            val req: UpdateUserRequest = UpdateUserRequest(
                user.fullname, user.nickname, user.bio,
                birth, user.gender, user.address)

            repository.updateUserInfo(req).await()

            // Once the server call returns, a copy stamped STATE_SENT with the current epoch
            // milliseconds is written back through bisoDao.
            val user2 = user.copy(syncState = SyncState.STATE_SENT, lastUpdate = System.currentTimeMillis())

            bisoDao.insertUserProfileAsync(user2)

            syncing = false
        }, { _, _ ->
            syncing = false
            // When launchCoroutine runs this second lambda, lock keeps new emissions from starting
            // syncs until the retry 30 seconds later runs.
            lock = true
            syncHandler?.postDelayed(object: Runnable {
                override fun run() {
                    syncData()
                }
            }, 30000L)
        })
    }

    override fun onCreate() {
        super.onCreate()
        bisoUserRepository = InjectorUtils.provideBisoUserRepository(this)
        bisoDao = InjectorUtils.provideBisoDao(this)

        myUnsentProfileLiveData = bisoDao.getMyUnsentUserProfileLiveData()
    }

    override fun onDestroy() {
        // Drops queued retries and nulls the handler, so any later postDelayed through ?. does
        // nothing.
        syncHandler?.removeCallbacksAndMessages(null)
        syncHandler = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service is the lifecycle owner, so the observer stops with it; every start command
        // registers another observer.
        myUnsentProfileLiveData.observe(this, object: Observer<UserEntity> {
            override fun onChanged(user: UserEntity?) {
                if (user != null && !lock) {
                    syncData()
                }
            }
        })
        return super.onStartCommand(intent, flags, startId)
    }
}
