/*
 * Drives an agent-side SIM swap or 4G upgrade: it takes a NIDA number, or a visitor's passport
 * with country and address, captures one fingerprint, and runs identity check, eligibility check,
 * OTP and the final swap request. Control passes from scanStart through ShowFingerSelection and
 * setFingerprintDevice to callVerify and verifyNida, whose handler either enters the fingerless
 * question loop or calls callSimSwapEligibility; an eligible result leads to sendOTP, the OTP
 * dialog, VerifyOTP and call4GUpgrade. Fields carry state between steps: Temppresenter and
 * CaptureImage hold the capture, isDefectFP and availableFP limit the finger picker, and success
 * and redError steer the error dialog's button.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import android.widget.TextView
import com.cyvafen.pesa.Services
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.widget.Toast
import kotlinx.android.synthetic.main.finger_dialog.view.*
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.google.zxing.integration.android.IntentResult
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import android.support.constraint.ConstraintLayout
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.android.schedulers.AndroidSchedulers
import android.support.v7.widget.CardView
import java.io.IOException
import retrofit2.HttpException
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import io.reactivex.functions.Consumer
import java.util.Locale
import android.graphics.Color
import android.graphics.Typeface
import com.cyvafen.pesa.countWords
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.responses.EliginilityParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import android.support.v7.app.AppCompatActivity
import android.view.View.OnFocusChangeListener
import android.view.WindowManager
import java.text.SimpleDateFormat
import java.util.Calendar
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject
import android.annotation.SuppressLint
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import com.cyvafen.pesa.doAsync
import org.json.JSONException
import java.lang.reflect.Field
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import java.util.Collections
import java.util.HashSet

/**
 * Implements both capture view contracts so the fingerprint presenters created in
 * setFingerprintDevice and recheckMorphoandcapture can report back through alert, updateImage,
 * onCaptureCompleted and onImageCaptureCompleted. Widgets are looked up by id on each use rather
 * than held in fields, so every lookup needs the fragment's view to exist at that moment.
 */
class SIMSwapFragment() : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {
    /**
     * Created by the lazy delegate on first access, so a fragment that never touches it never
     * builds a PlanPresenter.
     */
    internal val tiledPresenter: PlanPresenter by lazy { PlanPresenter() }

    /**
     * Finger codes the NIDA service accepts. It is filled only in handleResultNIDA on NIDA006, by
     * splitting fingerIndexes at the pipe character. As a lateinit it throws if read before that,
     * so ShowFingerSelection, its click handlers and disableFingersNotAvailable read it only while
     * isDefectFP is true, which is set in the same branch.
     */
    lateinit var availableFP: List<String>

    /**
     * Imagepresenter must be non-null here because of the !! below. Its raw image bytes are
     * Base64-encoded into CaptureImage, the string that callVerify and verifyNida later check and
     * send.
     */
    override fun onImageCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
        // Base64.DEFAULT breaks the output into lines; verifyNida removes the platform line
        // separator before building the request.
        CaptureImage = Base64.encodeToString(this.Imagepresenter!!.imageArray, Base64.DEFAULT)
        if (CaptureImage.length > 0) {
            Log.e("Got the Image", "Image Get")
        }

