/*
 * Data-binding adapters that let layout XML attributes load images through Glide, set view
 * visibility and attach listeners. setGlideImage collects whichever optional image attributes are
 * set into one RequestOptions and applies it to a single Glide request for the view. Each other
 * adapter maps one bound value to a visibility constant or registers one listener.
 * app:invisibility uses INVISIBLE, which keeps the view's layout space, while the other visibility
 * adapters use GONE.
 */
package rw.afrikastream.afrikastream.adapters

import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText

import rw.afrikastream.afrikastream.extensions.falseIfNull
import rw.afrikastream.afrikastream.extensions.toPx

/**
 * With requireAll = false, any subset of these attributes can be set, and each unset one arrives
 * as null.
 */
@BindingAdapter(
        value = [
            "app:image_url", "app:image_res", "app:placeholder_res", "app:error_res", "app:round_crop",
            "app:fit_center", "app:corner_radius"
        ], requireAll = false)
fun setGlideImage(view: AppCompatImageView, imageUrl: String?, imageRes: Drawable?, placeholderRes: Drawable?, errorRes: Drawable?, roundCrop: Boolean?, fitCenter: Boolean?, radius: Int?) {

    val requestOptions = RequestOptions()

    // load receives the drawable when imageRes is set and falls back to imageUrl otherwise.
    val builderFirst = Glide
            .with(view.context)
            .load(imageRes ?: imageUrl)


    placeholderRes?.let {
        requestOptions.placeholder(placeholderRes)
    }

    requestOptions.error(errorRes)

    if (falseIfNull(roundCrop)) {
        requestOptions.circleCrop()
    }

    if (falseIfNull(fitCenter)) {
        requestOptions.fitCenter()
    }

    // This is applied after circleCrop and fitCenter, so when a radius is set, the center-crop
    // plus rounded-corner pair takes the place of either of those transformations.
    radius?.let {
        requestOptions.transforms(CenterCrop(), RoundedCorners(it.toPx()))
    }

    // The options are attached only here, after every step above has run, so every option set
    // earlier reaches the request.
    builderFirst.apply(requestOptions).into(view)

}


@BindingAdapter("app:invisibility")
fun setInvisibility(view: View, isInvisible: Boolean) {
    view.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("on_check")
fun setOnCheckListener(view: CompoundButton, listener: CompoundButton.OnCheckedChangeListener) {
    view.setOnCheckedChangeListener(listener)
}

@BindingAdapter("app:on_focus")
fun setOnFocusListener(view: EditText, listener: View.OnFocusChangeListener) {
    view.setOnFocusChangeListener(listener)
}

@BindingAdapter("app:text_watcher")
fun setTextWatcher(view: TextInputEditText, textWatcher: TextWatcher) {
    view.addTextChangedListener(textWatcher)
}

@BindingAdapter("app:visibility")
fun setVisibility(view: View, isVisible: Boolean) {
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}


/**
 * isNullOrBlank treats whitespace as empty, so "  " shows this view and hides one bound with
 * app:visibile_if_not_empty.
 */
@BindingAdapter("app:visibile_if_empty")
fun setVisibilityIfEmpty(view: View, string: String?) {
    view.visibility = if (string.isNullOrBlank()) View.VISIBLE else View.GONE
}
@BindingAdapter("app:visibile_if_not_empty")
fun setVisibilityIfNotEmpty(view: View, string: String?) {
    view.visibility = if (string.isNullOrBlank()) View.GONE else View.VISIBLE
}

/**
 * These overloads share their names with the String versions and differ only by parameter type.
 * The list versions test isNullOrEmpty, so an empty list counts the same as null.
 */
@BindingAdapter("app:visibile_if_not_empty_list")
fun setVisibilityIfNotEmpty(view: View, list : List<Any>?) {
    view.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
}

@BindingAdapter("app:visibile_if_empty_list")
fun setVisibilityIfEmpty(view: View, list : List<Any>?) {
    view.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
}
