package rw.afrikastream.afrikastream.extensions

import android.content.Context
import android.net.ConnectivityManager
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** True when a network is connected. */
fun Context.hasNetworkConnection(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return connectivityManager?.activeNetworkInfo?.isConnected == true
}

@JvmName("hasNetworkConnectionOf")
fun hasNetworkConnection(context: Context): Boolean = context.hasNetworkConnection()

/** This image file as the "photo" part of a multipart request. */
fun File.toImageMultipart(): MultipartBody.Part =
    MultipartBody.Part.createFormData("photo", name, RequestBody.create(MediaType.parse("image/*"), this))
