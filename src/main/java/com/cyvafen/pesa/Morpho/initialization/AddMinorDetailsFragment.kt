package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.hideKeyboard
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.MinorRegParameters
import com.cyvafen.pesa.domain.api.responses.CustomerDetails
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import android.util.Base64
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.codes.SignatureView
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.fabric.sdk.android.services.common.CommonUtils
import java.io.ByteArrayOutputStream
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.TextWatcher
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.inMainActivity
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.widget.LinearLayout
import android.widget.RadioButton
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.Toast
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.errorMessageByCode
import java.io.IOException
import retrofit2.HttpException
import android.content.Context
import android.graphics.Color
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.is64Bit
import java.util.ArrayList
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.displayCircularProgressBar
import io.reactivex.functions.Consumer
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import kotlinx.android.synthetic.main.fragment_add_minor_details.*
import kotlinx.android.synthetic.main.dialog_select_finger.view.*
import kotlinx.android.synthetic.main.finger_dialog.view.*
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.getDeviceDetail
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import android.annotation.SuppressLint
import org.json.JSONException
import com.cyvafen.pesa.readJSONFromAsset
import android.app.DatePickerDialog
import android.graphics.Typeface
import com.cyvafen.pesa.checkAgeLimit
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi

/**
 * Fragment that drives the minor registration flow across its parent,
 * diplomat and minor detail screens.
 */
@Suppress("DEPRECATION")
class AddMinorDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {
    /**
     * Request object that the diplomat screens fill field by field. It is lateinit and created in
     * onViewCreated, so no button handler may run before the view exists.
     */
    private lateinit var minorDetail : MinorRegParameters

    /**
     * Set by openConnection from the shared ProcessInfo instance and null until a Morpho session
     * is opened. onDestroy and ShowFingerSelection only close a session when it is non-null.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Counts JSON reloads done by getAllSpinnerData. Spinner setters retry only while it is below
     * 2, so after two reloads (0 to 1, then 1 to 2) the next failure shows the no-data dialog
     * where the setter has one.
     */
    var retry = 0

    /**
     * Scan-state marker, written as 1 when a Morpho session is opened, 10 after NIDA verification
     * succeeds and 15 after a NIDA010 reply. onDestroy and ShowFingerSelection stop the device
     * only while it is 1.
     */
    private var scanInitiated = 0

    /**
     * Number of the visible SCREEN, kept by navigateToScreen. onBackPressed decrements it to step
     * one panel back.
     */
    private var screenId: Int = SCREEN.PARENT_MSISDN.number

    /**
     * Read by ShowErroDialog: 2 relabels its button as try again, and 1 makes the button open the
     * go-to-root dialog after dismissal.
     */
    private var success: Int = 0

    /**
     * Relation choices, loaded by setRelation from the minor_relation string array.
     */
    private var relationList: List<String> = ArrayList()

    private var idProofTypeList: List<String> = ArrayList()

    /**
     * One district list shared by the minor, parent and diplomat district spinners. Each setter
     * clears and refills it, so its contents belong to whichever spinner was filled last.
     */
    private var districtList : ArrayList<String> = ArrayList()

    /**
     * Region list shared by the minor, parent and diplomat region spinners, with the placeholder
     * at index 0 after each build.
     */
    private var regionList: ArrayList<String> = ArrayList()

    /**
     * Ward list shared by the three ward spinners, rebuilt for the district chosen most recently.
     */
    private var wardList: ArrayList<String> = ArrayList()

    /**
     * Country names for the diplomat and visitor country spinners, deduplicated, sorted and headed
     * by the placeholder.
     */
    private var countryList: ArrayList<String> = ArrayList()

    private var districtListParent : ArrayList<String> = ArrayList()

    private var regionListParent: ArrayList<String> = ArrayList()

    private var wardListParent: ArrayList<String> = ArrayList()

    /**
     * Gender letter set by the diplomat-details radio buttons; it stays "M" until the female
     * button is tapped.
     */
    private var selectedGender: String = "M"

    /**
     * Labels for the additional SIM reason spinner. Each must equal a key of simReasonMap for its
     * code to reach the eligibility request.
     */
    private var simReasonList: List<String> = ArrayList()

    /**
     * Base64 text of the last fingerprint image. callVerify fills it, and verifyNida strips its
     * line breaks before sending it.
     */
    private var CaptureImage = ""

    /**
     * True after a NIDA006 reply. While it is set, the finger dialog accepts only fingers in
     * availableFP, and closing a ShowErroDialog reopens finger selection.
     */
    var isDefectFP = false

    /**
     * Finger label from R1 to R5 or L1 to L5, chosen in the finger dialog. verifyNida caches it in
     * services and sends it as the finger of the NIDA request.
     */
    var SelectedFinger: String = "R1"

    /**
     * Device type compared against DeviceType values. setFingerprintDevice replaces it with
     * getDeviceDetail before each scan, while recheckMorphoandcapture uses whatever value it last
     * held.
     */
    private var fpDeviceType = "8797"

    /**
     * Fingers the server still accepts, split from the NIDA006 fingerIndexes. It is lateinit and
     * assigned only there, so each read sits behind isDefectFP, which is set true right after the
     * assignment.
     */
    lateinit var availableFP: List<String>

    /**
     * Capture presenter for the current device (Morpho, PB or Mantra). callVerify takes the
     * captured image array from it.
     */
    private var Temppresenter : EnrollContract.Presenter? = null

    /**
     * Countdown returned when the circular progress bar is shown. hideLoader hands it back to
     * displayCircularProgressBar.
     */
    private var verifyFPCountTimer: CountDownTimer? = null

    /**
     * Numeric app version, filled in onViewCreated and appended to error dialogs as the AV part.
     */
    var appversion="";

    //Nida Verify start
    var verifyStarted = 0

    /**
     * True when the fingerless flow should send its opening request with an empty answer (after
     * NIDA007), and false once a returned question is being handled (after NIDA009).
     */
    private var isFirstRequestFLess = false

    /**
     * Set true only by an SC0000 NIDA reply, and reset in onViewCreated.
     */
    var isNIDAVerified = false

    /**
     * Number of NIDA011 resends done so far. handleResultNIDA allows four and then resets it to 0.
     */
    var retryCountNIDA011 = 0

    /**
     * True while the fingerless card shows the result of a submitted answer rather than an open
     * question. nidaFingerLess, retryAgain and the confirm button flip it.
     */
    var isRequestSubmittedFLess = false

    /**
     * Request code of the current fingerless question, echoed back with the answer by
     * nidaVevificationFPless.
     */
    private var fLessReqCode = ""

    /**
     * When true, the minor district and ward listeners resolve their text by list lookup instead
     * of the tapped position, and setWard leaves the postal code field untouched.
     */
    var fromPostalCodeUpdate = false

    /**
     * Parent-screen counterpart of fromPostalCodeUpdate, read by the parent ward listener.
     */
    var fromParentPostalCodeUpdate = false

    /**
     * Enables DeviceType.PB capture. It is read once in onViewCreated, and a null value from
     * services counts as false.
     */
    private var pbKillSwitch = false

    /**
     * Enables DeviceType.MANTRA capture and is read the same way as pbKillSwitch.
     */
    private var mantraKillSwitch = false

    /**
     * Screen numbers double as positions. onBackPressed steps back by subtracting one, and
     * navigateToScreen returns number plus one as the wizard step, so reordering entries changes
     * both.
     */
    enum class SCREEN(val number: Int) {
        PARENT_MSISDN(0),
        PARENT_DETAILS(1),
        DIPLOMAT_DETAILS(2),
        DIPLOMAT_CUSTOMER_ID_DETAILS(3),
        DIPLOMAT_CUSTOMER_ADDRESS_DETAILS(4),
        DIPLOMAT_IMAGE_DETAILS(5),
        DIPLOMAT_SIGNATURE(6),
        MINOR_DETAILS(7)
    }

    /**
     * Set together with isVisitor and isDiplomat only in handleResultParentDetails, which leaves
     * exactly one of the three true for a recognized representation type. The flags pick titles,
     * the request category and navigation.
     */
    private var isNIDA = false

    /**
     * True for a VISITOR parent. It shows the visitor block on the parent panel and switches
     * verifyNida to the visitor request.
     */
    private var isVisitor: Boolean = false

    /**
     * True for a DIPLOMAT parent. It routes to the diplomat screens and changes how back
     * navigation leaves them.
     */
    private var isDiplomat = false

     /**
      * Customer data stored only for a DIPLOMAT parent. The diplomat-details Next button compares
      * the typed names and birth date against it.
      */
     lateinit var userDetails: CustomerDetails

    /**
     * Maps each reason label to its numeric code; setSIMReason fills it.
     */
    var simReasonMap: HashMap<String, Int> = HashMap()

    /**
     * Captured bitmaps. The matching Base64 strings below are what the screens check and what goes
     * into the request.
     */
    var minorRelationshipImage: Bitmap? = null

    var minorportraitImage: Bitmap? = null

    var minorPassportImage: Bitmap? = null

    var minorDiplomatPortraitImage: Bitmap? = null

    var minorDiplomatPassportImage: Bitmap? = null

    var minorDiplomatLetterImage: Bitmap? = null

    var minorDiplomaticIdImage: Bitmap? = null

    /**
     * Base64 fields start empty. A non-empty one hides that upload prompt when its screen is shown
     * again, and the diplomat image step requires the passport and portrait ones.
     */
    var minorRelationshipBase64 = ""

    var minorportraitBase64 = ""

    var minorPassportBase64 = ""

    var minorDiplomatPortraitBase64 = ""

    var minorDiplomatPassportBase64 = ""

    var minorDiplomatLetterBase64 = ""

    var minorDiplomaticIdBase64 = ""

