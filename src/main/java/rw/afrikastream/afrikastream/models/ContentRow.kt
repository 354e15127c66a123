package rw.afrikastream.afrikastream.models

import java.io.Serializable

/**
 * One item of a layout row's "contents": the content, typed by the server, at its position.
 */
data class ContentRow(
    var position: Int = 0,
    var content: MixedContent? = null
) : Serializable
