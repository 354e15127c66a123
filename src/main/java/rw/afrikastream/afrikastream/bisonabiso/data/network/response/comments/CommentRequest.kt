/*
 * Gson request body that sends one comment's text under the JSON key "comment".
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments

import com.google.gson.annotations.SerializedName

data class CommentRequest(
    @SerializedName("comment") var comment:String
)
