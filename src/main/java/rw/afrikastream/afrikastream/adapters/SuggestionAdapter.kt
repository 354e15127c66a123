package rw.afrikastream.afrikastream.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Suggestions of a social text field: one line per item, shown, filtered (by the start of the
 * word typed after the # or @) and inserted as [label] gives it, not as the item's toString().
 * Items that arrive after the field was filtered (a search answered after more letters were
 * typed) are filtered by that same word.
 */
open class SuggestionAdapter<T>(context: Context, private val label: (T) -> String?) :
    ArrayAdapter<T>(context, android.R.layout.simple_dropdown_item_1line) {

    /** Every item given; the adapter itself holds those the last filtering kept. */
    private val all = CopyOnWriteArrayList<T>()

    /** The word the field was last filtered by; null until it is. */
    @Volatile
    private var typed: CharSequence? = null

    private fun matches(item: T) = label(item).orEmpty().startsWith(typed ?: "", ignoreCase = true)

    override fun addAll(collection: Collection<T>) {
        all.addAll(collection)
        super.addAll(collection.filter(::matches))
    }

    override fun clear() {
        all.clear()
        super.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = label(getItem(position)!!) }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(prefix: CharSequence?) = FilterResults().apply {
            typed = prefix
            values = all.filter(::matches)
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(prefix: CharSequence?, results: FilterResults) {
            super@SuggestionAdapter.clear()
            super@SuggestionAdapter.addAll(results.values as List<T>)
        }

        @Suppress("UNCHECKED_CAST")
        override fun convertResultToString(resultValue: Any?): CharSequence = label(resultValue as T).orEmpty()
    }
}
