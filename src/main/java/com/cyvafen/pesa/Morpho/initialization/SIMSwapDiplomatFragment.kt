/*
 * Runs a six-step form that gathers a diplomat customer's SIM swap details, checks eligibility
 * with the server and submits the request. One shared DiplomatSIMSWAPParameters object is filled
 * step by step. onClick checks the visible step, copies its fields into that object and calls
 * navigateToScreen, which hides every step panel, shows the next one and runs that step's setup
 * method. For a NIDA customer, eligibility is checked at once through callSIMSWAPEligblity;
 * otherwise it is checked after the customer details step matches the stored holder data, and
 * handleSimSwapEligibility opens the ID step when the customer is eligible and approved. Country,
 * region, district and ward pickers are filled from JSON arrays held by the services object and
 * are reloaded from assets at most twice when building them fails. The signature step ends in
 * callApi, which adds device, location and retailer values and posts the request; both network
 * calls are held in one CompositeDisposable that onDestroyView clears.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import android.util.Base64
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.checkDateFormat
import io.fabric.sdk.android.services.common.CommonUtils
import kotlinx.android.synthetic.main.fragment_simswap_diplomat.*
import java.io.ByteArrayOutputStream
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import java.util.ArrayList
import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.cyvafen.pesa.doAsync
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import org.json.JSONArray
import org.json.JSONObject
import android.annotation.SuppressLint
import java.lang.reflect.Field
import android.util.Log
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.readJSONFromAsset
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.HttpException
import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.support.annotation.LayoutRes
import com.google.gson.Gson
import com.cyvafen.pesa.GAType
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import kotlinx.android.synthetic.main.fragment_sim_swap_diplomat.*
import com.cyvafen.pesa.TigoApplication
import android.content.res.Resources

/**
 * Extends the base fingerprint fragment and serves as the click listener for the twelve step
 * buttons registered in initClick, so onClick must tell them apart by view id.
 */
class SIMSwapDiplomatFragment : MorphoKotlinFragment(), View.OnClickListener {
    /*
    ======================================================================================================
                                                METHODS
    ======================================================================================================
     */

    /**
     * Details of the diplomat SIM swap request
     */
    private lateinit var diplomatSwapDetail: DiplomatSIMSWAPParameters

    /**
     * Counts the asset reloads done by getAllSpinnerData. The catch blocks in setCountry,
     * setRegion, setDistrict and setWard start another reload only while this is below 2, so there
     * are at most two reloads before the no-data dialog appears.
     */
    private var retry: Int = 0

    /**
     * Numeric app version, set in onViewCreated. It is shown as the AV part of error dialogs and
     * sent as appVersion with the swap request.
     */
    internal var appversion: String = ""

    /**
     * Holder data read from the services object in onViewCreated. On the NIDA path it fills the
     * request's name, gender and birth date; on the other path it is what the typed customer
     * details must match.
     */
    lateinit var userDetails: CustomerDetails

    /**
     * Container passed to onCreateView, stored as given.
     */
    private var layout: ViewGroup? = null

    private lateinit var inflater: LayoutInflater

    /**
     * Backing list for the country spinner, rebuilt by setCountry: unique names, sorted without
     * regard to case, with the Select Country placeholder at index 0.
     */
    private var countryList: ArrayList<String> = ArrayList<String>()

    /**
     * The region, district and ward lists have the same shape as countryList (unique,
     * case-insensitively sorted, placeholder first). District and ward entries are also filtered
     * by the value text of the level above.
     */
    private var regionList: ArrayList<String> = arrayListOf()

    private var districtList: ArrayList<String> = arrayListOf()

    private var wardList: ArrayList<String> = arrayListOf()

    /**
     * Set to M or F by the gender radio buttons in customerDetails and copied into the request
     * when the customer step passes. It stays M if neither button is clicked.
     */
    private var selectedGender: String = "M"

    private var selectedPrefLanguage = 1

    /**
     * Number of the step now shown. navigateToScreen writes it and onBackPressed decrements it;
     * getAllSpinnerData reads it to choose between refreshing the region spinner and the country
     * spinner.
     */
    private var screenId: Int = 0

    /**
     * Bitmaps of the captured documents. The image step checks and sends the Base64 strings below,
     * not these bitmaps.
     */
    var swapportraitImage : Bitmap? = null

    var passportImage : Bitmap? = null

    var swapdiplomaticIdImage : Bitmap? = null

    var swapletterImage : Bitmap? = null

    var swapPolicReportImage : Bitmap? = null

    /**
     * Base64 forms of the captured images, where an empty string means not captured.
     * customerContactImageDetails hides the upload hint for each non-empty one, and the image step
     * requires the passport and portrait strings.
     */
    var swapportraitBase64: String = ""

    var passportBase64: String = ""

    var swapdiplomaticIdBase64: String = ""

    var swapletterBase64: String = ""

    var swapPolicReportBase64: String = ""

    // MainActivity hands each captured image to the screen through these setters (setXImage, setXBase64).
    @JvmName("putSwapportraitImage")
    fun setSwapportraitImage(image: Bitmap?) {
        swapportraitImage = image
    }

    @JvmName("putPassportImage")
    fun setPassportImage(image: Bitmap?) {
        passportImage = image
    }

    @JvmName("putSwapdiplomaticIdImage")
    fun setSwapdiplomaticIdImage(image: Bitmap?) {
        swapdiplomaticIdImage = image
    }

    @JvmName("putSwapletterImage")
    fun setSwapletterImage(image: Bitmap?) {
        swapletterImage = image
    }

    @JvmName("putSwapPolicReportImage")
    fun setSwapPolicReportImage(image: Bitmap?) {
        swapPolicReportImage = image
    }

    @JvmName("putSwapportraitBase64")
    fun setSwapportraitBase64(encoded: String) {
        swapportraitBase64 = encoded
    }

    @JvmName("putPassportBase64")
    fun setPassportBase64(encoded: String) {
        passportBase64 = encoded
    }

    @JvmName("putSwapdiplomaticIdBase64")
    fun setSwapdiplomaticIdBase64(encoded: String) {
        swapdiplomaticIdBase64 = encoded
    }

    @JvmName("putSwapletterBase64")
    fun setSwapletterBase64(encoded: String) {
        swapletterBase64 = encoded
    }

    @JvmName("putSwapPolicReportBase64")
    fun setSwapPolicReportBase64(encoded: String) {
        swapPolicReportBase64 = encoded
    }

    /**
     * Sent in the eligibility request and reset to TRUE before each request.
     * handleSimSwapEligibility reads it to choose between the name-match and the verified use
     * case.
     */
    var Is_PRE_Question_Require  = "TRUE"

    /**
     * Sent as the NIDA-registration flag of the eligibility request and reset to FALSE before each
     * request.
     */
    var Is_MSISDN_NIDA_Register = "FALSE"

    /**
     * Reason strings from the sim_swap_reason array; setReason fills this list and it backs the
     * reason spinner.
     */
    private var reasonList: List<String> = ArrayList<String>()

    // Presenter is created on first use
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Outcome marker written by the result handlers. It becomes 1 for an error reply, an empty
     * parameter list, an HTTP failure or a successful submission, and 2 when the reply marks the
     * customer as not eligible or not approved.
     */
    private var success = 0

    /**
     * Holds the eligibility and submission subscriptions so that onDestroyView can dispose of any
     * still pending and late replies do not reach a destroyed view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Step numbers in display order. onBackPressed moves back by subtracting 1, so the numbers
     * must stay consecutive from 0.
     */
    enum class SCREEN(val number: Int) {
        CUSTOMER_DETAILS(0),
        CUSTOMER_ID_DETAILS(1),
        CUSTOMER_ADDRESS_DETAILS(2),
        POLICE_REPORT_DETAILS(3),
        IMAGE_DETAILS(4),
        SIGNATURE(5)
    }

