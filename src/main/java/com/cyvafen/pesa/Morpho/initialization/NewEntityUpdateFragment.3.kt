package com.cyvafen.pesa.Morpho.initialization

import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.UpdateEntityDetails
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN

/**
 * Fragment that steps through screens to pick a company and submit its details update along with
 * one verifying officer.
 */
class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {

    private lateinit var entityDetails: UpdateEntityDetails
    private var entityDetailsUpdateObject: EntityDetailsUpdateParameters? = null

    var isNIDAVerified: Boolean = false

    /**
     * The numbers are passed to navigateToScreen: search, company selection, officer details, then
     * document details.
     */
    enum class SCREEN(val number: Int) {
        SEARCH_EAN_COMPANY(0),
        SELECT_COMPANY(1),
        OFFICER_DETAILS(2),
        DOCUMENT_DETAILS(3)
    }

    private fun selectCompanyDetails() {
        requireView().findViewById<Button>(R.id.next_bulk_selection).setOnClickListener {

            // An empty spinner and its "Select Company" placeholder both count as no selection.
            if ((requireView().findViewById<TextView>(R.id.companySpinnerValue).text.isEmpty()) || (requireView().findViewById<TextView>(
                    R.id.companySpinnerValue
                ).text.toString() == ("Select Company"))
            ) {
                ShowErroDialog("Please select the Company.")
            } else {
                // Take the account number of the first entity whose name matches the selected company
                for (data in respData) {
                    // The match ignores case and checks only the first entityDetails entry of each
                    // result. If nothing matches, the account number is left unchanged and
                    // navigation still goes ahead.
                    if (data.entityDetails!![0].entityName!!.equals(
                            requireView().findViewById<TextView>(R.id.companySpinnerValue).text.toString(),
                            true
                        )
                    ) {
                        entityDetails.entityAccountNumber = data.entityDetails!![0].entityAccountNumber
                        entityDetails.channelId = "4"
                        break
                    }
                }

                // The officer details screen is shown only when services require it; otherwise the
                // flow skips to document details.
                if (fromServices { it.isOfficerDetailsRequired }) navigateToScreen(SCREEN.OFFICER_DETAILS.number) else navigateToScreen(
                    SCREEN.DOCUMENT_DETAILS.number
                )
            }

        }
        requireView().findViewById<Button>(R.id.cancle_bulk_selection).setOnClickListener { navigateToScreen(SCREEN.SEARCH_EAN_COMPANY.number) }
    }

    private fun officerDetails() {

        setRole()

        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener { scanStart() }

        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener { scanStart() }

        // Validate the officer details and submit the entity update
        requireView().findViewById<Button>(R.id.officerDetailsNext).setOnClickListener {

            val validatorOfficerDetailsResultLambda = PhoneNumberValidator(fromServices { it.msisdnParameters }).validate(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
            val validatorEmail = EmailValidator().validate(requireView().findViewById<EditText>(R.id.merchant_email).text.toString())
            // Checks run in order, and only the first failure is shown. Email is optional and is
            // validated only when something was entered.
            when {
                !validatorOfficerDetailsResultLambda.valid!! -> ShowErroDialog(getString(R.string.invalid_msisdn),"","")
                !isNIDAVerified -> ShowErroDialog("Please verify the user.","","")
                requireView().findViewById<EditText>(R.id.merchant_email).text.toString().isNotEmpty() && !validatorEmail.valid!! -> ShowErroDialog(getString(R.string.email_is_invalid),"","")
               else -> {
                   // The same entityVerifyingOfficer is reused, so clearing first keeps exactly
                   // one officer in the list when Next is pressed again.
                   officerList.clear()
                   entityVerifyingOfficer.officerMobileNumber =
                       getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
                   entityVerifyingOfficer.officerEmailAddress =
                       requireView().findViewById<EditText>(R.id.merchant_email).text.toString()
                   entityVerifyingOfficer.officerType =
                       requireView().findViewById<TextView>(R.id.merchantRoleListSpinnerValue).text.toString()
                   entityVerifyingOfficer.channelId = "4"

                   officerList.add(entityVerifyingOfficer)

                   // Built only after every check passes, and always with an empty final list.
                   entityDetailsUpdateObject = EntityDetailsUpdateParameters("edit",
                           "1",
                           entityDetails,
                           officerList,
                           emptyList())

                   Log.d("TAG ","entityDetailsUpdateObject to Engrafi> "+ entityDetailsUpdateObject.toString())

                   callUpdateEntityDetails()

               }
            }
        }
        requireView().findViewById<Button>(R.id.officerDetailsCancel).setOnClickListener { navigateToScreen(SCREEN.SELECT_COMPANY.number) }

    }

}
