package rw.afrikastream.afrikastream.models

/**
 * A row of the kids catalogue, told apart from the others by its name.
 */
data class KidsCatalogRow(
    val name: String?
)
