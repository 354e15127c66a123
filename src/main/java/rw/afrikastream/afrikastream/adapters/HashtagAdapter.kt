package rw.afrikastream.afrikastream.adapters

import android.content.Context
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag

/**
 * Hashtag suggestions of a social text field (setHashtagAdapter): one line per hashtag, shown,
 * filtered and inserted as its name.
 */
class HashtagAdapter<T>(context: Context) :
    SuggestionAdapter<T>(context, { (it as? HashTag)?.name })
