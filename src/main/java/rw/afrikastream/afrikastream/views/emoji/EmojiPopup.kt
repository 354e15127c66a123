/*
 * Built with Builder.fromRootView(...).build(editText). The constructor lays out the content once
 * from EmojiManager's provider and configures a single PopupWindow. toggle() switches between
 * show() and dismiss(). show() hides the soft keyboard, saves the root's bottom padding and adds
 * popupHeight to it, then shows the window. The window's dismiss listener restores the saved
 * padding, so the padding is undone however the popup closes. Grid taps go through input and the
 * delete key through backspace, both acting on editText.
 */
package rw.afrikastream.afrikastream.views.emoji

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupDismissListener
import rw.afrikastream.afrikastream.views.emoji.listeners.OnEmojiPopupShownListener

/**
 * An emoji keyboard shown at the bottom of [rootView] in place of the soft keyboard: category tabs
 * and a backspace key over a grid of the installed provider's emoji; a tapped emoji is typed into
 * [editText] at its cursor. While it shows, the root view is padded at the bottom by its height,
 * so the text being typed stays in sight.
 */
class EmojiPopup private constructor(
    private val rootView: View,
    private val editText: EditText,
    private val popupHeight: Int,
    private val shownListener: OnEmojiPopupShownListener?,
    private val dismissListener: OnEmojiPopupDismissListener?
) {

    class Builder private constructor(private val rootView: View) {

        /**
         * 0 means not set, and build then uses 250 dp.
         */
        private var popupWindowHeight = 0
        private var shownListener: OnEmojiPopupShownListener? = null
        private var dismissListener: OnEmojiPopupDismissListener? = null

        /** The popup's height in pixels (250 dp when not set). */
        fun setPopupWindowHeight(height: Int): Builder = apply { popupWindowHeight = height }

        fun setOnEmojiPopupShownListener(listener: OnEmojiPopupShownListener): Builder =
            apply { shownListener = listener }

        fun setOnEmojiPopupDismissListener(listener: OnEmojiPopupDismissListener): Builder =
            apply { dismissListener = listener }

        /** The popup that types into [editText]. */
        fun build(editText: EditText): EmojiPopup = EmojiPopup(
            rootView,
            editText,
            if (popupWindowHeight > 0) popupWindowHeight else 250.toPx(),
            shownListener,
            dismissListener
        )

        companion object {
            /** A builder for a popup shown over the bottom of [rootView]. */
            @JvmStatic
            fun fromRootView(rootView: View): Builder = Builder(rootView)
        }
    }

    private val context: Context = rootView.context
    private val popupWindow = PopupWindow(context)
    /**
     * The root's own bottom padding, saved in show() and put back when the window is dismissed.
     */
    private var rootPaddingBottom = 0

    val isShowing: Boolean
        get() = popupWindow.isShowing

    init {
        // The content is built once, so its categories come from the provider in EmojiManager at
        // construction time.
        popupWindow.contentView = createContent()
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = popupHeight
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Restoring in the window's listener rather than in dismiss() also covers dismissals the
        // window makes by itself.
        popupWindow.setOnDismissListener {
            rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, rootPaddingBottom)
            dismissListener?.onEmojiPopupDismiss()
        }
    }

    /** Shows the popup when hidden, hides it when shown. */
    fun toggle() {
        if (isShowing) dismiss() else show()
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    private fun show() {
        // Without a window token the root is not attached and there is no window to show over, so
        // nothing happens.
        if (rootView.windowToken == null) return
        editText.requestFocus()
        // Focus comes first so the emoji go to this field's cursor. The soft keyboard is then
        // hidden, and the popup takes its place.
        editText.hideKeyboard()
        // With 16 px of root padding and a 700 px popup, the bottom padding becomes 716 px until
        // dismissal restores 16 px.
        rootPaddingBottom = rootView.paddingBottom
        rootView.setPadding(rootView.paddingLeft, rootView.paddingTop, rootView.paddingRight, rootPaddingBottom + popupHeight)
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        shownListener?.onEmojiPopupShown()
    }

    private fun createContent(): View {
        val categories = EmojiManager.getProvider().categories
        val grid = GridView(context).apply {
            // AUTO_FIT with 44 dp columns fits as many columns as the width allows and stretches
            // them to fill any space left over.
            numColumns = GridView.AUTO_FIT
            columnWidth = 44.toPx()
            stretchMode = GridView.STRETCH_COLUMN_WIDTH
        }
        // The grid starts on the first category and is empty when there are no categories.
        val gridAdapter = EmojiAdapter(categories.firstOrNull()?.emojis ?: emptyList())
        grid.adapter = gridAdapter
        grid.setOnItemClickListener { _, _, position, _ -> input(gridAdapter.getItem(position)) }

        val tabs = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        categories.forEach { category ->
            tabs.addView(emojiText(category.emojis.first()).apply {
                setOnClickListener { gridAdapter.setEmojis(category.emojis) }
            })
        }
        val tabRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(HorizontalScrollView(context).apply { addView(tabs) },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // The last key of the row deletes instead of typing.
            addView(emojiText("\u232B").apply { setOnClickListener { backspace() } })
        }

        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabRow)
            // The grid takes all the height below the tab row.
            addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /** Types [emoji] at the cursor, in place of the selected text. */
    private fun input(emoji: String) {
        // With no cursor the selection is −1, which is treated as 0, so the emoji goes at the
        // start.
        val start = editText.selectionStart.coerceAtLeast(0)
        val end = editText.selectionEnd.coerceAtLeast(0)
        // min and max handle a selection made backwards. Start 5 and end 2 replace characters 2 to
        // 5.
        editText.text.replace(minOf(start, end), maxOf(start, end), emoji)
    }

    private fun backspace() {
        // A down and up DEL pair lets the field delete as it does for a hardware key, removing the
        // selection or the character before the cursor.
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }

    private fun emojiText(text: String) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        gravity = Gravity.CENTER
        val padding = 8.toPx()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Inner, so it can build its cells with the popup's emojiText.
     */
    private inner class EmojiAdapter(private var emojis: List<String>) : BaseAdapter() {

        fun setEmojis(emojis: List<String>) {
            this.emojis = emojis
            notifyDataSetChanged()
        }

        override fun getCount(): Int = emojis.size

        override fun getItem(position: Int): String = emojis[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses a recycled TextView, or else makes one styled like the tabs.
            val view = convertView as? TextView ?: emojiText("")
            view.text = emojis[position]
            return view
        }
    }
}
