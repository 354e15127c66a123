/*
 * Backs the menu screen: it keeps LiveData for the profile, balance, shareable link and wallet
 * visibility, and turns clicks into one-shot events that MenuFragment handles. Data arrives by
 * three paths: coroutines started through launchCoroutine that call the repositories,
 * AndroidNetworking callbacks that post their results, and local storage read through Paper and
 * StreamingInfo. checkBalanceRequest saves the fresh StreamingInfo and then calls
 * initUserBalanceData, which rebuilds the expiry, streaming flag and balance message from
 * StreamingInfo.get(). bisoDao, bisoUserRepository and user are lateinit, so they must be assigned
 * before any method that uses them runs.
 */
package rw.afrikastream.afrikastream.ui.menu

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.paperdb.Paper
import org.json.JSONObject
import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.extensions.hasNetworkConnection
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.util.Util

class MenuViewModel : BaseMVVMViewModel<MenuFragment.Events>() {
    val personName = MutableLiveData<String>()
    val userName = MutableLiveData<String>()
    val phoneNo = MutableLiveData<String>()
    val messagesValue = MutableLiveData<String>()
    val userAvatar = MutableLiveData<String>()
    val userBalanceData = MutableLiveData<StreamingInfo>()
    val shareableLink = MutableLiveData<String>()
    val userBalanceMessage = MutableLiveData<String>()
    val balanceExpiryDate = MutableLiveData<String>()
    val refreshLiveData = MutableLiveData<Boolean>()
    val isStreamingAllowedLiveData = MutableLiveData<Boolean>()
    val isWalletVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Read by changeNotificationSettings when it stores the new auto-renewal value, so it must be
     * assigned before the toggle is used.
     */
    lateinit var user: LiveData<UserEntity>

    var enableAutoRenewal = MutableLiveData<Boolean>()
    /**
     * Passed unchanged to getUserProfile, so callers set it before calling getUserInfoFeedBiso; -1
     * means it has not been set yet.
     */
    var myUserId = -1

    lateinit var bisoDao: BisoDao
    lateinit var bisoUserRepository: BisoUserRepository

    /**
     * Fetches the profile and updates User with it. When the profile is non-null, stores it in the
     * database as received, stamped with the current time. A failure only hides the loading
     * indicator.
     */
    fun getUserInfoFeedBiso() {
        launchCoroutine(onError = { _, _ ->
            hideLoading()
        }, work = {
            val userInfo = bisoUserRepository.getUserProfile(myUserId)
            User.update(userInfo)
            userInfo?.let {
                //set sync status to received.
                val userProfileEntity = UserConverter.toDatabase(it, SyncState.STATE_RECEIVED, System.currentTimeMillis(), true)
                bisoDao.insertUserProfileAsync(userProfileEntity)
            }


        })

    }

    fun setBisoUserData(myUserProfile : UserEntity?){
        myUserProfile?.let {

            personName.value = it.fullname ?: ""
            userName.value = if (TextUtils.isEmpty(it.nickname)) "" else "@${it.nickname}"
            phoneNo.value = it.mobileNumber
            userAvatar.value = it.photoThumb ?: ""
        }
    }


    /**
     * Sends the current toggle value to the server. On success the cached user entity is copied
     * with the server's auto_renewal value, not the local toggle, and that copy is stored. Errors
     * are only printed.
     */
    private fun changeNotificationSettings() {
        launchCoroutine(onError = { _, t ->
            t.printStackTrace()
        }, work = {

            val autoRenewal = enableAutoRenewal.value!!
            val resp = repository.auto_renewal(autoRenewal).await()
            if (resp.success) {

                // If user holds no value yet, nothing is written.
                user.value?.copy(autoRenewal = resp.auto_renewal)?.let {
                    bisoDao.insertUserProfileAsync(it)
                }
            }
        })
    }

    /**
     * Gives observers empty strings and false instead of null from the start. The balance fields
     * are filled from the cached StreamingInfo.
     */
    init {
        personName.value = ""
        enableAutoRenewal.value = false
        userName.value = ""
        phoneNo.value = ""
        messagesValue.value = "5"
        userAvatar.value = ""

        initUserBalanceData()
    }

