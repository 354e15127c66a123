package rw.afrikastream.afrikastream.repository.models

/**
 * Body of the test route: a name and a password.
 */
data class BodyModel(
    val name: String,
    val password: String
)
