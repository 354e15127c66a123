package rw.afrikastream.afrikastream.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An entry of the user's list ("favorites"): its id, to delete it by, and the content it keeps,
 * typed by the server like a mixed content.
 */
@Parcelize
data class FavoriteContent(
    val id: Int,
    val media: MixedContent?
) : Parcelable {
    val content: Content?
        get() = media?.content
}