    /**
     * The shared tag lets the next call cancel any request still running, so only the latest one
     * delivers a result. refreshLiveData stays true until either callback clears it.
     */
    fun checkBalanceRequest(silent: Boolean = false) {
        AndroidNetworking.forceCancel("checkBalanceRequest")
        refreshLiveData.postValue(true)
        AndroidNetworking.get(BaseActivity.getServerUrl() + "v1/billing/balance?skip_mno_check=true")
                .addHeaders("Authorization", "Bearer " + MainApplication.getToken())
                .setPriority(Priority.HIGH)
                .setTag("checkBalanceRequest")
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(resp: JSONObject) {
                        refreshLiveData.postValue(false)

                        // The whole response is parsed and saved before the balance field is
                        // copied in below.
                        val streamingInfo = StreamingInfo.parse(resp.toString())
                        streamingInfo.save()
                        // balance is only copied when the response says success is true.
                        if (resp.optBoolean("success")) {
                            streamingInfo.balance = resp.optString("balance")
                        }

                        // A silent call skips the userBalanceData update. The cached fields are
                        // still refreshed on the next line.
                        if (!silent)
                            userBalanceData.postValue(streamingInfo)
                        initUserBalanceData()
                    }

                    override fun onError(anError: ANError) {
                        // The offline message appears only when there is no network. Other
                        // failures just end the refresh state.
                        if(!hasNetworkConnection(MainApplication.getAppContext())){
                            showError("Pas de connexion internet")
                        }
                        refreshLiveData.postValue(false)
                    }
                })

    }

    /**
     * time_left is divided by 1000 and truncated. For example, 90500 becomes 90 seconds, and
     * 3600000 becomes 3600 before formatting.
     */
    fun formatUserBalanceMessage(balanceInfo: StreamingInfo) {
        val message = Util.secondsToHourMinSec((balanceInfo.time_left / 1000).toInt(), false)
        userBalanceMessage.postValue(message)
    }

    fun generateShareableLink() {
        showLoading()
        // Read before the request so it can be shared if the request fails.
        val savedLink = Paper.book().read<String>("shareable_link")
        AndroidNetworking.post(BaseActivity.getServerUrl() + "v1/users/shareable_link/mtn_ci")
                .addHeaders("Authorization", "Bearer " + User.getToken())
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(resp: JSONObject) {
                        hideLoading()
                        // optString returns "" when the key is missing, and that value is then
                        // stored and posted as it is.
                        val link = resp.optString("link")
                        Paper.book().write("shareable_link", link)
                        shareableLink.postValue(link)
                    }

                    override fun onError(anError: ANError) {
                        hideLoading()
                        shareSavedLink(savedLink)
                    }
                })
    }

    /**
     * With no saved link, the offline message appears only when there is no network. Otherwise
     * nothing is posted.
     */
    private fun shareSavedLink(savedLink: String?) {
        if (savedLink.isNullOrEmpty()) {
            if(!hasNetworkConnection(MainApplication.getAppContext())){
                showError("Pas de connexion internet")
            }
        } else {
            shareableLink.postValue(savedLink!!)
        }
    }

    /**
     * Uses postValue, so it can run from the network callback thread as well as from init.
     */
    fun initUserBalanceData() {
        val streamingInfo = StreamingInfo.get()
        balanceExpiryDate.postValue(streamingInfo.expiry_date)
        isStreamingAllowedLiveData.postValue(streamingInfo.isStreamingAllowed())
        formatUserBalanceMessage(streamingInfo)
    }

    /**
     * Sends the pending usage report stored as JSON in Paper and then rechecks the balance. If
     * there is no JSON, or it parses to null, the send is skipped but the balance check still
     * runs. Any error hides the loading indicator and shows a retry message, and no balance check
     * follows.
     */
    fun sendDataUsage() {
        showLoading()
        launchCoroutine(onError = { _, _ ->
            hideLoading()
            showError("Essayer plus tard")
        }, work = {
            val json = Paper.book().read("dataUsageRequestJson", null as String?)
            if (json != null) {
                val req : DataUsageRequest? = Gson().fromJson(json, object : TypeToken<DataUsageRequest>() {}.type)
                req?.let { Repository.sendDataUsage(req, "mtn_ci").await() }
            }
            hideLoading()
            checkBalanceRequest()
        })

    }

    /**
     * Each click handler sets a single Event through value, so these must be called on the main
     * thread.
     */
    fun onHelpClick() {
        eventsLiveData.value = Event(MenuFragment.Events.HELP)
    }

    fun onReportProblem() {
        eventsLiveData.value = Event(MenuFragment.Events.REPORT_PROBLEM)
    }

    fun onNotificationsClick() {
        eventsLiveData.value = Event(MenuFragment.Events.NOTIFICATIONS)
    }

    fun onCheckBalanceClick() {
        eventsLiveData.value = Event(MenuFragment.Events.CHECK_BALANCE)
    }

    fun onBackWardClick() {
        eventsLiveData.value = Event(MenuFragment.Events.MOVE_BACKWARD)
    }

    fun onChangePIN() {
        eventsLiveData.value = Event(MenuFragment.Events.CHANGE_PIN)
    }

    fun onChangeNumberClick() {
        eventsLiveData.value = Event(MenuFragment.Events.CHANGE_NUMBER)
    }

    fun onAutoRenewalClick() {
        eventsLiveData.value = Event(MenuFragment.Events.AUTO_RENEWAL_POPUP)
    }

    /**
     * A null value counts as false, so the first toggle sets it to true before the setting is
     * sent.
     */
    fun onAutoRenewal() {
        enableAutoRenewal.value = enableAutoRenewal.value != true
        changeNotificationSettings()
    }

    fun onSettingsClick() {
        eventsLiveData.value = Event(MenuFragment.Events.SETTINGS)
    }

    fun onContactsClick() {
        eventsLiveData.value = Event(MenuFragment.Events.CONTACTS)
    }

    fun onShareAppClick() {
        eventsLiveData.value = Event(MenuFragment.Events.SHARE_APP)
    }

    fun onContactUsClick() {
        eventsLiveData.value = Event(MenuFragment.Events.CONTACT_US)
    }

    fun onSignOutClick() {
        eventsLiveData.value = Event(MenuFragment.Events.SIGN_OUT)
    }

    /**
     * Signs out whether deactivation succeeds or fails.
     */
    fun deactivateService() {
        showLoading()
        launchCoroutine(
                work = {
                    repository.deactivate().await()
                    hideLoading()
                    signOut()
                },
                onError = { _, _ ->
                    hideLoading()
                    signOut()
                }
        )
    }

    fun onDeactivateServiceClick() {
        eventsLiveData.value = Event(MenuFragment.Events.DEACTIVATE_SERVICE)
    }

    fun onPhotoClick() {

    }

    /**
     * Any failure hides the wallet entry.
     */
    fun walletVisibility() {
        launchCoroutine(
                work = {
                    val walletAvailabilityResponse = repository.walletAvailability().await()
                    val visible = walletAvailabilityResponse.available
                    isWalletVisibleLiveData.postValue(visible)
                },
                onError = { _, _ ->
                    isWalletVisibleLiveData.postValue(false)
                }
        )
    }

    fun onTNNWallet() {
        eventsLiveData.value = Event(MenuFragment.Events.TNN_WALLET)
    }

    fun onTNNWiFi() {
        eventsLiveData.value = Event(MenuFragment.Events.TNN_WIFI)
    }

    fun onEditProfileClick() {
        eventsLiveData.value = Event(MenuFragment.Events.EDIT_PROFILE)
    }

    fun onOpenProfileClick() {
        eventsLiveData.value = Event(MenuFragment.Events.OPEN_PROFILE)
    }

    fun onChangeModeClick() {
        eventsLiveData.value = Event(MenuFragment.Events.CHANGE_MODE)
    }

    fun onShowPlansClick() {
        eventsLiveData.value = Event(MenuFragment.Events.SHOW_PLANS)
    }

    fun onUpdatePlanClick() {
        eventsLiveData.value = Event(MenuFragment.Events.UPDATE_PLAN)
    }

    /**
     * Clears the repository, the database and the whole Paper book, then refreshes the FCM token,
     * and only then calls onSignedOut. An exception in any step skips the steps after it and is
     * ignored.
     */
    fun signOut() {

        launchCoroutine(
                work ={
                    repository.clear()
                    bisoDao.deleteAll()
                    Paper.book().destroy()
                    MainApplication.refreshFcmToken()
                    onSignedOut()
                },
                onError = { _, _ ->

                })
    }

}
