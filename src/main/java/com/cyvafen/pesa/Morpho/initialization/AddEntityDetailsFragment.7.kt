package com.cyvafen.pesa.Morpho.initialization

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    private lateinit var entityDetails: EntityDetails

    val itemListTillNumber: ArrayList<CharSequence>? = ArrayList()
    val itemListTillEmail: ArrayList<CharSequence>? = ArrayList()

    /**
     * Fills the fixed, read-only till fields and wires the two add buttons. It must run only while
     * the view exists and after entityDetails is set, since every view!! and the lateinit read
     * throw otherwise.
     */
    private fun tillDetails() {

        view!!.findViewById<EditText>(R.id.categoryEntityTill).setText("Merchant"
                .toUpperCase())

        view!!.findViewById<EditText>(R.id.categoryEntityTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).isEnabled = false

        // With no else branch, the ownership field keeps its previous text when neither
        // isIndividual nor isCommunity holds.
        when {
            fromServices { isIndividual() } -> view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).setText(
                    "Individual"
                            .toUpperCase()
            )
            fromServices { isCommunity() } -> view!!.findViewById<EditText>(R.id.entityOwnershipTypeTill).setText(
                    "Machinga"
                            .toUpperCase()
            )
        }

        view!!.findViewById<EditText>(R.id.entityLevelTill).setText("Till".toUpperCase())

        view!!.findViewById<EditText>(R.id.entityLevelTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.merchantBusinessNameTill).isEnabled = false

        view!!.findViewById<EditText>(R.id.merchantBusinessNameTill).setText(entityDetails.entityName)

        view!!.findViewById<TextView>(R.id.businessTypeListSpinnerValueTill).text =
                entityDetails.businessCategoryCode

        view!!.findViewById<Button>(R.id.addTillNumber).setOnClickListener {
            // Built on each click, so it uses the validation parameters current at that moment.
            val phoneNumberValidator = PhoneNumberValidator(
                fromServices { getValidationParameters() }
            )

            val phone = phoneNumberValidator.validate(
                view!!.findViewById<EditText>(R.id.tillNotificatinNumber).text.toString()
            )

            // valid!! throws if the validator leaves valid null.
            if (phone.valid!!) {
                // The cap is checked before adding, so sizes 0 to 4 accept one more and at most 5
                // numbers are kept.
                if (itemListTillNumber!!.size < 5) {
                    // Duplicates are found by exact text match, so the same number typed
                    // differently is not caught.
                    if (itemListTillNumber.contains(view!!.findViewById<EditText>(R.id.tillNotificatinNumber).text.toString())) {
                        ShowErroDialog("You already added this mobile number.", "", "")
                    } else {
                        addNewView(
                            view!!.findViewById<EditText>(R.id.tillNotificatinNumber),
                            itemListTillNumber,
                            view!!.findViewById<LinearLayout>(R.id.dynamicLayoutTillNumber)
                        )
                    }

                } else {
                    ShowErroDialog("You can not add more then 5 numbers.", "", "")
                }

            } else {
                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")

            }

        }

        view!!.findViewById<Button>(R.id.addTillEmail).setOnClickListener {

            val emailValidator = EmailValidator()
            val email = emailValidator.validate(
                view!!.findViewById<EditText>(R.id.tillEmailAdd).text.toString()
            )

            if (email.valid!!) {
                // Same cap of 5 and exact-text duplicate check as for numbers.
                if (itemListTillEmail!!.size < 5) {
                    if (itemListTillEmail.contains(view!!.findViewById<EditText>(R.id.tillEmailAdd).text.toString())) {
                        ShowErroDialog("You already added this email address.", "", "")
                    } else {
                        addNewView(
                            view!!.findViewById<EditText>(R.id.tillEmailAdd),
                            itemListTillEmail,
                            view!!.findViewById<LinearLayout>(R.id.dynamicLayoutTillEmail)
                        )
                    }

                } else {
                    ShowErroDialog("You can not add more then 5 email address.", "", "")
                }

            } else {
                ShowErroDialog(getString(R.string.email_is_invalid), "", "")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns null when requestCode is not the scanner's, so other activity results are
        // ignored here.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            // handle scan result
            if (scanResult.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                val tillNumberWithQRCode = scanResult.contents
                view!!.findViewById<EditText>(R.id.merchantQRNumber).setText(tillNumberWithQRCode)
            }
        }
    }
}