    /**
     * Inflates agent_sim_swap_diplomat_fragment without attaching it to the container, and stores
     * the inflater and container in fields first.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.inflater = inflater
        this.layout = container
        val root : View = inflater.inflate(
            R.layout.agent_sim_swap_diplomat_fragment,
            container, false
        )


        return root
    }

    /**
     * Runs before onActivityCreated, so userDetails and diplomatSwapDetail exist by the time that
     * method uses them. A null userNIDADataSIMSWAP fails the non-null assertion here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty turns a null version into an empty string, and showErrorDialog then leaves out
        // the AV suffix.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        userDetails = fromServices { it.userNIDADataSIMSWAP!! }
        // A fresh, empty request object. Every step writes into this one instance until callApi
        // sends it.
        diplomatSwapDetail = DiplomatSIMSWAPParameters()
        initClick()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val nida: Boolean = fromServices { it.getisSimSwapNIDA }
        // For a NIDA customer the name, gender and birth date are taken from the national-ID
        // check's holder details, and the customer details step is skipped: the eligibility check
        // runs at once and opens the ID step.
        if(nida){

            diplomatSwapDetail.firstName = userDetails.firstName
            diplomatSwapDetail.lastName = userDetails.lastName
            diplomatSwapDetail.gender = userDetails.gender
            // convertServerDate turns the server's MMM dd, yyyy HH:mm:ss text into dd/MM/yyyy, the
            // form the date fields use. An unparsable value gives an empty string, and a null dob
            // fails the assertion.
            diplomatSwapDetail.dob = convertServerDate(userDetails.dob!!)
            callSIMSWAPEligblity()
        }else{
            // Without NIDA data the flow starts at step 0, where the typed details are checked
            // against userDetails in onClick.
            navigateToScreen(SCREEN.CUSTOMER_DETAILS.number)
        }

    }

    /**
     * Routes all twelve buttons, one next and one cancel for each of the six steps, to onClick.
     */
    private fun initClick() {
        view!!.findViewById<Button>(R.id.swap_diplomatCustomerNext).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_id_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatIdDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_address_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_addressDetailsCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_policeReport_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_policeReportCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_image_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatImageCancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomat_signature_next).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.swap_diplomatSignatureCancel).setOnClickListener(this)
    }

    /**
     * Looks up a localized message for the server code and falls back to the message for ENGRAFI
     * when none exists. A null code fails the non-null assertion.
     */
    private fun getErrorMessageFromServer(errorCode: String?): String {
        var errCode = errorCode!!
        if (errorMessageByCode(context, errCode) == null) {
            errCode = ErrorStatus.ENGRAFI.code
        }
        // The fallback code must itself have a message, or this assertion throws.
        return errorMessageByCode(context, errCode)!!
    }

    /*
    ======================================================================================================
                                                COMPANION
    ======================================================================================================
     */
    companion object {
        /**
         * Used for logs
         */
        private val TAG = SIMSwapDiplomatFragment::class.java.simpleName

        /**
         * Same text as the literal channel value that callApi and callSIMSWAPEligblity send.
         */
        const val channelId = "4"

        /** The argument key of the customer's number. */
        const val MSISDN = "MSISDN"

        /**
         * Latest year the future-date picker allows: datePickerDialog sets its maximum to the last
         * day of December of this year.
         */
        const val maxProofExpiryYear = 2037

        /**
         * Day/month/year form shared by every date field. validateDateField, the converters and
         * the picker's format string spell the same form out as literals.
         */
        const val datePattern = "dd/MM/yyyy"

        /**
         * Five distinct codes, one for each document that can be captured.
         */
        const val swapportraitPhotoCode = 301

        const val swapletterCode = 302

        const val swapdiplomaticIdCode = 303

        const val swapPolicReportCode = 304

        const val passportCode = 305

        /**
         * Placeholder entries put at index 0 of each list. The loaders and onClick write and
         * compare the same texts as string literals rather than through these constants.
         */
        const val selectCountry = "Select Country"

        const val selectRegion = "Select Region"

        const val selectDistrict = "Select District"

        const val selectWard = "Select Ward"
    }

/**
 * Each next button checks its step, copies the step's values into diplomatSwapDetail and moves
 * forward. A failed check shows a dialog and leaves the step in place, and every cancel button
 * goes one step back through onBackPressed.
 */
