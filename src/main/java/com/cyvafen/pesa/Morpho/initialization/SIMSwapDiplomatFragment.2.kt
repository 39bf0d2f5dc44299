package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.fromServices
import io.fabric.sdk.android.services.common.CommonUtils
import kotlinx.android.synthetic.main.fragment_simswap_diplomat.*
import java.io.ByteArrayOutputStream

/**
 * Multi-step diplomat SIM swap form. Each "next" button validates its screen, copies values into
 * diplomatSwapDetail and moves on. The last step sends the whole request.
 */
class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {

    private lateinit var diplomatSwapDetail: DiplomatSIMSWAPParameters
    private var screenId: Int = 0
    lateinit var userDetails: CustomerDetails
    var appversion: String = ""
    private var selectedGender = "M"
    /**
     * An empty string means that document has not been captured. The image step tests for this.
     */
    var swapportraitBase64: String = ""
    var passportBase64: String = ""
    var swapletterBase64: String = ""
    var swapdiplomaticIdBase64: String = ""
    var swapPolicReportBase64: String = ""

    // Steps of the diplomat SIM swap flow, in display order
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CUSTOMER_ADDRESS_DETAILS(2),
        POLICE_REPORT_DETAILS(3),
        IMAGE_DETAILS(4),
        SIGNATURE(5)
    }


/**
 * All buttons share this handler and are told apart by view id.
 */
