/*
 * Checks the number typed into the search dialog and, if it passes, hands off to the services and
 * opens the screen named by api_name_nida_check. onClick first hides the keyboard, then shows
 * invalid_nida for empty or short input or for out-of-range fields.
 * activity.mAlertDialogSearchForMSISDN must be non-null whenever a click arrives.
 */
package com.cyvafen.pesa.main

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

internal class SearchForMsisdnClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        // The edit field's window token tells the input method which window to hide the keyboard
        // for.
        imm.hideSoftInputFromWindow(activity.mAlertDialogSearchForMSISDN!!.findViewById<EditText>(R.id.et_search_nin).windowToken, 0)
        if (activity.mAlertDialogSearchForMSISDN!!.findViewById<EditText>(R.id.et_search_nin).text.toString().isEmpty()) {
            val checkNida = activity.mAlertDialogSearchForMSISDN!!.findViewById<TextView>(R.id.check_nida_error)
            checkNida.text = activity.getString(R.string.invalid_nida)
        } else if (activity.mAlertDialogSearchForMSISDN!!.findViewById<EditText>(R.id.et_search_nin).text.toString().length < 20) {
            val checkNida = activity.mAlertDialogSearchForMSISDN!!.findViewById<TextView>(R.id.check_nida_error)
            checkNida.text = activity.getString(R.string.invalid_nida)
        } else {
            val nidaNumber = activity.mAlertDialogSearchForMSISDN!!.findViewById<EditText>(R.id.et_search_nin).text.toString()
            if (nidaNumber.length < 20) {
                val checkNida = activity.mAlertDialogSearchForMSISDN!!.findViewById<TextView>(R.id.check_nida_error)
                checkNida.text = activity.getString(R.string.invalid_nida)
                return
            }
            // Fields are read by position: characters 0–3, 4–5, 6–7 and 18. A non-numeric field
            // becomes 0, which falls outside every accepted range. For example, input starting
            // 19900515 with '2' at index 18 gives 1990, 5, 15 and 2, and passes.
            val year = nidaNumber.substring(0, 4).toIntOrNull() ?: 0
            val month = nidaNumber.substring(4, 6).toIntOrNull() ?: 0
            val day = nidaNumber.substring(6, 8).toIntOrNull() ?: 0
            val serialNumber = nidaNumber.substring(18, 19).toIntOrNull() ?: 0

            if (year in 1900..2019 &&
                    month in 1..12 &&
                    day in 1..31 &&
                    serialNumber in 1..3) {
                // The services action runs first, and the request type is saved as "Agent". Only
                // after that is the dialog cancelled and navigation started.
                fromServices(MainActivity@activity, SearchForMsisdnServicesAction(this@SearchForMsisdnClickListener))
                fromServices(MainActivity@activity) {
                    preferences.saveRequestType("Agent")
                }
                activity.mAlertDialogSearchForMSISDN!!.cancel()
                activity.navigator.goTo(activity.getString(com.cyvafen.pesa.R.string.api_name_nida_check), null)
            } else {
                val checkNida = activity.mAlertDialogSearchForMSISDN!!.findViewById<TextView>(R.id.check_nida_error)
                checkNida.text = activity.getString(R.string.invalid_nida)
            }
        }
    }
}
