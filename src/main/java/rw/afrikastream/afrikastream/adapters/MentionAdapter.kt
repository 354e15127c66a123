package rw.afrikastream.afrikastream.adapters

import android.content.Context
import rw.afrikastream.afrikastream.bisonabiso.data.models.User

/**
 * Mention suggestions of a social text field (setMentionAdapter): one line per user, shown,
 * filtered and inserted as its nick name.
 */
class MentionAdapter<T>(context: Context) :
    SuggestionAdapter<T>(context, { (it as? User)?.tnnUser?.nickName })
