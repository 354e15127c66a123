package rw.afrikastream.afrikastream.repository.settings

/**
 * Locally stored settings and session values, kept on the device only.
 */
interface SettingsRepository {

    fun clear()

    fun getToken(): String

    fun saveToken(token: String)

    fun getNewcomer(): Boolean

    fun setNewcomer(isNewcomer: Boolean)

    fun getMyFeedData(): String

    fun saveMyFeedData(data: String)

    fun isFloatingViewAllowed(): Boolean

    fun setFloatingViewAllowed(value: Boolean)

    fun setOnBoardingSliderVisited(isVisited: Boolean)
}