override fun onClick(v: View?) {
    //Hiding the Keyboard
    CommonUtils.hideKeyboard(context, view)

    if (v!!.id == swap_diplomatCustomerNext.id) {
        if (swap_diplomatFirstName.length() > 0 && swap_diplomatLastName.length() > 0 &&
                swap_gender.checkedRadioButtonId != -1 && swap_diplomatCustomerDOB.length() > 0 &&
                checkDateFormat(swap_diplomatCustomerDOB.text.toString())) {
            val firstName = swap_diplomatFirstName.text.toString()
            val lastName = swap_diplomatLastName.text.toString()
            val dob = swap_diplomatCustomerDOB.text.toString()
            // The server DOB is converted into the typed format so the two can be compared as
            // plain strings.
            val serverDOB = convertServerDate(userDetails.dob!!)
            // Names match ignoring case, and only the server values are trimmed. The customer must
            // match the existing record before the swap goes on.
            if (userDetails.firstName!!.trim().equals(firstName, true) &&
                    userDetails.lastName!!.trim().equals(lastName, true) &&
                    serverDOB == dob) {
                diplomatSwapDetail.setFirstName(firstName)
                diplomatSwapDetail.setLastName(lastName)
                diplomatSwapDetail.setGender(selectedGender)
                diplomatSwapDetail.setDob(swap_diplomatCustomerDOB.text.toString())
                // The next screen is not opened directly here; callSIMSWAPEligblity decides what
                // follows.
                callSIMSWAPEligblity()
            } else {
                showErrorDialog("Details does not match with customer data.")
            }
        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if (v.id == swap_diplomat_id_next.id) {
        if (swap_diplomatCountrySpinnerValue.length() > 0 && swap_diplomatCountrySpinnerValue.text.toString() != "Select Country" &&
           swap_diplomat_passport_number.length() > 0 && swap_passportExpiryDate.length() > 0  &&
                checkDateFormat(swap_passportExpiryDate.text.toString()) &&
                !validateDateField(swap_passportExpiryDate.text.toString(), true)) {

            // The diplomatic ID is optional. The step is blocked only when its expiry date is
            // filled in, well formed and validateDateField returns true.
            if(swap_diplomaticIDExpiryDate.length() > 0 &&
                    checkDateFormat(swap_diplomaticIDExpiryDate.text.toString())
                    && validateDateField(swap_diplomaticIDExpiryDate.text.toString(), true)){
                showErrorDialog(getString(R.string.enter_valid_details))
            }else{
                diplomatSwapDetail.setNationality(swap_diplomatCountrySpinnerValue.text.toString())
                diplomatSwapDetail.setDocumentType(swap_diplomatIdSpinnerText.text.toString())
                diplomatSwapDetail.setIdProofNumber(swap_diplomat_passport_number.text.toString())
                diplomatSwapDetail.setIdProofExpiryDateTime(swap_passportExpiryDate.text.toString())
                // Optional diplomatic ID fields go through checkEmptyField, so a blank entry is
                // not sent as typed.
                diplomatSwapDetail.setDiplomaticID(checkEmptyField(swap_diplomaticIDNumber.text.toString()))
                diplomatSwapDetail.setDiplomaticIDExpiryDateTime(checkEmptyField(swap_diplomaticIDExpiryDate.text.toString()))
                navigateToScreen(SCREEN.CUSTOMER_ADDRESS_DETAILS.number)
            }

        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if (v.id == swap_diplomat_address_next.id) {
        val postalCode = swap_diplomatPostalCode.text.toString()
        // Each spinner's placeholder text counts as "not selected". The postal code must be
        // exactly 5 characters and also pass checkPostalCode.
        if (swap_diplomatRegionListSpinnerValue.length() > 0 && swap_diplomatRegionListSpinnerValue.text.toString() != "Select Region" &&
                swap_diplomatDistrictListSpinnerValue.length() > 0 && swap_diplomatDistrictListSpinnerValue.text.toString() != "Select District" &&
                swap_diplomatWardListSpinnerValue.length() > 0 && swap_diplomatWardListSpinnerValue.text.toString() != "Select Ward" &&
                postalCode.isNotEmpty()
                && postalCode.length == 5 && checkPostalCode(postalCode)) {
                diplomatSwapDetail.setRegion(if (swap_diplomatRegionListSpinnerValue.text.toString() != "Select Region") swap_diplomatRegionListSpinnerValue.text.toString() else null)
                diplomatSwapDetail.setDistrict(if(swap_diplomatDistrictListSpinnerValue.text.toString() != "Select District") swap_diplomatDistrictListSpinnerValue.text.toString() else null)
                diplomatSwapDetail.setWard(if(swap_diplomatWardListSpinnerValue.text.toString() != "Select Ward") swap_diplomatWardListSpinnerValue.text.toString() else null)
                diplomatSwapDetail.setPostalCode(swap_diplomatPostalCode.text.toString())
                diplomatSwapDetail.setAltContactNumber(swap_alternatePhoneNumber.text.toString())
                navigateToScreen(SCREEN.POLICE_REPORT_DETAILS.number)
        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if(v.id == swap_policeReport_next.id) {
        // This server flag controls whether a SIM swap reason is asked for. When it is off, every
        // swap takes the lost/stolen path and needs police details.
        if (fromServices { it.isSimSwapReasonEnabled }) {
            //When user selects Damaged reson
            if (swap_reasonSimSwapSpinnerValue.text.isNotEmpty() && swap_reasonSimSwapSpinnerValue.text.toString() != "Select a reason") {
                // For a damaged SIM, the police and loss fields are set to empty strings. Values
                // typed earlier for a lost SIM are then not sent.
                if (swap_reasonSimSwapSpinnerValue.text.isNotEmpty() && swap_reasonSimSwapSpinnerValue.text.toString() == "Damaged") {
                    diplomatSwapDetail.setPoliceErvNumber("")
                    diplomatSwapDetail.setPoliceReferenceNumber("")
                    diplomatSwapDetail.setRbNumber("")
                    diplomatSwapDetail.setControlNumber("")
                    diplomatSwapDetail.setLossLocation("")
                    diplomatSwapDetail.setLossRegion("")
                    diplomatSwapDetail.setDateOfLoss("")
                    diplomatSwapDetail.setSimSwapReason("DAMAGED")
                    // L1 approval is set here on the device for both reasons.
                    diplomatSwapDetail.setL1ApprovalRejectStatus("APPROVED")
                    diplomatSwapDetail.setL1RejectReason("Successfully verified")
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else if (swap_simswap_evr_number_input.length() > 0 && swap_simswap_ref_number_input.length() > 0 &&
                        swap_simswap_rb_number_input.length() > 0 && swap_simswap_control_number_input.length() > 0  && swap_simswap_loss_region_input.length() > 0) {
                    diplomatSwapDetail.setPoliceErvNumber(swap_simswap_evr_number_input.text.toString())
                    diplomatSwapDetail.setPoliceReferenceNumber(swap_simswap_ref_number_input.text.toString())
                    diplomatSwapDetail.setRbNumber(swap_simswap_rb_number_input.text.toString())
                    diplomatSwapDetail.setControlNumber(swap_simswap_control_number_input.text.toString())
                    diplomatSwapDetail.setLossLocation(swap_simswap_loss_location_input.text.toString())
                    diplomatSwapDetail.setLossRegion(swap_simswap_loss_region_input.text.toString())
                    diplomatSwapDetail.setDateOfLoss(swap_lostDate.text.toString())
                    diplomatSwapDetail.setSimSwapReason("LOST_STOLEN_DAMAGED")
                    diplomatSwapDetail.setL1ApprovalRejectStatus("APPROVED")
                    diplomatSwapDetail.setL1RejectReason("Successfully verified")
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
                }
            } else {
                showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
            }
        } else {
            //Except for Damaged other Sim swap reasons(Lost/stolen)
            if (swap_simswap_evr_number_input.length() > 0 && swap_simswap_ref_number_input.length() > 0 &&
                    swap_simswap_rb_number_input.length() > 0 && swap_simswap_control_number_input.length() > 0 && swap_simswap_loss_region_input.length() > 0) {
                diplomatSwapDetail.setPoliceErvNumber(swap_simswap_evr_number_input.text.toString())
                diplomatSwapDetail.setPoliceReferenceNumber(swap_simswap_ref_number_input.text.toString())
                diplomatSwapDetail.setRbNumber(swap_simswap_rb_number_input.text.toString())
                diplomatSwapDetail.setControlNumber(swap_simswap_control_number_input.text.toString())
                diplomatSwapDetail.setLossLocation(swap_simswap_loss_location_input.text.toString())
                diplomatSwapDetail.setLossRegion(swap_simswap_loss_region_input.text.toString())
                diplomatSwapDetail.setDateOfLoss(swap_lostDate.text.toString())
                diplomatSwapDetail.setSimSwapReason("LOST_STOLEN_DAMAGED")
                diplomatSwapDetail.setL1ApprovalRejectStatus("APPROVED")
                diplomatSwapDetail.setL1RejectReason("Successfully verified")
                navigateToScreen(SCREEN.IMAGE_DETAILS.number)
            } else {
                showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
            }
        }
    }else if (v.id == swap_diplomat_image_next.id) {
        // The passport and portrait are required. The diplomatic ID, authorization letter and
        // police report may be left empty.
        if (passportBase64.isNotEmpty() && swapportraitBase64.isNotEmpty()) {
            // Line breaks are stripped so each document goes out as one unbroken Base64 string.
            diplomatSwapDetail.setIdProofDoc(checkEmptyField(passportBase64.replace(System.getProperty("line.separator"), "")))
            diplomatSwapDetail.setCustomerImag(checkEmptyField(swapportraitBase64.replace(System.getProperty("line.separator"), "")))
            diplomatSwapDetail.setDiplomaticIDDoc(checkEmptyField(swapdiplomaticIdBase64.replace(System.getProperty("line.separator"), "")))
            diplomatSwapDetail.setAuthorizationLetterDoc(checkEmptyField(swapletterBase64.replace(System.getProperty("line.separator"), "")))
            diplomatSwapDetail.setPoliceReport(checkEmptyField(swapPolicReportBase64.replace(System.getProperty("line.separator"), "")))
            navigateToScreen(SCREEN.SIGNATURE.number)
        } else {
            showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
        }
    } else if (v.id == swap_diplomat_signature_next.id) {
        // A signature needs an image plus recorded start and end values. An empty start or end
        // means nothing was captured.
        if (swap_diplomatSignature!!.image != null && swap_diplomatSignature!!.startDate != "" &&
                swap_diplomatSignature!!.endDate != "") {
            val cday = CompareDates(swap_diplomatSignature!!.startDate, swap_diplomatSignature!!.endDate)
            // The signature is accepted only when CompareDates of its start and end is at least 1.
            if (cday >= 1) {
                val stream = ByteArrayOutputStream()
                // JPEG at quality 100 keeps the signature at the highest quality JPEG allows.
                swap_diplomatSignature!!.image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bytearray = stream.toByteArray()
                // NO_WRAP produces no line breaks, matching the stripped documents above.
                val encodedImage = Base64.encodeToString(bytearray, Base64.NO_WRAP)
                diplomatSwapDetail.setCustomerSignature(encodedImage)
                // This is the final step; the fully filled request is sent here.
                callApi()
            } else {
                showErrorDialog("Please capture the valid signature.")
            }
        } else {
            showErrorDialog("Please capture the valid signature.", appversion, "App")
        }
    } else if (v.id != swap_diplomatDetailsCancel.id && v.id != swap_diplomatIdDetailsCancel.id &&
            v.id != swap_addressDetailsCancel.id &&
            v.id != swap_policeReportCancel.id && v.id != swap_diplomatImageCancel.id &&
            v.id == swap_diplomatSignatureCancel.id) {
        // Going back relies on screenId matching the screen currently shown.
        screenId--
        navigateToScreen(screenId)
    }
}
}
