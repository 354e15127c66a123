package rw.afrikastream.afrikastream.repository.models

import rw.afrikastream.afrikastream.models.User

/**
 * Answer of GET v1/users/info.
 */
data class UserResponse(
    val user: User?
)
