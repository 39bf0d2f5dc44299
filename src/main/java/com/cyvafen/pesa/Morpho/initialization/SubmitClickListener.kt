/*
 * Handles the submit tap on the add-SIM-details screen. It records SIM type 2, the agent-selected
 * number (as scanned barcode and SMS MSISDN) and request type "Agent" in Services, then validates
 * that number and the SIM number. If both pass, the SIM number is stored as the scanned number
 * barcode and the SMS ICCID. The Services flags then pick the path: diplomat, minor registration,
 * register-a-SIM with a NIDA check, or the default. Each successful path ends in the fragment's
 * checkTigoMSISDNBlacklist, and each failure shows an error dialog instead.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import android.widget.EditText
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices

class SubmitClickListener(val fragment: AddSIMDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // These four writes run before any validation, so Services keeps them even when the tap is
        // then rejected.
        fromServices(fragment) { setSIMType(2) }
        fromServices(fragment) { setScannedSIMBardcode(fragment.view!!.findViewById<EditText>(R.id.agent_selected_number).text.toString()) }
        fromServices(fragment) { setSMSMSISDN(fragment.view!!.findViewById<EditText>(R.id.agent_selected_number).text.toString()) }

        fromServices(fragment) { preferences.saveRequestType("Agent") }

        // Validates the agent-selected number against the cached parameters taken from Services.
        val validatedResult =
            PhoneNumberValidator(fromServices(fragment) { getCachedParameters }).validate(fragment.view!!.findViewById<EditText>(R.id.agent_selected_number).text.toString())

        when {
            // valid!! throws if the validator leaves valid null, and an empty field is rejected
            // even if the validator accepted it.
            !validatedResult.valid!! || fragment.view!!.findViewById<EditText>(R.id.agent_selected_number).text.toString().isEmpty() -> {
                fragment.ShowErroDialog(fragment.getString(R.string.invalid_msisdn))
                return
            }
        }

        //SIM Number Validation
        if (fragment.view!!.findViewById<EditText>(R.id.edt_sim_number)!!.text.toString().length < 19) {
            // A SIM number shorter than 19 characters is rejected, and 19 or more passes whatever
            // the characters are.
            fragment.ShowErroDialog(fragment.getString(R.string.enter_valid_details_sim))
            return
        }


        // Reached only after both checks pass, and the same SIM number text is stored twice, as
        // scanned number barcode and as SMS ICCID.
        fromServices(fragment) { setScannedSIMNumberBardcode(fragment.view!!.findViewById<EditText>(R.id.edt_sim_number)!!.text.toString()) }


        fromServices(fragment,{
            setSMSICCID(fragment.view!!.findViewById<EditText>(R.id.edt_sim_number)!!.text.toString())
        })

        when {
            // The flags are tested in order, so diplomat wins over minor registration, which wins
            // over register-a-SIM, and the first two skip the NIDA check.
            fromServices(fragment) { getDiplomat } -> {
                fragment.checkTigoMSISDNBlacklist()
            }
            else -> {
                when {
                    //If minor registration is on
                    fromServices(fragment) {getIsMinorRegisteration} -> {
                        fragment.checkTigoMSISDNBlacklist()
                    }

                    fromServices(fragment) { getRegisterASim }-> {
                        val nida = fragment.view!!.findViewById<EditText>(R.id.nida_prepackage).text.toString()
                        when {
                            // Requiring at least 20 characters keeps every substring below, up to
                            // end index 19, in range.
                            nida.length < 20 -> {
                                val textDesc = fragment.getString(R.string.invalid_nida)
                                fragment.ShowErroDialog(textDesc, "", "")
                                return
                            }
                        }

                        // Year, month and day are read from the start of the NIDA number
                        val year: Int =  nida.substring(0, 4).toIntOrNull() ?: 0
                        val month: Int =  nida.substring(4, 6).toIntOrNull() ?: 0
                        val day: Int =  nida.substring(6, 8).toIntOrNull() ?: 0
                        // Index 18 is the 19th character. Example: "19900115…" with '2' there
                        // gives year 1990, month 1, day 15, last 2. Non-digits read as 0 and fail the check below.
                        val last_digt: Int =  nida.substring(18, 19).toIntOrNull() ?: 0

                        when {
                            // The day is checked only against 1..31, not against the month's
                            // length, so a prefix such as 20190231 passes.
                            year in 1900..2019 && month in 1..12 && day in 1..31 && last_digt in 1..3 -> {

                                //Nida Prepackage SIM
                                fromServices(fragment) { setIDProofNumber(nida) }

                                fromServices(fragment) { setIDProofType("NIDA") }

                                fragment.checkTigoMSISDNBlacklist()
                            }

                            else -> {
                                // Nothing follows this when, so the error ends the handler and the
                                // blacklist check is skipped.
                                val textDesc = fragment.getString(R.string.invalid_nida)
                                fragment.ShowErroDialog(textDesc, "", "")
                            }
                        }
                    }
                    else -> {
                        // With none of the three flags set, the number goes straight to the
                        // blacklist check.
                        fragment.checkTigoMSISDNBlacklist()
                    }
                }
            }
        }
    }
}