        Handler().postDelayed({ }, 3500)
    }

    companion object {
        /**
         * Placeholder prompts for the four location spinners. The same texts appear as literals in
         * scanStart, saveCountryList, setRegion, setDistrict, setWard and getPostalDetails, which
         * compare labels against them, so changing one text means changing all of those places.
         */
        const val selectCountry = "Select a country"

        const val selectDistrict = "Select District"

        const val selectRegion = "Select Region"

        const val selectWard = "Select Ward"

        private val TAG = ConnectionFragment::class.java.simpleName

        /**
         * Returns a fresh fragment with no arguments; all setup comes from the services store in
         * onViewCreated.
         */
        fun newInstance(): SIMSwapFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return SIMSwapFragment()
        }
    }

    /**
     * Image presenter read by onImageCaptureCompleted, which dereferences it with !!, so it must
     * be assigned before that callback can arrive.
     */
    var Imagepresenter: ImageContract.Presenter? = null

    /**
     * App version shown as the AV part of three-argument error dialogs. It is empty until
     * onViewCreated fills it, and an empty value suppresses the bracketed AV and MC suffix.
     */
    internal var appversion: String = ""

    /**
     * Request code of the last fingerless question, copied from rqCode in nidaFingerLess and sent
     * back with the next answer by nidaVevificationFPless.
     */
    var fLessReqCode = ""

    /**
     * Finger code sent as the first field of the NIDA request. R1 to R5 map to the picker images
     * fp1 to fp5 and L1 to L5 to fp6 to fp10. It defaults to R1 and is set again every time
     * ShowFingerSelection opens the picker.
     */
    var SelectedFinger: String = "R1"

    // Set in onViewCreated depending on whether the MSISDN is registered with a NIDA ID.
    var Is_PRE_Question_Require = "FALSE"

    /**
     * Sent together with Is_PRE_Question_Require in the eligibility request as the strings TRUE or
     * FALSE, not as booleans.
     */
    var Is_MSISDN_NIDA_Register: String = "FALSE"

    /**
     * Current capture presenter, replaced whenever setFingerprintDevice or recheckMorphoandcapture
     * picks a reader. callVerify reads its imageArray, and onStop and ShowFingerSelection stop it
     * when scanInitiated is 1.
     */
    private var Temppresenter: EnrollContract.Presenter? = null

    /**
     * Outcome code read by the three-argument ShowErroDialog button: 1 goes back through the
     * activity, 2 calls callSimSwap, and any other value only closes the dialog.
     */
    internal var success: Int = 0

    /**
     * Base64 fingerprint image. An empty string means nothing was captured, which callVerify
     * treats as invalid input on the NIDA path.
     */
    private var CaptureImage: String = ""

    /**
     * USB reader opened by openConnection from the shared ProcessInfo instance; it stays null when
     * the PB or Mantra presenters are used.
     */
    private var morphoDevice: MorphoDevice? = null

    /**
     * Reader type from getDeviceDetail, compared against DeviceType values in setFingerprintDevice
     * and later in recheckMorphoandcapture; the value "0" there means no reader is attached.
     */
    private var fpDeviceType = "8797"

    /**
     * True only after a NIDA006 result. It limits the picker to the fingers in availableFP and
     * makes the three-argument error dialog reopen the picker when its button is pressed.
     */
    private var isDefectFP = false

    /**
     * Last OTP the user confirmed, stored by VerifyOTP before the verification request is sent.
     */
    internal var enteredOTP: String = ""

    /**
     * Countdown returned by displayCircularProgressBar when the loading view starts, and passed
     * back to it when the view is hidden so that the same timer is stopped.
     */
    internal var verifyFPCountTimer: CountDownTimer? = null

    /**
     * Set true on NIDA007 so nidaFingerLess sends a request with an empty answer to fetch the
     * first question; set false on NIDA009 so later replies are displayed rather than
     * re-requested.
     */
    var isFirstRequestFLess = false

    /**
     * Phase of the fingerless loop: true after an answer is sent and its pass or fail is on
     * screen, false while a question waits for an answer. The confirm button flips it in each
     * direction.
     */
    var isRequestSubmittedFLess: Boolean = false

    /**
     * Gate for the Mantra reader, read from services in onViewCreated. When false, a detected
     * Mantra reader does not match its branch in setFingerprintDevice and control falls through to
     * the later branches.
     */
    private var mantraKillSwitch = false

    /**
     * Same gate for the PB reader; even when it is true, a PB reader is refused on 64-bit devices.
     */
    private var pbKillSwitch = false

    /**
     * Makes the next three-argument dialog show red text and the cancel button style. It is set
     * only for an ineligible result with damaged swaps enabled and cleared when that dialog's
     * button is pressed.
     */
    private var redError = false

    /**
     * Counts automatic resends after NIDA011. Counts 0 to 3 each trigger retryAgain and become 1
     * to 4, so four resends happen; a fifth NIDA011 sees 4, which is above 3, resets the count to
     * 0 and shows the try-again dialog.
     */
    private var retryCountNIDA011 = 0

    /**
     * Number of getAllSpinnerData runs. setCountry, setDistrict and setWard schedule another load
     * only while it is below 2, so at most two reloads happen before the no-data dialog or a
     * printed error.
     */
    private var retry: Int = 0

    /**
     * Entry 0 is the country prompt and the rest are unique names sorted ignoring case, as built
     * by saveCountryList.
     */
    private var countryList: ArrayList<String> = ArrayList()

    /**
     * Built in setRegion the same way as countryList, with the region prompt at index 0.
     */
    private var regionList: ArrayList<String> = ArrayList()

    /**
     * Rebuilt by setDistrict for each region choice, holding only that region's districts after
     * the prompt.
     */
    private var districtList: ArrayList<String> = ArrayList()

    /**
     * Rebuilt by setWard for each district choice, holding only that district's wards after the
     * prompt.
     */
    private var wardList: ArrayList<String> = ArrayList()

    /**
     * Capture state flag: 1 once a scan button is pressed or the Morpho connection is opened, 10
     * after a successful NIDA result. onStop releases the reader only when it is exactly 1, and
     * ShowFingerSelection also needs morphoDevice set, so the success value keeps both from
     * touching the reader again.
     */
    private var scanInitiated: Int = 0

    /**
     * Only inflates the layout; widgets are wired in onViewCreated, which runs after this returns
     * the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.agent_simswap_verify_nida_id, container, false)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Becomes the AV text for error dialogs; a null result is turned into an empty string.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        fromServices(this, SIMSwapClearReason)
        // Each switch value is read only when its entry exists; a missing entry leaves that reader
        // disabled.
        pbKillSwitch = if (fromServices(this, SIMSwapPbKillSwitch) != null) (fromServices(this, SIMSwapPbKillSwitchValue)) else false
        mantraKillSwitch = if (fromServices(this, SIMSwapMantraKillSwitch) != null) (fromServices(this, SIMSwapMantraKillSwitchValue)) else false

        // The visitor flag decides which of the two input sections is visible. Only the visitor
        // path loads the country and region spinners; districts and wards load later from spinner
        // selections.
        if(fromServices(this, SIMSwapIsSimSwapVisitor)) {
            this.view!!.findViewById<LinearLayout>(R.id.simswap_visitor).visibility = android.view.View.VISIBLE
            this.view!!.findViewById<LinearLayout>(R.id.simswap_nida).visibility = android.view.View.GONE
            setCountry()
            setRegion()

            // Typing a five-character postal code fills the region, district and ward labels
            // through getPostalDetails; other lengths leave the labels as they are.
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_postalcode).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }
            })

        } else {
            this.view!!.findViewById<LinearLayout>(R.id.simswap_visitor).visibility = android.view.View.GONE
            this.view!!.findViewById<LinearLayout>(R.id.simswap_nida).visibility = android.view.View.VISIBLE
        }

        // A stored ID proof number is copied into both the passport and NIDA inputs, both are
        // locked, and the barcode icon is hidden so it cannot be rescanned; with none, both inputs
        // are cleared and editable.
        if ((fromServices(this, ReadIdProofNumber)).length > 0) {
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).setText(fromServices(this, ReadIdProofNumber))
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).isEnabled = false

            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText(fromServices(this, ReadIdProofNumber))
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = false
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).alpha = 0.7f
            this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).visibility = android.view.View.GONE

        }else{
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).setText("")
            this.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).isEnabled = true

            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText("")
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = true
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).alpha = 1f
            this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).visibility = android.view.View.VISIBLE
        }

        // Each radio click marks its own button selected and clears the other, keeping the two
        // isSelected flags exclusive.
        this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).setOnClickListener {
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).isSelected = true
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).isSelected = false
        }

        this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).setOnClickListener {
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio2_nida).isSelected = true
            this.view!!.findViewById<RadioButton>(R.id.simswap_radio1_nida).isSelected = false
        }

        // A stored number that is also marked verified means no pre-question is needed and the
        // number counts as NIDA registered; otherwise both flags flip and the NIDA input is
        // cleared. Both strings travel into callSimSwapEligibility, and Is_PRE_Question_Require
        // also decides Is_SIM_Swapping_pending after an eligible result.
        if ((fromServices(this, ReadIdProofNumber)).length > 0 && fromServices(this, SIMSwapNidaVerified) == true) {
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText(fromServices(this, ReadIdProofNumber))
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = false
            Is_PRE_Question_Require = "FALSE"
            Is_MSISDN_NIDA_Register = "TRUE"
            fromServices(this, SIMSwapUseCaseVerified)
        } else {
            Is_PRE_Question_Require = "TRUE"
            Is_MSISDN_NIDA_Register = "FALSE"
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).setText("")
            this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).isEnabled = true
            fromServices(this, SIMSwapUseCaseNotVerified)
        }

        // Both scan triggers set scanInitiated to 1 before validation, so onStop, and
        // ShowFingerSelection once a Morpho device exists, will stop the running capture.
        this.view!!.findViewById<Button>(R.id.simswap_agent_verify_scan).setOnClickListener {
            if(context != null) {
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
                scanStart()
            }
        }
        this.view!!.findViewById<ImageView>(R.id.simswap_scan_image).setOnClickListener {
            if(context != null) {
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
                scanStart()
            }
        }
        // Opens the barcode scanner in the portrait capture activity with the beep off; the
        // scanned text arrives in onActivityResult and is written into the NIDA input.
        this.view!!.findViewById<ImageView>(R.id.simswap_barcode_scan_nida).setOnClickListener {
            if(context != null) {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)

                IntentIntegrator.forSupportFragment(this@SIMSwapFragment).apply {
                    setBeepEnabled(false)
                    setCaptureActivity(CaptureActivityNidaPortrait::class.java)
                    initiateScan()
                }
            }
        }
        // The next button enters the flow at callVerify directly, using whatever image the current
        // presenter holds.
        this.view!!.findViewById<Button>(R.id.simswap_agent_verify_next).setOnClickListener { callVerify() }
    }

    // Validates the visitor or NIDA details and opens the finger selection when they are valid.
    private fun scanStart() {
        // Does nothing without a context, since the keyboard service and the dialogs need one.
        if (context != null) {
            val imm: InputMethodManager =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)

            var firstscan:Boolean = false
            // Visitor input is checked in a fixed order: passport, country, region, district, ward
            // and postal code. The first failure shows its dialog and the finger picker is not
            // opened.
            firstscan = fromServices(this, SIMSwapIsSimSwapVisitorFlag)
            if (firstscan) {
                val visitorpostCode =
                    this.requireView().findViewById<EditText>(R.id.simswap_visitor_postalcode).text.toString()

                // Rejects a passport number that is empty or only whitespace.
                if (this.requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString().trim().isBlank() || this.requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString().trim().isEmpty()) {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                } else {
                    if (this.requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.isNotEmpty() && this.requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.toString() == "Select a country") {
                        ShowErroDialog(getString(R.string.country_validation), "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString() == "Select Region") {
                        ShowErroDialog("Please select the Region.", "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString() == "Select District") {
                        ShowErroDialog("Please select the District.", "", "")
                    } else if (this.requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.isEmpty() || this.requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.toString() == "Select Ward") {
                        ShowErroDialog("Please select the Ward.", "", "")
                    } else if (!(visitorpostCode.isNotEmpty() && visitorpostCode.length >= 5 && checkPostalCode(visitorpostCode))) {
                        ShowErroDialog("Please enter valid postal code", "", "")
                    } else {
                        ShowFingerSelection()
                    }
                }
            } else {

                // NIDA path: the number must be at least 20 characters, and fixed positions are
                // then parsed as year, month, day and a gender digit at index 18.
                val NIDANumber = this.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString()
                if (NIDANumber.isNullOrEmpty()) {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                    return
                }
                // Because of this check the length guards below always hold, so every substring
                // taken below has enough characters.
                if (NIDANumber.length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                    return
                }
                var year: Int = 0
                var month: Int = 0
                var day: Int = 0
                var gender:Int = 0

                //for year
                if (NIDANumber.length >= 4) {
                    // If the checked characters are not digits, the value stays 0 and the number
                    // is rejected below.
                    var yearString = NIDANumber.substring(0, 4)

                    year = yearString.toIntOrNull() ?: 0
                }

                //for month
                if (NIDANumber.length >= 6) {
                    var monthString = NIDANumber.substring(4, 6)


                    month = monthString.toIntOrNull() ?: 0
                }

                //for day
                if (NIDANumber.length >= 8) {
                    var daysString = NIDANumber.substring(6, 8)


                    day = daysString.toIntOrNull() ?: 0
                }

                if (NIDANumber.length >= 19) {
                    var genderString = NIDANumber.substring(18, 19)


                    gender = genderString.toIntOrNull() ?: 0
                }

                // Accepted ranges are year 1900 to 2019, month 1 to 12, day 1 to 31 and gender 1
                // to 3. For example, a 20-character number whose characters at indexes 4 and 5
                // read 13 fails on month, and a letter at index 18 gives gender 0 and fails as
                // well.
                if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && day >= 1 && day <= 31 && gender >= 1 && gender <= 3) {

                    // Stores the typed number as the ID proof number before the picker opens, so
                    // nidaVevificationFPless can read it from services later.
                    fromServices(this, { services: Services ->
                        services.setIDProofNumber(this@SIMSwapFragment.requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString())
                    })


                    fromServices(this, SIMSwapSaveAgentRequestType)
                    ShowFingerSelection()

                } else {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                }
            }
        }
    }

    /**
     * Puts every finger image back to its selected-style drawable. Click handlers call it first
     * and then set the chosen finger's highlight drawable, so one finger at a time shows
     * highlighted.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6)
            .setImageResource(R.drawable.left_first_selected);
        dialogv.findViewById<ImageView>(R.id.fp7)
            .setImageResource(R.drawable.left_second_selected);
        dialogv.findViewById<ImageView>(R.id.fp8)
            .setImageResource(R.drawable.left_third_selected);
        dialogv.findViewById<ImageView>(R.id.fp9)
            .setImageResource(R.drawable.left_fourth_selected);
        dialogv.findViewById<ImageView>(R.id.fp10)
            .setImageResource(R.drawable.left_fifth_selected);
        dialogv.findViewById<ImageView>(R.id.fp1)
            .setImageResource(R.drawable.right_first_selected);
        dialogv.findViewById<ImageView>(R.id.fp2)
            .setImageResource(R.drawable.right_second_selected);
        dialogv.findViewById<ImageView>(R.id.fp3)
            .setImageResource(R.drawable.right_third_selected);
        dialogv.findViewById<ImageView>(R.id.fp4)
            .setImageResource(R.drawable.right_fourth_selected);
        dialogv.findViewById<ImageView>(R.id.fp5)
            .setImageResource(R.drawable.right_fifth_selected);
    }

    // Shows the finger picker dialog; with a defective fingerprint record only the
    // available fingers can be chosen, and the first available one is preselected.
    private fun ShowFingerSelection() {
        // Logs an analytics event before the picker opens, labelled 4G Upgrade or SIM Swap by the
        // upgrade flag and carrying the normalized customer number from getCustomerNumber.
        fromServices {
            GAConfig.logEventTrigger(
                "Biometric Verification",
                Build.SERIAL,
                context,
                fromServices { cachedRetailerMsisdn },
                "NIDA",
                if (fromServices { getSimUpgrade }) "4G Upgrade" else "SIM Swap",
                getCustomerNumber()
            )
        }
        // If a scan was started and a USB reader was opened, the running capture is stopped and
        // the reader closed, so a new capture can start from a closed reader.
        if ((scanInitiated == 1 && morphoDevice != null)) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        // Builds the picker on a transparent window; an outside touch does not close it.
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        disableAllFingers(mDialogView)
        // With a defective record the picker restricts choices. disableFingersNotAvailable
        // overwrites SelectedFinger while dimming fingers, so the value is saved and restored, and
        // the chain below preselects the first available finger in the order R1 to R5, then L1 to
        // L5. For example, with availableFP [L2, R3] R3 is preselected; if none is listed, the
        // saved finger stays selected.
        if (isDefectFP) {
            val previousFinger = SelectedFinger
            disableFingersNotAvailable(mDialogView)
            SelectedFinger = previousFinger
            if (availableFP.contains("R1")) {
                SelectedFinger="R1"
                mDialogView.fp1.setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger="R2"
                mDialogView.fp2.setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger="R3"
                mDialogView.fp3.setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger="R4"
                mDialogView.fp4.setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger="R5"
                mDialogView.fp5.setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger="L1"
                mDialogView.fp6.setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger="L2"
                mDialogView.fp7.setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger="L3"
                mDialogView.fp8.setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger="L4"
                mDialogView.fp9.setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger="L5"
                mDialogView.fp10.setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            SelectedFinger="R1"
            mDialogView.fp1.setImageResource(R.drawable.right_first_red)
        }

        // Each finger tap is accepted when there is no defect or the code is in availableFP. The
        // isDefectFP test comes first, so availableFP is not read while it may be uninitialized. A
        // refused tap only shows a toast and keeps the previous choice.
        mDialogView.fp1.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R1")) {
                    SelectedFinger = "R1"
                    disableAllFingers(mDialogView)
                    mDialogView.fp1.setImageResource(R.drawable.right_first_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp2.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R2")) {
                    SelectedFinger = "R2"
                    disableAllFingers(mDialogView)
                    mDialogView.fp2.setImageResource(R.drawable.right_second_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp3.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R3")) {
                    SelectedFinger = "R3"
                    disableAllFingers(mDialogView)
                    mDialogView.fp3.setImageResource(R.drawable.right_third_second)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp4.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R4")) {
                    SelectedFinger = "R4"
                    disableAllFingers(mDialogView)
                    mDialogView.fp4.setImageResource(R.drawable.right_fourth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp5.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("R5")) {
                    SelectedFinger = "R5"
                    disableAllFingers(mDialogView)
                    mDialogView.fp5.setImageResource(R.drawable.right_fifth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        // Left-hand images fp6 to fp10 follow the same rule with codes L1 to L5.
        mDialogView.fp6.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L1")) {
                    SelectedFinger = "L1"
                    disableAllFingers(mDialogView)
                    mDialogView.fp6.setImageResource(R.drawable.left_first_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        mDialogView.fp7.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L2")) {
                    SelectedFinger = "L2"
                    disableAllFingers(mDialogView)
                    mDialogView.fp7.setImageResource(R.drawable.left_second_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp8.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L3")) {
                    SelectedFinger = "L3"
                    disableAllFingers(mDialogView)
                    mDialogView.fp8.setImageResource(R.drawable.left_third_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp9.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L4")) {
                    SelectedFinger = "L4"
                    disableAllFingers(mDialogView)
                    mDialogView.fp9.setImageResource(R.drawable.left_fourth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })
        mDialogView.fp10.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                if (!isDefectFP || availableFP.contains("L5")) {
                    SelectedFinger = "L5"
                    disableAllFingers(mDialogView)
                    mDialogView.fp10.setImageResource(R.drawable.left_fifth_red)
                } else
                    Toast.makeText(
                        context,
                        "You can not select this finger. Please choose another finger.",
                        Toast.LENGTH_SHORT
                    ).show()
            }
        })

        // Scanning tells the user which finger to place and starts capture through
        // setFingerprintDevice. The comparisons ignore case, and any code not matched earlier gets
        // the L5 message.
        mDialogView.finger_scan.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // The picker is dismissed before capture begins, so a reader error dialog from
                // setFingerprintDevice appears on its own.
                mAlertDialog!!.dismiss()
                // The rest of the tap runs only with a context, so a detached fragment neither
                // shows the toast nor starts capture.
                context?.let { context ->
                   if(SelectedFinger.equals("R1",true)){
                       Toast.makeText(context,context.getString(R.string.verify_r1),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R2",true)){
                       Toast.makeText(context,context.getString(R.string.verify_r2),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R3",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r3),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R4",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r4),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("R5",true)){
                        Toast.makeText(context,context.getString(R.string.verify_r5),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L1",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l1),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L2",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l2),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L3",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l3),Toast.LENGTH_LONG).show()
                   }else if(SelectedFinger.equals("L4",true)){
                       Toast.makeText(context,context.getString(R.string.verify_l4),Toast.LENGTH_LONG).show()
                   }else{
                       Toast.makeText(context,context.getString(R.string.verify_l5),Toast.LENGTH_LONG).show()
                   }
                   setFingerprintDevice()
                }
            }
        })

    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
        Handler().postDelayed({ }, 3500L)
    }

    /**
     * Picks the reader and starts capture. A true SIMSwapIsCyvanor entry sends capture straight to
     * the main activity's Morpho setup. Otherwise the detected type is checked in order: "0" means
     * disconnected, then PB and Mantra are used only with their kill switch on, then Morpho goes
     * to the main activity, and anything else shows no_device_found.
     */
    private fun setFingerprintDevice(){
        if (fromServices(requireContext(), SIMSwapIsCyvanor)) {
            fromMainActivity { this.initiateMorphoDevicetoUse(2, this@SIMSwapFragment) }
        } else {
            fpDeviceType = getDeviceDetail(requireContext())
            when {
                // An empty detection result, "0", is checked before the kill switches, so a
                // missing reader is reported as disconnected whatever the switches say.
                fpDeviceType == "0" -> {
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
                }
                pbKillSwitch && fpDeviceType == DeviceType.PB.value -> {
                    // A PB reader is refused on 64-bit builds, with the MC text naming that case,
                    // and no presenter is created.
                    if(is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    } else {
                        // The new presenter replaces Temppresenter before capture, so callVerify
                        // later reads this reader's image.
                        Temppresenter = PBFingerprint(requireContext(), this)
                        Temppresenter!!.processFingerCapture()
                    }
                }
                mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value -> {
                    Temppresenter = MantraFingerPrint(requireContext(), this)
                    Temppresenter!!.processFingerCapture()
                }
                // Morpho capture is started by the main activity with this fragment as the target,
                // not by a presenter created here.
                fpDeviceType == DeviceType.MORPHO.value -> {
                    fromMainActivity { this.initiateMorphoDevicetoUse(2,this@SIMSwapFragment) }
                }
                else -> {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }
            }
        }
    }

    /**
     * Rebuilds Temppresenter and starts a capture with the same reader rules, but uses the
     * fpDeviceType that setFingerprintDevice last stored instead of detecting again. The Morpho
     * paths open the USB connection first and set scanInitiated to 1 so onStop will close it.
     */
    fun recheckMorphoandcapture() {
        if (context != null) {

            if(fromServices(this, SIMSwapIsCyvanor)){
                Temppresenter = EnrollTigoPesaPresenter(this, "simswap")
                // The connection is opened before capture starts and scanInitiated is set right
                // after, so the cleanup in onStop covers this session.
                openConnection()
                scanInitiated = 1
                val keyboard = context!!.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                keyboard.hideSoftInputFromWindow(
                    view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0
                )
                Temppresenter!!.processFingerCapture()

            } else if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
                // For PB and Mantra no connection is opened in this class; the presenter is built
                // and capture starts directly.
                Temppresenter = PBFingerprint(requireContext(), this)
                val keyboard = requireContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                keyboard.hideSoftInputFromWindow(
                    view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0
                )
                Temppresenter!!.processFingerCapture()
            } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, ignoreCase = true)) {
                Temppresenter = MantraFingerPrint(requireContext(), this)
                val keyboard = requireContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                keyboard.hideSoftInputFromWindow(
                    view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0
                )
                Temppresenter!!.processFingerCapture()
            } else {
                Temppresenter = EnrollTigoPesaPresenter(this, "simswap")
                openConnection()
                scanInitiated = 1
                val keyboard = context!!.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                keyboard.hideSoftInputFromWindow(
                    view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0
                )
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    /**
     * parseActivityResult returns null for results that did not come from the scanner, so those
     * are ignored. A null content means the user backed out; otherwise the raw scanned text
     * replaces the NIDA input and is validated only later by scanStart or callVerify.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if(result != null) {
            if(result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input)
                    .setText(result.contents)
            }
        }
    }

    /**
     * Entry point after capture, reached from the next button or from alert with code 0. Visitor:
     * stores the passport number and type PASSPORT and verifies without checking the image. NIDA:
     * requires an image and a number of at least 20 characters, stores number and type NIDA, then
     * verifies.
     */
    fun callVerify() {
        if (context != null) {

            val keyboard = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
            // An absent presenter or image gives an empty string, which the NIDA branch below
            // rejects.
            CaptureImage = Temppresenter?.imageArray?.let { Base64.encodeToString(it, Base64.DEFAULT) } ?: ""
            Log.e("Captured Image", "Captured----->" + CaptureImage.length)
            if(fromServices { getisSimSwapVISITOR }){
                fromServices {
                    setIDProofNumber(this@SIMSwapFragment.view!!.findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString())
                }
                fromServices { setIDProofType("PASSPORT") }
                verifyNida()

            }else {
                if (CaptureImage.isNotEmpty() && view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString().isNotEmpty()) {
                    if (Temppresenter!!.imageArray == null) {
                        ShowErroDialog("Please scan the fingerprint.")
                        return
                    }
                    // Numbers under 20 characters are refused here too, since the next button
                    // reaches callVerify without going through scanStart.
                    if (view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString().length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                        return
                    }

                    // The number stored now overwrites the one scanStart saved, so edits made
                    // after the picker closed are the ones sent.
                    fromServices {
                        setIDProofNumber(this@SIMSwapFragment.view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString())
                    }
                    Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                    fromServices { setIDProofType("NIDA") }
                    view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).clearFocus()
                    verifyNida()
                } else {
                    ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")

                }
            }
        }


    }

    /**
     * Takes the device from the ProcessInfo singleton and opens it with the stored serial number.
     * A non-zero return is treated as failure: the device is closed again and an error is logged.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    /**
     * Cancels any live acquisition before closing. Every exception is dropped, including one from
     * a null morphoDevice, so it can be called when nothing is open.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    /**
     * Capture presenters report here: code 0 means success and continues to callVerify; other
     * codes go to the parent alert with the Fingerprint Capture label.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    /**
     * Sets the activity title on every resume, chosen by the visitor flag.
     */
    override fun onResume() {
        super.onResume()
        if(fromServices { getisSimSwapVISITOR }){
            inMainActivity { title = "Visitor SIM Swap" }
        }else{
            inMainActivity { title = "SIM Swap" }
        }
    }

    /**
     * Stops capture and closes the reader when leaving the screen, but only while scanInitiated is
     * 1; errors from a missing presenter or device are swallowed.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (scanInitiated == 1) {
                Temppresenter!!.stopProcess()
                closeConnection()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the live finger image in simswap_scan_image, the same view that starts a scan when
     * tapped.
     */
    override fun updateImage(imageBmp: Bitmap) {
        view!!.findViewById<ImageView>(R.id.simswap_scan_image).setImageBitmap(imageBmp)
    }

    /**
     * Draws a drawable into a new ARGB_8888 bitmap of the given size; setting the bounds to the
     * whole bitmap makes the drawable stretch to fill it.
     */
    private fun convertToBitMap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /* Sends the captured fingerprint to the NIDA validate service */
    internal fun verifyNida() {
        // The first three characters of the retailer MSISDN are dropped, so a 12-character value
        // leaves 9; that is then passed through getTrimmedMSISDN as the enrolling number.
        val retailerMSISDNReq = fromServices { cachedRetailerMsisdn }
        val enrollMSISDN = retailerMSISDNReq.substring(3, retailerMSISDNReq.length)
        requireView().findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.VISIBLE
        // Shows the overlay and starts the countdown; the returned timer is kept so
        // handleResultNIDA or handleResultsNIDAError can stop the same one.
        verifyFPCountTimer = requireContext().displayCircularProgressBar(true, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar), requireView().findViewById<TextView>(R.id.progressCountDown), requireView().findViewById<TextView>(R.id.progressLoadingMessage), requireView().findViewById<ProgressBar>(R.id.progressbar))
        var verifyNIDARequestParameters: NIDAValidateRequestParameters?
        if (fromServices { getisSimSwapVISITOR }) {
            // Visitor and NIDA requests share most positional fields but differ in the third
            // value, the ID value (passport or NIDA number), the type label VISITOR_AUTHENTICATION
            // or NIDA, and the visitor's extra country code, app version and address fields at the
            // end.
            val visitorpassport = requireView().findViewById<EditText>(R.id.simswap_visitor_passport_swap).text.toString()
            // Removes the line breaks that Base64.DEFAULT put into the image text.
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
            val CustomerMSISDN = fromServices { getScannedSIMBardcode }
            val postal  : String = requireView().findViewById<EditText>(R.id.simswap_visitor_postalcode).text.toString()
            val region  : String = requireView().findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString()
            val district  : String = requireView().findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString()
            val street  : String = requireView().findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text.toString()
            // ISO code of the chosen country label, or an empty string when no entry matches.
            val county = getCountryCode()
            verifyNIDARequestParameters = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage, "1", visitorpassport,
                "4", "RAW", "<sender-password>",
                "TPESA", "VISITOR_AUTHENTICATION", getTrimmedMSISDN(enrollMSISDN),
                fromServices { preferences.retrieveUserName() },
                "SIMSWAP", getTrimmedMSISDN(CustomerMSISDN),
                null,null,null,county,appversion,postal,region,district,street)


            // Results are delivered on the main thread so the handlers can touch views; a result
            // goes to handleResultNIDA and an error to handleResultsNIDAError.
            fromServices { fingerPrintInterator }.VerifyNIDA(verifyNIDARequestParameters).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ responseStatusNIDA -> handleResultNIDA(responseStatusNIDA) },{ throwable -> handleResultsNIDAError(throwable) })
        }
        else {
            if("".length > 0)
            {
                if("".equals(requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString())) {
                    CaptureImage=""
                }
            }
            // Holds the NIDA input text, sent in the ID position of the request.
            val visitorpassport = requireView().findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString()
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            val CustomerMSISDN = fromServices { getScannedSIMBardcode }
            verifyNIDARequestParameters = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage, "8", visitorpassport,
                "4", "RAW", "<sender-password>",
                "TPESA", "NIDA", getTrimmedMSISDN(enrollMSISDN),
                fromServices { preferences.retrieveUserName() },
                "SIMSWAP", getTrimmedMSISDN(CustomerMSISDN)
            )

            fromServices { fingerPrintInterator }.VerifyNIDA(verifyNIDARequestParameters).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe({ responseStatusNIDA -> handleResultNIDA(responseStatusNIDA) },{ throwable -> handleResultsNIDAError(throwable) })
        }


    }

    /* Response callback from NIDA validate service */
    private fun handleResultNIDA(responseStatusNIDA: ResponseStatusNIDA?)
    {
        // Stops the countdown and hides the overlay before looking at the result, so every outcome
        // leaves the screen usable.
        requireContext().displayCircularProgressBar(false, requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar), requireView().findViewById<TextView>(R.id.progressCountDown), requireView().findViewById<TextView>(R.id.progressLoadingMessage), requireView().findViewById<ProgressBar>(R.id.progressbar),verifyFPCountTimer)
        requireView().findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
        if (responseStatusNIDA != null) {
            // SC0000: the response is stored for later steps, scanInitiated becomes 10 so onStop
            // and ShowFingerSelection no longer stop the reader, and the eligibility check starts.
            if(responseStatusNIDA.statusCode.equals("SC0000",true)) {
                fromServices {
                    NIDAResponse = responseStatusNIDA
                }
                scanInitiated = 10
                callSimSwapEligibility()

            }
            else{
                // The defect flag is cleared for every failure and set again only for NIDA006, so
                // a different error ends the restricted picker.
                isDefectFP = false
                if (responseStatusNIDA.statusCode.equals("NIDA006", true)) {
                    isDefectFP = true
                    // fingerIndexes is split at the pipe: "R1|L2" gives [R1, L2]. Because
                    // isDefectFP is now true, pressing the error dialog's button reopens the
                    // picker limited to these fingers.
                    availableFP = responseStatusNIDA.fingerIndexes!!.split("|")
                    ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatusNIDA.statusCode!!)
                } else if (responseStatusNIDA.statusCode.equals("NIDA007", true)) {
                    ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatusNIDA.statusCode!!)
                    isFirstRequestFLess = true
                    nidaFingerLess(responseStatusNIDA)
                } else if (responseStatusNIDA.statusCode.equals("NIDA008", true)) {
                    ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatusNIDA.statusCode!!)
                } else if (responseStatusNIDA.statusCode.equals("NIDA009", true)) {
                    isFirstRequestFLess = false
                    nidaFingerLess(responseStatusNIDA)
                } else if (responseStatusNIDA.statusCode.equals("NIDA010", true)) {
                    // success 1 makes the dialog's button leave the screen once the attempt limit
                    // is reached.
                    ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatusNIDA.statusCode!!)
                    success = 1
                } else if(responseStatusNIDA.statusCode.equals("NIDA011", true)){
                    if(retryCountNIDA011 > 3){
                        retryCountNIDA011 = 0
                        ShowErroDialog(getString(R.string.try_again), appversion, responseStatusNIDA.statusCode!!)
                    }
                    else{
                        retryCountNIDA011++
                        val submittedFLess = isRequestSubmittedFLess
                        retryAgain()
                        // A retry keeps the flag as it was, so a resent answer's result still
                        // renders as a result.
                        isRequestSubmittedFLess = submittedFLess
                    }

                    // Cleared only when it gave up.
                    if (retryCountNIDA011 == 0) isRequestSubmittedFLess = false
                }else{
                    // Codes with a known message show that message; unknown ones show the generic
                    // ENGRAFI text, while the MC part still shows the raw code.
                    ShowErroDialog(errorMessageByCode(requireContext(), if (errorMessageByCode(requireContext(), responseStatusNIDA.statusCode.toString()) != null) responseStatusNIDA.statusCode.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatusNIDA.statusCode!!)
                }
            }
        }
        else {
            // A null body is reported with the generic message and MC En.
            ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    private fun handleResultsNIDAError(t: Throwable) {
        // HttpException: the loading views are hidden and the error logged, but no dialog is
        // shown.
        if (t is HttpException) {

            try {

                fromServices(this) { }

                requireContext().displayCircularProgressBar(
                    isEnable = false,
                    circularProgressBarLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                    countDownProgressbar = requireView().findViewById(R.id.countDownProgressbar),
                    progressCountDown = requireView().findViewById(R.id.progressCountDown),
                    progressLoadingMessage = requireView().findViewById(R.id.progressLoadingMessage),
                    progressbar = requireView().findViewById(R.id.progressbar),
                    countDownTimer = verifyFPCountTimer
                )

                val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswapLoadingNida.visibility = View.GONE

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this) { }

                requireContext().displayCircularProgressBar(
                    isEnable = false,
                    circularProgressBarLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                    countDownProgressbar = requireView().findViewById(R.id.countDownProgressbar),
                    progressCountDown = requireView().findViewById(R.id.progressCountDown),
                    progressLoadingMessage = requireView().findViewById(R.id.progressLoadingMessage),
                    progressbar = requireView().findViewById(R.id.progressbar),
                    countDownTimer = verifyFPCountTimer
                )

                val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswapLoadingNida.visibility = View.GONE

                e.printStackTrace()
            }

        } else if (t.message != null) {
            // For a plain error with a message, the loading views are hidden while the fragment
            // has a context. A case-insensitive "session" match leads to the session step, and any
            // other message shows the generic error.
            if (context != null) {
                requireContext().displayCircularProgressBar(
                    isEnable = false,
                    circularProgressBarLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                    countDownProgressbar = requireView().findViewById(R.id.countDownProgressbar),
                    progressCountDown = requireView().findViewById(R.id.progressCountDown),
                    progressLoadingMessage = requireView().findViewById(R.id.progressLoadingMessage),
                    progressbar = requireView().findViewById(R.id.progressbar),
                    countDownTimer = verifyFPCountTimer
                )
                requireView().findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                // The session check is a substring match on the error message that ignores case.
                if (t.message.toString().contains("session", true)) {
                    fromServices(this) { }
                } else {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        } else {

            fromServices(this) { }

            // Error without a message: the loading views are hidden and, when a context exists,
            // the generic dialog is shown.
            requireContext().displayCircularProgressBar(
                isEnable = false,
                circularProgressBarLayout = requireView().findViewById(R.id.circularProgressBarLayout),
                countDownProgressbar = requireView().findViewById(R.id.countDownProgressbar),
                progressCountDown = requireView().findViewById(R.id.progressCountDown),
                progressLoadingMessage = requireView().findViewById(R.id.progressLoadingMessage),
                progressbar = requireView().findViewById(R.id.progressbar),
                countDownTimer = verifyFPCountTimer
            )

            val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            simswapLoadingNida.visibility = View.GONE

            context?.let {
                var message =
                    errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)

                ShowErroDialog(message!!, appversion, "En")
            }


        }

    }

    /**
     * Runs the fingerless question loop in three states. First request: send an empty answer to
     * get a question. Answer sent: lock the field, relabel the button and show pass or fail from
     * prevAuthQuestionResult. Otherwise: show the question card in both languages and keep its
     * rqCode. The listeners are set again on each call, so they capture the latest response.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {


        if (isFirstRequestFLess) {
            nidaVevificationFPless("")

        } else if (isRequestSubmittedFLess) {

            // With an answer submitted the field is locked and the confirm button now means next
            // question.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false

            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)

            // A value other than Fail or Pass, ignoring case, leaves the status row as it was.
            if (responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)) {


                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.wrong_answer)

            } else if (responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)) {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE

                requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)

                requireView().findViewById<TextView>(R.id.text_fless_answer).text = requireContext().getString(R.string.correct_answer)

            }

        } else {
            requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
            requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
            inMainActivity(this) {


            }

            // Swaps the fingerprint card for the question card and clears any earlier answer.
            requireView().findViewById<CardView>(R.id.cv_nida_fp_ss).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
            requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            // rqCode must be present here; it ties the next answer to this question.
            fLessReqCode= responseStatus.rqCode!!
        }

        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {


            fromMainActivity(this) {

            }

        }


        // Trace: after a question shows, confirm sends the answer and sets the flag; the NIDA009
        // reply re-enters nidaFingerLess, which shows pass or fail. Pressing confirm again clears
        // the flag and calls nidaFingerLess with that reply, which this listener captured, so the
        // question carried in that reply is shown.
        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The trimmed answer is written back into the field, so the text sent below has no
            // outer spaces.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())

            if (requireView().findViewById<EditText>(R.id.nida_fl_answer).getText().toString().isNotBlank()) {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm!!.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)

               // A submitted answer moves on to the next question; otherwise the answer is sent.
               if (isRequestSubmittedFLess == true) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {

                    nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
                    isRequestSubmittedFLess = true

                }
            } else {
                // A blank answer is refused with a toast and nothing is sent.
                Toast.makeText(requireContext(), getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends whatever is in the answer field and marks the answer as submitted; handleResultNIDA
     * restores the previous flag after calling it.
     */
    fun retryAgain(){
        nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true

    }

    /**
     * Sends a fingerless request: finger and image are empty, the ID is the stored proof number,
     * the type label is ALTERNATE_BIOMETRIC, and the trailing fields carry the first-request flag,
     * the last question code and the answer. The reply goes through handleResultNIDA like a
     * fingerprint result.
     */
    fun nidaVevificationFPless(answer: String) {


        val manager: String = fromServices(this) {
            cachedRetailerMsisdn
        }

        // Drop the first three characters of the retailer MSISDN.
        val lenth = manager.length
        val msisdn = manager.substring(3, lenth)


        val cardId: String = fromServices(this) {
            getIDProofNumber
        }


        // Shows the same loading overlay and countdown as verifyNida, storing the timer for the
        // handlers to stop.
        val simswapLoadingNida = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
        simswapLoadingNida.visibility = View.VISIBLE
        verifyFPCountTimer = requireContext().displayCircularProgressBar(
            isEnable = true,
            circularProgressBarLayout = requireView().findViewById(R.id.circularProgressBarLayout),
            countDownProgressbar = requireView().findViewById(R.id.countDownProgressbar),
            progressCountDown = requireView().findViewById(R.id.progressCountDown),
            progressLoadingMessage = requireView().findViewById(R.id.progressLoadingMessage),
            progressbar = requireView().findViewById(R.id.progressbar)
        )


        val parameters = NIDAValidateRequestParameters(

            "",
            "",
            "8",
            cardId,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN(msisdn),
            fromServices(this) {
                preferences.retrieveUserName()
            },
            "SIMSWAP",
            "",

            isFirstRequestFLess,
            fLessReqCode,answer
        )
        Log.e("Paramters", "NIDA fingerless verification request")

        fromServices(this) {
            fingerPrintInterator
        }
            .VerifyNIDA(parameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleResultNIDA(it)
            }, { handleResultsNIDAError(it)
            })

    }

    /**
     * Asks whether the customer may swap or upgrade. The stored reference number is cleared first
     * and only an eligible reply sets it again, so a reference from an earlier check cannot
     * outlive a failed one.
     */
    fun callSimSwapEligibility() {

        view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.VISIBLE
        fromServices { SIMSWAP_REFERNCE_NO = null }
        val callSimSwapEligibility: SIMEligibilityCheckParamters
        val ServiceName = "BIO_SIM_SWAP_ELIGIBILITY"
        val REASON = "4"
        val customerNumber: String? = fromServices(this, CallSimSwapEligibilityCustomerNumber)
        val icc = fromServices(this, CallSimSwapEligibilityIccId)
        // The retailer number is required here; its first three characters are removed before it
        // is sent as the second number.
        val retailerMobileNumber: String = fromServices(this, CallSimSwapEligibilityRetailerMsisdn)!!
        val CustomerMobileNumber = retailerMobileNumber.substring(3, retailerMobileNumber.length)
        val lang: Locale = fromServices(this, CallSimSwapEligibilityLocale)!!
        // Language code: "1" when the services locale's language is en, "2" for anything else, so
        // fr and sw both give "2".
        val language: String = if (lang.language.equals("en")) {
            "1"
        } else {
            "2"
        }
        // simSwapCheck selects the whole request variant: UPGRADE_TO_4G, otherwise
        // LOST_STOLEN_DAMAGED.
        if (fromServices(this, CallSimSwapEligibilitySimUpgrade)) {
            val simswapTypeDamaged = "UPGRADE_TO_4G"
            callSimSwapEligibility = SIMEligibilityCheckParamters(
                customerNumber!!.getTrimmedMSISDN(), CustomerMobileNumber.getTrimmedMSISDN(), icc, simswapTypeDamaged,
                Is_PRE_Question_Require, REASON, language, ServiceName, Is_MSISDN_NIDA_Register, fromServices(this, CallSimSwapTempId)!!,
                fromServices(this, RepresentationTypeNida)!!)
            Log.e("Paramters", callSimSwapEligibility.toString())

            // The reply is observed on the main thread; a result goes to handleSimSwapEligibility
            // and an error to handleSimSwapEligibilityError.
            fromServices(this, CreateFingerPrintInteractor)!!.SIMElibilityCheck(callSimSwapEligibility)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { simswapEligibilityResponse: ResponseStatusSIMEligibility? ->
                        handleSimSwapEligibility(simswapEligibilityResponse)

                    }, Consumer { this.handleSimSwapEligibilityError(it) })
        } else {
            val simswapTypeDamaged = "LOST_STOLEN_DAMAGED"

            // Same request as the upgrade branch apart from the type string.
            callSimSwapEligibility = SIMEligibilityCheckParamters(
                customerNumber!!.getTrimmedMSISDN(), CustomerMobileNumber.getTrimmedMSISDN(), icc, simswapTypeDamaged,
                Is_PRE_Question_Require, REASON, language, ServiceName, Is_MSISDN_NIDA_Register, fromServices(this, CallSimSwapTempId)!!, fromServices(this, RepresentationTypeNida)!!)
            Log.e("Paramters", callSimSwapEligibility.toString())

            fromServices(this, CreateFingerPrintInteractor)!!.SIMElibilityCheck(callSimSwapEligibility)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { simswapEligibilityResponse: ResponseStatusSIMEligibility? ->
                        handleSimSwapEligibility(simswapEligibilityResponse)

                    }, Consumer { this.handleSimSwapEligibilityError(it) })
        }
    }

    /**
     * handle sim swapping eligibility response
     *
     * @param simswapEligibilityResponse  the response from provider
     */
    private fun handleSimSwapEligibility(simswapEligibilityResponse: ResponseStatusSIMEligibility?) {
        // Hides the overlay, then reads the reply. SC0000 with parameters is stored and scanned;
        // SC0000 without parameters, other codes and null replies all end with success 1, so the
        // dialog's button leaves the screen.
        view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
        if (simswapEligibilityResponse != null){
            if (simswapEligibilityResponse.status!!.code.equals("SC0000",ignoreCase = true)){

                if (simswapEligibilityResponse.data?.parameters!=null && simswapEligibilityResponse.data!!.parameters!!.size>0){
                    // The reply is kept in services together with its arrival time as a
                    // millisecond string.
                    fromServices { simSwapEligibilityResponse = simswapEligibilityResponse }
                    fromServices { simSwapEligibilityTime = System.currentTimeMillis().toString() }

                    // 1: eligible for a direct swap, 2: a pre-question has to be answered first
                    var simswapType = 1
                    var simSwap = 0
                    // Parameters are read in order and later ones overwrite earlier ones.
                    // IS_ELIGIBLE_FOR_SIMSWAP sets the type to 1 or 0, a true
                    // IS_PRE_QUESTION_PRESENT sets 2, and IS_SIMSWAP_APPROVED counts only while
                    // the type is not 2 at that moment. So [APPROVED, pre-question TRUE] ends as
                    // type 2, while [pre-question TRUE, eligible FALSE] ends as 0.
                    for (data in simswapEligibilityResponse.data!!.parameters!!) {
                        if (data.name.equals("IS_ELIGIBLE_FOR_SIMSWAP", ignoreCase = true)) {
                            if (data.value.equals("TRUE",ignoreCase = true)) {
                                simswapType = 1
                            } else {
                                simswapType = 0
                            }
                        } else if (data.name.equals("IS_PRE_QUESTION_PRESENT", ignoreCase = true)) {
                            if (data.value.equals("TRUE",ignoreCase = true)){
                                simswapType = 2

                            }
                        }
                        if (data.name.equals("IS_SIMSWAP_APPROVED", ignoreCase = true)) {
                                if (simswapType != 2) {
                                    fromServices { is_simswap_required = data.value }
                                    if (data.value.equals("APPROVED",ignoreCase = true)) {
                                        simSwap = 1
                                    }
                                }
                            }
                        // An empty or null REASON is stored as SS7999.
                        if (data.name.equals("REASON", ignoreCase = true)) {
                                if (data.value != null&& data.value!!.length>0) {
                                    fromServices { REASON_CODE_SIMSWAP = data.value.toString() }
                                } else {
                                    fromServices { REASON_CODE_SIMSWAP = "SS7999" }
                                }
                            }
                        // Whether damaged swaps are enabled decides which not-eligible message is
                        // shown below.
                        if (data.name.equals("IS_DAMAGED_SWAP_ENABLED", ignoreCase = true)) {
                                if (data.value.equals("TRUE",ignoreCase = true)) {
                                    fromServices { Is_Damge_SimSwap_Enabled = true }
                                } else {
                                    fromServices { Is_Damge_SimSwap_Enabled = false }
                                }

                            }

                        }
                    // Type 1 with approval: status and reference are stored, pending follows
                    // Is_PRE_Question_Require, and the OTP is sent only when a fingerprint is
                    // already registered; otherwise the main activity shows not_eligible_simswap.
                    // Type 1 without approval falls to the last branch.
                    if (simswapType == 1 && simSwap == 1) {
                        fromServices {
                            simswap_status = ExistingSimswapAcion
                            simswap_status_retry = simswap_status
                            SIMSWAP_REFERNCE_NO = simswapEligibilityResponse.data!!.TransactionRefNo
                        }

                        if (Is_PRE_Question_Require.equals("TRUE",ignoreCase = true)){
                            fromServices { Is_SIM_Swapping_pending = true }
                        }else{
                            fromServices { Is_SIM_Swapping_pending = false }
                        }

                        if (fromServices { Aredy_Register_FingerPrint }){
                            sendOTP()
                        }else{
                            fromMainActivity { ShowErroDialog(getString(R.string.not_eligible_simswap),  false) }
                        }

                        return

                    } else if (simswapType == 2) {
                        // Type 2, a pre-question case: the swap is marked pending and, with a
                        // registered fingerprint, two further flags are set before the OTP is
                        // sent.
                        fromServices {
                            simswap_status = ExistingSimswapAcion
                            simswap_status_retry = simswap_status
                            SIMSWAP_REFERNCE_NO = simswapEligibilityResponse.data!!.TransactionRefNo
                        }
                        fromServices { Is_SIM_Swapping_pending = true }

                        if (fromServices { Aredy_Register_FingerPrint }){
                            fromServices { Aredy_Register_FingerPrint_NonSimswap = true }
                            fromServices { Aredy_Register_FingerPrint_NonSimswap_Fialure = true }
                            sendOTP()
                        }else{
                            fromMainActivity { ShowErroDialog(getString(R.string.not_eligible_simswap),  false) }
                        }

                        return

                    } else {
                        // Not eligible: success 2 makes the dialog's button call callSimSwap. With
                        // damaged swaps enabled the message is the upgrade one and the dialog is
                        // drawn red.
                        success = 2
                        if (fromServices { Is_Damge_SimSwap_Enabled }){
                            redError = true
                            ShowErroDialog(getString(R.string.not_eligible_simupgrade), this.appversion, "En")
                        }else{
                            ShowErroDialog(getString(R.string.not_eligible_simswap), this.appversion, "En")
                        }

                    }
                }else{
                    this.success = 1
                    if (fromServices { Is_Damge_SimSwap_Enabled }){
                        ShowErroDialog(getString(R.string.not_eligible_simupgrade), this.appversion, "En")
                    }else{
                        ShowErroDialog(getString(R.string.not_eligible_simswap), this.appversion, "En")
                    }
                }
            }else{
                this.success = 1
                // Fall back to the generic error when the code has no known message
                val errorCode = if (errorMessageByCode(context!!, simswapEligibilityResponse.status!!.code.toString()) != null) {
                    simswapEligibilityResponse.status!!.code.toString()
                } else {
                    ErrorStatus.ENGRAFI.code
                }
                ShowErroDialog(errorMessageByCode(context!!, errorCode)!!, appversion, simswapEligibilityResponse.status!!.code!!)
                        }

        }else{
            this.success = 1
            ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
    }

    /**
     * handle sim swapping eligibility error
     *
     * @param t the throwable
     */
    private fun handleSimSwapEligibilityError(t: Throwable) {

        // Acts only while the fragment has a context and the overlay exists. Every path clears
        // Is_SIM_Swapping_pending and hides the overlay; an HttpException also sets success 1 but
        // shows no dialog, and other errors show the generic message.
        if (context != null && view!!.findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            if (t is HttpException) {
                this.success = 1
                try {
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    Log.e("Error","HTTP Exception")
                } catch (e: IOException) {
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    e.printStackTrace()
                }

            }else if (t.message != null){
                if (context != null){
                    fromServices { Is_SIM_Swapping_pending = false }
                    view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                    if (context != null){
                        ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }
            }else{
                fromServices { Is_SIM_Swapping_pending = false }
                view!!.findViewById<View>(R.id.simswap_loading_nidaverify).visibility = View.GONE
                if (context != null){
                    ShowErroDialog(errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }

    }

    /**
     * Plain message dialog with no AV or MC suffix that cannot be cancelled by back or an outside
     * touch. Its button only dismisses, ignoring success, redError and isDefectFP, unlike the
     * three-argument version.
     */
    private fun ShowErroDialog(Message: String) {

        val psDialog =
            LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val mBuilder =
            AlertDialog.Builder(requireContext())
                .setView(psDialog)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)

        val mSignOut: Button = psDialog.findViewById<Button>(R.id.dse_cancleprmotp)


        psDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        // The title is fixed to dear_customer and drawn bold; the message goes into the
        // description in dark gray.
        psDialog.findViewById<TextView>(R.id.dsetitle).text =
            resources.getString(R.string.dear_customer)
        psDialog.findViewById<TextView>(R.id.dsedescription).text = Message
        psDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(
            psDialog.findViewById<TextView>(R.id.dsetitle).typeface,
            Typeface.BOLD
        )
        psDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        mSignOut.setBackgroundResource(R.drawable.confirm_button)
        psDialog.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener { mAlertDialog.dismiss() }

    }

    /**
     * Sends the swap request directly when the not-eligible dialog's button runs with success 2.
     * It builds the customer number, subscriber type, SIM details, reason and location fields,
     * then posts an upgrade or lost/stolen request by the upgrade flag; replies go to
     * handleResultSIMSwap or handleResultsSIMSwapError.
     */
    fun callSimSwap() {

        if (context != null) {
            requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                ?.let { loadingOverlay ->

                loadingOverlay.visibility = View.GONE

                fromServices(this, SimSwapSaveRequestType)
                val iccid = fromServices(this, SimSwapIccid)
                var msisdn = ""


                // Customer number from the scanned barcode: a value longer than nine characters
                // that starts with 0 loses the 0, so 0 plus nine digits becomes nine digits;
                // anything else is used as is, and no barcode leaves it empty.
                if (fromServices(this, SimSwapBarcode).length > 0) {

                    val getCountryCode =
                        fromServices(this, SimSwapBarcode).toString().substring(0, 1)

                    if (!(fromServices(
                            this,
                            SimSwapBarcode
                        ).toString().length > 9) || !getCountryCode.equals(
                            "0"
                        )
                    ) {
                        msisdn = fromServices(this, SimSwapBarcode)
                    } else {
                        msisdn = fromServices(this, SimSwapBarcode).substring(
                            1,
                            fromServices(this, SimSwapBarcode).toString().length
                        )
                    }
                }

                var subcribertype = ""
                // Subscriber type comes from the stored eligibility parameters; if several
                // SUBSCRIBER_TYPE entries exist the last one wins, and none leaves it empty.
                if (fromServices(this, SimSwapEligibilityParameters) != null) {
                    for (i in fromServices(this, SimSwapEligibilityParametersOrThrow)) {

                        if (i.name.equals("SUBSCRIBER_TYPE", ignoreCase = true)) {
                            // The value must be non-null for a matching SUBSCRIBER_TYPE entry
                            // because of the !!.
                            subcribertype = i.value!!
                        }
                    }
                }

                /**
                 * Check if the phone has API 22 above to get permission otherwise just set the sim details to empty
                 * **/
                var SIMDetails = ArrayList<SIMDetailsGroup>()
                var networkAvailable = ""
                // On older versions one SIM record with every field empty is added, so the
                // selection below still finds one entry and sends empty details.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    SIMDetails = retrieveSIMDetails(requireContext())
                    try {
                        networkAvailable = isNetworkAvailable(requireContext())
                    } catch (e: java.lang.Exception) {
                    }
                } else {
                    val dumpSim = SIMDetailsGroup()
                    dumpSim.ICCID = ""
                    dumpSim.subscriberID = ""
                    dumpSim.SIMOperator = ""
                    dumpSim.networkOperator = ""
                    dumpSim.lineID = ""
                    dumpSim.IMEI = ""
                    SIMDetails.add(dumpSim)

                }

                /**
                 * Selecting a SIM simMSISDN TO BE USED
                 * **/
                var imei = ""
                var simOperator = ""
                var networkOperator = ""
                var subscriberID = ""


                // Default SIM choice: with one SIM use it; with several use the first when both
                // its subscriber ID and IMEI are non-empty, else the second; with none send empty
                // values.
                if (SIMDetails.size == 1) {

                    if (SIMDetails.get(0).IMEI != null) {
                        imei = SIMDetails.get(0).IMEI!!
                    }
                    if (SIMDetails.get(0).SIMOperator != null) {
                        simOperator = SIMDetails.get(0).SIMOperator!!
                    }
                    if (SIMDetails.get(0).networkOperator != null) {
                        networkOperator = SIMDetails.get(0).networkOperator!!
                    }
                    if (SIMDetails.get(0).subscriberID != null) {
                        subscriberID = SIMDetails.get(0).subscriberID!!
                    }
                } else if (SIMDetails.size > 1) {

                    // The first SIM's subscriber ID and IMEI must be non-null for this test, since
                    // both are dereferenced with !!.
                    if (SIMDetails[0].subscriberID!!.length > 0 && SIMDetails[0].IMEI!!.length > 0) {

                        if (SIMDetails.get(0).IMEI != null) {
                            imei = SIMDetails.get(0).IMEI!!
                        }
                        if (SIMDetails.get(0).SIMOperator != null) {
                            simOperator = SIMDetails.get(0).SIMOperator!!
                        }
                        if (SIMDetails.get(0).networkOperator != null) {
                            networkOperator = SIMDetails.get(0).networkOperator!!
                        }
                        if (SIMDetails.get(0).subscriberID != null) {
                            subscriberID = SIMDetails.get(0).subscriberID!!
                        }
                    } else {
                        if (SIMDetails.get(1).IMEI != null) {
                            imei = SIMDetails.get(1).IMEI!!
                        }
                        if (SIMDetails.get(1).SIMOperator != null) {
                            simOperator = SIMDetails.get(1).SIMOperator!!
                        }
                        if (SIMDetails.get(1).networkOperator != null) {
                            networkOperator = SIMDetails.get(1).networkOperator!!
                        }
                        if (SIMDetails.get(1).subscriberID != null) {
                            subscriberID = SIMDetails.get(1).subscriberID!!
                        }
                    }

                } else {
                    imei = ""
                    simOperator = ""
                    networkOperator = ""
                    subscriberID = ""

                }

                /**
                 * Parsing the data coming in
                 * **/
                try {
                    // Overrides the default with any SIM whose operator name appears in the
                    // network text, ignoring case. A multi-word operator matches if any one word
                    // appears, so operator "A B" matches network text "xb". Later matches
                    // overwrite earlier ones, so the last matching SIM wins, and an exception
                    // keeps the values chosen so far.
                    if (networkAvailable.length > 0) {
                        if (SIMDetails.size > 0) {
                            for (i in 0 until SIMDetails.size) {


                                if (SIMDetails.get(i).SIMOperator != null) {
                                    if (countWords(SIMDetails.get(i).SIMOperator!!) > 1) {
                                        val operators = SIMDetails.get(i).SIMOperator!!.split(" ")
                                        for (k in 0 until operators.size) {
                                            if (networkAvailable.contains(operators[k], true)) {
                                                if (SIMDetails.get(i).IMEI != null) {
                                                    imei = SIMDetails.get(i).IMEI!!
                                                }
                                                if (SIMDetails.get(i).SIMOperator != null) {
                                                    simOperator = SIMDetails.get(i).SIMOperator!!
                                                }
                                                if (SIMDetails.get(i).networkOperator != null) {
                                                    networkOperator =
                                                        SIMDetails.get(i).networkOperator!!
                                                }
                                                if (SIMDetails.get(i).subscriberID != null) {
                                                    subscriberID =
                                                        SIMDetails.get(i).subscriberID!!
                                                }
                                            }

                                        }
                                    } else if (networkAvailable.contains(
                                            (SIMDetails.get(i).SIMOperator)!!, true
                                        )
                                    ) {

                                        if (SIMDetails.get(i).IMEI != null) {
                                            imei = SIMDetails.get(i).IMEI!!
                                        }
                                        if (SIMDetails.get(i).SIMOperator != null) {
                                            simOperator = SIMDetails.get(i).SIMOperator!!
                                        }
                                        if (SIMDetails.get(i).networkOperator != null) {
                                            networkOperator = SIMDetails.get(i).networkOperator!!
                                        }
                                        if (SIMDetails.get(i).subscriberID != null) {
                                            subscriberID = SIMDetails.get(i).subscriberID!!
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (e: Exception) {

                }

                /*end of parsing data coming in*/
                var simSwapReason: String? =
                    fromServices(this@SIMSwapFragment, SwapReason)

                // An empty reason is sent as null
                if ((simSwapReason!!.length) < 1) {
                    simSwapReason = null
                }

                // The temporary ID and retailer number come from services; the retailer number
                // loses its first three characters.
                val temporary_id = fromServices(this@SIMSwapFragment, CallSimSwapTempId) as String?
                var retailer_msisdn2 =
                    fromServices(this@SIMSwapFragment, CallSimSwapRetailerMsisdn)

                retailer_msisdn2 = retailer_msisdn2.substring(3, retailer_msisdn2.length)

                // Upgrade and lost/stolen requests differ in the type string and in which services
                // entries supply IP address, longitude, latitude and status.
                if (fromServices(this@SIMSwapFragment, SimSwapUpgrade)) {

                    // Positional constructor, so the order must match SIMSwapParamters exactly;
                    // nulls and empty strings fill the fields this flow does not set.
                    val upgradeParameters = SIMSwapParamters(
                        getTrimmedMSISDN(msisdn),
                        retailer_msisdn2,
                        iccid,
                        "UPGRADE_TO_4G",
                        null,
                        "4",
                        "1",
                        temporary_id,
                        null,
                        subcribertype,
                        "",
                        null,
                        null,
                        null,

                        null,
                        null,
                        fromServices(
                            this@SIMSwapFragment,
                            SimSwapIpAddress
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            SimSwapLongitude
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            SimSwapLatitude
                        ) as String?,
                        imei,
                        fromServices(
                            this@SIMSwapFragment,
                            SimSwapL1SwapStatus
                        )
 as String?,
                        simSwapReason
                    )


                    val data =

                        fromServices(
                            this@SIMSwapFragment,
                            CreateFingerPrintInteractor
                        )
                            .SIMSwap(upgradeParameters)

                    // Observed on the main thread; both outcomes end in navigation inside the
                    // handlers.
                    data
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(
                            { result -> handleResultSIMSwap(result) },
                            { error -> handleResultsSIMSwapError(error) })
                } else {

                    val registerParameters = SIMSwapParamters(
                        getTrimmedMSISDN(msisdn),
                        retailer_msisdn2,
                        iccid,
                        "LOST_STOLEN_DAMAGED",
                        null,
                        "4",
                        "1",
                        temporary_id,
                        null,
                        subcribertype,
                        "",
                        null,
                        null,
                        null,

                        null,
                        null,
                        fromServices(
                            this@SIMSwapFragment,
                            CallSimSwapNidaIpAddress
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            CallSimSwapNidaLongitude
                        ) as String?,
                        fromServices(
                            this@SIMSwapFragment,
                            CallSimSwapNidaLatitude
                        ) as String?,
                        imei,
                        fromServices(
                            this@SIMSwapFragment,
                            CallSimSwapNidaSimSwapStatus
                        ) as String?,
                        simSwapReason
                    )


                    val data =
                        fromServices(
                            this@SIMSwapFragment,
                            CreateFingerPrintInteractor
                        )
                            .SIMSwap(registerParameters)

                    data
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(
                            { result -> handleResultSIMSwap(result) },
                            { error -> handleResultsSIMSwapError(error) })
                }


            }
        }
    }

    // Handle the response from the simswap call
    private fun handleResultSIMSwap (responseStatus: ResponseStatusSIMSwap?) {

        // Check if the application context and the loading view are available
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {

            // Hide loading view
            val initloadng = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            // The reply's content is not read: any delivered reply, null or not, logs a SIMSwap
            // Reject event, saves an app log with the customer number and returns to the root
            // screen.
            initloadng.visibility = View.GONE;

            fromServices(this, HandleResultSIMSwapSaveRequestType)

            // Skip the first three characters of the retailer number
            val retailermsisdn = fromServices(this, HandleResultSIMSwapRetailerMsisdn)
            // Retailer number without its first three characters, used in the analytics event.
            val finalmsisdn = retailermsisdn.substring(3, retailermsisdn.length)

            //TODO: Move this logic
            var msisdnD = ""

            if (fromServices(this, HandleResultSIMSwapBarcode).length > 0) {

                val firstCaracter = fromServices(this, HandleResultSIMSwapScannedBarcodeUpTo).substring(0, 1)

                // Drop a leading zero from numbers longer than nine digits
                if (fromServices(this, HandleResultSIMSwapBarcodeLength) > 9 && firstCaracter == "0") {

                    val subsMsisdn = fromServices(this, HandleResultSIMSwapBarcodeOther)
                    val subsMsisdnLength = fromServices(this, HandleResultSIMSwapBarcodeOtherLength)
                    msisdnD =  subsMsisdn.substring(1, subsMsisdnLength)
                }
                else msisdnD = fromServices(this, HandleResultSIMSwapBarcodeThird)

            }

            fromServices {
                gaConfig.logEventTrigger(
                    "SIMSWap", Build.SERIAL, requireContext(),
                    getTrimmedMSISDN(finalmsisdn), "SIMSwap", "SIMSwap Reject", getTrimmedMSISDN(msisdnD)
                )
            }
            // The app log is saved before navigating to the root, while the fragment is still
            // attached.
            inMainActivity { HandleResultSIMSwapSaveAppLog(msisdnD)(it) }
            inMainActivity { GoToRootLambda(it) }

        }

    }

    // Function to handle error on sign process
    private fun handleResultsSIMSwapError(t: Throwable) {

        // Checking if context of application and the loading view are available
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {

            // Hiding fingerprint validation screen
            val initloadng = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            // Any error hides the overlay and returns to the root through the activity's sim swap
            // error route.
            initloadng.visibility = View.GONE;

            fromServices(this, HandleResultsSIMSwapErrorSaveRequestType)
            inMainActivity { GoToRootOnSimSwapError()(it) }

        }


    }

    // Gathers the SIM and subscriber details and sends the 4G upgrade or lost/stolen SIM swap request.
    private fun call4GUpgrade() {
            // Runs after the OTP is verified. It mirrors callSimSwap but shows the overlay first,
            // reads the Verify entries from services, passes the retailer number through
            // getTrimmedMSISDN, and sends replies to handleResult4GUpgrade or
            // handleResults4GUpgradeError.
            if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
                val simswap_loading_nidaverify =
                    requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
                simswap_loading_nidaverify.visibility = View.VISIBLE
                fromServices(this, CallSimSwapEligibilitySaveRequestType)

                val iccid = fromServices(this, VerifyNidaIccid)
                var msisdnSimSwap = ""
                // Same barcode rule as callSimSwap: longer than nine characters with a leading 0
                // drops the 0, anything else is kept.
                if (fromServices(this, VerifyNidaScannedSimBarcodeValue).length > 0) {
                    val upToNCharacters = fromServices(this, VerifyNidaUpToNCharacters).substring(0, 1)
                    if (fromServices(
                            this,
                            VerifyNidaScannedSimBarcodeLength
                        ) > 9 && upToNCharacters == "0"
                    ) {
                        msisdnSimSwap =
                            fromServices(this, VerifyNidaScannedSimBarcode).substring(
                                1,
                                fromServices(this, VerifyNidaScannedSimBarcodeLengthCheck)
                            )
                    } else msisdnSimSwap =
                        fromServices(this, VerifyNidaScannedSimBarcodeValue)
                }
                var subscriberTypeFinal = ""
                // The last SUBSCRIBER_TYPE in the eligibility parameters wins; none leaves it
                // empty.
                if(fromServices(this, VerifyNidaEligibilityParameters) != null) {
                    for (parameterObject in fromServices(this, VerifyNidaNonNullEligibilityParameters)) {
                        if (parameterObject.name.equals("SUBSCRIBER_TYPE", ignoreCase = true)) subscriberTypeFinal =
                            parameterObject.value!!
                    }
                }

                var simDetailsList: ArrayList<SIMDetailsGroup> = ArrayList()

                var networkStatus = ""
                // On versions above Lollipop the real SIM list and network text are read; a
                // failure reading the network text leaves it empty, which skips the operator
                // matching below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    simDetailsList = retrieveSIMDetails(context!!)
                    try {
                        networkStatus = isNetworkAvailable(context!!)
                    } catch (e: Exception) {
                    }
                } else {
                    val simDetailGroup = SIMDetailsGroup()
                    simDetailGroup.ICCID = ""
                    simDetailGroup.subscriberID = ""
                    simDetailGroup.SIMOperator = ""
                    simDetailGroup.networkOperator = ""
                    simDetailGroup.lineID = ""
                    simDetailGroup.IMEI = ""
                    simDetailsList.add(simDetailGroup)
                }

                var imeiFinal = ""
                var simOperatorFinal = ""
                var networkOperatorFinal = ""
                var subscriberIDFinal = ""

                // With two SIMs, the first one is used only if it reports both a subscriber ID and an IMEI
                if (simDetailsList.size == 1) {

                    if (simDetailsList[0].IMEI != null) {
                        imeiFinal = simDetailsList[0].IMEI!!
                    }
                    if (simDetailsList[0].SIMOperator != null) {
                        simOperatorFinal = simDetailsList[0].SIMOperator!!
                    }
                    if (simDetailsList[0].networkOperator != null) {
                        networkOperatorFinal =
                            simDetailsList[0].networkOperator!!
                    }
                    if (simDetailsList[0].subscriberID != null) {
                        subscriberIDFinal =
                            simDetailsList[0].subscriberID!!
                    }

                } else if (simDetailsList.size > 1) {
                    if (simDetailsList[0].subscriberID!!.length > 0 && simDetailsList[0].IMEI!!.length > 0) {

                        if (simDetailsList[0].IMEI != null) {
                            imeiFinal = simDetailsList[0].IMEI!!
                        }
                        if (simDetailsList[0].SIMOperator != null) {
                            simOperatorFinal = simDetailsList[0].SIMOperator!!
                        }
                        if (simDetailsList[0].networkOperator != null) {
                            networkOperatorFinal =
                                simDetailsList[0].networkOperator!!
                        }
                        if (simDetailsList[0].subscriberID != null) {
                            subscriberIDFinal =
                                simDetailsList[0].subscriberID!!
                        }
                    } else {
                        if (simDetailsList[1].IMEI != null) {
                            imeiFinal = simDetailsList[1].IMEI!!
                        }
                        if (simDetailsList[1].SIMOperator != null) {
                            simOperatorFinal = simDetailsList[1].SIMOperator!!
                        }
                        if (simDetailsList[1].networkOperator != null) {
                            networkOperatorFinal =
                                simDetailsList[1].networkOperator!!
                        }
                        if (simDetailsList[1].subscriberID != null) {
                            subscriberIDFinal =
                                simDetailsList[1].subscriberID!!
                        }
                    }
                } else {
                    imeiFinal = ""
                    simOperatorFinal = ""
                    networkOperatorFinal = ""
                    subscriberIDFinal = ""
                }

                // Prefer the SIM whose operator name matches the active network
                try {
                    if(networkStatus.length > 0 && simDetailsList.size > 0){
                        for (i in 0 until simDetailsList.size) {
                            if(simDetailsList[i].SIMOperator != null) {
                                if (countWords(simDetailsList[i].SIMOperator!!) > 1) {
                                    for (j in simDetailsList[i].SIMOperator!!.split(" ")) {
                                        if (networkStatus.contains(
                                                j,
                                                ignoreCase = true
                                            )
                                        ) {
                                            if (simDetailsList[i].IMEI != null) {
                                                imeiFinal = simDetailsList[i].IMEI!!
                                            }
                                            if (simDetailsList[i].SIMOperator != null) {
                                                simOperatorFinal =
                                                    simDetailsList[i].SIMOperator!!
                                            }
                                            if (simDetailsList[i].networkOperator != null) {
                                                networkOperatorFinal =
                                                    simDetailsList[i].networkOperator!!
                                            }
                                            if (simDetailsList[i].subscriberID != null) {
                                                subscriberIDFinal =
                                                    simDetailsList[i].subscriberID!!
                                            }
                                        }
                                    }
                                } else {
                                    if (networkStatus.contains(
                                            simDetailsList[i].SIMOperator!!,
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (simDetailsList[i].IMEI != null) {
                                            imeiFinal = simDetailsList[i].IMEI!!
                                        }
                                        if (simDetailsList[i].SIMOperator != null) {
                                            simOperatorFinal =
                                                simDetailsList[i].SIMOperator!!
                                        }
                                        if (simDetailsList[i].networkOperator != null) {
                                            networkOperatorFinal =
                                                simDetailsList[i].networkOperator!!
                                        }
                                        if (simDetailsList[i].subscriberID != null) {
                                            subscriberIDFinal =
                                                simDetailsList[i].subscriberID!!
                                        }
                                    }
                                }
                            }


                        }
                    }
                } catch (e: Exception) {}

                // The chosen SIM identifiers are written to the log before the request is built.
                Log.e("SIM Details", "IMSI: " + subscriberIDFinal + " IMEI: " + imeiFinal + " SOP: " + simOperatorFinal + " NOP: " + networkOperatorFinal)


                val input =
                    fromServices(this, VerifyNidaSwapReason)
                // An empty reason is sent as null.
                var swapReasonFinal: String? = if (input.length < 1) {
                    null
                } else {
                    input
                }
                val tempID = fromServices(this, VerifyNidaTempId)
                val retailermsisdn = fromServices(this, VerifyNidaRetailerMsisdn)
                // Retailer number without its first three characters, trimmed again by
                // getTrimmedMSISDN in the request.
                val retailerMsisdnTrimmed = retailermsisdn.substring(3, retailermsisdn.length)

                // The upgrade flag picks UPGRADE_TO_4G or LOST_STOLEN_DAMAGED; the two requests
                // also take location and status from different services entries.
                if (fromServices(this, IsSimUpgrade)) {

                    val simswapParameters =
                        SIMSwapParamters(
                            getTrimmedMSISDN(msisdnSimSwap),
                            getTrimmedMSISDN(retailerMsisdnTrimmed),
                            iccid,
                            "UPGRADE_TO_4G",
                            null,
                            "4",
                            "1",
                            tempID,
                            null,
                            subscriberTypeFinal,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            fromServices(this, VerifyNidaIpAddress),
                            fromServices(this, VerifyNidaLongitude),
                            fromServices(this, VerifyNidaLatitude),
                            imeiFinal,
                            fromServices(this, VerifyNidaSimSwapStatus),
                            swapReasonFinal
                        )
                    Log.e("Paramters", simswapParameters.toString())

                    val servicesInstance =
                        fromServices(this, VerifyNidaFingerPrintInterator)
                    val call = servicesInstance.SIMSwap(simswapParameters)

                    // Method references route the reply and the error to the 4G handlers on the
                    // main thread for both request kinds.
                    call
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ::handleResult4GUpgrade,
                            ::handleResults4GUpgradeError
                        )

                } else {

                    val simswapParameters =
                        SIMSwapParamters(
                            getTrimmedMSISDN(msisdnSimSwap),
                            getTrimmedMSISDN(retailerMsisdnTrimmed),
                            iccid,
                            "LOST_STOLEN_DAMAGED",
                            null,
                            "4",
                            "1",
                            tempID,
                            null,
                            subscriberTypeFinal,
                            "",
                            null,
                            null,
                            null,
                            null,
                            null,
                            fromServices(this, NidaFplessIpAddress),
                            fromServices(this, NidaFplessLongitude),
                            fromServices(this, NidaFplessLatitude),
                            imeiFinal,
                            fromServices(this, NidaL1SimSwapStatus),
                            swapReasonFinal
                        )
                    Log.e("Paramters", simswapParameters.toString())

                    val servicesInstance =
                        fromServices(this, VerifyNidaFingerPrintInteractor)
                    val call = servicesInstance.SIMSwap(simswapParameters)
                    call
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            ::handleResult4GUpgrade,
                            ::handleResults4GUpgradeError
                        )
                }
            }
    }

    /**
     * Handles both request kinds sent by call4GUpgrade. A null reply gives the generic error;
     * SC0000 records the customer number on the activity, logs a success event and shows
     * simupgrade_success; other codes show their message or the generic one with the raw code as
     * MC.
     */
    private fun handleResult4GUpgrade(responseStatus: ResponseStatusSIMSwap?) {
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loading = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loading.visibility = View.GONE
            fromServices { gaConfig }
            if (responseStatus == null) {
                ShowErroDialog(
                    errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                    this.appversion, "En")
            } else if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                val retailermsisdn = fromServices { cachedRetailerMsisdn }
                // Drop the three-digit country prefix
                val finalmsisdn = retailermsisdn.substring(3, retailermsisdn.length)
                var msisdn = ""
                // Customer number for the activity and analytics: the barcode loses a leading 0
                // only when it is longer than nine characters.
                if (fromServices { scannedSIMBardcode }.length > 0) {
                    val upToNCharacters = fromServices { scannedSIMBardcode }.substring(0, 1)
                    // Strip a leading zero from numbers longer than nine digits
                    if (fromServices { scannedSIMBardcode.length } > 9 && upToNCharacters == "0") {
                        msisdn = fromServices { scannedSIMBardcode }.substring(1, fromServices { scannedSIMBardcode.length })
                    } else {
                        msisdn = fromServices { scannedSIMBardcode }
                    }
                }

                // The normalized customer number is stored on the main activity as MSISDN.
                inMainActivity {
                    this.MSISDN = msisdn
                }
                fromServices {
                    gaConfig.logEventTrigger("4G Upgrade", Build.SERIAL, this@SIMSwapFragment.context,
                        getTrimmedMSISDN(finalmsisdn), "4G Upgrade", "4G_Upgrade_Success", getTrimmedMSISDN(msisdn))
                }
                // success becomes 1, but the one-argument dialog below only dismisses; the value
                // affects a later three-argument dialog.
                success = 1
                val errorMessageSucess = getString(R.string.simupgrade_success)
                ShowErroDialog(errorMessageSucess)
            } else {
                val errorCode = if (errorMessageByCode(requireContext(), responseStatus.statusCode.toString()) != null)
                    responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code
                ShowErroDialog(errorMessageByCode(requireContext(), errorCode)!!, this.appversion, responseStatus.statusCode!!)
            }
        }
    }

    /**
     * Any error hides the overlay and, unless the activity is finishing, shows the generic
     * message.
     */
    private fun handleResults4GUpgradeError(responseStatus:Throwable) {
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loading = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loading.visibility = View.GONE
            fromServices { gaConfig }
            if(!requireActivity().isFinishing){
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, this.appversion, "En")
            }
        }
    }

    /**
     * Shows a message dialog and acts on shared state when its button is pressed. The suffix is
     * added only when both av and mc are non-empty: message "Done", av "A", mc "B" gives "Done
     * [AV: A MC: B]". On press redError is cleared, success 1 goes back and 2 calls callSimSwap, a
     * set isDefectFP reopens the picker, and the dialog is then dismissed.
     */
    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        if (!av.isEmpty() && !mc.isEmpty()) {
            message = "$message [AV: $av MC: $mc]"
        }
        var dialogView: View? = null

        dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setTitle("")
            .show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        val logo = dialog.findViewById<ImageView>(R.id.logo_image)
        logo.visibility = View.GONE

        val dseTitle = dialog.findViewById<TextView>(R.id.dsetitle)
        dseTitle.text = resources.getString(R.string.dear_customer)

        val dseDescription = dialog.findViewById<TextView>(R.id.dsedescription)
        dseDescription.text = message

        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)

        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // redError switches the text to red and the button to the cancel style for this dialog.
        if (redError) {
            dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.RED)
            dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.cancel_button)
        }
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { view ->
            redError = false
            // Navigation runs before dismiss, and the success action and the picker reopening can
            // both happen on one press.
            if (success == 1) {
                fromMainActivity { onBackPressed() }
            } else if (success == 2) {
                callSimSwap()
            }
            if (isDefectFP) {
                ShowFingerSelection()
            }
            dialog.dismiss()
        }
    }

    //show otp dialog screen
    private fun ShowDialog() {
        // OTP entry dialog. Confirm requires at least one character, dismisses and calls
        // VerifyOTP; resend dismisses and calls ResendOTP; cancel only dismisses. A
        // BadTokenException, raised when the window is gone, is caught and printed.
        try {
            val calendar = Calendar.getInstance()

            val currentTime = calendar.time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val getCreatedTime = sdf.format(currentTime)

            var mDialogView: View? = null

            mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.launch_pin_input_dialog, null)

            val dialog = AlertDialog.Builder(requireContext())
                .setView(mDialogView)
                .setTitle("")
                .show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val msisdn = fromServices { cachedRetailerMsisdn }

            dialog.findViewById<TextView>(R.id.txtotpmessage).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.txtotpmessage).text =
                getString(R.string.enter_your_received_code)
            dialog.findViewById<TextView>(R.id.txttitle).text = getString(R.string.kyc_otp_title)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint = getString(R.string.enter_your_received_code)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            // When the OTP field gains focus the keyboard is hidden and the dialog is stretched to
            // full screen; this casts the context to AppCompatActivity.
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener =
                OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        val activity = context as AppCompatActivity
                        val imm = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.findFocus().windowToken, 0)
                        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
            dialog.setCanceledOnTouchOutside(false)
            mDialogView.findViewById<Button>(R.id.confirmotp).setOnClickListener {
                if (dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                    dialog.dismiss()
                    // The context check stops VerifyOTP from running after the fragment has
                    // detached.
                    if (context != null) {
                        VerifyOTP(dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                } else {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.error_otp).text = getString(R.string.valid_code)
                }
            }

            mDialogView.findViewById<TextView>(R.id.resendotp).text = getString(R.string.kyc_resend_otp)
            mDialogView.findViewById<TextView>(R.id.resendotp).visibility = View.VISIBLE

            //cancel button
            mDialogView.findViewById<Button>(R.id.cancleotp).setOnClickListener {
                dialog.dismiss()
            }

            //Resend button
            mDialogView.findViewById<TextView>(R.id.resendotp).setOnClickListener {
                dialog.dismiss()
                ResendOTP()
            }
        }catch(e:WindowManager.BadTokenException){
            e.printStackTrace()
        }
    }

    /**
     * Requests an OTP for the customer number taken from the scanned barcode, using the token from
     * preferences; the reply is handled on the main thread by handlesendOTPResponse or
     * handlesendOTPError.
     */
    internal fun sendOTP() {
        fromServices(this, SIMSwapSaveAgentRequestType)
        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.VISIBLE
        }

        // Numbers longer than 9 digits lose their leading 0 or their 3-digit prefix
        var MSISDN: String = fromServices { scannedSIMBardcode }
        // For example, a 10-character number starting with 0 becomes 9 characters, a 12-character
        // one without a leading 0 loses three and becomes 9, and 9 characters or fewer stay
        // unchanged.
        if (MSISDN.isNotEmpty()) {
            val start = MSISDN.substring(0, 1)
            MSISDN = if (MSISDN.isNotEmpty() && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.isNotEmpty() && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN.toString()
            }
        }
        // The token comes from preferences here, while ResendOTP reads a different services entry.
        val token: String = fromServices { preferences.retrieveToken() }
        val resendOTPRequest = SendResendOffersRequestParameters(getTrimmedMSISDN(MSISDN), token)
        val sub = fromServices { addModifyEmailInterator }.TLsendotp(resendOTPRequest)
            .observeOn(AndroidSchedulers.mainThread())
        sub.subscribe(this::handlesendOTPResponse, this::handlesendOTPError)
    }

    @Suppress("NAME_SHADOWING")
    private fun handlesendOTPResponse(offersResponse: AddModifyEmailResponse?) {
        // Returns early when the fragment has no context or overlay. An Ok status opens the OTP
        // dialog; a session error in errorData triggers the services auth action; any other
        // failure shows errorData, or the server message when it is null, unless the activity is
        // finishing.
        fromServices(this, SIMSwapSaveAgentRequestType)

        if (context == null || view!!.findViewById<View>(R.id.simswap_loading_nidaverify) == null) {
            return
        }
        val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
        imageView.visibility = View.GONE

        offersResponse?.let {
            val status = offersResponse.Status

            if (status.equals("Ok", true)) {

                ShowDialog()
            } else {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    // A session problem is detected by the word session anywhere in errorData,
                    // ignoring case.
                    if (offersResponse.errorData?.toString()?.contains("session", true) == true) {
                        fromServices(this, SIMSwapSaveAppRequestType)
                        fromServices(this, SendOtpAuthAction(this))
                    } else {
                        ShowErroDialog(offersResponse.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                    }
                }
            }
        }
    }

    /**
     * Hides the overlay if present. HttpException and message-less errors show the server message
     * with MC App; a message containing session starts the auth action instead.
     */
    private fun handlesendOTPError(error : Throwable) {
        fromServices(this, SIMSwapSaveAgentRequestType)

        if (context != null && view!!.findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.GONE
        }
        if(error is HttpException){
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (error.message != null) {
            if (context != null) {
                if (error.message.toString().contains("session", true)) {
                    fromServices(this, SendOtpErrorAuthAction(this))
                } else {
                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }
        } else {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
            }
        }
    }

    /**
     * Normalizes the barcode number the same way as sendOTP, remembers the OTP, and sends it with
     * the preferences token for verification.
     */
    internal fun VerifyOTP(otp : String) {
        fromServices(this, SIMSwapSaveAgentRequestType)
        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.VISIBLE
        }

        var MSISDN: String = fromServices { scannedSIMBardcode }
        if (MSISDN.length > 0) {
            val start = MSISDN.substring(0, 1)
            MSISDN = if (MSISDN.length > 0 && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.length > 0 && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN.toString()
            }
        }
        enteredOTP = otp
        val token: String = fromServices { preferences.retrieveToken() }
        // The request carries the OTP, the normalized number and the token in that order.
        val resendOTPRequest = VerifyOffersRequestParameters(otp, getTrimmedMSISDN(MSISDN), token)

        val sub = fromServices { addModifyEmailInterator }.TLverifyotp(resendOTPRequest)
            .observeOn(AndroidSchedulers.mainThread())
        sub.subscribe(this::handleverifyOTPResponse, this::handleverifyOTPError)
    }

    /**
     * An Ok status continues to call4GUpgrade, which sends either request kind; a session error in
     * errorData re-authenticates; anything else shows errorData or the server message.
     */
    private fun handleverifyOTPResponse(response: AddModifyEmailResponse?) {
        fromServices(this, VerifyOtpResponseAgentRequest)

        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.GONE
        }
        response?.let {
            if (response.Status.equals("Ok", true)) {
                call4GUpgrade()
            } else {
                if (response.errorData?.toString()?.contains("session", true) == true) {
                    fromServices(this, VerifyOtpResponseAppRequest)
                    fromServices(this, VerifyOtpResponseAuthAction(this))
                } else {
                    ShowErroDialog(response.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!)
                }
            }
        }
    }

    /**
     * Same routing as handlesendOTPError, using the verify-specific services entries.
     */
    private fun handleverifyOTPError(error : Throwable) {
        fromServices(this, VerifyOtpErrorAgentRequest)

        if (context == null || view!!.findViewById<View>(R.id.simswap_loading_nidaverify) == null) {
            return
        }
        val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
        imageView.visibility = View.GONE

        if(error is HttpException){
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }else if (error.message != null) {
            if (context != null) {
                if (error.message.toString().contains("session", true)) {
                    fromServices(this, VerifyOtpErrorAppRequest)
                    fromServices(this, VerifyOtpErrorAuthAction(this))
                } else {
                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }
        } else {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
            }
        }

    }

    /**
     * Returns the barcode number with the OTP rule applied, or an empty string when no barcode was
     * scanned; used as the customer number in the picker's analytics event.
     */
    @Suppress("NAME_SHADOWING")
    private  fun getCustomerNumber(): String {
        var MSISDN: String = fromServices { fromServices { scannedSIMBardcode } }
        if (MSISDN.length > 0) {
            val start = MSISDN.substring(0, 1)
            MSISDN = if (MSISDN.isNotEmpty() && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.isNotEmpty() && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN
            }
            return MSISDN
        }
        return ""
    }

    /**
     * Resends the OTP like sendOTP, but with the session token from ResendOtpSessionToken instead
     * of the preferences token, and only while the overlay exists.
     */
    internal fun ResendOTP() {
        fromServices(this, SIMSwapSaveAppRequestType)
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.VISIBLE

            val msisdnNumber = fromServices { this@SIMSwapFragment.fromServices { scannedSIMBardcode } }

            // check if the msisdn has a zero in the beginning, otherwise drop the 3-digit prefix
            var TrimmedMsisdn = ""
            if (msisdnNumber.isNotEmpty()) {
                val c = msisdnNumber.substring(0, 1)
                if (msisdnNumber.length > 9 && c == "0") {
                    TrimmedMsisdn = msisdnNumber.substring(1, msisdnNumber.length)
                } else if (msisdnNumber.length > 9) {
                    TrimmedMsisdn = msisdnNumber.substring(3, msisdnNumber.length)
                } else {
                    TrimmedMsisdn = msisdnNumber.toString()
                }
            }


            val tigoSessionID =  fromServices(this, ResendOtpSessionToken)

            val aux = SendResendOffersRequestParameters(getTrimmedMSISDN(TrimmedMsisdn), tigoSessionID)

            val interfaceObservable : Observable<AddModifyEmailResponse> = fromServices(this, ResendOtpAccountResponse).TLresendotp(aux)

            interfaceObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                handleresendOTPResponse(it)
                            },
                            {
                                handleresendOTPError(it)
                            }
                    )
        }
    }

    /**
     * An Ok status reopens the OTP dialog; a session error re-authenticates; otherwise errorData
     * or the server message is shown.
     */
    private fun handleresendOTPResponse(t: AddModifyEmailResponse?) {
        fromServices(this, SIMSwapSaveAgentRequestType)
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.GONE
            if (t != null) {
                if (t.Status.equals("Ok",true)) {
                    ShowDialog()
                } else {

                    if (t?.errorData?.toString()?.contains("session",true) == true) {
                        fromServices(this, SIMSwapSaveAppRequestType)
                        fromServices(this, ResendOtpResponseAuthAction(this))
                    } else {
                        val errorMessage = t?.errorData ?: errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                        ShowErroDialog(errorMessage)
                    }

                }
            }
        }
    }

    /**
     * Hides the overlay, then shows the server message for HTTP and message-less errors unless the
     * activity is finishing; a message containing session re-authenticates instead.
     */
    private fun handleresendOTPError(t: Throwable?) {
        fromServices(this, SIMSwapSaveAgentRequestType)
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loadingSIMSWAP = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loadingSIMSWAP.visibility = View.GONE
            when (t) {
                is HttpException -> {
                    try {
                        // activity!! assumes the fragment is still attached when the error
                        // arrives.
                        if (!activity!!.isFinishing) {

                            val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!


                            ShowErroDialog(errorServer,appversion,"App")
                        }
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
                else -> {
                    if (t?.message != null) {

                        if (context != null ) {
                            if(t.message.toString().contains("session",true)){
                                fromServices(this, SIMSwapSaveAppRequestType)
                                fromServices(this, ResendOtpErrorAuthAction(this))
                            }else{
                                if (!activity!!.isFinishing) {

                                    val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!
                                    ShowErroDialog(errorServer,appversion,"App")
                                }
                            }
                        }
                    } else {

                        if (!activity!!.isFinishing) {


                            val errorServer = context!!.errorMessageByCode(ErrorStatus.SERVER.code)!!
                            ShowErroDialog(errorServer,appversion,"App")
                        }

                    }
                }
            }
        }
    }

    /**
     * Disables and dims each finger not in availableFP; imageAlpha 100 on the 0 to 255 scale
     * leaves about 39 percent opacity. For R4 through L5 it also writes SelectedFinger, so
     * afterwards it holds the last unavailable code among those, which is why ShowFingerSelection
     * restores its saved value.
     */
    private fun disableFingersNotAvailable(dialogv: View) {
        if (!availableFP.contains("R1")) {
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100
        }
        if (!availableFP.contains("R2")) {
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100
        }
        if (!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100
        }
        if (!availableFP.contains("R4")) {
            SelectedFinger = "R4"

            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100
        }
        if (!availableFP.contains("R5")) {
            SelectedFinger = "R5"

            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if (!availableFP.contains("L1")) {
            SelectedFinger = "L1"

            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if (!availableFP.contains("L2")) {
            SelectedFinger = "L2"


            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if (!availableFP.contains("L3")) {
            SelectedFinger = "L3"

            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if (!availableFP.contains("L4")) {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if (!availableFP.contains("L5")) {
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100

        }
    }

    /**
     * Looks up the ISO code of the country label in the country array by name, ignoring case; the
     * last match wins, and a missing array or name gives an empty string.
     */
    private fun getCountryCode() : String {
        val array = fromServices(this, SIMSwapCountryCodes)

        var code = ""
        array?.let {
            val len = array.length()
            for (i in 0 until len) {
                val jObj = array.get(i) as JSONObject
                val name = jObj.getString("Name")

                if (name.equals(requireView().findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text.toString(),true)) {
                    code = jObj.getString("ISOCode") // <-- get value by Name
                }

            }
        }


        return code
    }

    /**
     * Fills the country spinner. Dropdown rows are forced visible, 100 pixels high, white with
     * black 20sp text and allowed to wrap. The spinner takes the label's width, and a selection
     * copies the chosen text into the label that scanStart and getCountryCode read. Any other
     * failure schedules getAllSpinnerData while retry is below 2.
     */
    private fun setCountry() {
        try {
            saveCountryList()
            val adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, countryList) {
                override fun getDropDownView(i: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getDropDownView(i, convertView, parent)
                    view.visibility = View.VISIBLE
                    val params = view.layoutParams
                    params.height = 100
                    view.layoutParams = params
                    view.setBackgroundColor(Color.WHITE)
                    val tv = view as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20f
                    // Lets long names wrap once the row is laid out
                    tv.post { tv.setSingleLine(false) }
                    return view
                }
            }
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).adapter = adapter
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).isEnabled = true
            val popup: Field
            try {
                popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                val popupWindow = popup.get(view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner)) as ListPopupWindow
                val currentValue = view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).layoutParams
                view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).layoutParams.width = currentValue.width
                view!!.findViewById<Spinner>(R.id.simswap_visitorCountrySpinner).onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {

                            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                        l: Long) {
                                this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text =
                                        parent.getItemAtPosition(i).toString()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>) {
                                this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorCountrySpinnerValue).text =
                                        parent.getItemAtPosition(0).toString()
                            }

                        }
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // At most two background reloads are tried; after that the failure is only printed.
            if (retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }
        }
    }

    /**
     * Uses the cached country list when it has entries. Otherwise it collects every Name, removes
     * duplicates, sorts ignoring case, puts the prompt first and caches the result. For example
     * names [b, A, b] give [prompt, A, b]. A missing Name throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun saveCountryList() {
        if (fromServices(this, SIMSwapCountryListSize) > 0) {
            countryList = fromServices(this, SIMSwapCountryList)
        } else {
            countryList.clear()
            val tempList = fromServices(this, CountryCodeReader)
            tempList?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.get(i) as JSONObject
                    countryList.add(jsonObject.getString("Name"))
                }
            }
            val hs = HashSet(countryList)
            countryList.clear()
            countryList.addAll(hs)
            // The prompt is inserted after sorting so it stays at index 0 whatever the names are.
            countryList.sortWith(String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select a country")
            fromServices { setCachedCountryList(countryList) }
        }
    }

    /**
     * Loads Country.json into the cache only when nothing is cached, counts the attempt and
     * rebuilds the country spinner on the UI thread; the spinner setup methods run it through
     * doAsync.
     */
    private fun getAllSpinnerData() {
        if (fromServices { cachedCountryObject } == null) {
            val allSpinnerData = JSONObject(readJSONFromAsset("Country.json"))
            fromServices { cachedCountryObject = allSpinnerData }
        }
        retry++
        activity?.runOnUiThread { setCountry() }
    }

    /**
     * Reads the whole asset as UTF-8 text, closing the reader through use; any failure is printed
     * and gives null.
     */
    fun readJSONFromAsset(filename: String): String? {
        var json: String? = null
        try {
            val inputStream = requireContext().assets.open(filename)
            json = inputStream.bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Fills the region spinner from the cached list, or builds one from the REGION values with
     * duplicates removed, sorted ignoring case and the prompt first.
     */
    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        if (fromServices { cachedRegionList.size } > 0) {
            regionList = fromServices { getRegionList }
        } else {
            val tempRegion = fromServices(this, AllRegionJsonArray)
            tempRegion?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.get(i) as JSONObject
                    regionList.add(jsonObject.getString("REGION"))
                }
            }
            val hs = HashSet(regionList)
            regionList.clear()
            regionList.addAll(hs)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }

        val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).adapter = adapter

        // When the stored NIDA details name a region, that entry is selected and the spinner
        // locked; otherwise the prompt is selected and the spinner stays editable.
        if (fromServices { getUserNidaDetails.region.orEmpty() }.isNotEmpty()) {
            // indexOf compares exactly, with case, unlike the other name matches in this class.
            val j = regionList.indexOf(fromServices { getUserNidaDetails.region.orEmpty() })
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).setSelection(j)
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).isEnabled = false
        } else {
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).setSelection(0)
            view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).isEnabled = true
        }


        val createSimPopup: Field
        try {
            createSimPopup = Spinner::class.java.getDeclaredField("mPopup")
            createSimPopup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
            // silently fail...
        } catch (e: NoSuchFieldException) {
            // silently fail...
        } catch (e: IllegalAccessException) {
            // silently fail...
        }

        val createSimValue = view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue)
        val currentValue3 = createSimValue.layoutParams

        // The spinner is sized to its label's width so the dropdown lines up with the text the
        // user sees.
        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).layoutParams.width = currentValue3.width

        // Choosing a region writes it to the label and rebuilds the districts for it. Android also
        // reports the initial selection, so setDistrict runs once as soon as the spinner is laid
        // out.
        view!!.findViewById<Spinner>(R.id.simswap_visitorRegionListSpinner).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                l: Long) {
                        this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text =
                                parent.getItemAtPosition(i).toString()
                        setDistrict()
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }

                }

    }

    /**
     * Lists the districts whose REGION equals the region label, ignoring case, then removes
     * duplicates, sorts and puts the prompt first. Any exception schedules a reload while retry is
     * below 2, otherwise shows the no-data dialog.
     */
    @SuppressLint("DefaultLocale")
    private fun setDistrict() {
        try {
            districtList.clear()
            // District data comes from the Region_District array of the cached region object.
            val temp_list = fromServices { getRegionObject.getJSONArray("Region_District") }
            temp_list?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.get(i) as JSONObject
                    val region = jsonObject.getString("REGION")
                    if (region.equals(view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text.toString(), ignoreCase = true)) {
                        districtList.add(jsonObject.getString("DISTRICT"))
                    }
                }
            }
            val hs = HashSet(districtList)
            districtList.clear()
            districtList.addAll(hs)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")
            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, districtList)
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).adapter = adapter
            val createSimPopup: Field
            try {
                createSimPopup = Spinner::class.java.getDeclaredField("mPopup")
                createSimPopup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
                // silently fail...
            } catch (e: NoSuchFieldException) {
                // silently fail...
            } catch (e: IllegalAccessException) {
                // silently fail...
            }
            val createSimValue = view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue)
            val currentValue3 = createSimValue.layoutParams

            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).layoutParams.width = currentValue3.width

            // Choosing a district writes it to the label and rebuilds the ward list for it.
            view!!.findViewById<Spinner>(R.id.simswap_visitorDistrictListSpinner).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int,
                                                    l: Long) {
                            this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text =
                                    parent.getItemAtPosition(i).toString()
                            setWard()
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }

                    }

        } catch (e: Exception) {
            if (retry < 2) {
                doAsync {
                    getAllSpinnerData()
                }.execute()
            } else {
                ShowErroDialog("There is no data available. Please try after sometimes", "", "")
            }
        }
    }

    /**
     * Adapter for the region, district and ward spinners. The closed spinner shows the plain item
     * in layoutResource; dropdown rows are TextViews indented with four spaces in the cronos font,
     * with a fixed color, 16sp size and 52-pixel height on Android M and later.
     */
    class SpinnerAdapter constructor(context: Context,
                                     @LayoutRes private val layoutResource: Int, private val brokers:
                                     ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses the recycled row as a TextView or creates a new one, so every dropdown row is
            // a TextView.
            val view: TextView = convertView as TextView? ?: TextView(context)
            view.text = "    " + brokers[position]
            view.setBackgroundColor(Color.WHITE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.parseColor("#003366"))
                view.textSize = 16f

                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.height = 52
                view.layoutParams = params
            } else {
                view.typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                view.setTextColor(Color.BLACK)
            }
            // Single-line mode is turned off after layout so long names can wrap.
            view.post { view.isSingleLine = false }
            return view
        }

        /**
         * Inflates layoutResource, whose root must be a TextView for the cast, and writes the item
         * text without the dropdown indentation.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            var vw: TextView? = convertView as TextView?
            if (vw == null) {
                vw = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            }
            vw.text = brokers[position]
            return vw
        }


    }

    /**
     * Lists the wards whose DISTRICT equals the district label, removes duplicates, sorts and puts
     * the prompt first. Picking a ward writes it to the label and fills the postal code from
     * getPostalCode; failures schedule a reload while retry is below 2, otherwise show the no-data
     * dialog.
     */
    private fun setWard() {

        try {

            wardList.clear()

            val setWardList = fromServices(this, PostalCodeRegionListProvider)

            (setWardList as JSONArray?)?.let {
                for (i in 0 until it.length()) {
                    val obj = it.get(i) as JSONObject
                    if (obj.getString("DISTRICT").equals(view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString(), true)) {
                        wardList.add(obj.getString("WARD"))
                    }
                }

            }


            val uniqueWardList = HashSet<String>(wardList)
            wardList.clear()
            wardList.addAll(uniqueWardList)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)

            wardList.add(0, "Select Ward")
            val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)

            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            val spinner = view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner)
            spinner.adapter = adapter

            try {
                // Make the spinner's private mPopup member accessible
                val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }


            val layoutParams = view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).layoutParams
            view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner).layoutParams.width = layoutParams.width

            view!!.findViewById<Spinner>(R.id.simswap_visitorWardListSpinner)
                    .onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    // Writing the postal code triggers the text watcher set in onViewCreated; a
                    // five-character result runs getPostalDetails, which sets the three labels
                    // again from that code.
                    this@SIMSwapFragment.view!!.findViewById<EditText>(R.id.simswap_visitor_postalcode).setText(parent.getItemAtPosition(position).toString()
                            .getPostalCode(this@SIMSwapFragment.view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text.toString()))
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        } catch (e: Exception) {
            if (retry < 2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{ ShowErroDialog("There is no data available. Please try after sometimes", "", "") }
        }
    }

    /**
     * True on the first entry whose POSTALCODE equals the given code, ignoring case; a missing
     * array gives false.
     */
    private fun checkPostalCode(postalcode: String): Boolean {
        val checkPostalCode = fromServices(this, CheckPostalCodeRegions)
        (checkPostalCode as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                if (obj.getString("POSTALCODE").equals(postalcode, true)) return true
            }
        }
        return false
    }

    /**
     * Extension on a ward name: returns the POSTALCODE of the entry matching both ward and
     * district, ignoring case; the last match wins and no match gives an empty string.
     */
    private fun String.getPostalCode(district: String):String{
        var postalCode = ""
        val checkPostalCode = fromServices(this@SIMSwapFragment, CheckPostalCodeTempList)
        (checkPostalCode as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                if (obj.getString("WARD").equals(this, true) &&
                        obj.getString("DISTRICT").equals(district, true)){
                    postalCode = obj.getString("POSTALCODE")
                    }
            }
        }
        return postalCode
    }

    /**
     * Sensor messages are not shown on this screen.
     */
    override fun updateSensorMessage(commandMessage: String) {
    }

    /**
     * Progress updates are ignored as well; the annotation only marks the API level.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * Fills the three location labels from the first entry with this postal code and stops there.
     * Each non-matching entry before it resets the labels to their prompts, so with no match all
     * three end as prompts, and an empty or missing array changes nothing. Only the labels change,
     * not the spinner selections, and scanStart validates the labels.
     */
    fun getPostalDetails(postalcode: CharSequence) {

        val getPostalDetails = fromServices(this, GetPostalDetailsRegions)
        (getPostalDetails as JSONArray?)?.let {
            for (i in 0 until it.length()) {
                val obj = it.get(i) as JSONObject
                if (obj.getString("POSTALCODE").equals(postalcode.toString(), true)) {
                    view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text = obj.getString("REGION")
                    view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text = obj.getString("DISTRICT")
                    view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = obj.getString("WARD")
                    break
                } else {
                    view!!.findViewById<TextView>(R.id.simswap_visitorRegionListSpinnerValue).text = "Select Region"
                    view!!.findViewById<TextView>(R.id.simswap_visitorDistrictListSpinnerValue).text = "Select District"
                    view!!.findViewById<TextView>(R.id.simswap_visitorWardListSpinnerValue).text = "Select Ward"
                }
            }

        }

    }
}
