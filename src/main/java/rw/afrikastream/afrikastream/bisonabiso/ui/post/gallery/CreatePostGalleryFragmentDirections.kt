/*
 * Builds the move from the gallery to the upload screen, carrying the chosen video's file path and
 * an optional thumbnail path.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery

import android.os.Bundle
import androidx.navigation.NavDirections
import rw.afrikastream.afrikastream.R

class CreatePostGalleryFragmentDirections private constructor() {
  private data class ActionCreatePostGalleryToUploadVideoFragment(
    val videoFilePath: String,
    val thumbPath: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_createPostGallery_to_uploadVideoFragment

    /**
     * The keys are videoFilePath and thumbPath, and a null thumbnail path is stored as a null
     * string.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("videoFilePath", this.videoFilePath)
      result.putString("thumbPath", this.thumbPath)
      return result
    }
  }

  companion object {
    fun actionCreatePostGalleryToUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections = ActionCreatePostGalleryToUploadVideoFragment(videoFilePath, thumbPath)
  }
}
