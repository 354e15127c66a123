/*
 * Declares a view model with no members of its own beyond a public video repository, parameterised
 * by the edit-post fragment's event type.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost

import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.post.editPost.EditPostFragment

class CreatePostViewModel(val videoRepository: BisoVideoRepository) : BaseViewModel<EditPostFragment.Events>() {


}
