package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.codes.SignatureView
import com.cyvafen.pesa.domain.api.requests.MinorRegParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.fromServices
import io.fabric.sdk.android.services.common.CommonUtils
import java.io.ByteArrayOutputStream

class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    lateinit var userDetails: CustomerDetails
    private lateinit var minorDetail: MinorRegParameters
    private var appversion = ""

    private var minorDiplomatPortraitBase64 = ""
    private var minorDiplomatPassportBase64 = ""
    private var minorDiplomatLetterBase64 = ""
    private var minorDiplomaticIdBase64 = ""
    /**
     * number is the value passed to navigateToScreen, so the numbers must keep following the
     * screen order.
     */
    enum class SCREEN(val number: Int){
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7),

    }



    override fun onClick(view: View?) {
        // The keyboard is hidden first so the dialogs and screen changes below are not covered by
        // it.
        CommonUtils.hideKeyboard(context, requireView())
        // Each branch looks up its button and compares ids, so every id named here must exist in
        // the inflated layout, or findViewById returns null and the lookup throws. A null view
        // also throws through view!!.
        when (view!!.id) {
            requireView().findViewById<Button>(R.id.minorParentMsisdnNext).id -> {
                val minorParentMsisdnValidator: PhoneNumberValidator = PhoneNumberValidator(fromServices<Parameters> { it.parameters })
                val minorParentMsisdn = requireView().findViewById<EditText>(R.id.parent_msisdn_input)
                val validationResult: ValidationResult =minorParentMsisdnValidator.validate(minorParentMsisdn.text.toString())
                val reason = requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                // The reason is checked before the number, so an unset reason is reported even
                // when the MSISDN is also invalid. The match is against the literal placeholder
                // text, which must stay identical to the one in the layout.
                if (reason.text.toString() == "Select a Reason") {
                    ShowErroDialog("Please select a reason","","")
                } else if (!validationResult.valid!!) {
                    ShowErroDialog(getString(R.string.invalid_msisdn),"","")
                } else {
                    getParentDetails()
                }
            }

            requireView().findViewById<Button>(R.id.minorParentNext).id -> {
                // From the parent details the flow jumps straight to MINOR_DETAILS and skips all
                // the screens in between.
                navigateToScreen(SCREEN.MINOR_DETAILS.number)
            }

            requireView().findViewById<Button>(R.id.minor_diplomatCustomerNext).id -> {
                if (requireView().findViewById<EditText>(R.id.minor_diplomatFirstName).text.isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.minor_diplomatLastName).text.isNotEmpty() &&
                    requireView().findViewById<RadioGroup>(R.id.minor_gender).checkedRadioButtonId != -1 &&
                    requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB).text.isNotEmpty() &&
                    checkDateFormat(requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB).text.toString())
                ) {
                    val localFirstName: String =
                        requireView().findViewById<EditText>(R.id.minor_diplomatFirstName).text.toString()
                    val localLastName: String =
                        requireView().findViewById<EditText>(R.id.minor_diplomatLastName).text.toString()
                    val localDob: String =
                        requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB).text.toString()
                    // userDetails must be assigned before this button is used, and dob, firstName
                    // and lastName must be non-null, or this branch throws.
                    val serverDob: String = convertServerDate(userDetails.dob!!)
                    // Names match ignoring case, but the date of birth must equal the converted
                    // server date character for character. So "jane" matches "JANE", while the
                    // date only matches in the converted format.
                    if (userDetails.firstName!!.equals(localFirstName, ignoreCase = true)&&
                        userDetails.lastName!!.equals(localLastName, ignoreCase = true)&&
                        serverDob == localDob) {
                        navigateToScreen(SCREEN.DIPLOMAT_CUSTOMER_ID_DETAILS.number)
                    } else {
                        showErrorDialog("Details does not match with customer data.")
                    }
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            requireView().findViewById<Button>(R.id.minor_diplomat_id_next).id -> {
                if (
                    requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.isNotEmpty() &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.toString() != "Select a country" &&
                    requireView().findViewById<EditText>(R.id.minor_diplomat_passport_number).text.isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.isNotEmpty() &&
                    checkDateFormat(requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString()) &&
                    !validateDateField(requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString(),true)
                ) {
                    // The diplomatic ID expiry is optional. When it is empty, this check fails and
                    // the data is saved.
                    if (requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.isNotEmpty() &&
                        checkDateFormat(requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.toString()) &&
                        validateDateField(requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.toString(),true)
                    ) {
                        showErrorDialog(getString(R.string.enter_valid_details))
                    } else {
                        // minorDetail is lateinit and must be assigned before any of these screens
                        // saves into it.
                        minorDetail.nationality = requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.toString()
                        minorDetail.documentType = requireView().findViewById<TextView>(R.id.minor_diplomatIdSpinnerText).text.toString()
                        minorDetail.idProofNumber = requireView().findViewById<EditText>(R.id.minor_diplomat_passport_number).text.toString()
                        minorDetail.idProofExpiryDateTime = requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString()
                        minorDetail.diplomaticID = checkEmptyField(requireView().findViewById<EditText>(R.id.minor_diplomaticIDNumber).text.toString())
                        minorDetail.diplomaticIDExpiryDateTime = checkEmptyField(requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.toString())

                        navigateToScreen(SCREEN.DIPLOMAT_CUSTOMER_ADDRESS_DETAILS.number)
                    }
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            requireView().findViewById<Button>(R.id.minor_diplomat_address_next).id -> {
                val postalCode = requireView().findViewById<EditText>(R.id.minor_diplomatPostalCode).text.toString()
                // Each spinner value must be non-empty and differ from its literal placeholder.
                // The postal code must be exactly 5 characters and also pass checkPostalCode.
                if (
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.isNotEmpty() &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString() != "Select Region" &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.isNotEmpty() &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString() != "Select District" &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.isNotEmpty() &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.toString() != "Select Ward" &&
                    postalCode.isNotEmpty() &&
                    postalCode.length == 5 &&
                    checkPostalCode(postalCode)
                ) {
                    // The guard above already excludes the placeholders, so within this branch the
                    // value taken is always the spinner text.
                    minorDetail.region = if (requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString() != "Select Region")
                        requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString()
                    else null

                    minorDetail.district = if (requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString() != "Select District")
                        requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString()
                    else null

                    minorDetail.ward = if (requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.toString() != "Select Ward")
                        requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.toString()
                    else null

                    minorDetail.postalCode = requireView().findViewById<EditText>(R.id.minor_diplomatPostalCode).text.toString()
                    minorDetail.altContactNumber = requireView().findViewById<EditText>(R.id.minor_alternatePhoneNumber).text.toString()

                    navigateToScreen(SCREEN.DIPLOMAT_IMAGE_DETAILS.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            requireView().findViewById<Button>(R.id.minor_diplomat_image_next).id -> {
                // Only the passport and portrait images are required. The diplomatic ID and letter
                // strings may still be empty when saved.
                if (minorDiplomatPassportBase64.isNotEmpty() && minorDiplomatPortraitBase64.isNotEmpty()) {
                    // Line separators are stripped so each Base64 payload is a single line,
                    // matching the NO_WRAP encoding used for the signature.
                    minorDetail.idProofDoc = checkEmptyField(minorDiplomatPassportBase64.replace(System.getProperty("line.separator"),""))
                    minorDetail.customerImag = checkEmptyField(minorDiplomatPortraitBase64.replace(System.getProperty("line.separator"),""))
                    minorDetail.diplomaticIDDoc =checkEmptyField(minorDiplomaticIdBase64.replace(System.getProperty("line.separator"),""))
                    minorDetail.authorizationLetterDoc =checkEmptyField(minorDiplomatLetterBase64.replace(System.getProperty("line.separator"),""))
                    navigateToScreen(SCREEN.DIPLOMAT_SIGNATURE.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details),appversion,"App")
                }
            }

            requireView().findViewById<Button>(R.id.minor_diplomat_signature_next).id -> {
                // A signature needs an image and both timestamps set. An empty start or end date
                // fails here before CompareDates is reached.
                if (requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).image != null &&
                    requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).startDate != "" &&
                    requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).endDate != ""
                ) {
                    val startDate: String = requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).startDate
                    val endDate: String = requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).endDate
                    // Any result below 1 from CompareDates counts as an invalid signature.
                    val signatureSec: Long = CompareDates(startDate, endDate)
                    if (signatureSec < 1) {
                        showErrorDialog("Please capture the valid signature.")
                    } else {
                        // Convert signature image to base64 string
                        val bos = ByteArrayOutputStream()
                        // JPEG at quality 100 keeps full quality at the cost of payload size.
                        requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).image
                            .compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        val ba1: ByteArray = bos.toByteArray()
                        // NO_WRAP yields one line with no separators, so this string needs no
                        // stripping.
                        val signatureBase64: String? = Base64.encodeToString(ba1, Base64.NO_WRAP)
                        minorDetail.customerSignature = signatureBase64
                        // After the signature the diplomat path ends at the same MINOR_DETAILS
                        // screen as the parent path.
                        navigateToScreen(SCREEN.MINOR_DETAILS.number)
                    }
                } else {
                    showErrorDialog("Please capture the valid signature.",appversion,"App")
                }
            }

            requireView().findViewById<Button>(R.id.minorDetailsNext).id -> {

            }

            requireView().findViewById<Button>(R.id.minorParentMsisdnCancel).id,
            requireView().findViewById<Button>(R.id.minorParentCancel).id,
            requireView().findViewById<Button>(R.id.minor_diplomatDetailsCancel).id,
            requireView().findViewById<Button>(R.id.minor_diplomatIdDetailsCancel).id,
            requireView().findViewById<Button>(R.id.minor_addressDetailsCancel).id,
            requireView().findViewById<Button>(R.id.minor_diplomatImageCancel).id,
            requireView().findViewById<Button>(R.id.minor_diplomatSignatureCancel).id -> {

            }

            requireView().findViewById<Button>(R.id.minorDetailsCancel).id -> {

            }
        }
    }

}
