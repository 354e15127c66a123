package rw.afrikastream.afrikastream.repository.chat

import android.content.Context
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import rw.afrikastream.afrikastream.repository.database.model.Attachment
import rw.afrikastream.afrikastream.repository.remote.ServerSetting

/**
 * REST side of the chat backend: file uploads, whose Attachment id then goes into chat messages
 * and room avatars. Same host and authorised client as the chat GraphQL API.
 */
interface ChatApiService {

    @Multipart
    @POST("upload")
    fun uploadFile(@Part file: MultipartBody.Part): Call<Attachment>

    companion object {
        private val BASE_URL = ServerSetting.url("https://graphql.chat-backend.example/")

        @Volatile
        private var INSTANCE: ChatApiService? = null

        fun getInstance(context: Context): ChatApiService =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(ChatRepository.okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ChatApiService::class.java)
                    .also { INSTANCE = it }
            }
    }
}