override fun onClick(v: View?) {
    //Hiding the Keyboard
    CommonUtils.hideKeyboard(context, view)

    // The customer step needs both names, a gender choice and a birth date that passes
    // checkDateFormat before any comparison is made.
    if (v!!.id == swap_diplomatCustomerNext.id) {
        if (swap_diplomatFirstName.length() > 0 && swap_diplomatLastName.length() > 0 &&
                swap_gender.checkedRadioButtonId != -1 && swap_diplomatCustomerDOB.length() > 0 &&
                checkDateFormat(swap_diplomatCustomerDOB.text.toString())) {
            val firstName = swap_diplomatFirstName.text.toString()
            val lastName = swap_diplomatLastName.text.toString()
            val dob = swap_diplomatCustomerDOB.text.toString()
            val serverDOB = convertServerDate(userDetails.dob!!)
            // Names are compared with the stored value trimmed and case ignored, but the birth
            // date must equal the converted server date as exact text. For example, a stored ' X '
            // matches a typed 'x'.
            if (userDetails.firstName!!.trim().equals(firstName, true) &&
                    userDetails.lastName!!.trim().equals(lastName, true) &&
                    serverDOB == dob) {
                diplomatSwapDetail.firstName = firstName
                diplomatSwapDetail.lastName = lastName
                diplomatSwapDetail.gender = selectedGender
                diplomatSwapDetail.dob = swap_diplomatCustomerDOB.text.toString()
                // This step moves on only through the server reply: handleSimSwapEligibility opens
                // the ID step.
                callSIMSWAPEligblity()
            } else {
                showErrorDialog("Details does not match with customer data.")
            }
        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if (v.id == swap_diplomat_id_next.id) {
        // Needs a chosen country, a passport number and a passport expiry later than today.
        // validateDateField with true returns true for today or earlier, so the negation keeps
        // only later dates.
        if (swap_diplomatCountrySpinnerValue.length() > 0 && swap_diplomatCountrySpinnerValue.text.toString() != "Select Country" &&
           swap_diplomat_passport_number.length() > 0 && swap_passportExpiryDate.length() > 0  &&
                checkDateFormat(swap_passportExpiryDate.text.toString()) &&
                !validateDateField(swap_passportExpiryDate.text.toString(), true)) {

            // The diplomatic ID is optional, but a filled, well-formed expiry of today or earlier
            // is rejected.
            if(swap_diplomaticIDExpiryDate.length() > 0 &&
                    checkDateFormat(swap_diplomaticIDExpiryDate.text.toString())
                    && validateDateField(swap_diplomaticIDExpiryDate.text.toString(), true)){
                showErrorDialog(getString(R.string.enter_valid_details))
            }else{
                diplomatSwapDetail.nationality = swap_diplomatCountrySpinnerValue.text.toString()
                diplomatSwapDetail.documentType = swap_diplomatIdSpinnerText.text.toString()
                diplomatSwapDetail.idProofNumber = swap_diplomat_passport_number.text.toString()
                diplomatSwapDetail.idProofExpiryDateTime = swap_passportExpiryDate.text.toString()
                // An empty ID number or expiry becomes null through checkEmptyField, so optional
                // values are sent as null rather than as empty strings.
                diplomatSwapDetail.diplomaticID = checkEmptyField(swap_diplomaticIDNumber.text.toString())
                diplomatSwapDetail.diplomaticIDExpiryDateTime = checkEmptyField(swap_diplomaticIDExpiryDate.text.toString())
                navigateToScreen(SCREEN.CUSTOMER_ADDRESS_DETAILS.number)
            }

        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if (v.id == swap_diplomat_address_next.id) {
        // The alternate contact number is optional and is copied as typed.
        val postalCode = swap_diplomatPostalCode.text.toString()
        // Needs real region, district and ward choices and a five-character postal code that
        // appears in All_Region. checkPostalCode performs the last check.
        if (swap_diplomatRegionListSpinnerValue.length() > 0 && swap_diplomatRegionListSpinnerValue.text.toString() != "Select Region" &&
                swap_diplomatDistrictListSpinnerValue.length() > 0 && swap_diplomatDistrictListSpinnerValue.text.toString() != "Select District" &&
                swap_diplomatWardListSpinnerValue.length() > 0 && swap_diplomatWardListSpinnerValue.text.toString() != "Select Ward" &&
                postalCode.isNotEmpty()
                && postalCode.length == 5 && checkPostalCode(postalCode)) {
                diplomatSwapDetail.region = if (swap_diplomatRegionListSpinnerValue.text.toString() != "Select Region") swap_diplomatRegionListSpinnerValue.text.toString() else null
                diplomatSwapDetail.district = if(swap_diplomatDistrictListSpinnerValue.text.toString() != "Select District") swap_diplomatDistrictListSpinnerValue.text.toString() else null
                diplomatSwapDetail.ward = if(swap_diplomatWardListSpinnerValue.text.toString() != "Select Ward") swap_diplomatWardListSpinnerValue.text.toString() else null
                diplomatSwapDetail.postalCode = swap_diplomatPostalCode.text.toString()
                diplomatSwapDetail.altContactNumber = swap_alternatePhoneNumber.text.toString()
                navigateToScreen(SCREEN.POLICE_REPORT_DETAILS.number)
        } else {
            showErrorDialog(getString(R.string.enter_valid_details))
        }
    } else if(v.id == swap_policeReport_next.id) {
        // When SwapEnabledCheck holds, the reason spinner decides which fields are needed;
        // otherwise the police fields are always required.
        if (fromServices(this, SwapEnabledCheck)) {
            //When user selects Damaged reson
            if (swap_reasonSimSwapSpinnerValue.text.isNotEmpty() && swap_reasonSimSwapSpinnerValue.text.toString() != "Select a reason") {
                // Damaged needs no police data, so every police field is cleared and the reason
                // sent is DAMAGED.
                if (swap_reasonSimSwapSpinnerValue.text.isNotEmpty() && swap_reasonSimSwapSpinnerValue.text.toString() == "Damaged") {
                    diplomatSwapDetail.policeErvNumber = ""
                    diplomatSwapDetail.policeReferenceNumber = ""
                    diplomatSwapDetail.rbNumber = ""
                    diplomatSwapDetail.controlNumber = ""
                    diplomatSwapDetail.lossLocation = ""
                    diplomatSwapDetail.lossRegion = ""
                    diplomatSwapDetail.dateOfLoss = ""
                    diplomatSwapDetail.simSwapReason = "DAMAGED"
                    // Every path through this step sets the L1 status and reason to the same fixed
                    // approved values.
                    diplomatSwapDetail.l1ApprovalRejectStatus = "APPROVED"
                    diplomatSwapDetail.l1RejectReason = "Successfully verified"
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else if (swap_simswap_evr_number_input.length() > 0 && swap_simswap_ref_number_input.length() > 0 &&
                        swap_simswap_rb_number_input.length() > 0 && swap_simswap_control_number_input.length() > 0  && swap_simswap_loss_region_input.length() > 0) {
                    // Any other real reason requires EVR, reference, RB and control numbers and
                    // the loss region. The loss location and loss date are copied but not checked.
                    diplomatSwapDetail.policeErvNumber = swap_simswap_evr_number_input.text.toString()
                    diplomatSwapDetail.policeReferenceNumber = swap_simswap_ref_number_input.text.toString()
                    diplomatSwapDetail.rbNumber = swap_simswap_rb_number_input.text.toString()
                    diplomatSwapDetail.controlNumber = swap_simswap_control_number_input.text.toString()
                    diplomatSwapDetail.lossLocation = swap_simswap_loss_location_input.text.toString()
                    diplomatSwapDetail.lossRegion = swap_simswap_loss_region_input.text.toString()
                    diplomatSwapDetail.dateOfLoss = swap_lostDate.text.toString()
                    diplomatSwapDetail.simSwapReason = "LOST_STOLEN_DAMAGED"
                    diplomatSwapDetail.l1ApprovalRejectStatus = "APPROVED"
                    diplomatSwapDetail.l1RejectReason = "Successfully verified"
                    navigateToScreen(SCREEN.IMAGE_DETAILS.number)
                } else {
                    // Dialogs on this step add the app version and 'App' as the bracketed suffix.
                    showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
                }
            } else {
                showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
            }
        } else {
            //Except for Damaged other Sim swap reasons(Lost/stolen)
            if (swap_simswap_evr_number_input.length() > 0 && swap_simswap_ref_number_input.length() > 0 &&
                    swap_simswap_rb_number_input.length() > 0 && swap_simswap_control_number_input.length() > 0 && swap_simswap_loss_region_input.length() > 0) {
                diplomatSwapDetail.policeErvNumber = swap_simswap_evr_number_input.text.toString()
                diplomatSwapDetail.policeReferenceNumber = swap_simswap_ref_number_input.text.toString()
                diplomatSwapDetail.rbNumber = swap_simswap_rb_number_input.text.toString()
                diplomatSwapDetail.controlNumber = swap_simswap_control_number_input.text.toString()
                diplomatSwapDetail.lossLocation = swap_simswap_loss_location_input.text.toString()
                diplomatSwapDetail.lossRegion = swap_simswap_loss_region_input.text.toString()
                diplomatSwapDetail.dateOfLoss = swap_lostDate.text.toString()
                diplomatSwapDetail.simSwapReason = "LOST_STOLEN_DAMAGED"
                diplomatSwapDetail.l1ApprovalRejectStatus = "APPROVED"
                diplomatSwapDetail.l1RejectReason = "Successfully verified"
                navigateToScreen(SCREEN.IMAGE_DETAILS.number)
            } else {
                showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
            }
        }
    }else if (v.id == swap_diplomat_image_next.id) {
        // The passport and portrait images are required. The diplomatic ID, letter and police
        // report images are optional and are sent as null when empty.
        if (passportBase64.isNotEmpty() && swapportraitBase64.isNotEmpty()) {
            // Line separators are stripped so that Base64 text wrapped across lines is sent as one
            // line. For example, 'AB', separator, 'CD' becomes 'ABCD'.
            diplomatSwapDetail.idProofDoc = checkEmptyField(passportBase64.replace(System.getProperty("line.separator"), ""))
            diplomatSwapDetail.customerImag = checkEmptyField(swapportraitBase64.replace(System.getProperty("line.separator"), ""))
            diplomatSwapDetail.diplomaticIDDoc = checkEmptyField(swapdiplomaticIdBase64.replace(System.getProperty("line.separator"), ""))
            diplomatSwapDetail.authorizationLetterDoc = checkEmptyField(swapletterBase64.replace(System.getProperty("line.separator"), ""))
            diplomatSwapDetail.policeReport = checkEmptyField(swapPolicReportBase64.replace(System.getProperty("line.separator"), ""))
            navigateToScreen(SCREEN.SIGNATURE.number)
        } else {
            showErrorDialog(getString(R.string.enter_valid_details), appversion, "App")
        }
    } else if (v.id == swap_diplomat_signature_next.id) {
        // Needs a captured image and non-empty start and end values from the signature view.
        // CompareDates of those two values must then be at least 1.
        if (swap_diplomatSignature!!.image != null && swap_diplomatSignature!!.startDate != "" &&
                swap_diplomatSignature!!.endDate != "") {
            val cday = CompareDates(swap_diplomatSignature!!.startDate, swap_diplomatSignature!!.endDate)
            if (cday >= 1) {
                val stream = ByteArrayOutputStream()
                // The signature is compressed as JPEG at quality 100 and encoded with NO_WRAP, so
                // unlike the document images it has no line breaks to strip.
                swap_diplomatSignature!!.image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bytearray = stream.toByteArray()
                val encodedImage = Base64.encodeToString(bytearray, Base64.NO_WRAP)
                diplomatSwapDetail.customerSignature = encodedImage
                // The last step submits directly; its loader and result dialogs come from callApi
                // and handleResultDiplomat.
                callApi()
            } else {
                showErrorDialog("Please capture the valid signature.")
            }
        } else {
            showErrorDialog("Please capture the valid signature.", appversion, "App")
        }
    } else if (v.id == swap_diplomatDetailsCancel.id || v.id == swap_diplomatIdDetailsCancel.id ||
            v.id == swap_addressDetailsCancel.id ||
            v.id == swap_policeReportCancel.id || v.id == swap_diplomatImageCancel.id ||
            v.id == swap_diplomatSignatureCancel.id) {
        // All six cancel buttons share one action: a step back, or a pop of the back stack from
        // the first step.
        onBackPressed()
    }
}

    /**
     * Hides all six step panels, then shows the panel for fromScreenId, runs its setup method and
     * sets the activity title. It returns the one-based step number, so POLICE_REPORT_DETAILS (3)
     * returns 4. An unknown number leaves every panel hidden, keeps the diplomat_details title and
     * returns 0.
     */
    private fun navigateToScreen(fromScreenId: Int): Int {
        screenId = fromScreenId
        requireView().findViewById<CardView>(R.id.diplomat_swap_verify).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerIdDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapAddressDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapPoliceReportDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerImageDetails).visibility = View.GONE
        requireView().findViewById<View>(R.id.swapCustomerSignatureDetails).visibility =
            View.GONE
        var i = 0
        var titleId = R.string.diplomat_details
        if (fromScreenId == SCREEN.CUSTOMER_DETAILS.number) {
            i = 1
            titleId = R.string.diplomat_details
            requireView().findViewById<CardView>(R.id.diplomat_swap_verify).visibility =
                View.VISIBLE
            // Setup methods run on every visit to a step, so listeners and spinner data are set up
            // again each time the step appears.
            customerDetails()
        } else if (fromScreenId == SCREEN.CUSTOMER_ID_DETAILS.number) {
            i = 2
            titleId = R.string.diplomat_id_details
            requireView().findViewById<View>(R.id.swapCustomerIdDetails).visibility = View.VISIBLE
            customerDetailsId()
        } else if (fromScreenId == SCREEN.CUSTOMER_ADDRESS_DETAILS.number) {
            i = 3
            titleId = R.string.diplomat_address_details
            requireView().findViewById<View>(R.id.swapAddressDetails).visibility = View.VISIBLE
            addressDetails()
        } else if (fromScreenId == SCREEN.POLICE_REPORT_DETAILS.number) {
            i = 4
            titleId = R.string.police_report
            requireView().findViewById<View>(R.id.swapPoliceReportDetails).visibility = View.VISIBLE
            policeReportDetails()
        } else if (fromScreenId == SCREEN.IMAGE_DETAILS.number) {
            i = 5
            titleId = R.string.diplomat_images
            requireView().findViewById<View>(R.id.swapCustomerImageDetails).visibility = View.VISIBLE
            customerContactImageDetails()
        } else if (fromScreenId == SCREEN.SIGNATURE.number) {
            // The signature step has no setup method; only its panel becomes visible.
            i = 6
            titleId = R.string.diplomat_signature
            requireView().findViewById<View>(R.id.swapCustomerSignatureDetails).visibility =
                View.VISIBLE
        }
        // The title is set through the main activity after the panels change, so the title and the
        // visible step stay in step.
        inMainActivity(this) { it.setTitle(titleId) }
        return i
    }

    /**
     * Steps back one screen, for example from 3 to 2. From the customer details step, or when
     * screenId is 99, it pops the fragment back stack instead. It returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        if (screenId != 99 && screenId != SCREEN.CUSTOMER_DETAILS.number) {
            screenId -= 1
            navigateToScreen(screenId)
        } else {
            fromMainActivity(this) { it.supportFragmentManager.popBackStack() }
        }
        return true
    }

    /**
     * Wires the birth date icon to a past-only date picker, adds the input mask to the birth date
     * field, and keeps selectedGender and the radio buttons' selected state matched on each click.
     */
    private fun customerDetails() {
        requireView().findViewById<ImageView>(R.id.swap_diplomatDOBIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(
                        view = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
                    )
                }
            })
        val editText = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
        // A field that already holds a full dd/MM/yyyy value (10 characters) gets no mask;
        // otherwise DateInputMask starts listening to typing.
        if (editText.text.length != 10) {
            val editText = requireView().findViewById<EditText>(R.id.swap_diplomatCustomerDOB)
            DateInputMask(editText).listen()
        }
        requireView().findViewById<RadioButton>(R.id.swap_genderMale)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedGender = "M"
                    requireView().findViewById<RadioButton>(R.id.swap_genderMale).isSelected = true
                    requireView().findViewById<RadioButton>(R.id.swap_genderFemale).isSelected =
                        false
                }
            })
        requireView().findViewById<RadioButton>(R.id.swap_genderFemale)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedGender = "F"
                    requireView().findViewById<RadioButton>(R.id.swap_genderMale).isSelected = false
                    requireView().findViewById<RadioButton>(R.id.swap_genderFemale).isSelected =
                        true
                }
            })

    }

    /**
     * Adds masks and future-only pickers to both expiry fields, then fills the country spinner
     * through setCountry and copies each selection into the country value text.
     */
    private fun customerDetailsId() {
        val passportDate =
            requireView().findViewById<EditText>(R.id.swap_passportExpiryDate)
        if (passportDate.text.length != 10) {
            val passportDate =
                requireView().findViewById<EditText>(R.id.swap_passportExpiryDate)
            DateInputMask(passportDate).listen()
        }
        requireView().findViewById<ImageView>(R.id.swap_passportExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Passing true makes the picker future-only, so an expiry can run from
                    // tomorrow up to the last allowed year.
                    datePickerDialog(true, requireView().findViewById<EditText>(R.id.swap_passportExpiryDate))
                }
            })
        val diplomaticIDExpiryDate =
            requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate)
        if (diplomaticIDExpiryDate.text.length != 10) {
            val diplomaticIDExpiryDate =
                requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate)
            DateInputMask(diplomaticIDExpiryDate).listen()
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatIDExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(true, requireView().findViewById<EditText>(R.id.swap_diplomaticIDExpiryDate))
                }
            })
        // setCountry installs the adapter and listener on the country spinner; the listener set
        // just below replaces that listener with one that does the same copy.
        setCountry()
        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, countryList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductQuantitySpinner = requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner)
        // The value text, not the spinner, is what onClick reads and checks against Select
        // Country.
        newProductQuantitySpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Links the address fields to each other. A fifth postal code character looks up region,
     * district and ward, and choosing a region or district reloads the list below it.
     */
    private fun addressDetails() {
        requireView().findViewById<EditText>(R.id.swap_diplomatPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Only a complete five-character code starts the lookup. getPostalDetails
                    // writes the three value texts, not the spinner selections.
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        // setRegion fills the region spinner and, when the NIDA details carry a region, selects
        // that region and disables the spinner.
        setRegion()
        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, regionList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner =
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner)
        newProductTypeSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                // A new region rebuilds the district list, filtered by the region value text set
                // just above.
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, districtList
        ).setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner1 =
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner)
        newProductTypeSpinner1.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                // A new district rebuilds the ward list, filtered by the district value text set
                // just above.
                setWard()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)
            .setDropDownViewResource(R.layout.spinner_dropdown_item)
        val newProductTypeSpinner2 =
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner)
        newProductTypeSpinner2.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Shows the reason picker when damaged swaps are enabled and leaves the police fields hidden
     * until a reason needs them; otherwise the police fields show directly.
     */
    private fun policeReportDetails() {
        if(fromServices(this) { it.getisDamagedSwapEnabled }){
            requireView().findViewById<LinearLayout>(R.id.swap_ll_select_reason).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility = View.GONE
            setReason()
        }else{
            requireView().findViewById<LinearLayout>(R.id.swap_ll_select_reason).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.swap_lostDate)
            .setOnClickListener {
                // Passing false makes the loss date picker past-only, so it caps the date at
                // today.
                datePickerDialog(false, requireView().findViewById<EditText>(R.id.swap_lostDate))
            }
    }

    /**
     * Hides the upload hint for each document already captured and sets each camera icon to call
     * the main activity's capture method for that document.
     */
    fun customerContactImageDetails() {
        if(swapportraitBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadPortraitText).visibility=View.GONE
        }
        if(passportBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadPassportText).visibility=View.GONE
        }
        if(swapletterBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadLetterText).visibility=View.GONE
        }
        if(swapdiplomaticIdBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploadDiplomaticIdText).visibility=View.GONE
        }
        if(swapPolicReportBase64.isNotEmpty()){
            requireView().findViewById<TextView>(R.id.swap_uploads_policeReportText).visibility=View.GONE
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatPortraitPhotoIcon).setOnClickListener{
            fromMainActivity(this) { OpenCameraForSwapPortraitPhoto(it) }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatPassportFrontIcon).setOnClickListener {
            fromMainActivity(this) { OpenCameraForSwapPassport(it) }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomatLetterIcon).setOnClickListener{
            fromMainActivity(this) { OpenCameraForSwapLetter(it) }
        }
        requireView().findViewById<ImageView>(R.id.swap_diplomaticIdIcon).setOnClickListener{
            fromMainActivity(this) { OpenCameraForSwapDiplomaticId(it) }
        }
        requireView().findViewById<ImageView>(R.id.swap_policeReportPhotoIcon).setOnClickListener{
            fromMainActivity(this) { OpenCameraForSwapPoliceReport(it) }
        }
    }

    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {

        // The dialog opens on today's date. The callback writes day/month/year with zero
        // padding and adds 1 to the zero-based month, so day 5 with month index 2 becomes "05/03/"
        // and the year.
        val cldr = Calendar.getInstance()
        val year = cldr.get(Calendar.YEAR)
        val month = cldr.get(Calendar.MONTH)
        val day = cldr.get(Calendar.DAY_OF_MONTH)
        //on below line we display a date picker dialog.
        val picker = DatePickerDialog(context,R.style.SpinnerDatePickerDialog,
            DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                view.setText(String.format(Locale.ENGLISH, "%02d/%02d/%d", dayOfMonth, monthOfYear + 1, selectedYear))
            },
            year,
            month,
            day
        )

        picker.setTitle(getString(R.string.select_date))
        picker.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        picker.setCanceledOnTouchOutside(false)
        // Neither a back press nor a touch outside closes the dialog; only its own buttons do.
        picker.setCancelable(false)

        // Past mode caps the picker at now. Future mode starts at now plus 86,400,000 ms (1000 ×
        // 60 × 60 × 24, one day), so today cannot be picked, and ends at the last day of December
        // of maxProofExpiryYear.
        if (!isFutureDatesRequired) {
            picker.datePicker.maxDate = Date().time
        } else {
            picker.datePicker.minDate = Date().time + (1000 * 60 * 60 * 24)
            val endDate = GregorianCalendar(maxProofExpiryYear, Calendar.DECEMBER, 31).getTime()
            picker.datePicker.maxDate = endDate.time
        }

        picker.show()
    }

    /**
     * Fills the reason spinner from sim_swap_reason with taller white drop-down rows, and shows or
     * hides the police fields as the reason changes.
     */
    private fun setReason() {
        val items = resources.getStringArray(R.array.sim_swap_reason)
        reasonList = listOf(*items)
        val adapter: ArrayAdapter<String?> =
            object : ArrayAdapter<String?>(context, R.layout.spinner_country, reasonList) {
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
                ): View {
                    val mView: View =
                        super.getDropDownView(position, convertView, parent)
                    val mTextView = mView as TextView
                    mView.setVisibility(View.VISIBLE)
                    val params =mView.getLayoutParams()
                    // A layout height of 100 is in pixels. setSingleLine(false) is posted, so it
                    // runs on a later pass of the view's message queue after the row is returned.
                    params.height=100
                    mView.setLayoutParams(params)
                    mView.setBackgroundColor(Color.WHITE)
                    mTextView.setTextColor(Color.BLACK)
                    mTextView.setTextSize(20f)
                    mTextView.post(Runnable {
                        mTextView.setSingleLine(false)
                    })
                    return mView
                }
            }
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).adapter = adapter
        // Selection 0 shows the first array entry; the listener below treats 'Select a reason' as
        // no choice.
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).isEnabled=true
        // Reads the Spinner's private mPopup field by reflection and casts it to ListPopupWindow.
        // Unlike the loaders, this method catches no exception from that lookup.
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)
        val popupWindow = popup[requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner)] as ListPopupWindow
        val dayValue = requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue)
        val dayLayoutParams = dayValue.layoutParams
        val dayWidth = dayLayoutParams.width

        // Match the spinner width to the width of its value field
        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).getLayoutParams().width = dayWidth

        requireView().findViewById<Spinner>(R.id.swap_reasonSimSwapSpinner).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text =
                    parent.getItemAtPosition(0).toString()
            }

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text =
                    parent.getItemAtPosition(position).toString()
                // 'Select a reason' and 'Damaged' both hide the police fields and any other reason
                // shows them, which matches the fields onClick then requires.
                if (requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(
                        R.id.swap_reasonSimSwapSpinnerValue
                    ).text.toString() == "Select a reason"
                    || requireView().findViewById<TextView>(R.id.swap_reasonSimSwapSpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(
                            R.id.swap_reasonSimSwapSpinnerValue
                        ).text.toString() == "Damaged"
                ) {
                    requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.swap_ll_sim_swap).visibility =
                        View.VISIBLE
                }
            }

        }
    }

    /**
     * Rebuilds countryList from the Country_Code array, then installs the adapter and a listener
     * that copies the chosen name into the value text. Any exception starts an asset reload while
     * retry is below 2; after that a no-data dialog is shown.
     */
    private fun setCountry() {
        try {
            // Country Spinner drop down elements
            countryList.clear()
            // The services object supplies the cached country JSON; a null array leaves the list
            // empty apart from the placeholder.
            val countryListSource = fromServices(this@SIMSwapDiplomatFragment) { it.getCountryObject.getJSONArray("Country_Code") }
            countryListSource?.let {
                for (i in 0 until it.length()) {
                    val jsonObject: JSONObject = it.get(i) as JSONObject
                    countryList.add(jsonObject.getString("Name"))
                }
            }
            //removed duplicate  elements
            val copy = HashSet<String>(countryList)
            // For example, names [b, A, b] become the set {A, b}, sort to [A, b], and with the
            // placeholder become [Select Country, A, b].
            countryList.clear()
            countryList.addAll(copy)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select Country")
            val dataAdapter: SpinnerAdapter =
                SpinnerAdapter(requireContext(), R.layout.spinner_ipo, countryList)
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            // attaching data adapter to spinner
            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).adapter =
                dataAdapter
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            }
            catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            }
            // Get the Spinner layout params
            val dayValue = requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue)
            val dayLayoutParams = dayValue.getLayoutParams()
            val dayWidth: Int = dayLayoutParams.width

            // Match the spinner width to the width of its value field
            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).getLayoutParams().width = dayWidth

            requireView().findViewById<Spinner>(R.id.swap_diplomatCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text =
                        parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (exp: Exception) {
            // retry counts finished reloads: values 0 and 1 allow another reload, and from 2 on
            // the dialog is shown instead.
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Returns the ISOCode of the last entry whose Name equals the shown country, case ignored. It
     * returns an empty string when nothing matches or the lookup throws.
     */
    private fun getCountryCode(): String{
        var countryCode: String? = ""
        try {
            val countryArray = fromServices(this) { it.getCountryObject.getJSONArray("Country_Code") }
            if (countryArray != null) {
                for (i in 0 until countryArray.length()) {
                    val jObj = countryArray[i] as JSONObject
                    if (jObj.getString("Name").equals(requireView().findViewById<TextView>(R.id.swap_diplomatCountrySpinnerValue).text.toString(), ignoreCase = true))
                        countryCode = jObj.getString("ISOCode")
                }}
        }catch (e: Exception){

        }
        return countryCode!!
    }

    /**
     * Builds regionList the same way setCountry builds its list and installs the adapter. When the
     * NIDA details carry a region, that entry is selected and the spinner is disabled; otherwise
     * the placeholder is selected and the spinner stays enabled.
     */
    @SuppressLint("DefaultLocale")
    private fun setRegion(){
        try {
            regionList.clear()
            val regionArray = fromServices(this) { it.getAllRegionObject.getJSONArray("All_Region") }
            if (regionArray != null) {
                for (i in 0 until regionArray.length()) {
                    val jObj = regionArray[i] as JSONObject
                    regionList.add(jObj.getString("REGION"))
                }
            }
            val unique = HashSet(regionList)
            regionList.clear()
            regionList.addAll(unique)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0,"Select Region")
            val dataAdapter =
                    SpinnerAdapter(
                            context!!,
                            R.layout.spinner_ipo,
                            regionList
                    )
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).adapter = dataAdapter
            if ((fromServices(this) { it.getUserNidaDetails.region.orEmpty() } as CharSequence).isNotEmpty()){
                // indexOf matches exact text, so the NIDA region must equal a list entry case for
                // case to be selected.
                val pos = regionList.indexOf(fromServices(this) { it.getUserNidaDetails.region.orEmpty() } as String?)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).setSelection(pos)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).isEnabled = false
            }
            else{
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).setSelection(0)
                requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).isEnabled = true
            }
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatRegionListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            setDistrict()
                        }
                    }
        }catch (e: Exception){
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Keeps only Region_District rows whose REGION equals the region value text, case ignored,
     * then removes duplicates, sorts and puts the placeholder first. A region that no row matches
     * yields a list holding only Select District.
     */
    private fun setDistrict(){
        try {
            districtList.clear()
            val districtArray = fromServices(this) { it.getRegionObject.getJSONArray("Region_District") }
            if (districtArray != null) {
                for (i in 0 until districtArray.length()) {
                    val jObj = districtArray[i] as JSONObject
                    if (jObj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.swap_diplomatRegionListSpinnerValue).text.toString(), ignoreCase = true))
                        districtList.add(jObj.getString("DISTRICT"))
                }}
            // Duplicate district names from several rows collapse to one entry, the same way as in
            // setCountry.
            val unique = HashSet(districtList)
            districtList.clear()
            districtList.addAll(unique)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0,"Select District")
            val dataAdaoter =
                    OnboardRegionFragment.SpinnerAdaoter(
                            context!!,
                            R.layout.spinner_ipo,
                            districtList
                    )
            dataAdaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).adapter = dataAdaoter
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatDistrictListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            setWard()
                        }
                    }
        }catch (e: Exception){
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Keeps only District_Ward rows whose DISTRICT equals the district value text, case ignored,
     * then removes duplicates, sorts and puts Select Ward first. Its catch block uses the same
     * retry rule as the other loaders.
     */
    private fun setWard(){
        try {
            wardList.clear()
            val wardArray = fromServices(this) { it.getWardObject.getJSONArray("District_Ward") }
            if (wardArray != null) {
                for (i in 0 until wardArray.length()) {
                    val jObj = wardArray[i] as JSONObject
                    if (jObj.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text.toString(), ignoreCase = true))
                        wardList.add(jObj.getString("WARD"))
                }}
            val unique = HashSet(wardList)
            wardList.clear()
            wardList.addAll(unique)
            wardList.sortWith(String.CASE_INSENSITIVE_ORDER)
            wardList.add(0,"Select Ward")
            val dataAdaoter =
                    OnboardRegionFragment.SpinnerAdaoter(
                            context!!,
                            R.layout.spinner_ipo,
                            wardList
                    )
            dataAdaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).adapter = dataAdaoter
            // Reflective access to the spinner's popup; failures are ignored
            try {
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e1: NoClassDefFoundError) {
            } catch (e1: ClassCastException) {
            } catch (e1: NoSuchFieldException) {
            } catch (e1: IllegalAccessException) {
            }
            val valueView = requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue)
            val params: ViewGroup.LayoutParams = valueView.layoutParams
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).layoutParams.width = params.width
            requireView().findViewById<Spinner>(R.id.swap_diplomatWardListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onNothingSelected(parent: AdapterView<*>) {}
                        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                            requireView().findViewById<TextView>(R.id.swap_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                            // Choosing a ward writes its postal code into the postal field. When
                            // that code has five characters, the watcher added in addressDetails
                            // runs getPostalDetails, which writes region, district and ward text
                            // back from the first matching row.
                            requireView().findViewById<EditText>(R.id.swap_diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.swap_diplomatDistrictListSpinnerValue).text.toString()))
                        }
                    }
        }catch (e: Exception){
            if (retry < 2) {
                doAsync { getAllSpinnerData() }.execute()
            }
            else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Scans All_Region for a POSTALCODE equal to the input, case ignored. A match writes its
     * region, district and ward into the value texts and stops; each non-matching row before it
     * resets the three texts to placeholders. With no match all three end as placeholders, which
     * the address step then rejects.
     */
    fun getPostalDetails(s: CharSequence) {
        val postalcode = s.toString()
        val dataArray = fromServices(SIMSwapDiplomatFragment@ this) { getAllRegionObject.getJSONArray("All_Region") }
        if (dataArray != null) {
            val array = dataArray

            for (k in 0 until array.length()) {
                val obj = array.get(k) as JSONObject

                if (obj.getString("POSTALCODE").equals(postalcode, true)) {
                    requireView().findViewById<TextView>( R.id.swap_diplomatRegionListSpinnerValue).text = obj.getString("REGION")
                    requireView().findViewById<TextView>( R.id.swap_diplomatDistrictListSpinnerValue).text = obj.getString("DISTRICT")
                    requireView().findViewById<TextView>( R.id.swap_diplomatWardListSpinnerValue).text = obj.getString("WARD")
                    break
                } else {
                    requireView().findViewById<TextView>( R.id.swap_diplomatRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>( R.id.swap_diplomatDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>( R.id.swap_diplomatWardListSpinnerValue).text = "Select Ward"
                }
            }
        }
    }

    /**
     * Reloads the region and country JSON from the bundled assets into the services caches. It
     * then counts the attempt and refreshes the region spinner if the address step is showing, or
     * the country spinner otherwise.
     */
    private fun getAllSpinnerData() {
        val regionSpinner = requireContext().readJSONFromAsset("Region_District.json")
        val element = JSONObject(regionSpinner)
        val countrySpinner = requireContext().readJSONFromAsset("Country.json")
        val rootobj = JSONObject(countrySpinner)
        fromServices(SIMSwapDiplomatFragment@ this) { cachedRegionObject = element }
        fromServices(SIMSwapDiplomatFragment@ this) { cachedCountryObject = rootobj }
        // retry grows only after both assets have been read and parsed; a throw above leaves the
        // count unchanged.
        ++retry
        // The spinner refresh touches views, so it runs on the main thread.
        view?.post {
            if (screenId == SCREEN.CUSTOMER_ADDRESS_DETAILS.number) setRegion() else setCountry()
        }
    }

    /**
     * Shows the loader, signals the diplomat swap to the services object, and sends an eligibility
     * request. The request carries the scanned number and ICCID, the retailer number, and language
     * code 1 for English or 2 for any other language. The reply is handled on the main thread by
     * handleSimSwapEligibility or handleSimSwapEligibilityError.
     */
    private fun callSIMSWAPEligblity() {
        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.VISIBLE
        fromServices(SIMSwapDiplomatFragment@ this, SimSwapDiplomatOn)
        val con_No = fromServices(SIMSwapDiplomatFragment@ this) { getScannedSIMBardcode }
        val iccid = fromServices(SIMSwapDiplomatFragment@ this) { getScannedSIMNumberBardcode }
        val retailer_Msisdn = fromServices(SIMSwapDiplomatFragment@ this) { cachedRetailerMsisdn }
        val languageCode = if (fromServices(SIMSwapDiplomatFragment@ this) { currentLanguage }!!.language == "en") "1" else "2"
        Is_PRE_Question_Require = "TRUE"
        Is_MSISDN_NIDA_Register = "FALSE"
        // The scanned number must be non-null. It and the retailer number are trimmed by
        // getTrimmedMSISDN before they are sent.
        val simEligibilityCheckParamters = SIMEligibilityCheckParamters(con_No!!.getTrimmedMSISDN(), retailer_Msisdn.getTrimmedMSISDN(),
                iccid, "LOST_STOLEN_DAMAGED", Is_PRE_Question_Require, "4", languageCode, "BIO_SIM_SWAP_ELIGIBILITY",
                Is_MSISDN_NIDA_Register, null, fromServices(SIMSwapDiplomatFragment@ this) { getRepresentationType })
        Log.e("Paramters", simEligibilityCheckParamters.toString())
        val observable = (fromServices(SIMSwapDiplomatFragment@ this) { fingerPrintInterator }).SIMElibilityCheck(simEligibilityCheckParamters).
                observeOn(AndroidSchedulers.mainThread())

        val ak1 = Consumer<ResponseStatusSIMEligibility?>() { responseStatus -> handleSimSwapEligibility(responseStatus) }
        val ak2 = Consumer<Throwable>() { _throwable -> handleSimSwapEligibilityError(_throwable) }
        disposables.add(observable.subscribe(ak1, ak2))
    }

    /**
     * Hides the loader, then reads the parameters of an SC0000 reply in order. Eligible and
     * approved opens the ID step, while pre-questions present go back through the main activity.
     * Any other outcome, an empty parameter list, another status code or a null reply shows an
     * error dialog.
     */
    private fun handleSimSwapEligibility(responseStatus: ResponseStatusSIMEligibility?) {
        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.GONE
        if (responseStatus != null) {
            if (responseStatus.status!!.code.equals("SC0000", true)) {
                // 1: eligible (the default), 2: pre-questions are present
                var eligible = 1
                var isSimswapapproved = false
                if (responseStatus.data?.parameters != null && responseStatus.data?.parameters?.size!! > 0) {
                    fromServices(SIMSwapDiplomatFragment@ this, SetEligibilityData(responseStatus))
                    fromServices(SIMSwapDiplomatFragment@ this, ClearL1SimSwapStatus)
                    // The order of parameters matters. A later IS_ELIGIBLE_FOR_SIMSWAP overwrites
                    // an earlier pre-question value of 2, and IS_SIMSWAP_APPROVED counts only if
                    // no pre-question was seen before it. For example,
                    // [IS_ELIGIBLE_FOR_SIMSWAP=TRUE, IS_SIMSWAP_APPROVED=APPROVED] gives eligible
                    // 1 and approved true, so the ID step opens.
                    for (parameter in responseStatus.data?.parameters!!) {
                        if (("IS_ELIGIBLE_FOR_SIMSWAP").equals(parameter.name, true)) {
                            // A TRUE value sets eligible to 1; any other value marks the customer
                            // as not eligible.
                            if (("TRUE").equals(parameter.value, true))
                                eligible = 1
                            else
                                eligible = 0
                        } else if (("IS_PRE_QUESTION_PRESENT").equals(parameter.name, true)
                                && ("TRUE").equals(parameter.value, true)) {
                            eligible = 2
                        }
                        if (("IS_SIMSWAP_APPROVED").equals(parameter.name, true) && eligible != 2) {
                            fromServices(SIMSwapDiplomatFragment@ this, SetL1SimSwapStatus(parameter))
                            if (("APPROVED").equals(parameter.value, true)) {
                                isSimswapapproved = true
                            }
                        }
                        // A non-empty REASON value is stored, and an empty or null one clears the
                        // stored reason.
                        if (("REASON").equals(parameter.name, true)) {
                            if (parameter.value != null && parameter.value!!.length > 0) {
                                fromServices(SIMSwapDiplomatFragment@ this, SetL1SimSwapReason(parameter))
                            } else {
                                fromServices(SIMSwapDiplomatFragment@ this, ClearL1SimSwapReason)
                            }
                        }
                        if (("IS_DAMAGED_SWAP_ENABLED").equals(parameter.name, true)) {
                            if (("TRUE").equals(parameter.value, true)) {
                                fromServices(SIMSwapDiplomatFragment@ this, EnableDamagedSwap)
                            } else {
                                fromServices(SIMSwapDiplomatFragment@ this, DisableDamagedSwap)
                            }
                        }
                    }
                    // Eligible but not approved falls through to the not-eligible dialog and sets
                    // success to 2.
                    if (eligible == 1 && isSimswapapproved) {
                        fromServices(SIMSwapDiplomatFragment@ this, SetEligibilityData(responseStatus))
                        if (("TRUE").equals(Is_PRE_Question_Require, true)) {
                            fromServices(SIMSwapDiplomatFragment@ this, SIMSwapUseCaseNameMatch)
                        } else {
                            fromServices(SIMSwapDiplomatFragment@ this, SIMSwapUseCaseVerified)
                        }
                        navigateToScreen(SCREEN.CUSTOMER_ID_DETAILS.number)
                    } else if (eligible == 2) {
                        fromServices(SIMSwapDiplomatFragment@ this, SetEligibilityData(responseStatus))
                        fromServices(SIMSwapDiplomatFragment@ this, SIMSwapUseCaseNameNotMatched)
                        // When pre-questions are present, the eligibility data and the
                        // name-not-matched use case are stored before the main activity handles
                        // the back press.
                        fromMainActivity(SIMSwapDiplomatFragment@ this) { onBackPressed() }
                    } else {
                        success = 2
                        showErrorDialog(getString(R.string.not_eligible_simswap), appversion, "En")
                    }
                } else {
                    success = 1
                    showErrorDialog(getString(R.string.not_eligible_simswap), appversion, "En")
                }
            } else {
                success = 1
                // Uses the reply's own code when a message exists for it, or ENGRAFI's message
                // otherwise, and shows the reply code as the MC part.
                showErrorDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatus.status?.code.toString()) != null) responseStatus.status?.code.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.status?.code!!)
            }
        } else {
            success = 1
            showErrorDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    /**
     * Handle SIM Swap eligibility error for Diplomat
     * @param t Throwable
     */
    private fun handleSimSwapEligibilityError(t: Throwable) {
        // Does nothing once the fragment has no context. All three branches record the request
        // type, hide the loader and show ENGRAFI's message with the app version and 'En'.
        if (context != null && requireView().findViewById<View>(R.id.loading_diplomat_swap) != null) {
            if (t is HttpException) {
                // Only HTTP errors set success to 1; they hide the loader, log and show an error
                // dialog.
                success = 1
                try {
                    fromServices(this, SIMSwapSaveAppRequestType)

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                    showErrorDialog(
                        errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                        appversion, "En"
                    )
                } catch (ex: IOException) {
                    fromServices(this, SIMSwapSaveAppRequestType)

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    ex.printStackTrace()
                }
            } else if (t.message != null) {
                context?.let {
                    fromServices(this, SIMSwapSaveAppRequestType)

                    val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                    loadingView.visibility = View.GONE
                    context?.let {
                        showErrorDialog(
                            errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "En"
                        )
                    }
                }
            } else {
                fromServices(this, SIMSwapSaveAppRequestType)

                val loadingView = requireView().findViewById<View>(R.id.loading_diplomat_swap)
                loadingView.visibility = View.GONE
                context?.let {
                    showErrorDialog(
                        errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                        appversion, "En"
                    )
                }
            }
        }
    }

    /**
     * Check empty field or not
     * @param fieldText String
     * @return String
     */
    private fun checkEmptyField(fieldText: String?): String? {
        // Null and empty both become null, so '' becomes null and 'A1' is returned unchanged.
        // Optional request fields are therefore sent as null rather than as empty strings.
        return if (fieldText.isNullOrEmpty()) {
            null
        } else {
            fieldText
        }
    }

    /**
     * check Valid PostalCode
     * @param code String
     * @return true or false
     */
    private fun checkPostalCode(code: String): Boolean {
        // True only when some All_Region row's POSTALCODE equals the code, case ignored; false
        // when the array is null, empty or has no such row.
        val tempList: JSONArray? = fromServices { it.getAllRegionObject.getJSONArray("All_Region") }
        tempList?.let { list ->
            for (i in 0 until list.length()) {
                val jObj = list.get(i) as JSONObject
                if (jObj.getString("POSTALCODE").equals(code, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Get Valid PostalCode
     * @param ward String
     * @param district String
     * @return String: postal code
     */
    private fun getPostalCode(ward: String, district: String): String {
        // Scans every row, so the last row matching both ward and district wins. An empty string
        // means no row matched.
        var postalCode = ""
        val tempList: JSONArray? = fromServices { it.getAllRegionObject.getJSONArray("All_Region") }
        tempList?.let { list ->
            for (i in 0 until list.length()) {
                val jObj = list.get(i) as JSONObject
                if (jObj.getString("WARD").equals(ward, true) && jObj.getString("DISTRICT")
                        .equals(district, true)
                ) {
                    postalCode = jObj.getString("POSTALCODE")
                }
            }
        }
        return postalCode
    }

    /**
     * Validate Date Field
     * @param srcDate String
     * @param isFutureDatesRequired Boolean
     * @param minimumAgeLimit Int
     * @return true or false
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        // Compares the parsed date with today at midnight, which is made by formatting the current
        // time and parsing it back. With isFutureDatesRequired it returns true for today or
        // earlier. Otherwise it returns true for a later date, or the answer of checkAgeLimit when
        // minimumAgeLimit is given. A string that fails to parse gives false.
        var result = false
        try {
            val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val date1 = simpleDateFormat.parse(srcDate)
            val curr = Calendar.getInstance().time
            val date2 =
                simpleDateFormat.parse(simpleDateFormat.format(curr))
            // For example, in future mode tomorrow gives false and yesterday gives true; onClick
            // negates the result for the passport expiry.
            result = if (isFutureDatesRequired) {
                if (date1 == date2) {
                    true
                } else {
                    date1.before(date2)
                }
            } else {
                result = date1.after(date2)
                if (minimumAgeLimit != -1) {
                    result = checkAgeLimit(date1, minimumAgeLimit)
                }
                result
            }
        } catch (ex: Exception) {
            Log.e(TAG, ex.message.toString())
        }
        return result
    }

    /**
     * Convert Date String
     * @param dateString String
     * @param fromPattern String
     * @param toPattern String
     * @return String
     */
    private fun convertDate(
        dateString: String,
        fromPattern: String = "MMM dd, yyyy HH:mm:ss",
        toPattern: String = "dd/MM/yyyy"
    ): String {
        // Reformats text from one pattern to the other with English month names; an unparsable
        // input is logged and gives an empty string.
        return try {
            val inputFormat = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            val date = inputFormat.parse(dateString)
            val outputFormat = SimpleDateFormat(toPattern, Locale.ENGLISH)
            outputFormat.format(date)
        } catch (e: java.lang.Exception) {
            Log.e(TAG, " Exception : " + e.message)
            ""
        }
    }

    /**
     * Makes a network request to submit Diplomat SIM SWAP
     */
    @SuppressLint("CheckResult")
    fun callApi() {
        // Asks for a location refresh before the coordinates are read from preferences below.
        fromServices { it.refreshLocation() }

        val retailerMobile: String = fromServices { it.cachedRetailerMsisdn }
        val len = retailerMobile.length
        retailerMobile.substring(3, len)
        var languageId = if (fromServices { it.currentLanguage }!!.language == "en") {
            "1"
        } else {
            "2"
        }
        // Adds the values the steps do not collect: app version, location, IP, IMEI, the fixed
        // channel, subscriber, registration, representation and relationship values, and the
        // retailer, customer and SIM numbers. Empty location, IP, IMEI and ICCID values become
        // null.
        diplomatSwapDetail.apply {
            this.appVersion = appversion
            this.latitude = checkEmptyField(fromServices { it.preferences.retrieveLatitude() })
            this.longitude = checkEmptyField(fromServices { it.preferences.retrieveLongitude() })
            this.remoteIp = checkEmptyField(fromServices { it.preferences.retrieveIPAddress() })
            this.imei = checkEmptyField(fromServices { it.preferences.retrieveIMEI() })
            this.channelId = "4"
            this.languageId = languageId
            this.subscriberType = "PREPAID"
            this.registrationType = "NORMAL"
            this.representationType = "Diplomat"
            this.relationship = "Self"
            this.freelancerMsisdn = fromServices { it.cachedRetailerMsisdn }.getTrimmedMSISDN()
            this.customerMsisdn = fromServices { it.getScannedSIMBardcode }
            this.iccid = checkEmptyField(fromServices { it.getScannedSIMNumberBardcode })
        }
        Log.e("Parameters", diplomatSwapDetail.toString())

        requireView().findViewById<View>(R.id.loading_diplomat_swap).visibility = View.VISIBLE
        // Shows the loader and posts the request. Results arrive on the main thread, and the
        // subscription goes into disposables so that onDestroyView can dispose of it.
        disposables.add(fromServices<FingerPrintInterator> { it.fingerPrintInteractor }.DiplomatSimSwap(
            diplomatSwapDetail
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleResultDiplomat(it!!) },
                { handleResultsDiplomatError(it) }))
    }

    override val fragmentLayout = R.layout.fragment_sim_swap_diplomat

    override fun initializeFingerUser(s: String?) {
    }

    /**
     * Puts the customer MSISDN from diplomatSwapDetail into b under the MSISDN key. This needs
     * diplomatSwapDetail, a lateinit set in onViewCreated, to exist already.
     */
    override fun initializeFromBundle(b: Bundle) {
        b.putString(
            MSISDN,
            diplomatSwapDetail.customerMsisdn

        )
    }

    override fun initializeFromSaveInstance(b: Bundle) {
    }

    override fun saveFragmentState(b: Bundle) {
        // The base state is saved first. The swap detail, without its document images, is then
        // stored as JSON under "diplomatSwapDetail".
        super<MorphoKotlinFragment>.saveFragmentState(b)
        b.putString(
            "diplomatSwapDetail",
            Gson().toJson(diplomatSwapDetail.copy(idProofDoc = null, customerImag = null, diplomaticIDDoc = null,
                authorizationLetterDoc = null, policeReport = null))
        )
    }

    /**
     * An SC0000 reply sets success to 1, logs a diplomat success analytics event with the trimmed
     * customer number and shows the success dialog with errorCode 1. Any other code shows the
     * server message followed by the code, with errorCode 2.
     */
    private fun handleResultDiplomat(responseStatus: ResponseDiplomatStatusSIMSwap) {
        loading_diplomat_swap.visibility = View.GONE

        fromServices {
        }
        if (responseStatus.statusCode.equals("SC0000", true)) {
            success=1
            fromServices {
                gAConfig.logEventTrigger(
                    GAType.DIPLOMAT.gaName,
                    Build.SERIAL,
                    this@SIMSwapDiplomatFragment.context,
                    "",
                    GAType.DIPLOMAT.gaName,
                    GAType.DIPLOMAT_SUCCESS.gaName,
                    diplomatSwapDetail.customerMsisdn!!.getTrimmedMSISDN()
                )

            }

            // A non-zero errorCode makes the dialog button run the non-zero branch of
            // showErrorDialog after dismissing.
            showErrorDialog(getString(R.string.simswap_success), errorCode = 1)

        } else {



            showErrorDialog(
                    getErrorMessageFromServer(responseStatus.statusCode) + " " + responseStatus.statusCode,
                    "",
                    "",
                    errorCode = 2
            )


        }

    }

    /**
     * Hides the loader and, unless the activity is finishing, shows ENGRAFI's message with
     * errorCode 2.
     */
    private fun handleResultsDiplomatError(t: Throwable) {
        if (t is HttpException) {
            try {
                fromServices {
                }
                loading_diplomat_swap.visibility = View.GONE
                Log.e("Error","HTTP Exception")
                if (!activity.isFinishing) showErrorDialog(
                        errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,
                        appversion,
                        "En",
                        errorCode = 2
                )

            } catch (ex: IOException) {
                fromServices {
                }
                loading_diplomat_swap.visibility = View.GONE
                ex.printStackTrace()
            }
        } else if (t.message != null) {
            // In this branch the loading view is hidden as well.
            loading_diplomat_swap.visibility = View.GONE
            // A message containing 'session', case ignored, shows no dialog; any other message
            // shows the generic error.
            if (!activity.isFinishing && t.message.toString().contains("session", true)) {
                fromServices {

                }
            } else if (!activity.isFinishing) showErrorDialog(
                    errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,
                    appversion,
                    "En",
                    errorCode = 2
            )
        } else {
            fromServices {
            }
            loading_diplomat_swap.visibility = View.GONE
            if (!activity.isFinishing) showErrorDialog(
                    errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!,
                    appversion,
                    "En",
                    errorCode = 2
            )

        }
    }

    /**
     * Null and empty give an empty string; any other value is returned as it is.
     */
    private fun nullCheckForName(element: String? = null): String {
        if(!element.isNullOrEmpty())
            return element
        else
            return ""
    }

    /**
     * Adds a trailing comma only to a non-empty value, so 'A' becomes 'A,' and null gives an empty
     * string.
     */
    private fun nullCheckForNameWithComma(element: String? = null): String {
        if(!element.isNullOrEmpty())
            return element + ","
        else
            return ""
    }

    /**
     * Shows a non-cancelable dialog built from dse_dialog. The version and code suffix is added
     * only when both av and mc are non-empty, so message 'X', av 'A' and mc 'En' give 'X [AV: A
     * MC: En]'. errorCode 0 only dismisses, and any other code dismisses and then runs the
     * services and main-activity callbacks.
     */
    @SuppressLint("InflateParams")
    fun showErrorDialog(
            message: String,
            av: String = "",
            mc: String = "",
            errorCode: Int = 0
    ) {
        val dialogMessage = if (av.isNotEmpty() && mc.isNotEmpty()) {
            "$message [AV: $av MC: $mc]"
        } else {
            message
        }

        // The layout is inflated with a null root because it is handed to the dialog through
        // setView rather than attached to a parent.
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context)
                .setView(alertLayout)
                .setTitle("")
                .show()

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = dialogMessage
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        // The button is looked up in alertLayout, the same view set on the dialog, so the listener
        // is attached to the visible button.
        val cancelPRM: Button = alertLayout.findViewById(R.id.dse_cancleprmotp)
        cancelPRM.setOnClickListener {
            // When the dialog is built, errorCode decides what its single button does.
            when (errorCode) {
                0 -> {
                    dialog.dismiss()
                }
                else -> {
                    dialog.dismiss()
                    fromServices {

                    }

                    fromMainActivity {

                    }
                }
            }
        }



    }

    /**
     * Reaches the application's services object through the application context before the base
     * onAttach runs.
     */
    override fun onAttach(context: Context?) {
        (activity?.applicationContext as TigoApplication).services
        super.onAttach(context)
    }

    /**
     * Attaches this fragment as the ChapChapView of the lazily created presenter; onDetach
     * detaches it again.
     */
    override fun init(state: ChapChapViewState) {
        tiledPresenter.attachView(this as ChapChapView)
    }

    override fun onDestroyView() {
        // Disposes of pending eligibility and submission subscriptions before the view is
        // destroyed, so late replies are dropped.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        tiledPresenter.detachView()
    }

    override val deserializeState: (s: String) -> ChapChapViewState
        get() = { super.deserializeState(it) }

    /**
     * Returns the same lazily created presenter whatever state is passed in.
     */
    override val createPresenter: (s: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { chapChapViewState ->    tiledPresenter}

    /**
     * Same conversion as convertDate: MMM dd, yyyy HH:mm:ss to dd/MM/yyyy with English month
     * names, or an empty string on failure. The customer step compares the typed birth date with
     * this output.
     */
    private fun convertServerDate(
            dateString: String,
            fromPattern: String = "MMM dd, yyyy HH:mm:ss",
            toPattern: String = "dd/MM/yyyy"
    ): String {
        return try {
            val parser = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            val formatter = SimpleDateFormat(toPattern, Locale.ENGLISH)
            formatter.format(parser.parse(dateString))
        } catch (ex: Exception) {
            Log.e(TAG, " Exception : ${ex.message}")
            ""
        }
    }

    /**
     * Array adapter whose closed view shows the plain item from layoutResource and whose drop-down
     * rows are indented, styled text views.
     */
    class SpinnerAdapter(
            context: Context,
            @LayoutRes private val layoutResource: Int,
            private val brokers: ArrayList<String>
    ) : ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses convertView when one is given; otherwise it creates a new TextView.
            val textView = (convertView ?: TextView(context)) as TextView
            // Four leading spaces indent only the drop-down rows; the closed view shows the bare
            // text.
            textView.text="    " + brokers[position]
            textView.setBackgroundColor(Color.WHITE)
            // On API 23 and later, rows get the #003366 text color, 16 sp text and a 52-pixel
            // height. Older versions get black text only, and both use the bundled cronos font.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.typeface = Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                )
                textView.setTextColor(Color.parseColor("#003366"))
                textView.textSize = 16F
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.height = 52
                textView.layoutParams = params
            }
            else {
                textView.typeface = Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                )
                textView.setTextColor(Color.BLACK)
            }
            // After layout, a row that wraps to more than one line gets a minimum height of 70 dp,
            // converted to pixels by px. At density 2.0 that is 140 pixels.
            textView.post (Runnable {
                if(textView.lineCount>1){
                    textView.minHeight = (70.00.px).toInt()
                }
            })
            return textView
        }
        /**
         * Inflates layoutResource as a TextView unless convertView can be reused, then sets the
         * item's text. A layout whose root is not a TextView fails the cast.
         */
        private fun createViewFromResource(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
        ): View {
            val view: TextView
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

            } else {
                view = convertView as TextView
            }
            view.text = brokers[position]
            return view
        }

    }
}

/** This many density-independent pixels in screen pixels. */
private val Double.px: Double
    get() = this * Resources.getSystem().displayMetrics.density
