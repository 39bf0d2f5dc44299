/*
 * Handles the confirm-MSISDN search button: with a typed ID it stores the ID, request type and
 * NIDA option in services, closes the dialog and opens the confirm list; otherwise it shows an
 * error.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.Morpho.initialization.SetNidaOption
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class SearchConfirmMsisdnClickListener(
        private val activity: MainActivity
): View.OnClickListener {
    override fun onClick(v: View?) {
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as
                InputMethodManager
        // The keyboard is hidden first, so it closes on both the success and the error path.
        imm.hideSoftInputFromWindow(activity.mAlertDialogSearchForConfirmMSISDN
                .findViewById<EditText>(R.id.et_search_nin).windowToken, 0)
        // Only emptiness is checked; a field holding just " " still proceeds.
        if(activity.mAlertDialogSearchForConfirmMSISDN
                        .findViewById<EditText>(R.id.et_search_nin)
                        .text.toString().isNotEmpty()) {
            fromServices(activity) { IDProofNumber = activity
                    .mAlertDialogSearchForConfirmMSISDN.findViewById<EditText>(R.id.et_search_nin)
                    .text.toString()
            }
            // Saves request type "Agent", where the SetAppRequestType objects save "App".
            fromServices(activity) { preferences.saveRequestType("Agent") }
            // The search is by national ID: the list shows that ID's (NIDA) lines.
            fromServices(activity, SetNidaOption)
            // The dialog is cancelled only after the ID and options are stored, then navigation
            // follows.
            activity.mAlertDialogSearchForConfirmMSISDN.cancel()
            activity.navigator.goTo(activity.getString(R.string.api_name_confirm_msisdn_list), null)
        } else {
            // Empty input keeps the dialog open and writes the error into check_nida_error.
            activity.mAlertDialogSearchForConfirmMSISDN!!
                    .findViewById<TextView>(R.id.check_nida_error)
                    .text = activity.getString(R.string.enter_valid_details)
        }
    }
}
