/*
 * Writes the date picked in a DatePickerDialog into the given EditText as day/month/year with
 * two-digit day and month.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

class DateSetListener(
    private val view: EditText
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(p0: DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
        val day = if (selectedDay.toString().length == 1) "0" + selectedDay else "" + selectedDay
        // DatePicker months start at 0, so 1 is added before padding. For example, day 7 and month
        // index 2 give "07/03/" followed by the year.
        val month = if ((selectedMonth + 1).toString().length == 1) "0" + (selectedMonth + 1) else "" + (selectedMonth + 1)
        val selectedDate = "$day/$month/$selectedYear"
        view.setText(selectedDate)
    }
}
