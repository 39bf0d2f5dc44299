/*
 * Writes the date picked in a DatePickerDialog into an EditText as dd/MM/yyyy, zero-padding day
 * and month.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

internal class DatePickerTextSetter(private val view: EditText) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val day = when(dayOfMonth.toString().length){
            1 -> "0$dayOfMonth"
            else -> "$dayOfMonth"
        }
        // DatePicker months are zero-based, so 0 becomes "01" and 11 becomes "12".
        val month = when((monthOfYear + 1).toString().length){
            1 -> "0${(monthOfYear + 1)}"
            else -> "${(monthOfYear + 1)}"
        }

        this.view.setText("$day/$month/$year")
    }
}
