package rw.afrikastream.afrikastream.views.emoji

import android.content.Context
import android.util.AttributeSet
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView

/**
 * The app's text field for comments, captions and messages: #hashtag and @mention suggestions
 * (SocialAutoCompleteTextView) and emoji, typed from the keyboard or from an EmojiPopup.
 */
class EmojiEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SocialAutoCompleteTextView(context, attrs)
