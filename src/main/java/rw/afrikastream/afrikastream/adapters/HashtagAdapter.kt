package rw.afrikastream.afrikastream.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Hashtag suggestions of a social text field (setHashtagAdapter): one line per hashtag, shown,
 * filtered and inserted as its text form.
 */
class HashtagAdapter<T>(context: Context) :
    ArrayAdapter<T>(context, android.R.layout.simple_dropdown_item_1line)
