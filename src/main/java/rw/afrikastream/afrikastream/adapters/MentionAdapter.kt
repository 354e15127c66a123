package rw.afrikastream.afrikastream.adapters

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Mention suggestions of a social text field (setMentionAdapter): one line per user, shown,
 * filtered and inserted as its text form.
 */
class MentionAdapter<T>(context: Context) :
    ArrayAdapter<T>(context, android.R.layout.simple_dropdown_item_1line)
