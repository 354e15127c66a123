/*
 * Data binding adapters, one for each custom XML attribute, that load an image into an ImageView
 * with Glide. Each method builds a Glide request from the bound URL and hands it to into(view). A
 * null or empty URL falls back to the user drawable in every adapter except the thumbnail one,
 * which then starts no request at all.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.util.GlideApp

object DataBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["android:picture"])
    fun loadImageByClearingCache(view: ImageView, imageUrl: String?) {
        // Both branches turn off the disk cache and skip the memory cache, so each rebind
        // downloads the URL again instead of showing a stale copy.
        val requestWithStrategy = if (!imageUrl.isNullOrEmpty())
            GlideApp.with(view.context)
                .load(imageUrl)
                .placeholder(R.drawable.user)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .error(R.drawable.user)
        else
            GlideApp.with(view.context)
                .load(R.drawable.user)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
        requestWithStrategy.into(view)
    }

    @JvmStatic
    @BindingAdapter(value = ["android:thumbnail"])
    fun loadThumb(view: ImageView, imageUrl: String?) {
        val requestWithStrategy = if (!imageUrl.isNullOrEmpty())
            GlideApp.with(view.context)
                .load(imageUrl)
                .thumbnail(0.1f)
        else null
        // With no URL nothing is loaded, so the view keeps whatever drawable it already had, which
        // in a recycled list row can be the previous item's image.
        requestWithStrategy?.into(view)
    }

    @JvmStatic
    @BindingAdapter(value = ["android:profile_picture"])
    fun loadUserProfileImage(view: ImageView, imageUrl: String?) {
        // Unlike the picture adapter, this one keeps Glide's default caching, so a changed image
        // at the same URL may show the cached copy.
        val requestWithStrategy = if (!imageUrl.isNullOrEmpty())
            GlideApp.with(view.context)
                .load(imageUrl)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
        else
            Glide.with(view.context)
                .load(R.drawable.user)
        requestWithStrategy.into(view)
    }

    @JvmStatic
    @BindingAdapter(value = ["android:blur_picture"])
    fun makeImageBlur(view: ImageView, imageUrl: String?) {
        // The 0.1 thumbnail shows a tenth-size load first, and the blur, with radius 25 and
        // sampling 2, is applied on top of the no-cache options.
        val requestWithStrategy = if (!imageUrl.isNullOrEmpty())
            GlideApp.with(view.context)
                .load(imageUrl)
                .placeholder(R.drawable.user)
                .thumbnail(0.1f)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 2)))
                .error(R.drawable.user)
        else
            GlideApp.with(view.context)
                .load(R.drawable.user)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
        requestWithStrategy.into(view)
    }
}
