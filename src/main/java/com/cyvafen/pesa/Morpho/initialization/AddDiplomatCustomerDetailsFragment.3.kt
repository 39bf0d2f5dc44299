package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.EventType
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.codes.SignatureView
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import io.fabric.sdk.android.services.common.CommonUtils
import java.io.ByteArrayOutputStream

// Collects a diplomat customer's details over several screens: each screen's fields are validated,
// saved into the diplomat details, and the flow moves to the next or previous screen.
class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {

    private lateinit var diplomatDetail: DiplomatCustomerCheckParameters
    private var screenId = 0
    private var appversion: String = ""
    /**
     * Screens 0 to 4 are consecutive, so the cancel buttons step back by decrementing screenId.
     * MOBILE_NUMBER_VIEW uses 99, outside that sequence.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CONTACT_DETAILS(2),
        IMAGE_DETAILS(3),
        SIGNATURE(4),
        MOBILE_NUMBER_VIEW(99)
    }

    /**
     * Defaults used until a selection changes them; selectedPrefLanguage is sent as its string
     * form, e.g. "1".
     */
    private var selectedGender: String = "M"
    private var selectedPrefLanguage: Int = 1

    private var portraitBase64: String = ""
    private var passportBase64: String = ""
    private var letterBase64: String = ""
    private var diplomaticIdBase64: String = ""

