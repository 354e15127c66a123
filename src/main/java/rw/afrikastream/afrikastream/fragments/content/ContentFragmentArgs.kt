/*
 * Carries the content screen's three navigation arguments into and out of a Bundle under the fixed
 * keys "content_category_with_items", "mode" and "isKidsMode". toBundle writes them, and
 * fromBundle reads them back. Both methods must use the same keys. fromBundle throws
 * IllegalArgumentException when a key is missing or when the category or mode is null. Whether the
 * category travels as Parcelable or as Serializable is decided at run time from the interfaces
 * ContentCategory implements.
 */
package rw.afrikastream.afrikastream.fragments.content

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import rw.afrikastream.afrikastream.models.ContentCategory

data class ContentFragmentArgs(
  val contentCategoryWithItems: ContentCategory,
  val mode: String,
  val isKidsMode: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a ContentCategory that implements both interfaces is stored
    // as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(ContentCategory::class.java)) {
      result.putParcelable("content_category_with_items", this.contentCategoryWithItems as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ContentCategory::class.java)) {
      result.putSerializable("content_category_with_items", this.contentCategoryWithItems as Serializable)
    } else {
      // The check is on the class rather than the instance, so if it fails it fails for every call
      // alike.
      throw UnsupportedOperationException(ContentCategory::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putString("mode", this.mode)
    result.putBoolean("isKidsMode", this.isKidsMode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContentFragmentArgs {
      // The bundle needs the app's class loader before get so it can rebuild a parcelled or
      // serialized ContentCategory.
      bundle.classLoader = ContentFragmentArgs::class.java.classLoader
      val __contentCategoryWithItems : ContentCategory?
      if (bundle.containsKey("content_category_with_items")) {
        if (Parcelable::class.java.isAssignableFrom(ContentCategory::class.java) ||
            Serializable::class.java.isAssignableFrom(ContentCategory::class.java)) {
          // bundle.get returns the value in either stored form, so one cast covers both branches
          // of toBundle.
          __contentCategoryWithItems = bundle.get("content_category_with_items") as ContentCategory?
        } else {
          throw UnsupportedOperationException(ContentCategory::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__contentCategoryWithItems == null) {
          throw IllegalArgumentException("Argument \"content_category_with_items\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"content_category_with_items\" is missing and does not have an android:defaultValue")
      }
      val __mode : String?
      if (bundle.containsKey("mode")) {
        __mode = bundle.getString("mode")
        if (__mode == null) {
          throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
      }
      val __isKidsMode : Boolean
      if (bundle.containsKey("isKidsMode")) {
        // getBoolean alone would quietly give false for a missing key. The containsKey check above
        // is what makes isKidsMode a required argument.
        __isKidsMode = bundle.getBoolean("isKidsMode")
      } else {
        throw IllegalArgumentException("Required argument \"isKidsMode\" is missing and does not have an android:defaultValue")
      }
      return ContentFragmentArgs(__contentCategoryWithItems, __mode, __isKidsMode)
    }
  }
}
