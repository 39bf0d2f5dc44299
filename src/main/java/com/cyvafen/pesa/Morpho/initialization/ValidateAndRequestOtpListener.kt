/*
 * Handles a click by checking the fragment's MSISDN and NIDA fields and requests an OTP only when
 * every check passes. The checks run in a fixed order: phone number, non-empty NIDA, length, then
 * date and digit ranges. The first failure shows an error dialog and returns. On success the NIDA
 * text and the trimmed MSISDN are stored in Services, and then getOTP is called.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.AutoCompleteTextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator

internal class ValidateAndRequestOtpListener(private val fragment : ReRegVerifyOTPFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A new validator is built on each click from the cached parameters held by Services.
        val msisdnValidator = PhoneNumberValidator(fromServices(fragment) { it.getCachedParameters })
        val validationStatus = msisdnValidator.validate(
            fragment.view!!.findViewById<AutoCompleteTextView>(R.id.rereg_msisdn_input).text.toString()
        )
        if (!validationStatus.valid!!) {
            fragment.ShowErroDialog(
                fragment.getString(R.string.invalid_msisdn),
                "",
                ""
            )
            return
        }

        if (fragment.view!!.findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).text.toString().length == 0) {
            fragment.ShowErroDialog(
                fragment.getString(R.string.invalid_nida),
                "",
                ""
            )
            return
        }

        val nida = fragment.view!!.findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).text.toString()
        // Rejecting input shorter than 20 characters means the substrings below, which reach index
        // 18, always stay in range.
        if (nida.length < 20) {
            fragment.ShowErroDialog(
                fragment.getString(R.string.invalid_nida),
                "",
                ""
            )
            return
        }

        // The NIDA number starts with the birth date (yyyyMMdd); digit 19 must be 1..3
        val year = nida.substring(0, 4).toIntOrNull() ?: 0
        // A slice with non-digits becomes 0 and fails the range check below.
        val month = nida.substring(4, 6).toIntOrNull() ?: 0
        val day = nida.substring(6, 8).toIntOrNull() ?: 0
        // substring(18, 19) reads the nineteenth character.
        val genderPoss = nida.substring(18, 19).toIntOrNull() ?: 0

        // For example, a NIDA starting "19900515" gives year 1990, month 5 and day 15. It passes
        // if its nineteenth character is 1, 2 or 3. Day 31 is accepted for any month, and years
        // after 2019 are rejected.
        if (year < 1900 || year > 2019 || month < 1 || month > 12 || day < 1 || day > 31 || genderPoss < 1 || genderPoss > 3) {
            fragment.ShowErroDialog(
                fragment.getString(R.string.invalid_nida),
                "",
                ""
            )
            return
        }else
        {
            // Both values are stored in Services before getOTP is called.
            fromServices(fragment){
                it.iDProofNumber = fragment.view!!.findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).text.toString()
            }
            fromServices(fragment){
                // The MSISDN goes through getTrimmedMSISDN before it is kept as
                // scannedSIMBardcode.
                it.scannedSIMBardcode = getTrimmedMSISDN(fragment.view!!.findViewById<AutoCompleteTextView>(R.id.rereg_msisdn_input).text.toString())
            }
            fragment.getOTP()
        }
    }
}