    /**
     * Every screen panel is looked up by id in this one inflated view, and navigateToScreen shows
     * one of them at a time.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.minor_parent_msisdn, container, false)
    }

    /**
     * Reads the app version and device switches, resets verification state and creates a fresh
     * request before wiring the buttons. The first screen is shown later, in onActivityCreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // orEmpty keeps appversion non-null. An empty value leaves dialogs without the AV/MC
        // suffix, because ShowErroDialog appends it only when both parts are non-empty.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        // fromServices is called twice: the first call tests for null and the second casts, so a
        // missing switch leaves that device disabled.
        pbKillSwitch = if (fromServices { it.pbKillSwitch } != null) fromServices { it.pbKillSwitch } as Boolean else false
        mantraKillSwitch = if (fromServices { it.mantraKillSwitch } != null) fromServices { it.mantraKillSwitch } as Boolean else false

        val parentMsisdnInput: EditText = requireView().findViewById(R.id.parent_msisdn_input)
        parentMsisdnInput.isEnabled = true
        isNIDAVerified = false
        fromPostalCodeUpdate = false

        // A new MinorRegParameters on each view creation drops any diplomat entries from an
        // earlier pass.
        minorDetail = MinorRegParameters()
        initClick()
    }

    /**
     * Shows the first screen here, after onViewCreated has created minorDetail and wired the
     * buttons.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        navigateToScreen(SCREEN.PARENT_MSISDN.number)
    }

    /**
     * Every wizard button shares onClick, which tells them apart by comparing ids.
     */
    private fun initClick() {
        requireView().findViewById<Button>(R.id.minorParentMsisdnNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentMsisdnCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorParentCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatCustomerNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_id_next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatIdDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_address_next).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_addressDetailsCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomatImageCancel).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minor_diplomat_image_next).setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.minor_diplomat_signature_next).setOnClickListener(this)
        this.requireView().findViewById<Button>(R.id.minor_diplomatSignatureCancel).setOnClickListener(this)

        requireView().findViewById<Button>(R.id.minorDetailsNext).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.minorDetailsCancel).setOnClickListener(this)
    }

    /**
     * Codes 401 to 407 are passed to the main activity's openCamera, one per kind of photo. The
     * select strings are spinner placeholders that the checks in onClick also compare as literals,
     * so the two must stay equal.
     */
    companion object {
        private val TAG: String = AddMinorDetailsFragment::class.java.simpleName

        const val datePattern = "dd/MM/yyyy"

        /**
         * Latest year the expiry date picker allows; datePickerDialog caps future dates at 31
         * December of this year.
         */
        const val maxProofExpiryYear = 2037

        const val minorDiplomatLetterCode = 402

        const val minorDiplomatPassportCode = 404

        const val minorDiplomatPortraitPhotoCode = 401

        const val minorDiplomaticIdCode = 403

        const val minorPassportCode = 407

        const val minorRelationshipCode = 405

        const val minorportraitPhotoCode = 406

        const val selectCountry = "Select a country"

        const val selectDistrict = "Select District"

        const val selectReason = "Select a Reason"

        const val selectRegion = "Select Region"

        const val selectWard = "Select Ward"
    }

    /**
     * Hides the keyboard for every tap. Each branch then looks up its button to get the id it
     * compares against the tapped view's id.
     */
    override fun onClick(view: View?) {
        CommonUtils.hideKeyboard(context, requireView())
        when (view!!.id) {
            requireView().findViewById<Button>(R.id.minorParentMsisdnNext).id -> {
                val minorParentMsisdnValidator: PhoneNumberValidator = PhoneNumberValidator(fromServices<Parameters> { it.parameters })
                val minorParentMsisdn = requireView().findViewById<EditText>(R.id.parent_msisdn_input)
                val validationResult: ValidationResult =minorParentMsisdnValidator.validate(minorParentMsisdn.text.toString())
                val reason = requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                // The label text is checked, not the spinner position, so it must match the
                // placeholder exactly, including case.
                if (reason.text.toString() == "Select a Reason") {
                    ShowErroDialog("Please select a reason","","")
                } else if (!validationResult.valid!!) {
                    ShowErroDialog(getString(R.string.invalid_msisdn),"","")
                } else {
                    // Both checks passed, so the SIM/NIDA lookup for the parent starts. Its reply
                    // decides which screen follows.
                    getParentDetails()
                }
            }

            requireView().findViewById<Button>(R.id.minorParentNext).id -> {
                // The parent-details panel goes straight to the minor screen and stores nothing
                // into minorDetail here.
                navigateToScreen(SCREEN.MINOR_DETAILS.number)
            }

            requireView().findViewById<Button>(R.id.minor_diplomatCustomerNext).id -> {
                // All five must hold: both names, a checked gender button, and a birth date that
                // is filled and passes checkDateFormat.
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
                    // Turns the server's month-name date into dd/MM/yyyy. If parsing fails the
                    // result is empty and can never equal the typed date, which was already
                    // checked as non-empty.
                    val serverDob: String = convertServerDate(userDetails.dob!!)
                    // Names match ignoring case, so "ABC" typed against "abc" passes, while the
                    // birth dates must match character for character.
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
                // Requires a chosen country, a passport number, and an expiry that is well-formed
                // and strictly after today. validateDateField(…, true) is true for today or
                // earlier, hence the negation.
                if (
                    requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.isNotEmpty() &&
                    requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.toString() != "Select a country" &&
                    requireView().findViewById<EditText>(R.id.minor_diplomat_passport_number).text.isNotEmpty() &&
                    requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.isNotEmpty() &&
                    checkDateFormat(requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString()) &&
                    !validateDateField(requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString(),true)
                ) {
                    // The diplomatic ID is optional. Only a filled, well-formed expiry dated today
                    // or earlier is rejected; an empty or malformed one passes and is stored as
                    // typed or as null.
                    if (requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.isNotEmpty() &&
                        checkDateFormat(requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.toString()) &&
                        validateDateField(requireView().findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.toString(),true)
                    ) {
                        showErrorDialog(getString(R.string.enter_valid_details))
                    } else {
                        minorDetail.nationality = requireView().findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text.toString()
                        minorDetail.documentType = requireView().findViewById<TextView>(R.id.minor_diplomatIdSpinnerText).text.toString()
                        minorDetail.idProofNumber = requireView().findViewById<EditText>(R.id.minor_diplomat_passport_number).text.toString()
                        minorDetail.idProofExpiryDateTime = requireView().findViewById<EditText>(R.id.minor_passportExpiryDate).text.toString()
                        // checkEmptyField turns blank optional fields into null, so an unused
                        // diplomatic ID leaves both ID fields null in the request.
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
                // Region, district and ward must be real choices, not placeholders, and the postal
                // code must be exactly five characters and present in the postal list through
                // checkPostalCode.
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
                    minorDetail.region = if (requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString() != "Select Region")
                        requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString()
                    else null

                    minorDetail.district = if (requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString() != "Select District")
                        requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString()
                    else null

                    minorDetail.ward = if (requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.toString() != "Select Ward")
                        requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text.toString()
                    else null

                    // The postal code is stored as typed. The alternate number is optional and not
                    // validated on this screen.
                    minorDetail.postalCode = requireView().findViewById<EditText>(R.id.minor_diplomatPostalCode).text.toString()
                    minorDetail.altContactNumber = requireView().findViewById<EditText>(R.id.minor_alternatePhoneNumber).text.toString()

                    navigateToScreen(SCREEN.DIPLOMAT_IMAGE_DETAILS.number)
                } else {
                    showErrorDialog(getString(R.string.enter_valid_details))
                }
            }

            requireView().findViewById<Button>(R.id.minor_diplomat_image_next).id -> {
                // Passport and portrait are required; the diplomatic ID and authorization letter
                // may be empty and then become null.
                if (minorDiplomatPassportBase64.isNotEmpty() && minorDiplomatPortraitBase64.isNotEmpty()) {
                    // Line separators are removed so each Base64 image is one unbroken string in
                    // the request.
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
                // A signature counts only when the SignatureView has an image and both its start
                // and end stamps are non-empty.
                if (requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).image != null &&
                    requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).startDate != "" &&
                    requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).endDate != ""
                ) {
                    val startDate: String = requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).startDate
                    val endDate: String = requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).endDate
                    // CompareDates measures between the two stamps. A result below 1 is treated as
                    // no real signature and rejected.
                    val signatureSec: Long = CompareDates(startDate, endDate)
                    if (signatureSec < 1) {
                        showErrorDialog("Please capture the valid signature.")
                    } else {
                        // Convert signature image to base64 string
                        val bos = ByteArrayOutputStream()
                        requireView().findViewById<SignatureView>(R.id.minor_diplomatSignature).image
                            .compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        // The JPEG at quality 100 is encoded with NO_WRAP, so no line breaks enter
                        // the signature field, unlike the fingerprint image encoded with DEFAULT.
                        val ba1: ByteArray = bos.toByteArray()
                        val signatureBase64: String? = Base64.encodeToString(ba1, Base64.NO_WRAP)
                        minorDetail.customerSignature = signatureBase64
                        // The diplomat path ends on the same minor screen the parent path reaches.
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

    /**
     * Hides all eight panels, then shows the one for the given number, runs its setup and sets the
     * activity title. It returns the 1-based wizard step, for example PARENT_DETAILS (1) gives 2.
     * An unknown number leaves every panel hidden, the default title and a return of 0.
     */
    private fun navigateToScreen(fromScreenId: Int): Int {
        var wizardScreenId = 0
        var title = R.string.minor_reg_details

        screenId = fromScreenId
        view!!.findViewById<CardView>(R.id.minor_parent_msisdn_details).visibility = GONE
        view!!.findViewById<View>(R.id.minorParentDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerIdDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatAddressDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerImageDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDiplomatCustomerSignatureDetails).visibility = GONE
        view!!.findViewById<View>(R.id.minorDetails).visibility = GONE

        when (fromScreenId) {
            SCREEN.PARENT_MSISDN.number -> {
                wizardScreenId = 1
                title = R.string.parent_guardian_details
                view!!.findViewById<CardView>(R.id.minor_parent_msisdn_details).visibility = VISIBLE
                parentMSISDNDetails()
            }
            SCREEN.PARENT_DETAILS.number -> {
                wizardScreenId = 2
                // NIDA and visitor parents get their own titles; any other parent on this panel
                // keeps the generic minor title.
                title = if (isNIDA) {
                    R.string.parent_guardian_nida
                } else if (isVisitor) {
                    R.string.parent_guardian_visitor
                } else {
                    R.string.minor_reg_details
                }
                view!!.findViewById<View>(R.id.minorParentDetails).visibility = VISIBLE
                // Each panel after the first scrolls the shared ScrollView back to the top so a
                // long form starts at its first field.
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                parentDetails()
            }
            SCREEN.DIPLOMAT_DETAILS.number -> {
                wizardScreenId = 3
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatDetails()
            }
            SCREEN.DIPLOMAT_CUSTOMER_ID_DETAILS.number -> {
                wizardScreenId = 4
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerIdDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatCustomerIDDetails()
            }
            SCREEN.DIPLOMAT_CUSTOMER_ADDRESS_DETAILS.number -> {
                wizardScreenId = 5
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatAddressDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                addressDetails()
            }
            SCREEN.DIPLOMAT_IMAGE_DETAILS.number -> {
                wizardScreenId = 6
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerImageDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                diplomatImageDetails()
            }
            // The signature panel needs no setup call; its Next handler reads the SignatureView
            // directly.
            SCREEN.DIPLOMAT_SIGNATURE.number -> {
                wizardScreenId = 7
                title = R.string.parent_guardian_diplomat
                view!!.findViewById<View>(R.id.minorDiplomatCustomerSignatureDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
            }
            SCREEN.MINOR_DETAILS.number -> {
                wizardScreenId = 8
                title = R.string.minor_reg_details
                view!!.findViewById<View>(R.id.minorDetails).visibility = VISIBLE
                view!!.findViewById<ScrollView>(R.id.scrollView).pageScroll(View.FOCUS_UP)
                minorDetails()
            }
        }
        // The title is set through the main activity once the chosen branch has replaced the
        // default.
        inMainActivity(this@AddMinorDetailsFragment) { it.setTitle(title) }
        return wizardScreenId
    }

    /**
     * Wires the diplomat address panel: a five-character postal code fills region, district and
     * ward labels, and each spinner choice refills the next list. It runs on every visit to the
     * panel.
     */
    private fun addressDetails() {
        view!!.findViewById<EditText>(R.id.minor_diplomatPostalCode).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val txt = s.toString()
                // Only a complete five-character code is looked up. Source 2 makes
                // getPostalDetails write the diplomat labels.
                if(txt.length == 5) {
                    getPostalDetails(s, 2)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Builds and attaches the region list first, so the region listener below works on a
        // filled spinner.
        setDiplomatRegion()
        val regionAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, regionList)
        regionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                        // Choosing a region rebuilds the district list for it; choosing a district
                        // below rebuilds the ward list in turn.
                        setDiplomatDistrict()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        val districtAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, districtList)
        districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                        setDiplomatWard()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
        val wardAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, wardList)
        wardAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
    }

    /**
     * Attaches date masks and pickers for both expiry dates, then fills and wires the country
     * spinner.
     */
    private fun diplomatCustomerIDDetails() {
        // A DateInputMask is attached only while the field is not a full 10-character dd/MM/yyyy
        // date, so a date kept from an earlier visit is left as it is.
        if(view!!.findViewById<EditText>(R.id.minor_passportExpiryDate).text.length != 10)
            DateInputMask(view!!.findViewById(R.id.minor_passportExpiryDate)).listen()
        view!!.findViewById<ImageView>(R.id.minor_passportExpiryIcon).setOnClickListener {
            // true limits the picker to dates from tomorrow up to the end of maxProofExpiryYear.
            datePickerDialog(true, view!!.findViewById(R.id.minor_passportExpiryDate))
        }
        if(view!!.findViewById<EditText>(R.id.minor_diplomaticIDExpiryDate).text.length != 10)
            DateInputMask(view!!.findViewById(R.id.minor_diplomaticIDExpiryDate)).listen()
        view!!.findViewById<ImageView>(R.id.minor_diplomatIDExpiryIcon).setOnClickListener {
            datePickerDialog(true, view!!.findViewById(R.id.minor_diplomaticIDExpiryDate))
        }
        setDiplomatCountry()
        val countryAdapter = SpinnerAdapter(context!!, R.layout.spinner_ipo, countryList)
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }
    }

    /**
     * Each photo icon opens the camera with its own request code. A prompt is hidden once that
     * photo's Base64 text exists, so revisiting the screen shows what was already captured.
     */
    fun diplomatImageDetails() {
        if(minorDiplomatPortraitBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadPortraitText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatPortraitPhotoIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.openCamera(minorDiplomatPortraitPhotoCode) }
        }

        if(minorDiplomatPassportBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadPassportText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatPassportFrontIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.openCamera(minorDiplomatPassportCode) }
        }

        if(minorDiplomatLetterBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadLetterText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomatLetterIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.openCamera(minorDiplomatLetterCode) }
        }

        if(minorDiplomaticIdBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.minor_uploadDiplomaticIdText).visibility = GONE
        }
        view!!.findViewById<ImageView>(R.id.minor_diplomaticIdIcon).setOnClickListener {
            fromMainActivity(this@AddMinorDetailsFragment) { it.openCamera(minorDiplomaticIdCode) }
        }
    }

    private fun diplomatDetails() {
        //Minor Customer details
        requireView().findViewById<ImageView>(R.id.minor_diplomatDOBIcon).setOnClickListener {
            // isFutureDatesRequired stays false, so the picker's maximum is now and a birth date
            // cannot lie in the future.
            datePickerDialog(view = requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB))
        }

        // As with the expiry fields, the mask is attached only while the field is not a full
        // 10-character date.
        if (requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB).getText().length != 10) {
            DateInputMask(requireView().findViewById<EditText>(R.id.minor_diplomatCustomerDOB)).listen()
        }

        requireView().findViewById<RadioButton>(R.id.minor_genderMale)
            .setOnClickListener {
                // selectedGender records the letter, while the RadioGroup's checked state is what
                // the Next button validates.
                selectedGender = "M"
                requireView().findViewById<RadioButton>(R.id.minor_genderMale).isSelected = true
                requireView().findViewById<RadioButton>(R.id.minor_genderFemale).isSelected = false
            }

        requireView().findViewById<RadioButton>(R.id.minor_genderFemale)
            .setOnClickListener {
                selectedGender = "F"
                requireView().findViewById<RadioButton>(R.id.minor_genderMale).isSelected = false
                requireView().findViewById<RadioButton>(R.id.minor_genderFemale).isSelected = true
            }
    }

    /**
     * The MSISDN panel's only setup is filling the SIM reason spinner.
     */
    private fun parentMSISDNDetails() {
        setSIMReason()

    }

    /**
     * Parent panel setup. A NIDA parent hides the visitor block. A visitor gets a locked passport
     * number, the country, region and relation spinners, and a postal-code watcher. Every parent
     * gets the copied number, the scan triggers and the relationship photo icon.
     */
    fun parentDetails() {
        when {
            isNIDA -> requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility =
                View.GONE
            isVisitor -> {
                requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility =
                    View.VISIBLE
                // parentIdNumber from services is shown and then disabled so it cannot be edited.
                requireView().findViewById<EditText>(R.id.minor_visitor_passport)
                    .setText(fromServices { parentIdNumber })
                requireView().findViewById<EditText>(R.id.minor_visitor_passport).setEnabled(false)
                setCountry()
                setParentRegion()
                setRelation()
                requireView().findViewById<EditText>(R.id.minorParentPostalcode)
                    .addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            // Source 3 makes getPostalDetails write the parent labels; any value
                            // other than 1 or 2 would do the same.
                            if (s.toString().length == 5) {
                                getPostalDetails(s, 3)
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                    })
            }
        }

        // Copies the number typed on the first screen into the parent panel.
        requireView().findViewById<EditText>(R.id.parent_msisdn)
            .setText(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString())

        // The button and the scan image both start the same scan flow.
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener {
            scanStart()
        }
        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener {
            scanStart()
        }

        if (minorRelationshipBase64.length > 0)
            requireView().findViewById<TextView>(R.id.parentDocumentText).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.parentDocumentIcon).setOnClickListener {
            fromMainActivity { openCamera(minorRelationshipCode) }
        }

    }

    /**
     * Minor panel setup: hides prompts for photos already captured, shows the passport block only
     * for visitor or diplomat parents, fills regions, and wires the postal watcher, birth-date
     * picker, date mask and photo icons.
     */
    fun minorDetails() {

        if (minorportraitBase64.length > 0)
            requireView().findViewById<TextView>(R.id.minorPortraitText).visibility = View.GONE

        if (minorPassportBase64.length > 0)
            requireView().findViewById<TextView>(R.id.uploadPassportText).visibility = View.GONE


        if (isVisitor || isDiplomat) {
            requireView().findViewById<ConstraintLayout>(R.id.minorPassportLayout).visibility =
                View.VISIBLE
        }

        setRegion()

        requireView().findViewById<EditText>(R.id.minorPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (s.toString().length == 5) {
                        // Source 1 makes getPostalDetails write the minor's region, district and
                        // ward labels.
                        getPostalDetails(s, 1)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

            })

        //Minor Customer details
        requireView().findViewById<ImageView>(R.id.minorDOBIcon).setOnClickListener {
            datePickerDialog(view = requireView().findViewById<EditText>(R.id.minorCustomerDOB))
        }

        if (requireView().findViewById<EditText>(R.id.minorCustomerDOB).getText().length != 10) {
            DateInputMask(requireView().findViewById<EditText>(R.id.minorCustomerDOB)).listen()
        }

        requireView().findViewById<ImageView>(R.id.minorPortraitPhotoIcon).setOnClickListener {
            fromMainActivity { openCamera(minorportraitPhotoCode) }
        }

        requireView().findViewById<ImageView>(R.id.minorPassportFrontIcon).setOnClickListener {
            fromMainActivity { openCamera(minorPassportCode) }
        }
    }

    /**
     * Shows the overlay and sends SIMNidaCheck with the trimmed parent number and true. Results
     * arrive on the main thread and go to handleResultParentDetails or handleParentDetailsError.
     */
    internal fun getParentDetails() {
        requireView().findViewById<View>(R.id.minor_nidaverify).visibility = View.VISIBLE

        showOnlyLoder()


        var parameters = SIMNidaCheckParameters(
            getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString()),
            true
        )

        Log.e("Paramters", parameters.toString())

        fromServices { fingerPrintInterator }
            .SIMNidaCheck(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultParentDetails, ::handleParentDetailsError)
    }

    /**
     * An HTTP error only hides the overlay. Other errors whose message contains "session" in any
     * case show a Session Expired toast; the rest hide the overlay and show the generic ENGRAFI
     * message.
     */
    private fun handleParentDetailsError(error: Throwable) {

        if (error is HttpException) {
            try {
                hideLoader()
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                hideLoader()
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (error.message != null) {

                if (context != null) {

                    if (error.message.toString().contains("session", true)) {
                        fromServices { Toast.makeText(context, "Session Expired", Toast.LENGTH_LONG).show() }
                    } else {
                        hideLoader()
                        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }
            } else {
                hideLoader()
                view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
                // With no error message, the dialog is skipped while the activity is finishing.
                if (!activity!!.isFinishing) {
                    ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Proceeds only when the status is SC0000 in any case, respData has at least one entry and the
     * first entry has a registrationDTO. The first entry's names fill the parent fields and the
     * whole response is saved before its type decides the route.
     */
    private fun handleResultParentDetails(responseStatusSIMNidaCheck: ResponseStatusSIMNidaCheck?) {
        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.GONE
        if (responseStatusSIMNidaCheck != null) {

            if (responseStatusSIMNidaCheck.status!!.equals("SC0000", ignoreCase = true)) {
                if (responseStatusSIMNidaCheck.respData != null && responseStatusSIMNidaCheck.respData?.size!! > 0) {
                    if (responseStatusSIMNidaCheck.respData!![0].registrationDTO != null) {


                        val parentFirstName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.firstName
                        val parentMiddleName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.middleName
                        val parentLastName = responseStatusSIMNidaCheck.respData!![0].customerDetails!!.lastName

                        view!!.findViewById<EditText>(R.id.parent_first_name).setText(parentFirstName)

                        view!!.findViewById<EditText>(R.id.parent_middle_name).setText(parentMiddleName)

                        view!!.findViewById<EditText>(R.id.parent_last_name).setText(parentLastName)

                        fromServices { saveParentDetails(responseStatusSIMNidaCheck) }

                        when {
                            // INDIVIDUAL, FOREIGNER and DEFACED, in any case, all count as NIDA
                            // parents.
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("INDIVIDUAL", ignoreCase = true)
                                    || responseStatusSIMNidaCheck.respData!![0].representationType.equals("FOREIGNER", ignoreCase = true)
                                    || responseStatusSIMNidaCheck.respData!![0].representationType.equals("DEFACED", ignoreCase = true) -> {

                                isNIDA = true
                                isVisitor = false
                                isDiplomat = false
                                // Each route also needs the matching permission from services.
                                // Without it an authorization dialog shows and the screen stays on
                                // the number entry.
                                if (fromServices { canRegisterNidaMinor() }) {
                                    navigateToScreen(SCREEN.PARENT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for NIDA Minor Registration", "", "")
                                }
                                return
                            }
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("VISITOR", ignoreCase = true) -> {

                                isNIDA = false
                                isVisitor = true
                                isDiplomat = false
                                if (fromServices { canRegisterVisitorMinor() }) {
                                    navigateToScreen(SCREEN.PARENT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for Visitor Minor Registration", "", "")
                                }
                                return
                            }
                            responseStatusSIMNidaCheck.respData!![0].representationType.equals("DIPLOMAT", ignoreCase = true) -> {

                                isNIDA = false
                                isVisitor = false
                                isDiplomat = true
                                // Kept for the diplomat-details Next check, which compares the
                                // typed names and birth date against it.
                                userDetails = responseStatusSIMNidaCheck.respData!![0].customerDetails!!
                                if (fromServices { canRegisterDiplomatMinor() }) {
                                    navigateToScreen(SCREEN.DIPLOMAT_DETAILS.number)
                                } else {
                                    ShowErroDialog("You are not authorized for Diplomat Minor Registration", "", "")
                                }
                                return
                            }
                            else -> {
                                // Unknown type: GEN002 message with the type in the MC part, so a
                                // type OTHER shows MC "En OTHER".
                                ShowErroDialog(errorMessageByCode(context!!, "GEN002")!!, appversion, "En " + responseStatusSIMNidaCheck.respData!![0].representationType!!)
                                return
                            }
                        }
                    } else {
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        return
                    }
                } else {
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    return
                }
            } else {
                // Uses the status's own message when errorMessageByCode knows it and the ENGRAFI
                // message otherwise. The MC part always shows the raw status, so an unknown status
                // X reads "…[AV: v MC: X]".
                ShowErroDialog(errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseStatusSIMNidaCheck.status.toString()) != null) responseStatusSIMNidaCheck.status.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatusSIMNidaCheck.status!!)
            }
        } else {
            ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    /**
     * Eligibility check: the category comes from the parent flags ("" when none is set), the
     * reason code from the spinner label, and the parent number, parent ID and agent number from
     * services. Results go to getCsisNinVerification's handlers on the main thread.
     */
    fun CheckAdditionalSImEligibility() {

        showOnlyLoder()
        val customerCat = when {
            isNIDA -> "Individual"
            isVisitor -> "Visitor"
            isDiplomat -> "Diplomat"
            else -> ""
        }

        // A label missing from simReasonMap gives null, which is sent as "".
        val additionalSimReasonCode = simReasonMap[view!!.findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue).text.toString()]?.toString() ?: ""

        // parentMsisdn is read with !!, so a missing cached parent number throws before any
        // request is made.
        val params = CsisNinVerificationParameters(getTrimmedMSISDN(fromServices { parentMsisdn }!!), fromServices { parentIdNumber }, "4", getTrimmedMSISDN(fromServices { agentMsisdn }), customerCat, additionalSimReasonCode)
        val listOfMSISDNResponse = fromServices { fingerPrintInterator }.getCsisNinVerification(params).observeOn(AndroidSchedulers.mainThread())
        listOfMSISDNResponse.subscribe({ this.handleResultSimEligibility(it!!) }, this::handleResultsSimEligibility)
    }

    /**
     * Only status 150 proceeds, routing by the same permissions as handleResultParentDetails. With
     * no parent flag set, a 150 reply changes nothing. Other statuses show their own or the
     * ENGRAFI message.
     */
    private fun handleResultSimEligibility(responseModel: ResponseCsisNinVerification) {
        hideOnlyLoader()
        context?.let<Context, Unit> {
            if (responseModel.statusCode.equals("150")) {
                if (isNIDA) {
                    if (fromServices { canRegisterNidaMinor() }) {
                        navigateToScreen(SCREEN.PARENT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for NIDA Minor Registration", "", "")
                    }
                } else if (isVisitor) {
                    if (fromServices { canRegisterVisitorMinor() }) {
                        navigateToScreen(SCREEN.PARENT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for Visitor Minor Registration", "", "")
                    }
                } else if (isDiplomat) {
                    if (fromServices { canRegisterDiplomatMinor() }) {
                        navigateToScreen(SCREEN.DIPLOMAT_DETAILS.number)
                    } else {
                        ShowErroDialog("You are not authorized for Diplomat Minor Registration", "", "")
                    }


                }
            } else {
                ShowErroDialog(errorMessageByCode(context!!, if (errorMessageByCode(context!!, responseModel.statusCode!!.toString()) != null) responseModel.statusCode!!.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseModel.statusCode!!)
            }
        }
    }

    /**
     * HTTP errors are only logged. Other errors show their own text when it mentions session, or a
     * generic retry message, and no dialog appears while the activity is finishing.
     */
    private fun handleResultsSimEligibility(t: Throwable) {
        hideOnlyLoader()
        context?.let<Context, Unit> {
            when (t) {
                is HttpException -> {
                    try {
                        Log.e("Error", "HTTP Exception");
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                else -> {

                    if (t.message != null) {
                        if (!activity!!.isFinishing) {
                            if (t.message!!.toString().contains("session", true)) {
                                ShowErroDialog((t.message!!.toString()), "", "");
                            } else {
                                if (!activity!!.isFinishing) {
                                    ShowErroDialog((getString(R.string.something_went_wrong_please_try_again)), "", "");
                                }
                            }
                        }
                    } else {
                        if (!activity!!.isFinishing) {
                            ShowErroDialog((getString(R.string.something_went_wrong_please_try_again)), "", "");
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills the relation spinner with taller multi-line dropdown rows and mirrors each selection
     * into the label that the panel shows.
     */
    private fun setRelation() {

        val data =
            resources.getStringArray(R.array.minor_relation)

        // Convert the array to a list.
        relationList = data.toList()

        val phoneNumberSpinner = requireView().findViewById<Spinner>(R.id.minorRelationSpinner)

        phoneNumberSpinner.adapter = object :
            ArrayAdapter<String>(context, R.layout.spinner_country, relationList) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val view = super.getDropDownView(position, convertView, parent)
                view.visibility = View.VISIBLE
                val layoutParams = view.layoutParams
                // Each dropdown row is 100 px high with 20 sp black text on white. Single-line
                // mode is turned off in a post, after the row has been laid out.
                layoutParams.height = 100
                view.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                val tv = view as TextView
                tv.setTextColor(Color.BLACK)
                tv.textSize = 20f
                tv.post { tv.setSingleLine(false) }
                return view
            }
        }

        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).setSelection(0)

        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).isEnabled = true

        // Reads Spinner's private mPopup field through reflection and casts it to ListPopupWindow.
        val popup =
            Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true

        // Get private mPopup member variable and try cast to ListPopupWindow
        val listPopupWindow =
            popup[requireView().findViewById<Spinner>(R.id.minorRelationSpinner)] as ListPopupWindow

        val textView = requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)

        val param = textView.layoutParams
        // Copies the label's layout width onto the spinner so the two line up.
        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).layoutParams.width =
            param.width
        requireView().findViewById<Spinner>(R.id.minorRelationSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)
                        .text =
                        parent.getItemAtPosition(position).toString()
                }

                // With nothing selected, the label falls back to the first entry of the list.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    requireView().findViewById<TextView>(R.id.minorRelationListSpinnerValue)
                        .text =
                        parent.getItemAtPosition(0).toString()
                }
            }
    }

    /**
     * Hides the keyboard and validates the parent number again before any device work. A valid
     * number logs the scan start and opens the finger dialog; an invalid one stops with a dialog.
     */
    private fun scanStart() {



        context?.let {

            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken, 0)

            val parameters: Parameters = fromServices(this) { services -> services.parameters }
            val validator = PhoneNumberValidator(parameters)
            val validationResult =
                validator.validate(requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString())
            if (!validationResult.valid!!) {

                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")


            } else {


                fromServices(this) { services -> services.analytics.logScanStart() }
                ShowFingerSelection()

            }
        }

    }

    /**
     * Picks a presenter and starts capture without the finger dialog. A true services check picks
     * Morpho. Otherwise fpDeviceType and the switches pick PB (32-bit only), Mantra or Morpho, and
     * no match shows the no-device dialog.
     */
    fun recheckMorphoandcapture() {

        if (context != null) {
            if (fromServices(this, RecheckIsCyvanor)) {

                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                // Morpho opens the USB device and marks scanInitiated as 1, which lets onDestroy
                // and ShowFingerSelection close it later.
                openConnection()
                scanInitiated = 1
                val imm =
                    context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken,
                    0
                )
                Temppresenter!!.processFingerCapture()
            } else {


                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {

                    // On a 64-bit build, PB capture is refused with "64-Bit not Supported" as the
                    // MC part of the dialog.
                    if (is64Bit()) {
                        ShowErroDialog(
                            getString(R.string.no_device_found),
                            appversion,
                            "64-Bit not Supported"
                        );
                        return
                    } else {
                        Temppresenter = PBFingerprint(
                            requireContext(),
                            this,
                            OperationType.REGISTRATION.value
                        );
                    }


                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter = MantraFingerPrint(
                        requireContext(),
                        this,
                        OperationType.REGISTRATION.value
                    );
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {

                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                    openConnection()
                    scanInitiated = 1
                } else {

                    ShowErroDialog(getString(R.string.no_device_found), "", "");
                    return
                }

                val imm =
                    context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken,
                    0
                )
                // Branches with no usable device return after their dialog, so this runs the
                // presenter just built.
                Temppresenter!!.processFingerCapture()
            }
        }


    }

    /**
     * Error code 0 from the presenter moves on to callVerify; any other code goes to the base
     * alert with a Fingerprint Capture label.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {

            callVerify()

        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * Stops only an open Morpho session (scanInitiated 1 and a device present). After a verified
     * scan the marker is 10, so nothing is closed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Back steps one screen at a time with two jumps: a diplomat on screen 2 returns to 0,
     * skipping parent details, and a non-diplomat on screen 7 returns to 1, skipping the diplomat
     * screens. For example 4 goes to 3. At screen 0 the fragment is popped. Every path returns
     * true.
     */
    override fun onBackPressed(): Boolean {
        // Ignore back while the NIDA verification view is shown
        if (requireView().findViewById<View>(R.id.minor_nidaverify).visibility == View.VISIBLE) {
            return true
        }
        if (screenId != 0) {
            if (isDiplomat && screenId == 2) {
                navigateToScreen(SCREEN.PARENT_MSISDN.number)
            } else if (!isDiplomat && screenId == 7) {
                navigateToScreen(SCREEN.PARENT_DETAILS.number)
            } else {
                screenId--
                navigateToScreen(screenId)
            }
            return true
        }
        fromMainActivity(this) { mainActivity -> mainActivity.supportFragmentManager.popBackStack() }
        return true
    }

    /**
     * Opens the shared device by its stored serial. A non-zero return closes it again and logs an
     * error, and morphoDevice keeps the closed instance.
     */
    fun openConnection() {

        // Get the instance of the MorphoDevice.
        morphoDevice = ProcessInfo
            .getInstance()
            .morphoDevice

        // Open the Usb Device, MSO with the serial "serialNumber", using the
        // DeviceDetectionMode.SdkDetection.
        val openUsbDeviceRet = morphoDevice!!.openUsbDevice(
            ProcessInfo
                .getInstance().msoSerialNumber, 0
        )
        if (openUsbDeviceRet != 0) {
            closeConnection()

            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }

        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")

    }

    /**
     * Cancels live acquisition before closing the device. Any exception is swallowed, including
     * the NullPointerException from !! when no device was opened, so the call then does nothing.
     */
    fun closeConnection() {

        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (ignored: java.lang.Exception) {

        }
    }

    // Shows the scanned fingerprint image
    override fun updateImage(imageBmp: Bitmap) {
        // Puts the scanned bitmap in the scan image on the parent panel.
        if (requireView().findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {

        Log.d(TAG, "onCaptureCompleted")
    }

    /**
     * Needs a captured image array and a non-empty parent number. A missing image asks for a scan,
     * and a missing number or empty encoding shows the invalid-NIDA message. Otherwise it logs the
     * verify and calls verifyNida.
     */
    fun callVerify() {
        context?.let {

            if (Temppresenter!!.getImageArray() == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "");
                return
            }
            // Base64.DEFAULT breaks its output into lines; verifyNida removes those line breaks
            // before the request.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT);

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            val imm =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.parent_msisdn_input).windowToken, 0)
            if (CaptureImage.length != 0 && requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString().length != 0) {

                if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "");
                    return
                }
            } else {

                ShowErroDialog((getString(R.string.invalid_nida)), "", "");
                return
            }

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            fromServices(this) { services -> services.analytics.logVerify() }
            requireView().findViewById<EditText>(R.id.parent_msisdn_input).clearFocus()
            // Encodes the image again right before verifyNida, so CaptureImage holds the
            // presenter's current array.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT);

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length);

            if (CaptureImage.length != 0 && requireView().findViewById<EditText>(R.id.parent_msisdn_input).text.toString().length != 0) {

                if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "");
                    return
                }
            } else {

                ShowErroDialog((getString(R.string.invalid_nida)), "", "");
                return
            }

            requireView().findViewById<EditText>(R.id.parent_msisdn_input).clearFocus()

            verifyNida()


        }
    }

    /**
     * Starts the countdown overlay and runs SIMNidaCheck with only the trimmed number. The reply
     * goes to handleResultNIDAData, which can go on into verifyNida.
     */
    internal fun getUserDetails_2() {
        view!!.findViewById<View>(R.id.minor_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = requireContext().displayCircularProgressBar(
            true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar)
        )

        var trimmedMSISDN = view!!.findViewById<EditText>(R.id.parent_msisdn_input).text.toString().getTrimmedMSISDN()
        val parameters = SIMNidaCheckParameters(trimmedMSISDN)
        Log.e("Paramters", parameters.toString())
        fromServices(
            this@AddMinorDetailsFragment
        ) { it.fingerPrintInterator }.SIMNidaCheck(parameters).observeOn(
            AndroidSchedulers.mainThread()
        )
            .subscribe(Consumer<ResponseStatusSIMNidaCheck?> { handleResultNIDAData(it) },
                Consumer<Throwable> { handleResultsNIDADataError(it) })
    }

    /**
     * A BIOMETRIC registration, or any registration type for a visitor, stores the proof number,
     * fills the parent names and starts verifyNida. Other paths hide the loader and show a
     * not-verified, no-data or status message.
     */
    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        fromServices(
            this@AddMinorDetailsFragment
        ) { it.fingerPrintInterator }

        if (responseStatus != null) {

            if (responseStatus.status!!.equals("SC0000", true)) {
                if (responseStatus.respData != null && responseStatus.respData!!.size > 0) {

                    if (responseStatus.respData!!.get(0).registrationDTO != null) {
                        if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType != null) {
                            if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType.equals(
                                    "BIOMETRIC",
                                    true
                                )
                            ) {
                                val proofNumber =
                                    responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                val firstName =
                                    responseStatus.respData!!.get(0).customerDetails!!.firstName
                                val middleName =
                                    responseStatus.respData!!.get(0).customerDetails!!.middleName
                                val lastName =
                                    responseStatus.respData!!.get(0).customerDetails!!.lastName
                                fromServices(
                                    this@AddMinorDetailsFragment
                                ) { it.setIDProofNumber(proofNumber) }

                                view!!.findViewById<EditText>(R.id.parent_first_name).setText(firstName)
                                view!!.findViewById<EditText>(R.id.parent_middle_name).setText(middleName)
                                view!!.findViewById<EditText>(R.id.parent_last_name).setText(lastName)
                                verifyNida()
                            } else {
                                // Visitors may continue without a biometric registration
                                if (isVisitor) {
                                    val proofNumber =
                                        responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                    val firstName =
                                        responseStatus.respData!!.get(0).customerDetails!!.firstName
                                    val middleName =
                                        responseStatus.respData!!.get(0).customerDetails!!.middleName
                                    val lastName =
                                        responseStatus.respData!!.get(0).customerDetails!!.lastName
                                    fromServices(
                                        this@AddMinorDetailsFragment
                                    ) { it.setIDProofNumber(proofNumber) }

                                    view!!.findViewById<EditText>(R.id.parent_first_name).setText(firstName)
                                    view!!.findViewById<EditText>(R.id.parent_middle_name).setText(middleName)
                                    view!!.findViewById<EditText>(R.id.parent_last_name).setText(lastName)
                                    verifyNida()

                                } else {
                                    hideLoader()
                                    ShowErroDialog(
                                        getString(R.string.nida_not_verified),
                                        appversion,
                                        "En"
                                    )
                                }
                            }
                        } else {
                            hideLoader()
                            ShowErroDialog(
                                getString(R.string.no_data_for_number),
                                appversion,
                                "En"
                            )
                        }

                    } else {
                        hideLoader()
                        ShowErroDialog(
                            getString(R.string.no_data_for_number),
                            appversion,
                            "En"
                        )
                    }

                } else {
                    hideLoader()
                    ShowErroDialog(
                        getString(R.string.no_data_for_number),
                        appversion,
                        "En"
                    )
                }

            } else {
                hideLoader()
                ShowErroDialog(
                    errorMessageByCode(
                        requireContext(),
                        if (errorMessageByCode(
                                requireContext(),
                                responseStatus.status.toString()
                            ) != null
                        ) responseStatus.status.toString() else ErrorStatus.ENGRAFI.code
                    )!!, appversion, responseStatus.status!!
                )
            }

        } else {
            hideLoader()
            ShowErroDialog(
                errorMessageByCode(
                    requireContext(),
                    ErrorStatus.ENGRAFI.code
                )!!, appversion, "En"
            )
        }
    }

    /**
     * HTTP errors only hide the loader. A message containing "session" goes to services as a
     * session expiry, and the rest show the generic ENGRAFI message.
     */
    private fun handleResultsNIDADataError(throwable: Throwable) {

        if (context != null)
            hideLoader()


        if (throwable is HttpException) {
            try {
                fromServices(this@AddMinorDetailsFragment) { it.fingerPrintInterator }
                }
                catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {

                if (context != null) {
                    if (throwable.message.toString().contains("session", true)) {
                        fromServices(this) { it.sessionExpired(this@AddMinorDetailsFragment) }
                    } else {
                        fromServices(this) { it.fingerPrintInterator }

                        ShowErroDialog(
                            errorMessageByCode(
                                requireContext(),
                                ErrorStatus.ENGRAFI.code
                            )!!, appversion, "En"
                        )

                    }
                }

            } else {
                fromServices(
                    this
                ) { it.fingerPrintInterator }
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(
                            requireContext(),
                            ErrorStatus.ENGRAFI.code
                        )!!, appversion, "En"
                    )
                }
            }
        }
    }

    //NIDA verification submit request to server.
    fun verifyNida() {

        // The overlay stays up until handleResultNIDA or handleResultsNIDAError hides it, and
        // verifyStarted marks the request as in flight until then.
        val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
        verifyNidaLoaderLayout.visibility = View.VISIBLE
        verifyStarted = 1

        // The chosen finger is cached in services before the request is built.
        fromServices {
            cachedParentSelectedFinger = SelectedFinger
        }

        Log.e("IndexFinger----", "" + SelectedFinger)
        var retailerMsisdn = fromServices { cachedRetailerMsisdn }
        val retailerMsisdnLength = retailerMsisdn.length
        // Drops the first three characters of the cached retailer number, so a 12-character value
        // becomes 9. A value shorter than three characters throws here.
        retailerMsisdn = retailerMsisdn.substring(3, retailerMsisdnLength)
        val imageCaptured = ""
        if (imageCaptured.isNotEmpty() && "" == fromServices { cachedCaptureImage }) {
            CaptureImage = imageCaptured
        }
        // The proof number read here is the one stored through setIDProofNumber, as
        // handleResultNIDAData does.
        val idProof = fromServices { getIDProofNumber }
        // Removes the line breaks Base64.DEFAULT added in callVerify, so the image is sent as one
        // line.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " ${CaptureImage.length}")
        var validateRequest: NIDAValidateRequestParameters? = null
        var uniqueId = ""
        // Visitor requests carry "1", VISITOR_AUTHENTICATION and MINOR, plus the issuing country's
        // ISO code and the parent's postal code, region, district and ward labels. Other parents
        // send "8", NIDA and MERCHANT with empty question fields.
        if (isVisitor) {

            // getCountryCode returns "" when the chosen label matches no country.
            val countryCode = getCountryCode()
            val postalCode = view?.findViewById<EditText>(R.id.minorParentPostalcode)!!.text.toString()
            var postalCodeId= view?.findViewById<TextView>(R.id.minorParentRegionListSpinnerValue)!!.text.toString()
            var districtCode= view?.findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue)!!.text.toString()
            var wardCode= view?.findViewById<TextView>(R.id.minorParentWardListSpinnerValue)!!.text.toString()
            validateRequest = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    idProof
                    , "4", "RAW", "testone", "TPESA",
                    "VISITOR_AUTHENTICATION", com.cyvafen.pesa.getTrimmedMSISDN(retailerMsisdn),
                    fromServices { cachedNidaParam }, "MINOR", uniqueId, null,
                    rqCode = null, answerAuthString = null, IssuingCountry = countryCode, appVersion = appversion,
                    postalCode = postalCode, region = postalCodeId, district = districtCode, ward = wardCode)
            Log.e("Paramters", "NIDA validation request created")
            val nidaVerificationObservable = fromServices { fingerPrintInterator }
                    .VerifyNIDA(validateRequest)
                    .observeOn(AndroidSchedulers.mainThread())
            nidaVerificationObservable.subscribe({ this.handleResultNIDA(it) }) { this.handleResultsNIDAError(it) }

        }
        else {
            validateRequest = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "8",
                    idProof
                    , "4", "RAW", "testone", "TPESA",
                    "NIDA", com.cyvafen.pesa.getTrimmedMSISDN(retailerMsisdn),
                    fromServices { cachedNidaParam }, "MERCHANT", uniqueId, null,
                    rqCode = "", answerAuthString = "", IssuingCountry = "", appVersion = appversion)
            Log.e("Paramters", "NIDA validation request created")
            val nidaVerificationObservable = fromServices { fingerPrintInterator }
                    .VerifyNIDA(validateRequest)
                    .observeOn(AndroidSchedulers.mainThread())
            nidaVerificationObservable.subscribe({ this.handleResultNIDA(it) }) { this.handleResultsNIDAError(it) }


        }
    }

    /**
     * Acts only while attached and while the overlay view exists. It resets verifyStarted and
     * hides the loader, reports the error kind to services, and shows dialogs only while the
     * activity is not finishing.
     */
    private fun handleResultsNIDAError(t: Throwable) {

        if (context != null) {
            if (view?.findViewById<View>(R.id.minor_nidaverify) != null) {
                hideLoader()
                verifyStarted = 0

                if (activity != null) {

                    if (t is HttpException) {
                        try {
                            fromServices { onNidaHttpError() }
                            Log.e("Error", "HTTP Exception")
                        } catch (e: IOException) {
                            fromServices { onNidaIoError() }
                            e.printStackTrace()
                        }

                    } else if (t.message != null) {
                        if (!activity!!.isFinishing) {
                            if (t.message.toString().contains("session", true)) {
                                fromServices { onSessionExpired(this@AddMinorDetailsFragment) }
                            } else {
                                fromServices { onNidaRequestError() }

                                if (!activity!!.isFinishing) {
                                    ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                                    (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                                }
                            }
                        }
                    } else {
                        fromServices { onNidaUnknownError() }
                        if (!activity!!.isFinishing) {
                            ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                            (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                        }
                    }
                }
            }
        }

    }

    /**
     * Acts only while attached. It resets verifyStarted, hides the loader, then branches on the
     * status code, each code compared ignoring case.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (context != null) {
            if (view?.findViewById<View>(R.id.minor_nidaverify) != null) {
                verifyStarted = 0
                hideLoader()
                var retailermsisdn = fromServices { cachedRetailerMsisdn }
                val retailerMsisdnLength = retailermsisdn.length
                retailermsisdn = retailermsisdn.substring(3, retailerMsisdnLength)
                if (responseStatus != null) {
                    if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                        // On SC0000 the response is stored, the scan marker becomes 10 and the
                        // parent number field is locked.
                        fromServices { setNIDAResponse(responseStatus) }
                        scanInitiated = 10
                        isNIDAVerified = true
                        view?.findViewById<EditText>(R.id.parent_msisdn_input)!!.setEnabled(false)

                    } else {
                        // Cleared for every failure and set again only for NIDA006, so the finger
                        // restriction lasts for one reply.
                        isDefectFP = false
                        if (responseStatus.statusCode.equals("NIDA006", ignoreCase = true)) {
                            isDefectFP = true
                            val fingerIndex = responseStatus.fingerIndexes!!
                            // Splits on the pipe, so "R1|L2" gives ["R1", "L2"]. When the error
                            // dialog is closed, the reopened finger dialog accepts only those
                            // fingers.
                            availableFP = fingerIndex.split("|")
                            ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatus.statusCode!!)

                        } else if (responseStatus.statusCode.equals("NIDA007", ignoreCase = true)) {
                            ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatus.statusCode!!)
                            // NIDA007 marks the opening request, so nidaFingerLess sends an empty
                            // answer to fetch the first question.
                            isFirstRequestFLess = true
                            fromServices { setCachedFirstFingerlessRequest(true) }
                            nidaFingerLess(responseStatus)
                        } else if (responseStatus.statusCode.equals("NIDA008", ignoreCase = true)) {
                            ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatus.statusCode!!)

                        } else if (responseStatus.statusCode.equals("NIDA009", ignoreCase = true)) {
                            // NIDA009 carries a question, or the result of the answer just sent,
                            // for nidaFingerLess to show.
                            isFirstRequestFLess = false
                            fromServices { setCachedFirstFingerlessRequest(false) }
                            nidaFingerLess(responseStatus)
                        } else if (responseStatus.statusCode.equals("NIDA010", ignoreCase = true)) {

                            ShowErroDialog(getString(R.string.fless_max_try),
                                    appversion, responseStatus.statusCode!!)
                            // Marker 15 is not 1, so onDestroy and ShowFingerSelection will not
                            // try to stop the device.
                            scanInitiated = 15

                        } else if (responseStatus.statusCode.equals("NIDA011", ignoreCase = true)) {
                            // Counts 0 through 3 each lead to a resend, so four NIDA011 replies
                            // are retried. The fifth shows try again and resets both the count and
                            // the submitted flag.
                            if (retryCountNIDA011 > 3) {
                                retryCountNIDA011 = 0
                                isRequestSubmittedFLess = false
                                ShowErroDialog(getString(R.string.try_again),
                                        appversion, responseStatus.statusCode!!)
                            } else {
                                retryCountNIDA011++
                                fromServices { setCachedNidaRetry(true) }
                                val submittedFLess = isRequestSubmittedFLess
                                retryAgain()
                                // A retry keeps the flag as it was, so a resent answer's result
                                // still renders as a result.
                                isRequestSubmittedFLess = submittedFLess
                            }

                        } else {

                            ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                            (context as Context, if (com.cyvafen.pesa.errorMessageByCode(context as android.content.Context,
                                            responseStatus.statusCode.toString()) != null)
                                responseStatus.statusCode.toString()
                            else
                                ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.statusCode!!)
                        }
                    }
                } else {
                    ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                    (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Hides the countdown, passing back the timer from its last start, and then the verification
     * overlay. The casts assume the fragment's view is present.
     */
    fun hideLoader() {
        displayCircularProgressBar(context as Context,
                false,
                view?.findViewById(R.id.circularProgressBarLayout) as ConstraintLayout,
                view?.findViewById<View>(R.id.countDownProgressbar) as CircleProgressBar,
                view?.findViewById<View>(R.id.progressCountDown) as TextView,
                view?.findViewById<View>(R.id.progressLoadingMessage) as TextView,
                view?.findViewById<View>(R.id.progressbar) as ProgressBar, verifyFPCountTimer)
        val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
        verifyNidaLoaderLayout.visibility = View.GONE
    }

    /**
     * Shows only the overlay, without starting a countdown, for calls that need no timer.
     */
    fun showOnlyLoder() {
        if (context != null) {
            val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
            verifyNidaLoaderLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides only the overlay and leaves any countdown as it is.
     */
    fun hideOnlyLoader() {
        if (context != null) {
            val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
            verifyNidaLoaderLayout.visibility = View.GONE
        }
    }

    // Shows the finger selection dialog, preselects the first usable finger
    // and starts the device for the chosen finger when scan is pressed.
    private fun ShowFingerSelection() {
        val parentMSISDN: String = fromServices(this) { it.parentMSISDN }
        // A still-open Morpho session is stopped before a new finger is chosen, so a fresh capture
        // can start.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val viewInflated = inflater.inflate(R.layout.finger_dialog, null)
        builder.setView(viewInflated)
        builder.setTitle("")
        val scan = builder.show()
        scan.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog; only the scan button dismisses it.
        scan.setCanceledOnTouchOutside(false)
        // All ten icons are reset before one is highlighted, so exactly one appears selected.
        disableAllFingers(viewInflated)
        // With a defect list, the first listed finger in the order R1 to R5 and then L1 to L5 is
        // preselected; otherwise R1 is. For the list ["L2", "R3"] that is R3.
        if (isDefectFP) {
            disableFingersNotAvailable(viewInflated)
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(
                    R.drawable.right_first_red
                )
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setImageResource(
                    R.drawable.right_second_red
                )
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setImageResource(
                    R.drawable.right_third_second
                )
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setImageResource(
                    R.drawable.right_fourth_red
                )
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setImageResource(
                    R.drawable.right_fifth_red
                )
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setImageResource(
                    R.drawable.left_first_red
                )
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setImageResource(
                    R.drawable.left_second_red
                )
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setImageResource(
                    R.drawable.left_third_red
                )
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setImageResource(
                    R.drawable.left_fourth_red
                )
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setImageResource(
                    R.drawable.left_fifth_red
                )
            }
        } else {
            SelectedFinger = "R1"
            (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(R.drawable.right_first_red)
        }
        (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Each finger icon refuses fingers missing from the list while isDefectFP is set.
                // Otherwise it stores the finger and repaints, fp1 to fp5 being R1 to R5 and fp6
                // to fp10 being L1 to L5.
                if (isDefectFP && !availableFP.contains("R1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R1"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp1) as ImageView).setImageResource(R.drawable.right_first_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R2"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp2) as ImageView).setImageResource(R.drawable.right_second_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R3"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp3) as ImageView).setImageResource(R.drawable.right_third_second)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R4"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp4) as ImageView).setImageResource(R.drawable.right_fourth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("R5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "R5"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp5) as ImageView).setImageResource(R.drawable.right_fifth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L1")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L1"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp6) as ImageView).setImageResource(R.drawable.left_first_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L2")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L2"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp7) as ImageView).setImageResource(R.drawable.left_second_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L3")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L3"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp8) as ImageView).setImageResource(R.drawable.left_third_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L4")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L4"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp9) as ImageView).setImageResource(R.drawable.left_fourth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (isDefectFP && !availableFP.contains("L5")) {
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    SelectedFinger = "L5"
                    disableAllFingers(viewInflated)
                    (viewInflated.findViewById<View>(R.id.fp10) as ImageView).setImageResource(R.drawable.left_fifth_red)
                }
            }
        })
        (viewInflated.findViewById<View>(R.id.finger_scan) as Button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Closes the dialog first, then a toast names the finger to place and
                // setFingerprintDevice starts capture. Any label other than R1 to L4 gets the L5
                // toast.
                scan.dismiss()
                if (context != null) {
                    if (SelectedFinger.equals("R1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG)
                            .show()
                    } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                        Toast.makeText(context, context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG)
                            .show()
                    } else {
                        Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG)
                            .show()
                    }
                    setFingerprintDevice()
                }
            }
        })
    }

    /**
     * Sends the text now in the answer box again and marks the request as submitted.
     * handleResultNIDA then restores the flag it had before.
     */
    fun retryAgain() {
        nidaVevificationFPless(nida_fl_answer.text.toString())
        isRequestSubmittedFLess = true
    }

    /**
     * Resets each of the ten icons to its _selected drawable. The caller then paints the chosen
     * finger with its red drawable.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.fp6.setImageResource(R.drawable.left_first_selected)
        dialogv.fp7.setImageResource(R.drawable.left_second_selected)
        dialogv.fp8.setImageResource(R.drawable.left_third_selected)
        dialogv.fp9.setImageResource(R.drawable.left_fourth_selected)
        dialogv.fp10.setImageResource(R.drawable.left_fifth_selected)

        dialogv.fp1.setImageResource(R.drawable.right_first_selected)
        dialogv.fp2.setImageResource(R.drawable.right_second_selected)
        dialogv.fp3.setImageResource(R.drawable.right_third_selected)
        dialogv.fp4.setImageResource(R.drawable.right_fourth_selected)
        dialogv.fp5.setImageResource(R.drawable.right_fifth_selected)
    }

    /**
     * Disables each finger missing from availableFP and dims its image to alpha 100 of 255, so
     * unlisted fingers cannot be tapped.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if (!availableFP.contains("R1")) {
            dialogv.fp1.isEnabled=false
            dialogv.fp1.isClickable=false
            dialogv.fp1.imageAlpha = 100
        }
        if (!availableFP.contains("R2")){
            dialogv.fp2.isEnabled=false
            dialogv.fp2.isClickable=false
            dialogv.fp2.imageAlpha = 100
        }
        if (!availableFP.contains("R3")){
            dialogv.fp3.isEnabled=false
            dialogv.fp3.isClickable=false
            dialogv.fp3.imageAlpha = 100
        }
        if (!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv.fp4.isEnabled=false
            dialogv.fp4.isClickable=false
            dialogv.fp4.imageAlpha = 100
        }
        if (!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv.fp5.isEnabled=false
            dialogv.fp5.isClickable=false
            dialogv.fp5.imageAlpha = 100
        }

        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"
            dialogv.fp6.isEnabled=false
            dialogv.fp6.isClickable=false
            dialogv.fp6.imageAlpha = 100
        }
        if (!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv.fp7.isEnabled=false
            dialogv.fp7.isClickable=false
            dialogv.fp7.imageAlpha = 100
        }
        if (!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv.fp8.isEnabled=false
            dialogv.fp8.isClickable=false
            dialogv.fp8.imageAlpha = 100
        }
        if (!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv.fp9.isEnabled=false
            dialogv.fp9.isClickable=false
            dialogv.fp9.imageAlpha = 100
        }
        if (!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.fp10.isEnabled=false
            dialogv.fp10.isClickable=false
            dialogv.fp10.imageAlpha = 100
        }

    }

    // Fingerless NIDA flow: sends the first request, shows the result of the last answer,
    // or shows the next question from the response.
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        // Opening request: an empty answer fetches the first question.
        if (isFirstRequestFLess) {
            nidaVevificationFPless("")
        } else {
            // After an answer was submitted: locks the answer box, turns the button into next
            // question and shows Pass or Fail, ignoring case. Any other result value leaves the
            // status area as it was.
            if (isRequestSubmittedFLess) {
                nida_fl_answer.isEnabled = false
                nida_fless_confirm.setText(R.string.next_question)

                if (responseStatus.prevAuthQuestionResult.equals("Fail", true)) {
                    fless_answer_status.visibility = View.VISIBLE
                    img_fless_answer.setImageResource(R.drawable.failed)
                    text_fless_answer.text = context!!.getString(R.string.wrong_answer)

                } else if (responseStatus.prevAuthQuestionResult.equals("Pass", true)) {
                    fless_answer_status.visibility = View.VISIBLE
                    img_fless_answer.setImageResource(R.drawable.success)
                    text_fless_answer.text = context!!.getString(R.string.correct_answer)
                }


            } else {
                // Question mode: hides the result and the parent panel, shows the fingerless card,
                // clears the answer and sets both question texts. rqCode is read with !!, so a
                // reply without one throws.
                fless_answer_status.visibility = View.GONE
                nida_fless_confirm.setText(R.string.submit_your_answer)
                nida_fl_answer.isEnabled = true

                hideLoader()

                minor_parent_details.visibility = View.GONE
                cv_fingerless_fp.visibility = View.VISIBLE

                nida_fl_answer.setText("")
                nida_fl_question_sw.text = responseStatus.questionSW
                nida_fl_question_en.text = responseStatus.questionEN
                fLessReqCode = responseStatus.rqCode!!
            }
        }

        // Cancel goes through the main activity's back handling.
        nida_fless_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fromMainActivity(this@AddMinorDetailsFragment) { it.onBackPressed() }
            }
        })
        // The listener is attached again on each call and captures that call's responseStatus.
        nida_fless_confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                nida_fl_answer.setText(nida_fl_answer.text.toString().trim())

                // The answer was trimmed just above, so a blank answer only shows a toast and
                // sends nothing.
                if (nida_fl_answer.text.toString().isNullOrEmpty() || nida_fl_answer.text.toString().isNullOrBlank()) {
                    Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
                }else{

                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(nida_fl_answer.getWindowToken(), 0)

                    // Next question: clears the flag and renders the same response again in
                    // question mode, showing the question that came with the last answer's result.
                    if (isRequestSubmittedFLess){
                        isRequestSubmittedFLess = false
                        nidaFingerLess(responseStatus)
                    }else{
                        // Otherwise sends the answer and marks it submitted, so the reply is first
                        // shown as a result.
                        val requestAnwer = nida_fl_answer.text.toString()
                        nidaVevificationFPless(requestAnwer)
                        isRequestSubmittedFLess = true
                    }
                }

            }
        })
    }

    /**
     * Fingerless request: no finger or image, type ALTERNATE_BIOMETRIC, and the first-request
     * flag, question code and answer. The retailer number loses its first three characters. A
     * countdown is shown, and replies share handleResultNIDA.
     */
    fun nidaVevificationFPless(answer : String) {
        val retailerMobile = fromServices(this, AgentMsisdnReader)
        val retailerMsisdn = retailerMobile.substring(3, retailerMobile.length)
        val idlookup = fromServices(this, IdProofNumberGetter)

        val nidaVerify = view?.findViewById(R.id.minor_nidaverify) as View
        nidaVerify.visibility = View.VISIBLE
        verifyFPCountTimer = context!!.displayCircularProgressBar(true,
                this.view?.findViewById(R.id.circularProgressBarLayout) as ConstraintLayout,
                this.view?.findViewById(R.id.countDownProgressbar) as CircleProgressBar,
                this.view?.findViewById(R.id.progressCountDown) as TextView,
                this.view?.findViewById(R.id.progressLoadingMessage) as TextView,
                this.view?.findViewById(R.id.progressbar) as ProgressBar)

        val parameters = NIDAValidateRequestParameters("", "", "8", idlookup,
                "4", "RAW", "testone", "TPESA",
                "ALTERNATE_BIOMETRIC", getTrimmedMSISDN(retailerMsisdn),
                 fromServices(this, UserNameGetter),
                "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode,
                answer,"", appversion)
        Log.e("Paramters", "NIDA validation request created")
        fromServices(this, CreateFingerPrintInteractor).VerifyNIDA(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({responseStatus : ResponseStatusNIDA? ->  handleResultNIDA(responseStatus) }) {throwable: Throwable -> handleResultsNIDAError(throwable) }

    }

    /**
     * Starts capture for the chosen finger. A true services check hands Morpho setup to the main
     * activity. Otherwise the detected type picks PB (with its switch and a 32-bit build), Mantra
     * (with its switch) or Morpho, and "0" shows the disconnected message.
     */
    private fun setFingerprintDevice() {
        if (fromServices(requireContext(), IsCyvanorForRecheck)) {
            fromMainActivity(this) { initiateMorphoDevicetoUse(9, this@AddMinorDetailsFragment) }
        } else {
            fpDeviceType = getDeviceDetail(requireContext())
            if (fpDeviceType == "0") {
                ShowErroDialog(this.getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED),"","")
            } else if(pbKillSwitch && fpDeviceType == (DeviceType.PB.value)) {
                if (is64Bit()){
                    ShowErroDialog(this.getString(R.string.no_device_found),appversion,"64-Bit not Supported")
                } else {
                    Temppresenter = PBFingerprint(context, this)
                    Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == (DeviceType.MANTRA.value)) {
                Temppresenter = MantraFingerPrint(context, this )
                Temppresenter!!.processFingerCapture()
            } else if(fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity(this) { initiateMorphoDevicetoUse(9, this@AddMinorDetailsFragment) }
            } else {
                ShowErroDialog(this.getString(R.string.no_device_found),"","")
            }
        }
    }

    /**
     * Builds the diplomat country list from the services JSON "Name" fields. Duplicates are
     * removed by exact string, the rest sorted ignoring case, and the placeholder put first, so
     * ["b", "A", "b"] becomes ["Select a country", "A", "b"].
     */
    private fun setDiplomatCountry() {
        try {
            countryList.clear()
            val countryResultListdata = fromServices(this) { it.getCountryTempList() }
            if (null != countryResultListdata) {
                for (i in 0 until countryResultListdata.length()) {
                    val cntObject = countryResultListdata.get(i) as JSONObject
                    val countryName = cntObject.getString("Name")
                    countryList.add(countryName)
                }
            }
            val countryHashSet = HashSet<String>(countryList)
            countryList.clear()
            countryList.addAll(countryHashSet)
            Collections.sort(countryList, java.lang.String.CASE_INSENSITIVE_ORDER)

            val selectString = "Select a country"
            countryList.add(0, selectString)

            val dataAdapter = SpinnerAdapter(context, R.layout.spinner_ipo, countryList)
            dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val travelCountrySpinner = view?.findViewById(R.id.minor_diplomatCountrySpinner) as Spinner
            travelCountrySpinner.adapter = dataAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // popup field not available, default popup is kept
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val title = view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue)
            val layoutParams = title.layoutParams
            view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).layoutParams.width =
                    layoutParams.width
            view!!.findViewById<Spinner>(R.id.minor_diplomatCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minor_diplomatCountrySpinnerValue).text =
                            parent.getItemAtPosition(position).toString()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an entry without "Name", reloads the asset data while retry is
            // below 2 and shows a no-data dialog after that.
            if(retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            } else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Fills the visitor country spinner with taller multi-line rows and mirrors each selection
     * into its label. The list comes from saveCountryList, which may reuse the cache.
     */
    private fun setCountry() {
        try{
            saveCountryList()

            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).adapter =object : ArrayAdapter<String>(context, R.layout.spinner_country,countryList) {

                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    view.visibility=View.VISIBLE
                    val params = view.layoutParams
                    params.height = 100 // set height of dropdown items
                    view.layoutParams = params
                    view.setBackgroundColor(Color.WHITE)
                    (view as TextView).setTextColor(Color.BLACK) // set color of dropdown items
                    view.textSize = 20f // set text size of dropdown items
                    view.post {
                        view.setSingleLine(false)
                    }
                    return view
                }

            }

            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).isEnabled = true

            try {
                val popupListView: ListPopupWindow
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                popupListView = popup.get(view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner)) as ListPopupWindow
                val title = view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue)
                val layoutParams = title.layoutParams
                view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner).layoutParams.width=
                        layoutParams.width
                view!!.findViewById<Spinner>(R.id.minorVisitorCountrySpinner)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        this@AddMinorDetailsFragment.view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text =
                                parent.getItemAtPosition(position).toString()
                    }
                    override fun onNothingSelected(parent: AdapterView<*>) {
                        view!!.findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text =
                                parent.getItemAtPosition(0).toString()
                    }
                }
            } catch (e: NoClassDefFoundError) {
                // popup field not available, default popup is kept
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }catch (e: Exception) {
            e.printStackTrace()
            // A failure here reloads only while retry is below 2; past that nothing is shown.
            if(retry<2) {
                doAsync { getAllSpinnerData() }.execute()
            }
        }

       
    }

    /**
     * Reuses the cached list when it is non-empty. Otherwise it builds, deduplicates and sorts the
     * list, puts the placeholder first and caches it, so later calls skip the JSON. A
     * JSONException from getString reaches the caller.
     */
    @Throws(JSONException::class)
    fun saveCountryList() {
        if (fromServices { cachedCountryList.size } > 0) {
            countryList = fromServices { getCachedCountryList() }
        } else {
            countryList.clear()
            val tempList: JSONArray? = fromServices { getCountryTempList() }
            if (tempList != null) {
                for (i in 0 until tempList.length()) {
                    val country = tempList.get(i) as JSONObject
                    countryList.add(country.getString("Name"))
                }
            }
            val set = HashSet(countryList)
            countryList.clear()
            countryList.addAll(set)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select a country")
            fromServices { setCachedCountryList(this@AddMinorDetailsFragment.countryList) }
        }
    }

    /**
     * Scans every country and keeps the ISOCode of the last entry whose name matches the visitor
     * label, ignoring case. It returns "" when nothing matches or the list is null.
     */
    private fun getCountryCode(): String {
        var code = ""
        val tempList: JSONArray? = fromServices { getCountryTempList() }
        if (tempList != null) {
            for (i in 0 until tempList.length()) {
                val country = tempList.get(i) as JSONObject
                val countryName: String = country.getString("Name")
                if (countryName.equals(requireView().findViewById<TextView>(R.id.minorVisitorCountrySpinnerValue).text.toString(), true))
                    code = country.getString("ISOCode")
            }
        }
        return code
    }

    /**
     * Parent region spinner: uses the cached region list when one exists, or builds it from the
     * JSON. Choosing a region fills the label and rebuilds the parent districts.
     */
    @SuppressLint("DefaultLocale")
    private fun setParentRegion() {
        if (fromServices { cachedRegionList.size } > 0) {
            regionList = fromServices { getCachedRegionList() }
        } else {
            val tempRegion: JSONArray? = fromServices { getRegionTempList() }
            if (tempRegion != null) {
                for (i in 0 until tempRegion.length()) {
                    val region = tempRegion.get(i) as JSONObject
                    regionList.add(region.getString("REGION"))
                }
            }
            val set = HashSet(regionList)
            regionList.clear()
            regionList.addAll(set)
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }

        // Creating object for ArrayAdapter for spinner
        val dataAdapter = SpinnerAdapter(
            requireContext(),
            R.layout.spinner_ipo, regionList
        )
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).adapter = dataAdapter // attaching data adapter to spinner
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).isEnabled = true
        try {
            val method = Spinner::class.java.getDeclaredField("mPopup")
            method.isAccessible = true
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).layoutParams.width = spinnerWidth.width

        requireView().findViewById<Spinner>(R.id.minorParentRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                setParentDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
    }

    /**
     * Rebuilds the shared district list for the chosen parent region, matched ignoring case.
     * Choosing a district rebuilds the wards, and failures reload the data while retry is below 2.
     */
    @SuppressLint("DefaultLocale")
    private fun setParentDistrict() {
        try {
            districtList.clear()

            val temp_list: JSONArray? = fromServices { getDistrictTempList() }
            if (temp_list != null) {
                for (i in 0 until temp_list.length()) {
                    val district = temp_list.get(i) as JSONObject
                    val districtRegionName: String = district.getString("REGION")
                    if (districtRegionName.equals(requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text.toString(), true))
                        districtList.add(district.getString("DISTRICT"))
                }
            }
            val set = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            // Creating object for ArrayAdapter for spinner
             val districtListDataAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo, districtList
            )
            districtListDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner).adapter = districtListDataAdapter // attaching data adapter to spinner

            try {
                val method = Spinner::class.java.getDeclaredField("mPopup")
                method.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner).layoutParams.width = spinnerWidth.width

            requireView().findViewById<Spinner>(R.id.minorParentDistrictListSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (fromPostalCodeUpdate) {
                            val itemPosition = districtList.indexOf(requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text.toString())
                            requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = parent.getItemAtPosition(itemPosition).toString()
                        } else
                            requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                        setParentWard()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
        } catch (e: Exception) {
            if (retry < 2)
                doAsync { getAllSpinnerData() }.execute()
            else  ShowErrorDialog("There is no data available. Please try after sometimes")

        }
    }

    /**
     * Rebuilds the shared ward list for the chosen parent district. Choosing a ward writes its
     * postal code, which the visitor watcher then matches back to labels through getPostalDetails
     * with source 3 once it has five characters.
     */
    private fun setParentWard() {
        try {
            wardList.clear()

            val temp_list: JSONArray? = fromServices { getPostalTempList() }
            if (temp_list != null) {
                for (i in 0 until temp_list.length()) {
                    val ward = temp_list.get(i) as JSONObject
                    val wardDistrictName: String = ward.getString("DISTRICT")
                    if (wardDistrictName.equals(requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString(), true))
                        wardList.add(ward.getString("WARD"))
                }
            }

            val set = HashSet(wardList)
            wardList.clear()
            wardList.addAll(set)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList.add(0, "Select Ward")

            // Creating object for ArrayAdapter for spinner
            val wardListDataAdapter = SpinnerAdapter(
                requireContext(),
                R.layout.spinner_ipo, wardList
            )
            wardListDataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner).adapter = wardListDataAdapter // attaching data adapter to spinner

            try {
                val method = Spinner::class.java.getDeclaredField("mPopup")
                method.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val spinnerWidth = requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner).layoutParams.width = spinnerWidth.width

            requireView().findViewById<Spinner>(R.id.minorParentWardListSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>,
                        view: View,
                        position: Int,
                        id: Long
                    ) {
                        if (fromParentPostalCodeUpdate) {
                            val itemPosition = districtList.indexOf(
                                requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString()
                            )
                            requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = parent.getItemAtPosition(itemPosition).toString()
                        } else
                            requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                        if (!fromParentPostalCodeUpdate)
                            requireView().findViewById<EditText>(R.id.minorParentPostalcode).setText(
                                getPostalCode(
                                    parent.getItemAtPosition(position).toString(),
                                    requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text.toString()))

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                    }
                }
        } catch (e: Exception) {
            if (retry < 2)
                doAsync { getAllSpinnerData() }.execute()
            else  ShowErrorDialog("There is no data available. Please try after sometimes")

        }
    }

  /**
   * Minor region spinner: uses the cached region list when services report a count above 0, and
   * otherwise builds it from the JSON. Choosing a region rebuilds the minor districts.
   */
  @SuppressLint("DefaultLocale")
  private fun setRegion() {

    if (fromServices(this) { getRegionCount() } > 0) {
      regionList = fromServices(this) { getCachedRegionList() }

    } else {

      regionList.clear()
      val regionData = fromServices(this) { getRegionTempList() }

      if (regionData != null) {

        for (i in 0 until regionData.length()) {

          val curObj = regionData.get(i) as JSONObject
          regionList.add(curObj.getString("REGION"))

        }
      }

      val uniquelist = HashSet(regionList)
      regionList.clear()
      regionList.addAll(uniquelist)
      Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
      regionList.add(0, "Select Region")


    }

    var adapter = SpinnerAdapter(
        context!!,
        R.layout.spinner_ipo,
        regionList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).adapter = adapter
    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).setSelection(0)
    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).setEnabled(true);
    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue)
    val params = tv.layoutParams

    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).layoutParams.width =
      params.width


    requireView().findViewById<Spinner>(R.id.minorRegionListSpinner).onItemSelectedListener =
      object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>) {
        }

        override fun onItemSelected(
          item: AdapterView<*>,
          v: View,
          position: Int,
          id: Long
        ) {
          requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text =
            item.getItemAtPosition(position).toString()
          setDistrict()
        }
      }


  }

  /**
   * Rebuilds the district list for the chosen minor region, matched ignoring case, and wires the
   * district spinner to rebuild wards.
   */
  @SuppressLint("DefaultLocale")
  private fun setDistrict() {

    try {

    districtList.clear()
    val curObj = fromServices(this) { getDistrictTempList() }

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject
        if(jobj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text.toString(),ignoreCase = true))
          districtList.add(jobj.getString("DISTRICT"))
      }
    }

    val uniquelist = HashSet(districtList)
    districtList.clear()
    districtList.addAll(uniquelist)
    Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
    districtList.add(0, "Select District")


    var adapter =  SpinnerAdapter(
      context!!,
      R.layout.spinner_ipo,
      districtList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).adapter = adapter


    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue)
    val params = tv.layoutParams

    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).layoutParams.width =
      params.width


    requireView().findViewById<Spinner>(R.id.minorDistrictListSpinner).onItemSelectedListener =
      object :
        AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(p0: AdapterView<*>) {
        }

        override fun onItemSelected(
          item: AdapterView<*>,
          v: View,
          position: Int,
          id: Long
        ) {

          if (fromPostalCodeUpdate){
            val districtPos = districtList.indexOf(requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text.toString())
            requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text =
              item.getItemAtPosition(districtPos).toString()
          }
          else
          requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text =
            item.getItemAtPosition(position).toString()




          setWard()
        }

      }
    }
    catch (e: Exception) {

      if (retry < 2) {
        doAsync({ getAllSpinnerData() }).execute()
      } else {
        ShowErrorDialog("There is no data available. Please try after sometimes")
      }


    }


  }

  /**
   * Rebuilds the ward list for the chosen minor district. Choosing a ward writes the postal code,
   * which the minor watcher turns back into labels once it has five characters.
   */
  private fun setWard() {

    try {

    wardList.clear()
    var curObj = fromServices(this) { getPostalTempList() }

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject
        if(jobj.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString(),ignoreCase = true))
          wardList.add(jobj.getString("WARD"))
      }
    }

    val uniquelist = HashSet(wardList)
    wardList.clear()
    wardList.addAll(uniquelist)
    Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
    wardList.add(0, "Select Ward")

    val adapter = SpinnerAdapter(
        context!!,
        R.layout.spinner_ipo,
        wardList
    )

    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).adapter = adapter
    try {
      val popup = Spinner::class.java.getDeclaredField("mPopup")
      popup.isAccessible = true

    } catch (e: NoClassDefFoundError) {
      // silently fail...
    } catch (e: ClassCastException) {
      // silently fail...
    } catch (e: NoSuchFieldException) {
      // silently fail...
    } catch (e: IllegalAccessException) {
      // silently fail...
    }

    val tv = requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue)
    val params = tv.layoutParams

    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).layoutParams.width = params.width


    requireView().findViewById<Spinner>(R.id.minorWardListSpinner).onItemSelectedListener =
        object :
            AdapterView.OnItemSelectedListener {
          override fun onNothingSelected(p0: AdapterView<*>) {
          }

          override fun onItemSelected(
              item: AdapterView<*>,
              v: View,
              position: Int,
              id: Long
          ) {


            if (fromPostalCodeUpdate) {
              val wardPos = districtList.indexOf(
                  requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString()
              )
              requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text =
                  item.getItemAtPosition(wardPos).toString()
            } else {
              requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text =
                  item.getItemAtPosition(position).toString()
            }
            if (!fromPostalCodeUpdate)
              requireView().findViewById<EditText>(R.id.minorPostalCode).setText(
                  getPostalCode(
                      item.getItemAtPosition(position).toString(),
                      requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text.toString()
                  )
              )
          }
        }
    }
    catch (e: Exception) {

      if (retry < 2) {
        doAsync({ getAllSpinnerData() }).execute()
      } else {
        ShowErrorDialog("There is no data available. Please try after sometimes")
      }


    }
  }

  /**
   * Returns the POSTALCODE of the last row matching both ward and district, ignoring case, or ""
   * with no match. An empty code is shorter than five characters, so the postal watchers ignore
   * it.
   */
  private fun getPostalCode(ward: String, district: String): String {

    var postalcode = ""
    var curObj = fromServices(this) { getPostalTempList() }

    if (curObj != null) {

      for (i in 0 until curObj.length()) {

        val jobj = curObj.get(i) as JSONObject

        if(jobj.getString("WARD").equals(ward,ignoreCase = true) && jobj.getString("DISTRICT").equals(district,ignoreCase = true))
          postalcode = jobj.getString("POSTALCODE")
      }
    }

    return postalcode

  }

  /**
   * Reads Region_District.json from assets, caches it in services as cachedRegionObject and bumps
   * retry. setRegion and setCountry then run on the UI thread if the fragment still has an
   * activity.
   */
  private fun getAllSpinnerData() {

    val json = requireContext().readJSONFromAsset("Region_District.json")
    val jsonData = JSONObject(json)
    fromServices(this) { cachedRegionObject = jsonData }

    retry++

    activity?.runOnUiThread {
      setRegion()
      setCountry()
    }

  }

    /**
     * Fills the reason map and spinner from one fixed list. The map key must equal the label
     * exactly, including the en dash, so "For mobile financial services" reaches the request as
     * "1003".
     */
    private fun setSIMReason() {
        simReasonMap["Select a Reason"] = 0
        simReasonMap["For additional devices"] = 1000
        simReasonMap["To separate office and private usage"] = 1001
        simReasonMap["To separate business and personal usage"] = 1002
        simReasonMap["For mobile financial services"] = 1003
        simReasonMap["Mobile number porting \u2013with reasons"] = 1004
        simReasonMap["Increase branches/shops or business"] = 1005
        simReasonList = Arrays.asList("Select a Reason",
            "For additional devices",
            "To separate office and private usage",
            "To separate business and personal usage",
            "For mobile financial services",
            "Mobile number porting \u2013with reasons",
            "Increase branches/shops or business")

        requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).adapter = object :
            ArrayAdapter<String>(context, R.layout.spinner_country, simReasonList) {
            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val view =
                    super.getDropDownView(position, convertView, parent) as TextView
                view.visibility = View.VISIBLE
                val params = view.layoutParams
                // Each dropdown row is 100 px high. After layout, its top and bottom padding
                // become a fifth of the row height, 20 px for a 100 px row.
                params.height = 100
                view.layoutParams = params
                //backgroundcolor of spinner items
                view.setBackgroundColor(Color.WHITE)
                //textcolor of spinner items
                view.setTextColor(Color.BLACK)
                view.textSize = 20.0f
                view.post {
                    view
                        .setPadding(15, view.height / 5, 0, view.height / 5)
                    view.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                }
                return view
            }
        }

        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).setSelection(
            0
        )
        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).isEnabled = true

        // Reads the spinner's private popup through reflection
        val spinnerField =
            Spinner::class.java.getDeclaredField("mPopup")
        // Reads Spinner's private mPopup field through reflection and casts it to ListPopupWindow.
        spinnerField.isAccessible = true
        val listSpinner =
            spinnerField[this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner)] as ListPopupWindow

        //Find the right width
        val listSpinnerText =
            this.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
        val listSpinnerTextlayoutParams = listSpinnerText.layoutParams

        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).layoutParams.width =
            listSpinnerTextlayoutParams.width
        this.requireView().findViewById<Spinner>(R.id.minor_additionalSimReasonSpinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val listSpinnerTextNew =
                        this@AddMinorDetailsFragment.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                    listSpinnerTextNew.text = parent.getItemAtPosition(position).toString()
                }

                // With nothing selected, the label shows the first entry, the placeholder that the
                // Next check rejects.
                override fun onNothingSelected(parent: AdapterView<*>) {
                    val listSpinnerTextNew =
                        this@AddMinorDetailsFragment.requireView().findViewById<TextView>(R.id.minor_additionalSimReasonListSpinnerValue)
                    listSpinnerTextNew.text = parent.getItemAtPosition(0).toString()
                }
            }
    }

    /**
     * Shows the shared dialog layout with a fixed title and the given message. Outside touches are
     * ignored and the button only dismisses it, through CancelClickListener.
     */
    private fun ShowErrorDialog(message: String) {
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false)
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)
        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener(
                CancelClickListener(
                    mAlertDialog
                )
            )
    }

    /**
     * Appends " [AV: av MC: mc]" only when both are non-empty, so ("Failed", "12", "En") shows
     * "Failed [AV: 12 MC: En]". The dialog cannot be cancelled by back or an outside touch.
     */
    fun ShowErroDialog(message: String, av: String, mc: String){
        var message = message
        if(av.isNotEmpty() && mc.isNotEmpty()) {
            message += " [AV: $av MC: $mc]"
        }
        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)
        if (success == 2)
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.text = getString(R.string.try_again)
        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mAlertDialog.dismiss()
                    // With success 1, the button also reads the retailer and customer numbers and
                    // asks the main activity for its go-to-root dialog.
                    if (success == 1) {
                        val subscriberMobileNumberThatNeedsToBeRemoved = fromServices(this@AddMinorDetailsFragment, RetailerMsisdnLambda)
                        val subscriberMobileNumberThatNeedsToBeRemoved1 = subscriberMobileNumberThatNeedsToBeRemoved.substring(3, subscriberMobileNumberThatNeedsToBeRemoved.length)
                        val subscriberMobilenumberForWhichRemoveIsCalled = fromServices(this@AddMinorDetailsFragment, CustomerNumberLambda)
                        fromMainActivity(this@AddMinorDetailsFragment) { ShowErroDialogGoToRoot(it) }
                    }
                    // After a NIDA006 reply, closing the dialog reopens finger selection
                    // restricted to availableFP.
                    if (isDefectFP) {
                        ShowFingerSelection()
                    }
                }
            })
        return
    }

    /**
     * Date picker dialog
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        // The picker opens on today. Past-only mode caps it at now. Future mode sets the earliest
        // date to now plus 86,400,000 ms (1000 × 60 × 60 × 24, one day), so tomorrow, and the
        // latest to 31 December of maxProofExpiryYear.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog =
            DatePickerDialog(context, R.style.SpinnerDatePickerDialog, DatePickerListener(view), year, month, day)
        datePickerDialog.setTitle(getString(R.string.select_date))
        datePickerDialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        datePickerDialog.setCanceledOnTouchOutside(false)
        datePickerDialog.setCancelable(false)
        if (!isFutureDatesRequired) {
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            datePickerDialog.datePicker.minDate =
                System.currentTimeMillis() + (1000 * 60 * 60 * 24)
            val date = GregorianCalendar(maxProofExpiryYear, Calendar.DECEMBER, 31).time
            datePickerDialog.datePicker.maxDate = date.time
        }

        datePickerDialog.show()
    }

    /**
     * Parses with the from-pattern in English and formats with the to-pattern. Any parse failure
     * is logged and gives "", which callers treat as no date.
     */
    private fun convertServerDate(
        dateInString: String,
        fromFormat: String = "MMM dd, yyyy HH:mm:ss",
        toFormat: String = "dd/MM/yyyy"
    ): String {
        var convertedDate = ""
        try {
            val fromDateFormat = SimpleDateFormat(fromFormat, Locale.ENGLISH)
            val date = fromDateFormat.parse(dateInString)
            val conDateFormat = SimpleDateFormat(toFormat, Locale.ENGLISH)
            convertedDate = conDateFormat.format(date)
        } catch (e: Exception) {
            Log.e(TAG, " Exception : ${e.message}")
        }
        return convertedDate
    }

    /**
     * Same dialog as ShowErroDialog, but a non-zero errorCode makes the button open the main
     * activity's go-to-root dialog after dismissal.
     */
    @SuppressLint("InflateParams")
    private fun showErrorDialog(message: String, av: String = "", mc: String = "", errorCode: Int = 0) {
        var message = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message += " [AV: $av MC: $mc]"
        }

        val alertLayout = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(alertLayout)
            .setTitle("")

        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        val logoImg = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImg!!.visibility = View.GONE
        val title = mAlertDialog.findViewById<TextView>(R.id.dsetitle)
        title!!.text = this.resources.getString(R.string.dear_customer)
        val dialogMessage = mAlertDialog.findViewById<TextView>(R.id.dsedescription)
        dialogMessage!!.text = message


        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        val confButton = mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)
        confButton!!.setBackgroundResource(R.drawable.confirm_button)

        alertLayout.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (errorCode == 0) {
                        mAlertDialog.dismiss()
                    } else {
                        mAlertDialog.dismiss()
                        fromMainActivity(this@AddMinorDetailsFragment) { ShowErrorDialogGoToRoot(it) }
                    }

                }
            })
    }

    /**
     * Validate Dates Fields for Current -1/+ or +1
     * @param srcDate Compare date
     * @param isFutureDatesRequired Validate Range +
     * @param minimumAgeLimit Validate Limit By Years
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ): Boolean {
        // Today is run through the same day format, so time of day is dropped and only the
        // calendar day is compared.
        var status = false
        try {
            val customSdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
            val selectedDate = customSdf.parse(srcDate)!!
            val current = customSdf.parse(customSdf.format(Calendar.getInstance().time))!!
            // Future mode is true for today or earlier, so callers negate it to require a later
            // date. Past mode is true for a date after today unless an age limit is given, when
            // checkAgeLimit decides. An unparsable date gives false.
            if (isFutureDatesRequired) {
                status = selectedDate == current || selectedDate.before(current)
            } else {
                status = selectedDate.after(current)
                if (minimumAgeLimit != -1) {
                    status = checkAgeLimit(selectedDate, minimumAgeLimit)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message.toString())
        }
        return status
    }

    /**
     * Method for Checking Empty fields
     * @param fieldText String value.
     * @return String with null Status
     */
    private fun checkEmptyField(fieldText: String?): String? {
        // Both null and "" become null; whitespace such as " " is kept as it is.
        return if (fieldText.isNullOrEmpty()) {
            null
        } else {
            fieldText
        }
    }

    /**
     * True at the first row whose POSTALCODE equals the code ignoring case, and false for no match
     * or a null list.
     */
    private fun checkPostalCode(code: String): Boolean {
        val postalCodes: JSONArray? = fromServices(this) { getPostalTempList() }
        var postalCodeStatus = false
        postalCodes?.let {
            for (i in 0 until it.length()) {
                val jsonObject = it[i] as JSONObject
                val postalCode = jsonObject.getString("POSTALCODE")
                if (postalCode.equals(code, ignoreCase = true)) {
                    postalCodeStatus = true
                    return postalCodeStatus
                }
            }
        }
        return postalCodeStatus
    }

    /**
     * Walks the postal rows for the typed code. Each non-matching row resets the source's labels
     * to placeholders, and a match writes REGION, DISTRICT and WARD and stops. So code 12345 with
     * rows 11111 then 12345 ends on the second row's values, no match leaves placeholders, and a
     * null or empty list changes nothing.
     */
    fun getPostalDetails(s: CharSequence, from: Int) {
        val postalcode = s.toString()
        val data: JSONArray? = fromServices { it.getPostalTempList() }
        if (data != null) {
            for (i in 0 until data.length()) {
                val jsonObj = data[i] as JSONObject
                if (jsonObj.getString("POSTALCODE").equals(postalcode, ignoreCase = true)) {
                    if (from == 1) {
                        //my details
                        requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text = jsonObj.getString("WARD")
                    } else if (from == 2) {
                        //diplomat details
                        requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = jsonObj.getString("WARD")
                    }else{
                        //parent
                        requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = jsonObj.getString("REGION")
                        requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = jsonObj.getString("DISTRICT")
                        requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = jsonObj.getString("WARD")
                    }
                    break
                }
                if (from == 1) {
                    //my details
                    requireView().findViewById<TextView>(R.id.minorRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minorDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minorWardListSpinnerValue).text = "Select Ward"
                }else if (from == 2) {
                    //diplomat details
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = "Select Ward"
                } else {
                    //parent
                    requireView().findViewById<TextView>(R.id.minorParentRegionListSpinnerValue).text = "Select Region"
                    requireView().findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue).text = "Select District"
                    requireView().findViewById<TextView>(R.id.minorParentWardListSpinnerValue).text = "Select Ward"
                }
            }
        }
    }

    /**
     * Diplomat region spinner, built from the JSON each time. When services hold a selected
     * region, the spinner jumps to its stored position and is locked; otherwise it starts on the
     * placeholder and stays enabled.
     */
    @SuppressLint("DefaultLocale")
    private fun setDiplomatRegion() {

        try {
            val region: JSONArray? = fromServices { it.getRegionTempList() }

            if (region != null) {
                for (i in 0 until region.length()) {

                    val jsonObj = region[i] as JSONObject

                    // The placeholder added inside the loop is removed after deduplication and
                    // added back once at index 0, so it appears exactly once.
                    regionList.add(0, "Select Region")
                    regionList.add(jsonObj.getString("REGION"))
                }
            }
            val hsList = HashSet(regionList)
            hsList.remove("Select Region")
            regionList.clear()
            regionList.addAll(hsList)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")

            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).adapter = adapter

            if (fromServices { it.getSelectedRegion() }.isNotEmpty()){
                val storedRegionPosition = regionList.indexOf(fromServices { it.getRegionPosition() })
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).setSelection(storedRegionPosition)
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).isEnabled = false
            }else{
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).setSelection(0)
                requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).isEnabled = true
            }

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val textView = requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue)
            val params = textView.layoutParams
            val width = params.width
            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).apply {
                layoutParams.width = width
            }

            requireView().findViewById<Spinner>(R.id.minor_diplomatRegionListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setDiplomatDistrict()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

        } catch (ex: Exception) {
            if (retry < 2) {
                doAsync{
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Rebuilds the shared district list for the chosen diplomat region, matched ignoring case.
     * Choosing a district fills its label and rebuilds the wards.
     */
    private fun setDiplomatDistrict() {
        try {
            districtList.clear()
            val data: JSONArray? = fromServices { it.getDistrictTempList() }
            if (data != null) {
                for (i in 0 until data.length()) {
                    val jsonObj = data[i] as JSONObject
                    if (jsonObj.getString("REGION").equals(requireView().findViewById<TextView>(R.id.minor_diplomatRegionListSpinnerValue).text.toString(), ignoreCase = true)) {
                        districtList.add(jsonObj.getString("DISTRICT"))
                    }
                }
            }
            val hsList = HashSet(districtList)
            districtList.clear()
            districtList.addAll(hsList)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adaoter = OnboardRegionFragment.SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, districtList)
            adaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)

            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).adapter = adaoter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            val params = requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).layoutParams
            val width = params.width
            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).apply {
                layoutParams.width = width
            }

            requireView().findViewById<Spinner>(R.id.minor_diplomatDistrictListSpinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    setDiplomatWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }


        } catch (ex: Exception) {
            if (retry < 2) {
                doAsync{
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

    /**
     * Rebuilds the ward list for the chosen diplomat district. Choosing a ward fills the label and
     * writes its postal code, which the diplomat watcher matches back with source 2.
     */
    private fun setDiplomatWard() {
        try {
            wardList.clear()
            val wardObject = fromServices(this) { it.getPostalTempList() }
            if (wardObject != null) {
                for (i in 0 until wardObject.length()) {
                    val wardObjectInfo = wardObject.get(i) as JSONObject
                    var districtString = wardObjectInfo.getString("DISTRICT")
                    if (districtString.equals(view!!.findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString(), true)) {
                        wardList.add(wardObjectInfo.getString("WARD"))
                    }
                }
            }

            // Remove duplicates
            val ipoList = HashSet(wardList)
            wardList.clear()
            wardList.addAll(ipoList)

            wardList.sortWith(String.CASE_INSENSITIVE_ORDER)
            wardList.add(0, "Select Ward")
            val adapter = OnboardRegionFragment.SpinnerAdaoter(context!!, R.layout.spinner_ipo, wardList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).adapter = adapter
            try {
                // Only makes the spinner's internal popup field accessible
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val params = view!!.findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).layoutParams
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).layoutParams.width = params.width
            view!!.findViewById<Spinner>(R.id.minor_diplomatWardListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.minor_diplomatWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    requireView().findViewById<EditText>(R.id.minor_diplomatPostalCode).setText(getPostalCode(parent.getItemAtPosition(position).toString(),requireView().findViewById<TextView>(R.id.minor_diplomatDistrictListSpinnerValue).text.toString()))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        } catch(e: Exception) {
            // Reload the spinner data, or report that none is available
            if(retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")
            }
        }
    }

        /**
         * ArrayAdapter that shows list entries as plain text in the closed spinner and as styled
         * TextViews in the dropdown.
         */
        class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers: ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers)  {

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                return createViewFromResource(position, convertView, parent)
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                var view = convertView
                val textView: TextView

                if (view == null) {
                    view = TextView(context)
                    textView = view!!
                } else {
                    textView = view as TextView
                }
                // Dropdown rows get four leading spaces; the closed view shows the entry without
                // them.
                textView.text = "    " + brokers[position]
                textView.setBackgroundColor(Color.WHITE)
                // From API 23, rows use a fixed color, size 16 and a 52 px height; older versions
                // only set black text. Both load the font asset on each call.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                    textView.setTextColor(Color.parseColor("#003366"))
                    textView.setTextSize(16.0f)
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    params.height = 52
                    textView.layoutParams = params
                } else {
                    textView.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                    textView.setTextColor(Color.BLACK)
                }
                // Two nested posts set black text after the row is shown, replacing the color
                // chosen above.
                textView.post {
                    textView.post { textView.setTextColor(Color.rgb(0, 0, 0)) }
                }
                return view
            }

            /**
             * The closed view inflates layoutResource, whose root must be a TextView or the cast
             * throws, and reuses convertView when given.
             */
            private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {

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

    /**
     * Sensor messages from the capture presenter are not shown on this screen.
     */
    override fun updateSensorMessage(commandMessage: String) {
    }

    /**
     * Sensor progress updates are ignored here as well.
     */
    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }
}

/** The error dialog's button: closes the dialog. */
private class CancelClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDialog.dismiss()
    }
}
