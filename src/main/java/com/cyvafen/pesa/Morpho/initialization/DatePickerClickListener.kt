/*
 * Opens a date picker preset to today, and the chosen date goes to DatePickerListener.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import java.util.Calendar

class DatePickerClickListener(val fragment: SIMSwapDetailsFragment) :
    View.OnClickListener {
    override fun onClick(it: View) {

        val calendar = Calendar.getInstance()
        val cyear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it needs no adjustment.
        val cmonth = calendar.get(Calendar.MONTH)
        val cday = calendar.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(
            fragment.context as Context, DatePickerListener(this), cyear, cmonth, cday
        )
        // Capping at the current time stops any day after today being chosen.
        dpd.datePicker.maxDate = System.currentTimeMillis()
        dpd.show()


    }
}
