package rw.afrikastream.afrikastream.repository.models

/**
 * Body of PUT v1/billing/time_left: the streaming time left, in ms.
 */
data class UpdateTimeLeftRequest(
    val time_left: Long
)
