package rw.afrikastream.afrikastream.repository.models

/**
 * Body of PUT v1/users; birth_date is yyyy-MM-dd.
 */
data class UpdateUserRequest(
    val full_name: String?,
    val nick_name: String?,
    val bio: String?,
    val birth_date: String?,
    val gender: String?,
    val hometown: String?
)
