package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

class DatePickerListener(private val view: EditText) :
        DatePickerDialog.OnDateSetListener {
    /**
     * The picker's month is zero-based, so one is added. Day and month are zero-padded, so day 5
     * and month 0 give 05/01/year.
     */
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
        var iDay = ""
        iDay = if (day.toString().length == 1) {
            "0$day"
        } else {
            day.toString() + ""
        }
        var iMonth = ""
        iMonth = if ((month + 1).toString().length == 1) {
            "0" + (month + 1)
        } else {
            (month + 1).toString() + ""
        }
        view.setText("$iDay/$iMonth/$year")
    }
}
