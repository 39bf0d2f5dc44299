/*
 * Listener for a date picker dialog that writes the chosen date into the given EditText once the
 * user confirms.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

class DatePickerSetter(private val view: EditText) : DatePickerDialog.OnDateSetListener {
    // Writes the picked date as dd/MM/yyyy; the picker's month is zero-based.
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Day and shifted month get a leading zero only when they have one digit, so day 5 with
        // month index 2 becomes "05/03/" followed by the year.
        view.setText(
            "${if (dayOfMonth.toString().length == 1) "0$dayOfMonth" else "" + dayOfMonth}" +
                    "/${if ((month + 1).toString().length == 1) "0${month + 1}" else "" + (month + 1)}" +
                    "/$year"
        )
    }

}
