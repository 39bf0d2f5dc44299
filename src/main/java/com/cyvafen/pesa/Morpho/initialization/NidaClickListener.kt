/*
 * Handles the tap that submits a NIDA number on ConfirmMsisdnDetailsFragment. It hides the
 * keyboard, then checks the number's length and its date and digit fields, and shows an error
 * dialog if any check fails. If every check passes, it passes SetNidaOption, NidaIdProofNumber and
 * SaveAgentRequestType to fromServices in turn, then runs GoToConfirmMsisdnList.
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

class NidaClickListener(val fragment: ConfirmMsisdnDetailsFragment) : View.OnClickListener {
    // Each check reads the nida_id_number field again through requireView, so the fragment must
    // still be attached when this runs.
    override fun onClick(view: View?) {

            val inputManger = fragment.requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Closes the keyboard using the field's window token, with flag 0, before any error
            // dialog can appear.
            inputManger.hideSoftInputFromWindow(
                fragment.requireView()
                    .findViewById<EditText>(R.id.nida_id_number).windowToken, 0
            )
            // An empty field gets the general enter_valid_details message, while a field of 1 to
            // 19 characters gets invalid_nida.
            if (fragment.requireView().findViewById<EditText>(R.id.nida_id_number).text.toString().length
                == 0
            ) {
                val message = fragment.getString(R.string.enter_valid_details)
                fragment.ShowErroDialog(message)

            } else if (fragment.requireView().findViewById<EditText>(R.id.nida_id_number).text.toString().length
                < 20
            ) {
                val message = fragment.getString(R.string.invalid_nida)
                fragment.ShowErroDialog(message)
            } else {
                val nida_number =
                    fragment.requireView().findViewById<EditText>(R.id.nida_id_number).text.toString()
                if (nida_number.length < 20) {
                    val message = fragment.getString(R.string.invalid_nida)
                    fragment.ShowErroDialog(message)
                } else {

                    // The number starts with the birth date (yyyyMMdd); digit 19 must be 1 to 3
                    val firstpart = nida_number.substring(0, 4)
                    // For example, a number beginning 19850412 gives year 1985, month 4 and day
                    // 12, and the single character at index 18 becomes BirthPart.
                    val year = firstpart.toInt()

                    val firstpart1 = nida_number.substring(4, 6)
                    val month = firstpart1.toInt()

                    val firstpart2 = nida_number.substring(6, 8)
                    val day = firstpart2.toInt()

                    val firstpart3 = nida_number.substring(18, 19)
                    val BirthPart = firstpart3.toInt()

                    // All bounds are inclusive, and day is checked apart from month, so a day of
                    // 31 passes with any month from 1 to 12.
                    if (year in 1900..2019 && month in 1..12 && day in 1..31 && BirthPart in 1..3) {
                        // The three service steps run in this order, and navigation comes only
                        // after them.
                        fromServices(fragment, SetNidaOption)
                        fromServices(fragment, NidaIdProofNumber(this))
                        fromServices(fragment, SaveAgentRequestType)
                        fragment.fromMainActivity(GoToConfirmMsisdnList)
                    } else {
                        val message = fragment.getString(R.string.invalid_nida)
                        fragment.ShowErroDialog(message)
                    }
                }

            }


    }
}
