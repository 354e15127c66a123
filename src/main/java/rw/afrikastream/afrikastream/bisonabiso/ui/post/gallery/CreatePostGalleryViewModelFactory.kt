/*
 * Creates the gallery view model from a context, the chat data access object and a room id. The
 * same model is returned for any requested class, through an unchecked cast.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.repository.database.ChatDao

@Suppress("UNCHECKED_CAST")
class CreatePostGalleryViewModelFactory(
    private val context: Context,
    private val chatDao: ChatDao,
    private val roomId: Int
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreatePostGalleryViewModel(context, chatDao, roomId) as T
    }
}
