/*
 * Handles the submit click on AddSIMDetailsFragment. It sets SIM type 3, blanks PUK and PIN with
 * "-", validates the selected phone number and the typed ICCID, stores both, and then reaches the
 * fragment's blacklist check. Any failed check shows the fragment's error dialog instead. When
 * getRegisterASim is set and neither getDiplomat nor getIsMinorRegisteration is set, the NIDA
 * field must also pass format checks first.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.EditText

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*

class SubmitSimDetailsListener(val fragment: AddSIMDetailsFragment) : View.OnClickListener {

    // These writes come before validation, so they stay in services even when a check below fails.
    override fun onClick(v: View?) {
        fragment.fromServices { setSIMType(3) }
        fragment.fromServices { sMSPUK = "-" }
        fragment.fromServices { sMSPIN = "-" }
        // valid is force-unwrapped, so a null validation result throws here.
        val validPhoneNumber: Boolean = PhoneNumberValidator(fragment.fromServices { getCachedParameters }).validate(fragment.SelectedNumber).valid!!
        if (!validPhoneNumber) {
            var errorMessage = fragment.getString(R.string.invalid_msisdn)
            fragment.ShowErroDialog(errorMessage)

        } else {
            val enteredIccid = fragment.view!!.findViewById<EditText>(R.id.edt_sim_number_search)!!.text
                    .toString()

            // An ICCID of exactly 19 characters passes and one of 18 fails. An empty selected
            // number fails too.
            if (enteredIccid.length >= 19 && fragment.SelectedNumber.isNotEmpty()) {
                fragment.fromServices { setScannedSIMBardcode(fragment.SelectedNumber) }
                fragment.fromServices { setSMSICCID(enteredIccid) }
                fromServices(fragment, SetScannedSimNumberBarcode(this))

                // getDiplomat is checked first, then getIsMinorRegisteration, and either one skips
                // the NIDA checks.
                val tagExistsTAC: Boolean = fragment.fromServices { getDiplomat }
                if (tagExistsTAC) {
                    fragment.checkTigoMSISDNBlacklist()
                } else {

                    val tagExistsCUST:Boolean = fragment.fromServices { getIsMinorRegisteration }
                    if (tagExistsCUST) {
                        fragment.checkTigoMSISDNBlacklist()
                    } else {
                        val isNIDASIM:Boolean = fragment.fromServices { getRegisterASim }
                        if (isNIDASIM) {
                            val NIDA = fragment.view!!.findViewById<EditText>(R.id.nida_nnim).text.toString()

                            // Requiring at least 20 characters keeps every substring below in
                            // range.
                            if (NIDA.length < 20) {
                                var errorMessage = fragment.getString(R.string.invalid_nida)
                                fragment.ShowErroDialog(errorMessage, "", "")
                            } else {
                                // The NIDA number begins with the birth date (yyyyMMdd); digit 19 must be 1..3
                                val nidaYear = NIDA.substring(0,4).toIntOrNull() ?: 0
                                // As with the year, non-numeric pieces fall back to 0, which is
                                // below every lower bound and so rejects the number.
                                val nidaMonth = NIDA.substring(4,6).toIntOrNull() ?: 0
                                val nidaDay = NIDA.substring(6,8).toIntOrNull() ?: 0
                                val nidaCounter = NIDA.substring(18,19).toIntOrNull() ?: 0
                                // For example, 19850412 as the first eight characters with 2 at
                                // index 18 passes, while year 2020 or month 13 fails. The number
                                // and the type "NIDA" are stored only on success.
                                if (nidaYear >= 1900 && nidaYear <= 2019 && nidaMonth >= 1 && nidaMonth <= 12 && nidaDay >= 1 && nidaDay <= 31 && nidaCounter >= 1 && nidaCounter <= 3) {
                                    fromServices(fragment, SetIdProofNumber(NIDA))
                                    fragment.fromServices { setIDProofType("NIDA") }
                                    fragment.checkTigoMSISDNBlacklist()
                                }
                                else {
                                    var errorMessage = fragment.getString(R.string.invalid_nida)
                                    fragment.ShowErroDialog(errorMessage, "", "")
                                }
                            }
                        } else {
                            fragment.checkTigoMSISDNBlacklist()
                        }
                    }
                }
            } else {
                var errorMessage = fragment.getString(R.string.enter_valid_details)
                fragment.ShowErroDialog(errorMessage)
            }
        }
    }

}
