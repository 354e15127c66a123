/*
 * Backs the profile edit form by holding each field, its enable flag and its validation error in
 * LiveData, with the locally cached profile of the signed-in user as the data source. getUserInfo
 * fetches the profile remotely, stores it through bisoDao, then calls loadUserProfile, which reads
 * the cached row into user and copies it into the form with setUserBisoData. Saving goes either
 * through updateInfoRequest, which sends the form to the API and only then writes it locally as
 * received, or through updateUser, which writes it locally as pending. Button clicks turn into
 * one-shot Events on eventsLiveData for the fragment to act on.
 */
package rw.afrikastream.afrikastream.ui.profile.editProfile

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.io.File

import org.json.JSONException
import org.json.JSONObject

import retrofit2.HttpException

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMViewModel
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.SyncState
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserConverter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.extensions.toImageMultipart
import rw.afrikastream.afrikastream.liveData.Event
import rw.afrikastream.afrikastream.repository.models.UpdateUserRequest
import rw.afrikastream.afrikastream.ui.profile.editProfile.EditProfileFragment.Events
import rw.afrikastream.afrikastream.util.ResourceProvider

/**
 * The form fields and the user row are shared by every coroutine started here, so each save or
 * load copies from whatever the form holds at the moment it runs.
 */
class EditProfileViewModel : BaseMVVMViewModel<Events>() {

    /**
     * bisoDao, bisoUserRepository and resourceProvider must be assigned before any load, save or
     * validation runs; reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bisoDao: BisoDao

    lateinit var bisoUserRepository: BisoUserRepository

    lateinit var resourceProvider: ResourceProvider

    /**
     * Fields holder LiveData
     */
    val fullName: MutableLiveData<String> = MutableLiveData()
    val userName: MutableLiveData<String> = MutableLiveData()
    val userAvatar: MutableLiveData<String> = MutableLiveData()
    val phoneNumber: MutableLiveData<String> = MutableLiveData()
    val birthDate: MutableLiveData<String> = MutableLiveData()
    val hometown: MutableLiveData<String> = MutableLiveData()
    val bio: MutableLiveData<String> = MutableLiveData()
    val gender: MutableLiveData<String> = MutableLiveData()

    val isFullNameEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isUserNameEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isUserAvatarEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isPhoneNumberEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isHometownEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isBioEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isBirthDateEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isMaleEnable: MutableLiveData<Boolean> = MutableLiveData()
    val isFemaleEnable: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Fields Validation error holder LiveData
     */
    val fullNameError: MutableLiveData<String> = MutableLiveData()
    val userNameError: MutableLiveData<String> = MutableLiveData()
    val genderError: MutableLiveData<String> = MutableLiveData()
    val phoneNumberError: MutableLiveData<String> = MutableLiveData()
    val emailError: MutableLiveData<String> = MutableLiveData()
    val homeTownError: MutableLiveData<String> = MutableLiveData()
    val bioError: MutableLiveData<String> = MutableLiveData()

    /**
     * Last profile row read from or written to the database; the save methods copy it, so saving
     * does nothing while it is null.
     */
    val user: MutableLiveData<UserEntity> = MutableLiveData()

    /**
     * Stays -1 until assigned, and getUserInfo passes it to the repository as it stands.
     */
    var myUserId: Int = -1

