/*
 * A Builder collects the texts, colours, year range and first date, and build() passes it to the
 * private constructor. The constructor's init creates three NumberPickers and the button row in
 * code. updateDays ties the day wheel's maximum to the year and month wheels, so the day never
 * runs past the month's length. Confirm reads the three wheels, reports them to the listener and
 * then dismisses; Cancel only dismisses.
 */
package rw.afrikastream.afrikastream.views.customdatepicker.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.PopupWindow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A date picker shown at the bottom of the screen: wheels for the day, month and year (in that
 * order with showDayMonthYear, else year, month, day) under a Cancel and a Confirm button.
 * Confirm passes the date on as numbers (month 1 to 12) and as "yyyy-MM-dd".
 */
class DatePickerPopWin private constructor(builder: Builder) : PopupWindow(builder.context) {

    interface OnDatePickedListener {
        fun onDatePickCompleted(year: Int, month: Int, day: Int, dateDesc: String?)
    }

    class Builder(val context: Context, val listener: OnDatePickedListener) {
        internal var textConfirm: String? = null
        internal var textCancel: String? = null
        internal var btnTextSize = 16
        internal var colorCancel = Color.parseColor("#999999")
        internal var colorConfirm = Color.parseColor("#303F9F")
        internal var minYear = 1900
        /**
         * Evaluated when the Builder is created, so by default the top year is the current year.
         */
        internal var maxYear = Calendar.getInstance().get(Calendar.YEAR)
        internal var dateChose: String? = null
        internal var showDayMonthYear = false

        fun textConfirm(text: String?) = apply { textConfirm = text }

        fun textCancel(text: String?) = apply { textCancel = text }

        /** In sp. */
        fun btnTextSize(size: Int) = apply { btnTextSize = size }

        fun colorCancel(color: Int) = apply { colorCancel = color }

        fun colorConfirm(color: Int) = apply { colorConfirm = color }

        fun minYear(year: Int) = apply { minYear = year }

        fun maxYear(year: Int) = apply { maxYear = year }

        /** The date shown first, "yyyy-MM-dd"; today when not given or not readable. */
        fun dateChose(date: String?) = apply { dateChose = date }

        fun showDayMonthYear(show: Boolean) = apply { showDayMonthYear = show }

        fun build() = DatePickerPopWin(this)
    }

    private val listener = builder.listener
    private val yearPicker = NumberPicker(builder.context)
    private val monthPicker = NumberPicker(builder.context)
    private val dayPicker = NumberPicker(builder.context)

    init {
        val context = builder.context
        val chosen = Calendar.getInstance()
        builder.dateChose?.let { text ->
            runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(text) }.getOrNull()
                ?.let { chosen.time = it }
        }
        // Ordering the bounds still gives a valid range when they are passed the wrong way round,
        // e.g. 2030 and 2000 become 2000 to 2030.
        val minYear = minOf(builder.minYear, builder.maxYear)
        val maxYear = maxOf(builder.minYear, builder.maxYear)

        yearPicker.minValue = minYear
        yearPicker.maxValue = maxYear
        // A chosen year outside the range is clamped, e.g. 1850 with a minimum of 1900 shows 1900.
        yearPicker.value = chosen.get(Calendar.YEAR).coerceIn(minYear, maxYear)
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        // Calendar months are 0-based, while the wheel shows 1 to 12.
        monthPicker.value = chosen.get(Calendar.MONTH) + 1
        dayPicker.minValue = 1
        // Must run after the year and month are set and before the day, so the day's range fits
        // that month.
        updateDays()
        // Clamps the day when the year was clamped, e.g. 29 February 2024 with the year forced to
        // 2023 shows day 28.
        dayPicker.value = chosen.get(Calendar.DAY_OF_MONTH).coerceIn(1, dayPicker.maxValue)
        // NumberPicker lowers its value when the maximum drops below it, so moving from 31 March
        // to April leaves day 30.
        yearPicker.setOnValueChangedListener { _, _, _ -> updateDays() }
        monthPicker.setOnValueChangedListener { _, _, _ -> updateDays() }

        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(button(context, builder.textCancel ?: "Cancel", builder.colorCancel, builder.btnTextSize) {
                dismiss()
            })
            // This weighted spacer pushes Confirm to the right edge.
            addView(View(context), LinearLayout.LayoutParams(0, 0, 1f))
            addView(button(context, builder.textConfirm ?: "Confirm", builder.colorConfirm, builder.btnTextSize) {
                confirm()
            })
        }
        val wheels = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            val order = if (builder.showDayMonthYear) listOf(dayPicker, monthPicker, yearPicker)
            else listOf(yearPicker, monthPicker, dayPicker)
            // Zero width with weight 1 gives each wheel an equal share of the row.
            order.forEach { addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        }
        contentView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            addView(wheels)
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    /** Shows the picker at the bottom of [activity]'s window. */
    fun showPopWin(activity: Activity) {
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /** The days of the chosen month (28 to 31). */
    private fun updateDays() {
        val calendar = Calendar.getInstance()
        calendar.clear()
        // clear() drops the current time fields, so set(year, month, 1) is exactly the first of
        // the month. February gives 29 in 2024 and 28 in 2023.
        calendar.set(yearPicker.value, monthPicker.value - 1, 1)
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    private fun confirm() {
        val year = yearPicker.value
        val month = monthPicker.value
        val day = dayPicker.value
        // The month is the wheel's 1–12 value. Year 2024, month 3, day 5 gives "2024-03-05", with
        // ASCII digits from Locale.ENGLISH.
        listener.onDatePickCompleted(year, month, day, String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day))
        dismiss()
    }

    private fun button(context: Context, text: String, color: Int, textSize: Int, onClick: () -> Unit) =
        Button(context).apply {
            this.text = text
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            setBackgroundColor(Color.TRANSPARENT)
            setOnClickListener { onClick() }
        }
}
