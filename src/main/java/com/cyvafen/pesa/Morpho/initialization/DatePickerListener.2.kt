package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.cyvafen.pesa.R

/**
 * Writes the picked date into the loss-date field as day-month-year.
 */
class DatePickerListener(private val clickListener: DatePickerClickListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val date =
            clickListener.fragment.view!!.findViewById<TextView>(R.id.simswap_loss_date_input)
        // Month arrives zero-based, so month index 2 and day 5 give "5-3-" followed by the year,
        // with no padding.
        date.text = "$day-${month + 1}-$year"

    }
}
