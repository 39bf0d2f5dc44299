/*
 * Writes the date picked in a DatePickerDialog into the given EditText as day/month/year, padding
 * day and month to two digits.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

internal class DatePickerDateSetListener(private val editText: EditText): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        var dayStr = ""
        var monthStr = ""
        // Only single-digit days get a leading zero: day 5 becomes "05", while day 12 stays "12".
        if (day.toString().length == 1) {
            dayStr = "0$day"
        } else {
            dayStr = "$day"
        }
        // month is zero-based
        if ((month + 1).toString().length == 1) {
            monthStr = "0${month + 1}"
        } else {
            monthStr = "${month + 1}"
        }
        // For example, day 5 and month index 8 give "05/09/" followed by the year exactly as
        // received.
        val text = "$dayStr/$monthStr/$year"
        editText.setText(text)
    }
}
