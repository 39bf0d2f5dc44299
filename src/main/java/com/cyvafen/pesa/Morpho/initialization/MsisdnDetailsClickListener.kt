/*
 * Handles the confirm click on the visitor details screen. If a passport number has been entered,
 * it hides the keyboard, runs the visitor option, passport number and agent request type actions
 * through the services, and then goes to the visitor confirm list. If the field is empty, it shows
 * an error dialog instead.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class MsisdnDetailsClickListener(val fragment: ConfirmMsisdnDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View) {

        if (fragment.getView()!!.findViewById<EditText>(R.id.visitor_passport_number).getText().length > 0) {
            // Hide the keyboard before moving on
            val imm = fragment.getContext()!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden by using the window token of the passport field. A flag of 0
            // adds no extra conditions.
            imm.hideSoftInputFromWindow(fragment.getView()!!.findViewById<EditText>(R.id.visitor_passport_number).getWindowToken(), 0)

            fragment.fromServices(SetVisitorOption)
            fragment.fromServices(VisitorPassportNumber(this))


            fragment.fromServices(SaveAgentRequestType)
            // Navigation runs last, after all three service actions have been issued.
            fragment.fromMainActivity(GoToVisitorConfirmList)
        } else {
            fragment.ShowErroDialog(fragment.getString(R.string.enter_valid_details))
        }
    }

}
