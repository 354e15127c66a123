package rw.afrikastream.afrikastream.models

import java.io.Serializable

/**
 * One item of a layout row's "categories": the category at its position.
 */
data class CategoryRow(
    var position: Int = 0,
    var content_category: ContentCategory? = null
) : Serializable
