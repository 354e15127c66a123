package rw.afrikastream.afrikastream.repository.models

/**
 * Answer of GET v1/notification/today: the reminders to show today.
 */
data class ScheduleNotificationsResponse(
    val success: Boolean?,
    val notifications: List<ScheduleNotification>?
)
