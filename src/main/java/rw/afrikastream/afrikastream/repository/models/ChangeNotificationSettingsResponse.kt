package rw.afrikastream.afrikastream.repository.models

/**
 * Answer to a change of the notification switches.
 */
data class ChangeNotificationSettingsResponse(
    val success: Boolean?
)
