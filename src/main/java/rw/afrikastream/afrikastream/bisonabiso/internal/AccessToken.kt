package rw.afrikastream.afrikastream.bisonabiso.internal

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import rw.afrikastream.afrikastream.MainApplication

/**
 * The image at this url, loaded with the signed-in user's token, for images that the server
 * serves only to signed-in users.
 */
fun String.getWithAccessToken(): GlideUrl = GlideUrl(
    this,
    LazyHeaders.Builder()
        .addHeader("Authorization", "Bearer ${MainApplication.getToken()}")
        .build()
)