    override fun onClick(v: View) {
        // Runs for every click, including ones that only show an error.
        CommonUtils.hideKeyboard(context, view)

        when (v.id) {

             R.id.diplomatCustomerNext -> {
                 if (requireView().findViewById<EditText>(R.id.diplomatFirstName).text.isNotEmpty() && requireView().findViewById<EditText>(
                        R.id.diplomatLastName
                    ).text.isNotEmpty() && requireView().findViewById<RadioGroup>(R.id.gender).checkedRadioButtonId != -1 && requireView().findViewById<EditText>(
                        R.id.diplomatCustomerDOB
                    ).text.isNotEmpty() && checkDateFormat(requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString())
                ) {

                     diplomatDetail.firstName =
                         requireView().findViewById<EditText>(R.id.diplomatFirstName).text.toString()
                     diplomatDetail.middleName =
                         checkEmptyField(
                             requireView().findViewById<EditText>(R.id.diplomatMiddleName)
                                 .text.toString()
                         )
                     diplomatDetail.lastName =
                         requireView().findViewById<EditText>(R.id.diplomatLastName).text.toString()
                     diplomatDetail.gender = selectedGender

                     // A false result from validateDateField is the passing case here. The date of
                     // birth is stored and the flow moves on only then, and a true result shows
                     // the at-least-18-years error.
                     if (!validateDateField(
                             requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString(),
                             false,
                             18
                         ) && requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.isNotEmpty()
                     ) {

                        diplomatDetail.dob =
                            requireView().findViewById<EditText>(R.id.diplomatCustomerDOB).text.toString()

                         navigateToScreen(SCREEN.CUSTOMER_ID_DETAILS.number)

                     } else {
                         showErrorDialog(getString(R.string.you_should_be_atleast_18_years))
                     }

                 } else {

                     showErrorDialog(getString(R.string.enter_valid_details))
                 }
             }//customer details next

             R.id.diplomat_id_next -> {
                 // Read once and reused for the length check and checkPostalCode.
                 var zip = requireView().findViewById<EditText>(R.id.diplomatPostalCode).text.toString()

                // The spinner placeholders count as empty, and the postal code must be exactly 5
                // characters and pass checkPostalCode.
                if (                     requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).text.toString() != "Select Country"
                    && requireView().findViewById<EditText>(R.id.diplomat_passport_number).text.isNotEmpty()
                    && requireView().findViewById<EditText>(R.id.passportExpiryValue).text.isNotEmpty()
                    && checkDateFormat(requireView().findViewById<EditText>(R.id.passportExpiryValue).text.toString())
                    && !validateDateField(requireView().findViewById<EditText>(R.id.passportExpiryValue).text.toString(), true)

                    && requireView().findViewById<EditText>(R.id.diplomatCustomerPhysicalAddress).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString() != "Select Region"
                    && requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString() != "Select District"
                    && requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.isNotEmpty()
                    && requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString() != "Select Ward"

                    && zip.isNotEmpty() && zip.length==5 && checkPostalCode(zip)
                ) {

                    // The diplomatic ID expiry is optional. It is rejected only when it is filled
                    // in, well formatted and validateDateField(..., true) returns true. An empty
                    // date is still saved, through checkEmptyField.
                    if (requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.isNotEmpty()
                        && checkDateFormat(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString())
                        && validateDateField(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString(), true)) {
                        showErrorDialog(getString(R.string.enter_valid_details))
                    } else {

                        diplomatDetail.country = getCountryCode()
                        // The ID type is fixed at "1" for every diplomat submitted through this
                        // screen.
                        diplomatDetail.idType = "1"

                        diplomatDetail.passportNumber =
                            requireView().findViewById<EditText>(R.id.diplomat_passport_number)
                                .text.toString()
                        diplomatDetail.passportExpiry =
                            requireView().findViewById<EditText>(R.id.passportExpiryValue)
                                .text.toString()
                        diplomatDetail.diplomaticID =
                            checkEmptyField(requireView().findViewById<EditText>(R.id.diplomaticIDNumber).text.toString())
                        diplomatDetail.diplomaticIDExpiry =
                            checkEmptyField(requireView().findViewById<EditText>(R.id.diplomaticIDExpiryDate).text.toString())

                        diplomatDetail.physicalAddress =
                            requireView().findViewById<EditText>(R.id.diplomatCustomerPhysicalAddress)
                                .text.toString()

                        // The outer check already requires a real selection, so the placeholder
                        // comparison here only matters if that check changes.
                        diplomatDetail.region = if (
                            requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString()
                            != "Select Region"
                        ) requireView().findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text.toString() else null
                        diplomatDetail.district = if (
                            requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString()
                            != "Select District"
                        ) requireView().findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text.toString() else null
                        diplomatDetail.ward = if (
                            requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString()
                            != "Select Ward"
                        ) requireView().findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text.toString() else null

                        diplomatDetail.postalCode =
                            requireView().findViewById<EditText>(R.id.diplomatPostalCode)
                                .text.toString()

                        navigateToScreen(SCREEN.CONTACT_DETAILS.number)
                    }//valid ID validation

                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }//ID next end

             R.id.diplomat_contacts_next -> {
                // These fields are saved before the email is validated, so a rejected email is
                // still held in diplomatDetail until the screen is submitted again.
                diplomatDetail.alternateNumber =
                    checkEmptyField(requireView().findViewById<EditText>(R.id.diplomatCustomerAlternativeNumber).text.toString())
                diplomatDetail.email =
                    checkEmptyField(requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.toString())
                diplomatDetail.prefLanguageId = selectedPrefLanguage.toString()

                val emailResult: Boolean =
                    if (requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.isNotEmpty()) {
                        // A null valid flag from the validator throws here rather than counting as
                        // invalid.
                        EmailValidator().validate(requireView().findViewById<EditText>(R.id.diplomatCustomerEmail).text.toString()).valid!!
                    } else { //if the field is empty, then no need to validate
                        true
                    }

                // Any registration type other than REGISTRATION or RE_REGISTRATION falls to the
                // error dialog, even when the email is valid. For REGISTRATION with a non-empty
                // nnimReference, callReserveNNIM runs instead of going straight to the image
                // screen.
                if (emailResult && fromServices(this) { it.registrationType } == EventType.REGISTRATION.value) {

                    if (fromServices(this) { it.nnimReference }.isNotEmpty())  {
                        callReserveNNIM()
                    } else {
                        navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                    }

                } else if (emailResult && fromServices(this) { it.registrationType } == EventType.RE_REGISTRATION.value) {
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            R.id.diplomat_image_next -> {

                // Platform line separators are stripped so each image is stored as a single-line
                // Base64 string. The slots are 1 for the portrait, 2 for the passport, 3 for the
                // letter and 5 for the diplomatic ID. Slot 4 is filled by the signature.
                diplomatDetail.proofDocument1 =
                    checkEmptyField(
                        portraitBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument2 =
                    checkEmptyField(
                        passportBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument3 =
                    checkEmptyField(
                        letterBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )
                diplomatDetail.proofDocument5 =
                    checkEmptyField(
                        diplomaticIdBase64.replace(
                            System.getProperty("line.separator"),
                            ""
                        )
                    )

                navigateToScreen(SCREEN.SIGNATURE.number)

            }

            R.id.diplomat_signature_next -> {

                if (requireView().findViewById<SignatureView>(R.id.diplomatSignature).getImage() != null && requireView().findViewById<SignatureView>(
                        R.id.diplomatSignature
                    ).startDate != "" && requireView().findViewById<SignatureView>(
                        R.id.diplomatSignature
                    ).endDate != "") {

                    val starTime: String = requireView().findViewById<SignatureView>(R.id.diplomatSignature).startDate
                    val endTime: String = requireView().findViewById<SignatureView>(R.id.diplomatSignature).endDate
                    // The signature is accepted only when CompareDates gives 1 or more for its
                    // start and end; a smaller result shows the signature error.
                    if (CompareDates(starTime, endTime) >= 1) {
                        val bos = ByteArrayOutputStream()
                        // Compressed as JPEG at quality 100 before Base64 encoding.
                        requireView().findViewById<SignatureView>(R.id.diplomatSignature).getImage()!!.compress(
                            Bitmap.CompressFormat.JPEG, 100, bos)
                        val data: ByteArray = bos.toByteArray()
                        // NO_WRAP yields a single line, so unlike the image fields no separator
                        // stripping is needed.
                        val proofDoc = Base64.encodeToString(data, Base64.NO_WRAP)

                        // This must be set before callApi so the request carries the signature.
                        diplomatDetail.proofDocument4 = proofDoc
                        callApi()
                    } else {
                        showErrorDialog("Please capture the valid signature.")
                    }
                } else {
                    // Unlike the dialog above, this one also passes appversion (empty unless set
                    // elsewhere) and "App".
                    showErrorDialog("Please capture the valid signature.",
                        appversion,
                        "App"
                    )
                }
            }

                //cancel code
            R.id.diplomatDetailsCancel -> {

                fromMainActivity(this) {
                    // context!! throws if the fragment is no longer attached when this runs.
                    it.navigator.goTo(context!!.getString(R.string.api_name_diplomat_home), false, true)
                }
            }

            R.id.diplomatImageCancel -> {
                // When screenFlag is set, cancelling the image screen asks for confirmation
                // instead of stepping back a screen.
                if (fromServices(this) { it.screenFlag }) {
                    goBackConfirmDialog()
                } else {
                    // Goes to screenId minus one, for example from IMAGE_DETAILS (3) to
                    // CONTACT_DETAILS (2).
                    screenId--
                    navigateToScreen(screenId)
                }
            }

            // These three screens always step back one screen with no confirmation.
            R.id.diplomatSignatureCancel,
            R.id.diplomatIdDetailsCancel,
            R.id.diplomatContactCancel-> {
                screenId--
                navigateToScreen(screenId)
            }

            R.id.reRegNext -> {
                val phoneNumberResult = PhoneNumberValidator(fromServices(this) { it.parameters }).validate(requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString()).valid!!
                // The validator runs before the empty check, so it also sees an empty number.
                // Either failing shows the invalid-number error, and only a non-empty valid number
                // sends the OTP.
                if (!phoneNumberResult || requireView().findViewById<AutoCompleteTextView>(R.id.msisdnInput).text.toString().length == 0)
                    showErrorDialog(getString(R.string.invalid_msisdn))
                else {
                    sendOTP()
                }

            }
        }
    }
}
