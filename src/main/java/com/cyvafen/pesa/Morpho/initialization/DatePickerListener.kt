/*
 * Writes a date picked in a DatePickerDialog into one of two targets. Passing an EditText gives
 * zero-padded day/month/year in that field. Passing a click listener sends the date to its
 * fragment instead.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R

/**
 * The private constructor accepts two nullables, but each public constructor sets exactly one of
 * them, and onDateSet relies on that.
 */
class DatePickerListener private constructor(private val view: EditText?, private val clickListener: DatePickerClickListener?) :
    DatePickerDialog.OnDateSetListener {

    constructor(view: EditText) : this(view, null)

    /** For the SIM-swap details screen's loss date, which it writes unpadded as day-month-year. */
    constructor(clickListener: DatePickerClickListener) : this(null, clickListener)

    /**
     * The listener branch returns early, so the padded branch runs only when an EditText was
     * given, and view!! cannot fail there.
     */
    override fun onDateSet(picker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (clickListener != null) {
            val date =
                clickListener.fragment.view!!.findViewById<TextView>(R.id.simswap_loss_date_input)
            date.text = "$dayOfMonth-${monthOfYear + 1}-$year"
            return
        }
        // A one-digit value gets a leading zero. Day 5 with zero-based month 2 becomes "05" and
        // "03", while day 12 stays "12".
        val day        = (if (dayOfMonth.toString().length == 1) { "0$dayOfMonth" } else { "" + dayOfMonth } )
        // monthOfYear is zero-based
        val month      = (if ((monthOfYear + 1).toString().length == 1) { "0" + (monthOfYear + 1) } else { "" + (monthOfYear + 1) } )

        val dateString = day + "/" + month + "/" + year
        view!!.setText(dateString)
    }
}