    /**
     * observeForever registrations have no lifecycle owner, so they stay attached until removed
     * here when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        fullName.removeObserver(fullNameObserver)
        userName.removeObserver(userNameObserver)
        phoneNumber.removeObserver(phoneNumberObserver)
        hometown.removeObserver(homeTownObserver)
        bio.removeObserver(bioObserver)
        birthDate.removeObserver(birthDateObserver)

    }

    /**
     * Runs on any focus change, gained or lost, and clears all seven error messages.
     */
    val onEditTextFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        fullNameError.value = ""
        userNameError.value = ""
        genderError.value = ""
        phoneNumberError.value = ""
        emailError.value = ""
        homeTownError.value = ""
        bioError.value = ""
    }

    /**
     * Each field observer clears that field's error as soon as the text changes and sets its
     * enable flag to true only for non-blank text. postValue delivers the flag on a later
     * main-thread pass, not inside this callback.
     */
    private val fullNameObserver = Observer<String> {
        fullNameError.value = ""
        isFullNameEnable.postValue(!it.isNullOrBlank())
    }

    private val userNameObserver = Observer<String> {
        userNameError.value = ""
        isUserNameEnable.postValue(!it.isNullOrBlank())
    }

    private val phoneNumberObserver = Observer<String> {
        phoneNumberError.value = ""
        isPhoneNumberEnable.postValue(!it.isNullOrBlank())
    }

    private val homeTownObserver = Observer<String> {
        homeTownError.value = ""
        isHometownEnable.postValue(!it.isNullOrBlank())
    }

    private val bioObserver = Observer<String> {
        bioError.value = ""
        isBioEnable.postValue(!it.isNullOrBlank())
    }

    private val birthDateObserver = Observer<String> {
        emailError.value = ""
        isBirthDateEnable.postValue(!it.isNullOrBlank())
    }

    /**
     * Values are set before the observers are attached, so observeForever delivers the current
     * empty string at once and the enable flags settle at false. bio and gender get no initial
     * value, so their observers stay silent until they are first set.
     */
    init {
        fullName.value = ""
        userName.value = ""
        userAvatar.value = ""
        phoneNumber.value = ""
        birthDate.value = ""
        hometown.value = ""
        isFullNameEnable.value = false
        isUserNameEnable.value = false
        isUserAvatarEnable.value = false
        isPhoneNumberEnable.value = false
        isHometownEnable.value = false
        isBirthDateEnable.value = false
        isBioEnable.value = false
        isMaleEnable.value = false
        isFemaleEnable.value = false

        fullName.observeForever(fullNameObserver)
        userName.observeForever(userNameObserver)
        phoneNumber.observeForever(phoneNumberObserver)
        hometown.observeForever(homeTownObserver)
        bio.observeForever(bioObserver)
        birthDate.observeForever(birthDateObserver)
    }

    /**
     * The two gender buttons are mutually exclusive: each click sets its own flag, clears the
     * other and stores the lowercase value that setUserBisoData later compares against.
     */
    fun onMaleGenderClick() {
        isMaleEnable.value = true
        isFemaleEnable.value = false
        gender.value = "male"
    }

    fun onFemaleGenderClick() {
        isMaleEnable.value = false
        isFemaleEnable.value = true
        gender.value = "female"
    }

    fun onBacwardClick() {
        eventsLiveData.value = Event(Events.BACKWARD)
    }

    fun onPhotoClick() {
        eventsLiveData.value = Event(Events.PHOTO)
    }

    /**
     * Both checks always run, so a blank full name and a blank user name show their two errors
     * together. A full name of only spaces counts as blank and fails.
     */
    private fun isFieldsValid(): Boolean {
        var isValid = true

        if (fullName.value.isNullOrBlank()) {
            fullNameError.value = resourceProvider.getString(R.string.full_name_empty_error_msg)
            isValid = false
        }

        if (userName.value.isNullOrBlank()) {
            userNameError.value = resourceProvider.getString(R.string.user_name_empty_error_msg)
            isValid = false
        }
        return isValid
    }

    /**
     * Only validates and asks the fragment to confirm; nothing is sent or stored here.
     */
    fun onSaveClick() {
        if (isFieldsValid()) {
            eventsLiveData.value = Event(Events.SAVE_CONFIRMATION)

        }
    }

    fun onSkipClick() {
        eventsLiveData.value = Event(Events.SKIP)
    }

    /**
     * Called after the API has accepted the update, so the row is stored as received rather than
     * pending, with the birth date converted through Utils.dmyToymd.
     */
    private fun updateUserInfoToDB() {
        launchCoroutine(
            work = {
                val updatedUser = user.value?.copy(
                    fullname = fullName.value,
                    nickname = userName.value,
                    bio = bio.value,
                    gender = gender.value,
                    birthDate = Utils.dmyToymd(birthDate.value),
                    address = hometown.value,
                    syncState = SyncState.STATE_RECEIVED,
                    lastUpdate = System.currentTimeMillis()
                )
                showLoading()
                updatedUser?.let {
                    // The SAVED event is emitted only when a cached user existed to copy from.
                    bisoDao.insertUserProfileAsync(it)
                    eventsLiveData.value = Event(Events.SAVED)
                }
                hideLoading()
            },
            onError = { _, _ ->
                hideLoading()
                showError("Error")
            }
        )
    }

    /**
     * Errors are swallowed apart from hiding the loader, so the form keeps whatever values it
     * already held.
     */
    fun loadUserProfile() {

        launchCoroutine(
            work = {
                showLoading()
                user.value = bisoDao.getMyUserProfileAsync()
                user.value?.let { setUserBisoData(it) }
                hideLoading()

            },
            onError = { _, _ ->
                hideLoading()

            }
        )
    }

    /**
     * loadUserProfile runs on both success and failure, so the form is filled from the cache even
     * when the remote fetch fails.
     */
    fun getUserInfo() {
        launchCoroutine(
            work = {
                showLoading()
                bisoUserRepository.getUserProfile(
                    myUserId
                )?.let {
                    // The fetched profile is stored with myProfile set, and loadUserProfile reads
                    // the row back through getMyUserProfileAsync.
                    bisoDao.insertUserProfileAsync(
                        UserConverter.toDatabase(
                            user = it,
                            syncState = SyncState.STATE_RECEIVED,
                            lastUpdate = System.currentTimeMillis(),
                            myProfile = true
                        )
                    )
                }
                hideLoading()

                loadUserProfile()
            },
            onError = { _, _ ->
                hideLoading()
                loadUserProfile()
            }
        )
    }

    /**
     * Nulls become empty strings so the field observers and the validation see blanks, not nulls.
     */
    fun setUserBisoData(user: UserEntity) {
        fullName.value = user.fullname ?: ""
        userName.value = user.nickname ?: ""
        userAvatar.value = user.photo ?: ""
        phoneNumber.value = user.mobileNumber ?: ""
        birthDate.value = Utils.ymdTodmy(user.birthDate ?: "")
        bio.value = user.bio ?: ""
        gender.value = user.gender ?: ""
        hometown.value = user.address ?: ""

        // The gender flags change only when a gender is stored. An empty gender keeps the previous
        // selection, and any other value such as "other" sets both flags to false.
        if (gender.value!!.isNotEmpty()) {
            isMaleEnable.value = (gender.value == "male")
            isFemaleEnable.value = (gender.value == "female")
        }
    }

    /**
     * Local storage is updated only after the API call returns without throwing, by launching
     * updateUserInfoToDB as a separate coroutine.
     */
    fun updateInfoRequest() = launchCoroutine(
        work = {
            val dob = Utils.dmyToymd(birthDate.value)
            val request = UpdateUserRequest(
                fullName.value,
                userName.value,
                bio.value,
                dob,
                gender.value,
                hometown.value
            )
            //update user on API
            showLoading()
            api.updateUserInfo(request).await()
            updateUserInfoToDB()
            hideLoading()

        },
        onError = { _, error ->
            hideLoading()
            if (error is HttpException) {
                // Only HTTP error responses are parsed; any other failure just hides the loader.
                val errorBody =
                    error.response()?.errorBody()
                // The error body is read as raw bytes and decoded with the platform default
                // charset.
                val errorMsg = errorBody?.bytes()?.let { String(it) }
                if(errorMsg != null && errorMsg.isNotEmpty()) {
                    try {
                        // Expects a body shaped like {"errors":{"nick_name":...}}. opt returns
                        // null for a missing key, so only the fields the server reports get a
                        // message. For example {"errors":{"gender":["required"]}} sets genderError
                        // to the array text ["required"].
                        val reader = JSONObject(errorMsg)
                        val result = reader.optJSONObject("errors")
                        if (result != null) {
                            if (result.opt("nick_name") != null) {
                                userNameError.value = result.get("nick_name").toString()
                            }

                            if (result.opt("full_name") != null) {
                                fullNameError.value = result.get("full_name").toString()

                            }
                            if (result.opt("gender") != null) {
                                genderError.value = result.get("gender").toString()

                            }


                        }
                    } catch (e: JSONException) {
                        // A body that is not valid JSON leaves every error field unchanged.
                        e.printStackTrace()
                    }
                }
            }


        }
    )

    /**
     * Stores the form locally as pending with no API call, and the birth date is written in the
     * same format the form shows.
     */
    fun updateUser() {
        launchCoroutine(
            work = {
                val updatedUser = user.value?.copy(
                    fullname = fullName.value,
                    nickname = userName.value,
                    bio = bio.value,
                    gender = gender.value,
                    birthDate = birthDate.value,
                    address = hometown.value,
                    syncState = SyncState.STATE_PENDING,
                    lastUpdate = System.currentTimeMillis()
                )
                showLoading()
                updatedUser?.let {
                    // The SAVED event is emitted only when a cached user existed to copy from.
                    bisoDao.insertUserProfileAsync(it)
                    eventsLiveData.value = Event(Events.SAVED)
                }
                hideLoading()
            },
            onError = { _, _ ->
                hideLoading()
                showError("Error")
            }
        )
    }

    /**
     * userAvatar holds a local file path here. The upload runs first, and only afterwards does the
     * cached profile's photo take that path.
     */
    fun uploadAvatarRequest() = launchCoroutine(
        work = {
            showLoading()

            val file = File(userAvatar.value)

            api.uploadUserAvatar(file.toImageMultipart()).await()
            val oldUser = bisoDao.getMyUserProfileAsync()

            // Update in Database
            val oldUser2 = oldUser?.copy(
                photo = userAvatar.value
            )
            if (oldUser2 != null) {
                // Without a cached profile nothing is stored and user becomes null, but
                // AVATAR_UPDATED is still emitted.
                bisoDao.insertUserProfileAsync(oldUser2)
            }

            user.value = oldUser2
            eventsLiveData.value = Event(Events.AVATAR_UPDATED)
            hideLoading()

        },
        onError = { _, _ ->
            hideLoading()
        }
    )


    fun onBirthDateClick() {
        eventsLiveData.value = Event(Events.BIRTH_DATE)
    }

    /**
     * Edit mode's load, also the discard of unsaved edits: the cached profile back into the form.
     * The JVM name keeps it apart from the user property's getter.
     */
    @JvmName("reloadUser")
    fun getUser() = loadUserProfile()

}
