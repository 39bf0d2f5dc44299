/*
 * Runs a line confirmation screen. It checks a national ID number, or a visitor's passport and
 * address, then captures a chosen finger on whichever fingerprint reader is attached and sends it
 * with the ID for verification. handleResultNIDA reads the verification reply and picks the next
 * step: a line status update or bar request on success, a narrowed finger choice, or a fingerless
 * question-and-answer round for certain status codes. Diplomat entries skip the scan and send the
 * line status update directly. Fields such as Temppresenter, scanInitiated, isDefectFP,
 * availableFP, isRequestSubmittedFLess and success carry state between these asynchronous
 * callbacks, and ShowErroDialog's dismiss handler reads several of them to decide what happens
 * after the user closes a message.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import java.util.Locale
import android.app.Activity
import android.view.inputmethod.InputMethodManager
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import android.support.constraint.ConstraintLayout
import android.widget.ProgressBar
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import java.text.SimpleDateFormat
import java.util.Calendar
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import kotlinx.android.synthetic.main.fragment_confirm_msisdn_nida_check.*
import retrofit2.HttpException
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Toast
import android.support.v7.widget.CardView
import android.view.WindowManager
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import android.graphics.Typeface
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParameters
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import android.annotation.SuppressLint
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.main.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import android.os.Build
import android.support.annotation.LayoutRes
import android.support.annotation.RequiresApi
import org.json.JSONException
import java.util.Collections
import java.util.HashSet

/**
 * Fragment that submits a request to bar the customer's MSISDN against their NIN and reports the
 * outcome or any error in a dialog.
 */
// This file shows part 1 of 12 of the ConfirmMsisdnNIDACheckFragment class. This part holds the
// fragment's state accessors, the companion constants and the view setup in onViewCreated.
// Members used here but declared in other parts:
//   private fun scanStart()
//   private fun setSIMReason()
//   private fun setCountry()
//   private fun setRegion()
//   fun getPostalDetails(s: CharSequence)
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View {
    /**
     * Set to 1 by verifyNida when a fingerprint verification request starts, and set back to 0 by
     * both handleResultNIDA and handleResultsNIDAError once a reply or error arrives.
     */
    private var verifyStarted = 0;

    /**
     * Verification requests send SelectedFinger, the property with JvmName accessors declared
     * further down, and not this field.
     */
    var selectedFinger = "R1"

    /**
     * Compared case-insensitively against the DeviceType values in recheckMorphoandcapture;
     * setFingerprintDevice replaces it with context.getDeviceDetail(), where "0" is handled as a
     * disconnected reader.
     */
    var fpDeviceType = "8797"

    /**
     * Filled once in onViewCreated. It is sent as a field of every verification, bar and line
     * status request, and it is passed to ShowErroDialog so error messages carry it in their "[AV:
     * ... MC: ...]" suffix.
     */
    var appversion = ""

    var keyDel = 0

    /**
     * The capture presenter for the reader in use: EnrollTigoPesaPresenter for Morpho,
     * PBFingerprint or MantraFingerPrint otherwise. callVerify reads the captured image from it,
     * and onStop, onDestroy and ShowFingerSelection call stopProcess on it before a reader is
     * released or reused.
     */
    private var Temppresenter: EnrollContract.Presenter? = null

    var mTempPbPresenter: EnrollContract.Presenter? = null

    /**
     * Base64 text of the last captured finger image. callVerify fills it, and verifyNida strips
     * its line separators before sending it.
     */
    var CaptureImage: String = ""

    /**
     * Set true only by a NIDA006 reply and reset to false at the start of every other failure
     * reply. While true, the finger dialog accepts only fingers listed in availableFP, and
     * dismissing any error dialog reopens the finger selection.
     */
    private var isDefectFP = false

    /**
     * True after NIDA007 and false after NIDA009. nidaFingerLess sends an empty answer while it is
     * true, and nidaVevificationFPless passes it in the request.
     */
    private var isFirstRequestFLess = false

    /**
     * Tracks which half of a fingerless round is on screen. It is false while a question waits for
     * an answer and true once an answer has been sent, so the next NIDA009 reply is rendered as a
     * pass/fail result instead of a new question.
     */
    private var isRequestSubmittedFLess = false

    /**
     * Counts consecutive NIDA011 replies. The values 0, 1, 2 and 3 each lead to a retry and an
     * increment, so four retries are sent; the fifth NIDA011 sees 4 > 3, shows the try-again
     * dialog and resets the count to 0.
     */
    private var retryCountNIDA011 = 0

    /**
     * The rqCode of the last question reply. nidaVevificationFPless echoes it so the answer is
     * tied to that question; makeSubmitSimRequest only logs it.
     */
    var fLessReqCode : String = ""

    /**
     * Filled only by the NIDA006 branch, which splits the reply's fingerIndexes on "|" ("R2|L1"
     * gives R2 and L1). Every read is guarded by isDefectFP, which the same branch sets, so the
     * list is assigned before anything reads it.
     */
    lateinit var availableFP: MutableList<String>

    /**
     * The timer returned by displayCircularProgressBar when the countdown is shown. It is handed
     * back on the hide call so that call can use it when stopping the countdown.
     */
    internal var verifyFPCountTimer: CountDownTimer? = null;

    /**
     * Read from the services map in onViewCreated and false when the key is absent. PB readers are
     * used in recheckMorphoandcapture only while this is true.
     */
    private var pbKillSwitch: Boolean = false

    /**
     * Read like pbKillSwitch. Mantra readers are used in both recheckMorphoandcapture and
     * setFingerprintDevice only while this is true.
     */
    private var mantraKillSwitch : Boolean = false

    /**
     * Incremented by getAllSpinnerData. setCountry, setDistrict and setWard start another
     * background reload only while it is below 2, so the three of them share at most two reloads.
     */
    private var retry = 0

    /**
     * The code assigns 1 when a Morpho capture is opened and 15 after a NIDA010 reply. onDestroy
     * and ShowFingerSelection act on 1, ShowErroDialog's dismiss handler acts on 15, and onStop
     * checks for 11.
     */
    private var scanInitiated: Int = 0  // 0 default, 11 initiated

    /**
     * Set to 1 after a successful bar request or line status update, so closing the dialog calls
     * disActiveAccount(true). ShowErroDialog relabels its button as "try again" when the value is
     * 2.
     */
    private var success:Int=0

    private var simReasonList: List<String> = ArrayList()

    /**
     * Maps each displayed additional-SIM reason to the numeric id that CallUpdateLineStatus sends.
     * The key is the localized label text, so the lookup only succeeds for text that setSIMReason
     * put in the map.
     */
    var simReasonMap = HashMap<String, Int>()

    /**
     * Taken from the ProcessInfo singleton in openConnection; closeConnection and onDestroy use it
     * to stop and close the Morpho reader.
     */
    private var morphoDevice: MorphoDevice? = null

    private val PERMISSION_REQUEST_CODE = 1

    /**
     * Backs the visitor country spinner. saveCountryList fills it, either from the services cache
     * or from the country JSON with "Select a country" at index 0.
     */
    private var countryList: ArrayList<String> = ArrayList()

    /**
     * Rebuilt by setDistrict each time a region is picked; it holds only the districts of the
     * chosen region, behind a "Select District" placeholder.
     */
    private var districtList: ArrayList<String> = ArrayList()

    /**
     * Filled once by setRegion, either from the services cache or from the region JSON,
     * deduplicated and sorted behind a "Select Region" placeholder.
     */
    private var regionList: ArrayList<String> = ArrayList()

    /**
     * Rebuilt by setWard each time a district is picked; it holds only the wards of that district,
     * behind a "Select Ward" placeholder.
     */
    private var wardList: ArrayList<String> = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot lets the fragment manager attach the view; attaching it
        // here as well would add it to the container twice.
        return inflater.inflate(R.layout.confirm_msisdn_nida_check, container, false)
    }

    /**
     * Fills the ID and number fields from the services data, chooses the Diplomat, Visitor or NIDA
     * layout, shows the SIM reason spinner when needed, reads the reader kill switches and wires
     * both scan triggers. The view must exist, because every step uses requireView().
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Falls back to an empty string when no numeric version can be read; ShowErroDialog then
        // leaves out the AV/MC suffix for calls that pass appversion.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

// Read the enrolment data values from the services
        fromServices(this) { findNestedString("data", "additionalSimReason") }
        fromServices(this) { findNestedString("data", "AGENT_ID") }
        fromServices(this) { findNestedString("data", "SALES_AGENT") }
        fromServices(this) { findNestedString("data", "SequenceNumber") }
        fromServices(this) { findNestedString("data", "AGENT_TYPE") }

// Set values to the corresponding UI components
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(fromServices(this) { findNestedString("individual", "msisdn") })
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices(this) { findNestedString("individual", "nidNumber") })
        // A "Diplomat" ID type takes the passport path: no finger scan, only a submit button, with
        // the ID field relabelled as a passport number.
        val fingerCheck = fromServices(this) { findNestedString("individual", "nidType") }.equals("Diplomat", ignoreCase = true)
        if (fingerCheck) {
            requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_nida_scan).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_btn_submit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_nida_id).text = getString(R.string.passport)

            // Cancel returns to the home screen without sending anything.
            requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {  fromMainActivity(this) { gotoHomeScreen() }}
            // The submit handler reads the four data values with !!, so a missing key throws
            // NullPointerException before any request is built. The visitor details built from
            // them are only logged.
            requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
                val postAddress = ResponsePostAddressNode(
                    additionalSimReason = fromServices(this) { findNestedString("data", "additionalSimReason") }!!,
                    sequenceNumber = fromServices(this) { findNestedString("data", "SequenceNumber") }!!,
                    agentID = fromServices(this) { findNestedString("data", "AGENT_ID") }!!,
                    salesAgent = fromServices(this) { findNestedString("data", "SALES_AGENT") }!!
                )
                val visitorDetails = VisitorDetails(
                    postAddress
                )
                Log.v(simTag, "visitorDetails => $visitorDetails")
                // The update is sent only when both the ID field and the number field are
                // non-blank; if either is empty the tap ends silently.
                getOwnerInfo()?.let { it ->
                    getRespondentDetails()?.let { it1 ->
                        makeSubmitSimRequest(
                            it,
                            it1,
                            fLessReqCode
                        )
                    }
                }
            }
        } else {
            // The "Visitor" scan event fills the passport and number fields, hides the NIDA ID
            // layout and shows the visitor address form in its place.
            val scanEventCheck = fromServices(this) { findNestedString("data", "scanEvent") }.equals("Visitor", ignoreCase = true)
            if (scanEventCheck) {

                requireView().findViewById<EditText>(R.id.visitor_msisdn_input).setText(fromServices(this) { findNestedString("individual", "msisdn") })
                requireView().findViewById<EditText>(R.id.visitor_passport).setText(fromServices(this) { findNestedString("individual", "nidNumber") })
                requireView().findViewById<LinearLayout>(R.id.layout_nida).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_btn_submit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_visitor).visibility = View.VISIBLE

                // setCountry fills the country spinner and setRegion the region spinner. Picking a
                // region then rebuilds the districts, and picking a district rebuilds the wards.
                setCountry()
                setRegion()

                // Looks up the address only when the postal code reaches exactly 5 characters.
                // Typing a sixth character, or deleting back to four, does not trigger a lookup.
                requireView().findViewById<EditText>(R.id.visitor_postalcode).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        if (s.length == 5) {
                            getPostalDetails(s)
                        }
                    }
                })

            }

        }


        // The cast throws if "ESim" is absent or not a String. When it equals "2", the additional
        // SIM reason spinner is filled and shown, and CallUpdateLineStatus later sends the id of
        // the reason chosen there.
        if (fromServices(this) { it["ESim"] as String } == "2") {
            setSIMReason()

            requireView().findViewById<LinearLayout>(R.id.ll_additionalSimReason_cmf).visibility = View.VISIBLE

            // Throws if no localeID is stored. English gets 18sp text for the reason label and
            // value, and any other language gets 16sp.
            val localeID = fromServices(this) { it["localeID"] as Locale? }!!
            if (localeID.language == "en") {
                requireView().findViewById<TextView>(R.id.text_reason_cmf).textSize = 18F
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize = 18F
            } else {
                requireView().findViewById<TextView>(R.id.text_reason_cmf).textSize = 16F
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize = 16F
            }
        }

        // A missing key gives false; a value that is present but not a Boolean throws
        // ClassCastException.
        pbKillSwitch = if (fromServices(this) { it["pb_killSwitch"] } != null)
        {
            fromServices(this) { it["pb_killSwitch"] } as Boolean
        }
        else
        {
            false
        }

        mantraKillSwitch = if (fromServices(this) { it["mantra_killSwitch"] } != null)
        {
            fromServices(this) { it["mantra_killSwitch"] } as Boolean
        }
        else
        {
            false
        }

        // The verify button and the fingerprint image both start scanStart, which validates the
        // form before opening the finger dialog.
        requireView().findViewById<Button>(R.id.agent_verify_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scanStart()
            }
        })

        requireView().findViewById<ImageView>(R.id.scan_image).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scanStart()
            }
        })

    }

    /**
     * The four placeholder strings match the literals placed at index 0 of the spinner lists and
     * the literals scanStart compares the labels against; changing one side alone would let a
     * placeholder pass validation.
     */
    companion object {
        private val TAG: String = ConfirmMsisdnNIDACheckFragment::class.java.simpleName

        const val selectCountry = "Select a country"

        const val selectDistrict = "Select District"

        const val selectRegion = "Select Region"

        const val selectWard = "Select Ward"

        /**
         * Takes no arguments; the screen reads all of its data from the services object when its
         * view is created.
         */
        fun newInstance(): ConfirmMsisdnNIDACheckFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConfirmMsisdnNIDACheckFragment();
        }
    }

    /**
     * Validates the form and opens the finger selection dialog. Every failed check shows a dialog
     * and returns, so at most one message appears per tap. Nothing happens when the fragment is
     * detached.
     */
    private fun scanStart() {
        if (context != null) {
            val imm =
                requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            // The visitor path checks, in order, the passport, country, region, district, ward and
            // postal code, and stops at the first failure.
            if ((fromServices(this) { confirmMSISDNOptionSelected }).equals("Visitor", true)) {
                var postalCode = requireView().findViewById<EditText>(R.id.visitor_postalcode).text.toString()
                var passport = requireView().findViewById<EditText>(R.id.visitor_passport).text.toString()
                // A blank passport also covers the empty case, so one dialog handles both.
                if(passport.trim().isBlank() || passport.trim().isEmpty()){
                    ShowErroDialog(getString(R.string.enter_valid_details),"","")
                    return
                }
                // Unlike the three checks below it, an empty country label passes; only the
                // placeholder text is rejected.
                if(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.isNotEmpty() && requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString() == "Select a country"){
                    ShowErroDialog(getString(R.string.country_validation),"","")
                    return
                }
                if(requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString() == "Select Region"){
                    ShowErroDialog("Please select the Region.","","")
                    return
                }
                if(requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString() == "Select District"){
                    ShowErroDialog("Please select the District.","","")
                    return
                }
                if(requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.isEmpty() || requireView().findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString() == "Select Ward"){
                    ShowErroDialog("Please select the Ward.","","")
                    return
                }
                // The code needs at least 5 characters and must also appear in the postal code
                // list held by the services object (see checkPostalCode).
                if(postalCode.isEmpty() || postalCode.length < 5 || !checkPostalCode(postalCode)){
                    ShowErroDialog("Please enter valid postal code","","")
                    return
                }

                fromServices(this){ postalCode }
                // The trimmed passport becomes the ID proof number that the finger selection and
                // verification steps go on with.
                fromServices(this){ setIDProofNumber(requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim())}
                ShowFingerSelection()
            }else{
                // A NIDA ID that is empty or shorter than 20 characters is rejected before its
                // digits are parsed.
                if(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else if(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                }else {
                    var passport =
                        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                    if (passport.length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                    } else {

                        // The number starts with a yyyyMMdd date; the digit at index 18 must be 1 to 3
                        var day = passport.substring(6, 8).toIntOrNull() ?: 0
                        var month = passport.substring(4, 6).toIntOrNull() ?: 0
                        var year = passport.substring(0, 4).toIntOrNull() ?: 0
                        var checkDigit = passport.substring(18, 19).toIntOrNull() ?: 0

                        // Worked case: an ID starting "19851231" parses as year 1985, month 12,
                        // day 31, and a 2 at index 18 passes. Any slice that is not numeric
                        // becomes 0 and fails its range check. Years are accepted from 1900 to
                        // 2019 inclusive.
                        if (year < 1900 || year > 2019) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (month < 1 || month > 12) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (day < 1 || day > 31) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else if (checkDigit < 1 || checkDigit > 3) {
                            ShowErroDialog(getString(R.string.invalid_nida), "", "")
                        } else {
                            // The ID is stored as typed, including any dashes; verifyNida removes
                            // the dashes when it builds the request.
                            fromServices(this) {
                                setIDProofNumber(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                            }
                            fromServices(this) { isVisitor = false }
                            ShowFingerSelection()
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses a capture presenter and starts a capture. A Morpho reader that is already connected
     * wins; otherwise fpDeviceType decides, with PB and Mantra each gated by its kill switch and
     * PB refused on 64-bit builds. Any other type shows "no device found" and returns before a
     * capture starts.
     */
    fun recheckMorphoandcapture() {
        if (context != null) {
            if ((fromServices(this) { isMorphoConnected })) {
                Temppresenter = EnrollTigoPesaPresenter(this,"rereg")
                openConnection()
                // Marks a Morpho capture as open, so onDestroy and ShowFingerSelection stop it and
                // close the reader.
                scanInitiated = 1
                val imm =
                    requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                    0
                )

                // The capture result comes back through alert(); an error code of 0 there leads on
                // to callVerify.
                Temppresenter!!.processFingerCapture()
            } else {
                // A PB reader is used only while pbKillSwitch is true, and never on a 64-bit
                // build, where the dialog shows "64-Bit not Supported" as its code.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    if (com.cyvafen.pesa.is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion,"64-Bit not Supported")
                        return
                    } else {
                        Temppresenter =
                            PBFingerprint(requireContext(), this, OperationType.REGISTRATION.value)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter =
                        MantraFingerPrint(requireContext(), this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter =  EnrollTigoPesaPresenter(this,"rereg")
                    openConnection()
                    scanInitiated = 1
                } else {
                    ShowErroDialog(getString(R.string.no_device_found), "","")
                    return
                }

                val imm =
                    requireContext()!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                    0
                )
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    /**
     * Starts a capture on the reader that is present. When the services flag is set, the main
     * activity starts the Morpho flow with this fragment as the callback target. Otherwise the
     * device type is read again and the matching presenter is created and started.
     */
    private fun setFingerprintDevice() {
        if (context!!.fromServices { setFingerprintDevice }) {
            fromMainActivity { initiateMorphoDevicetoUse(20, this@ConfirmMsisdnNIDACheckFragment) }
        } else {
            fpDeviceType = context!!.getDeviceDetail()

            when {
                // getDeviceDetail returns "0" when it finds no reader, which is reported as a
                // disconnection.
                fpDeviceType == "0" -> {
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
                }
                // In this method PB is not gated by pbKillSwitch, while Mantra below is gated by
                // mantraKillSwitch.
                fpDeviceType == DeviceType.PB.value -> {
                    if (is64Bit() == true) {
                        ShowErroDialog(
                            getString(R.string.no_device_found),
                            appversion,
                            "64-Bit not Supported"
                        )
                    } else {
                        Temppresenter = PBFingerprint(context!!, this)
                        Temppresenter!!.processFingerCapture()
                    }
                }
                mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value -> {
                    Temppresenter = MantraFingerPrint(context!!, this)
                    Temppresenter!!.processFingerCapture()
                }
                // Morpho capture is started by the main activity, which reports back to this
                // fragment through alert().
                fpDeviceType == DeviceType.MORPHO.value -> {
                    fromMainActivity {
                        initiateMorphoDevicetoUse(
                            20,
                            this@ConfirmMsisdnNIDACheckFragment
                        )
                    }
                }
                else -> {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }
            }
        }
    }

    /**
     * Runs after a successful capture. It encodes the image, hides the keyboard, checks the ID for
     * the current mode and calls verifyNida only when every check passes.
     */
    fun callVerify() {
        if (context != null) {
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(),Base64.DEFAULT)
            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
            val inputManager =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputManager.hideSoftInputFromWindow(
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                0
            )

            // Visitors need only a non-blank passport; the NIDA branch below also checks the image
            // and the 20-character ID length.
            if (fromServices { confirmMSISDNOptionSelected }
                    .equals("Visitor", ignoreCase = true)
            ) {
                if (view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                        .isNotBlank() && view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotEmpty()
                ) {
                    verifyNida()
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            } else {
                // The NIDA path runs the same three checks twice: once before the ID proof type is
                // set and the image re-encoded, and once after. The ID number is stored only after
                // the second pass.
                if (CaptureImage.isEmpty() ||
                    view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()
                ) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                } else if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "")
                } else if (!(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length >= 20)) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                } else {
                    Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                    fromServices { setIDProofType("NIDA") }
                    view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()
                    // Re-encodes from the presenter so the image sent is the one the presenter
                    // holds at this moment.
                    CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(),Base64.DEFAULT)
                    Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                    if (CaptureImage.isEmpty() ||
                        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()
                    ) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                    } else if (Temppresenter!!.getImageArray() == null) {
                        ShowErroDialog("Please scan the fingerprint.", "", "")
                    } else if (!(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length >= 20)) {
                        ShowErroDialog(getString(R.string.invalid_nida), "", "")
                    } else {
                        // Stores the ID number with its dashes; verifyNida strips them for the
                        // request.
                        fromServices {
                            setIDProofNumber(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString())
                        }
                        Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                        fromServices { setIDProofType("NIDA") }
                        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()
                        verifyNida()
                    }
                }
            }
        }
    }

    /**
     * Opens the Morpho reader named by ProcessInfo. openUsbDevice returns 0 on success; any other
     * value closes the connection again. The "Opening device" debug line is logged in both cases.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        if (morphoDevice!!.openUsbDevice(
                ProcessInfo.getInstance().msoSerialNumber,
                0
            ) != 0
        ) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    /**
     * cancelLiveAcquisition runs before closeDevice so a capture in progress is stopped first. If
     * it throws, closeDevice is skipped, because the exception is swallowed.
     */
    fun closeConnection() {
        try {//if device is null no needs to close connection
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    /**
     * An error code of 0 means the capture succeeded and moves on to verification; any other code
     * goes to the base class's alert with a "Fingerprint Capture" title.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    /**
     * The action bar title depends on the option chosen earlier: Diplomat gets the
     * new-registration title, every other option the register-customer title.
     */
    override fun onResume() {
        super.onResume()
        if (fromServices { confirmMSISDNOptionSelected }
                .equals("Diplomat", ignoreCase = true)
        ) {
            inMainActivity { setupActionBar(R.string.new_registration) }
        } else {
            inMainActivity { setupActionBar(R.string.register_customer) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the capture and releases the reader only when scanInitiated is 11.
        if (scanInitiated == 11) {
            // Stop the running scan and release the device
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases a Morpho capture opened by recheckMorphoandcapture; the morphoDevice check
        // skips PB and Mantra captures.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows each frame the reader sends as a live preview in the scan image.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (view!!.findViewById<ImageView>(R.id.scan_image) !=null){
            view!!.findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    // Handles the result of a NIDA verification: it updates the views,
    // then picks the follow-up step from the status code.
    private fun handleResultNIDA(responseStatusNIDA: ResponseStatusNIDA?) {
        if (context != null) {

            // The rest of the result handling runs only while the loading view exists, so a reply
            // that arrives after the layout is gone is dropped.
            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                verifyStarted = 0
                displayCircularProgressBar(requireContext(),false, view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout), view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar), view!!.findViewById<TextView>(R.id.progressCountDown), view!!.findViewById<TextView>(R.id.progressLoadingMessage), view!!.findViewById<ProgressBar>(R.id.progressbar), verifyFPCountTimer)
                view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
                val form2Msisdn = fromServices(this) { retailerMsisdn }
                form2Msisdn.substring(3, form2Msisdn.length)
                // A null reply shows the generic ENGRAFI message, with "En" as its code.
                if (responseStatusNIDA!=null) {
                    // On SC0000 the scanned ID and the reply are saved on the services object,
                    // then lineStatus decides the next call: "1" or "2" sends a line status update
                    // and "3" sends a bar request. Any other value ends here without a follow-up.
                    if (responseStatusNIDA.statusCode.equals("SC0000", ignoreCase = true)) {
                        val c = Calendar.getInstance().time
                        val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        df.format(c)
                        fromServices(this) {
                            // Qualified with this@ because inside the services lambda a bare view
                            // would not refer to the fragment's view.
                            val nidaEditText = this@ConfirmMsisdnNIDACheckFragment.view!!.findViewById<View>(R.id.nida_id_input) as AutoCompleteTextView
                            scannedNIDABardcode = nidaEditText.text.toString()
                        }
                        fromServices(this) { nidaResponse = responseStatusNIDA }

                        // The line status decides whether the line is updated or barred
                        if (fromServices(this) { lineStatus } == "1") {
                            CallUpdateLineStatus()
                            return
                        } else if (fromServices(this) { lineStatus } == "2") {
                            CallUpdateLineStatus()
                            return
                        } else if (fromServices(this) { lineStatus } == "3") {
                            CallBarAPI()
                            return
                        }
                    } else {
                        // Cleared on every failure, so only a NIDA006 reply narrows the finger
                        // choice; any other code restores the full choice of ten fingers.
                        isDefectFP = false
                        when {
                            // NIDA006 lists the fingers that may be retried, for example "R2|L1".
                            // The finger dialog then opens when this dialog is dismissed, with R2
                            // preselected as the first listed finger in R1..R5, L1..L5 order.
                            responseStatusNIDA.statusCode.equals("NIDA006",
                                ignoreCase = true) -> {
                                isDefectFP = true
                                availableFP =
                                    responseStatusNIDA.fingerIndexes!!.split("|").toMutableList()
                                ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatusNIDA.statusCode!!)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA007",
                                ignoreCase = true
                            ) -> {
                                // NIDA007 starts the fingerless flow. nidaFingerLess sends an
                                // empty answer at once, because isFirstRequestFLess is now true.
                                ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatusNIDA.statusCode!!)
                                isFirstRequestFLess = true
                                fromServices(this) { fingerlessFirstRequest = true }
                                nidaFingerLess(responseStatusNIDA)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA008",
                                ignoreCase = true
                            ) -> {
                                ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatusNIDA.statusCode!!)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA009",
                                ignoreCase = true
                            ) -> {
                                // NIDA009 carries either a question or the result of the previous
                                // answer; nidaFingerLess uses isRequestSubmittedFLess to tell
                                // which one to show.
                                isFirstRequestFLess = false
                                fromServices(this) { fingerlessFirstRequest = false }
                                nidaFingerLess(responseStatusNIDA)
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA010",
                                ignoreCase = true
                            ) -> {
                                // Setting 15 makes closing this dialog call
                                // disActiveAccount(false).
                                ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatusNIDA.statusCode!!)
                                scanInitiated = 15
                            }
                            responseStatusNIDA.statusCode.equals(
                                "NIDA011",
                                ignoreCase = true
                            ) -> {
                                // The count runs 0, 1, 2, 3 with a retry each time; the fifth
                                // NIDA011 in a row resets the count and the submitted flag and
                                // asks the user to try again.
                                if (retryCountNIDA011 > 3) {
                                    retryCountNIDA011 = 0
                                    isRequestSubmittedFLess = false
                                    ShowErroDialog(getString(R.string.try_again), appversion, responseStatusNIDA.statusCode!!)
                                } else {
                                    retryCountNIDA011++
                                    fromServices(this) { nidaRetryCount++ }
                                    val submittedFLess = isRequestSubmittedFLess
                                    retryAgain()
                                    // A retry keeps the flag as it was, so a resent answer's result
                                    // still renders as a result.
                                    isRequestSubmittedFLess = submittedFLess
                                }
                            }
                            else -> {
                                // Uses the message for the returned code when one exists and the
                                // generic ENGRAFI message otherwise; the original code is always
                                // shown as MC.
                                ShowErroDialog(
                                    errorMessageByCode(
                                        requireContext(),
                                        if (errorMessageByCode(requireContext(),
                                                responseStatusNIDA.statusCode.toString()
                                            )
                                            != null
                                        ) responseStatusNIDA.statusCode.toString() else ErrorStatus.ENGRAFI.code
                                    )!!, appversion,
                                    responseStatusNIDA.statusCode!!
                                )
                            }
                        }
                    }
                } else {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Handles a failed verification call. An HttpException only hides the progress and logs. A
     * message containing "session" opens the session-expired dialog, and in that case the progress
     * is not hidden here. Every other error hides the progress and shows the generic ENGRAFI
     * message while the activity is still running.
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if (context != null) {

            //After error and no success
            if (loading_nidaverify != null)
            {
                verifyStarted = 0
                tv_nida_id.visibility = View.VISIBLE
                barcode_scan_nida.visibility = View.VISIBLE
                if (activity != null) {
                    if (t is HttpException) {

                        try {
                            fromServices { sessionTimer.reset() }
                            displayCircularProgressBar(
                                requireContext(),
                                false,
                                circularProgressBarLayout,
                                countDownProgressbar,
                                progressCountDown,
                                progressLoadingMessage,
                                progressbar,
                                verifyFPCountTimer
                            )
                            loading_nidaverify!!.visibility = View.GONE
                            Log.e("Error", "HTTP Exception");
                        } catch (e: IOException) {
                            fromServices { sessionTimer.reset() }
                            displayCircularProgressBar(
                                requireContext(),
                                false,
                                circularProgressBarLayout,
                                countDownProgressbar,
                                progressCountDown,
                                progressLoadingMessage,
                                progressbar,
                                verifyFPCountTimer
                            )
                            loading_nidaverify!!.visibility = View.GONE
                            e.printStackTrace()
                        }
                    } else if (t.message != null) {
                        // Dialogs are shown only while the host activity is not finishing, so a
                        // late error cannot open a dialog on a closing screen.
                        if (!activity!!.isFinishing) {
                            if (t.message.toString().contains("session", ignoreCase = true)) {
                                fromServices { showSessionExpireDialog() }
                            } else {
                                fromServices { sessionTimer.reset() }
                                displayCircularProgressBar(
                                    requireContext(),
                                    false,
                                    circularProgressBarLayout,
                                    countDownProgressbar,
                                    progressCountDown,
                                    progressLoadingMessage,
                                    progressbar,
                                    verifyFPCountTimer
                                )
                                loading_nidaverify!!.visibility = View.GONE
                                if (!activity!!.isFinishing) {
                                    ShowErroDialog(
                                        errorMessageByCode(
                                            requireContext(),
                                            ErrorStatus.ENGRAFI.code
                                        )
                                            ?: throw NullPointerException(),
                                        appversion,
                                        "EN"
                                    )
                                }
                            }
                        }
                    } else {
                            fromServices { sessionTimer.reset() }
                            displayCircularProgressBar(requireContext(),false,circularProgressBarLayout, countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar,verifyFPCountTimer)
                            loading_nidaverify!!.visibility = View.GONE
                        if (!activity!!.isFinishing) {
                            ShowErroDialog(
                                errorMessageByCode(
                                    requireContext(),
                                    ErrorStatus.ENGRAFI.code
                                )
                                    ?: throw NullPointerException(),
                                appversion,
                                "EN"
                            )
                        }
                    }
                }
            }
        }
    }

    //Api call
    internal fun CallBarAPI() {

        fromServices { sessionTimer.reset() }

        // The loading view stays visible until handleAutoBarRequestParam or
        // handleErrorAutoBarRequest hides it.
        if (loading_nidaverify != null)
            loading_nidaverify!!.visibility = View.VISIBLE

        val customer_msisdn = fromServices { customerMSISDN }
        val customerNin = fromServices { customerNIN }
        val agentTrimmedMsisdn = getTrimmedMSISDN(fromServices { agentMsisdn })
        val agentItName = fromServices { agentName }

        val autoBarRequestMsisdnParam: AutoBarMSISDNParameters = AutoBarMSISDNParameters(agentItName, agentTrimmedMsisdn, "4", customerNin, customer_msisdn)

        val handleAutobarApiCall = fromServices { fingerPrintInterator }
        var mAutoBarMSISDNApi: Observable<ResponseStatusAutoBarMSISDN?> = handleAutobarApiCall.autoBarMSISDN(autoBarRequestMsisdnParam).observeOn(AndroidSchedulers.mainThread())

        mAutoBarMSISDNApi.subscribe(
            { handleAutoBarRequestParam(it!!) },
            { handleErrorAutoBarRequest(it) }
        )
    }

    /**
     * On SC0000, sets success to 1, so closing the confirmation calls disActiveAccount(true). Any
     * other code shows its own message, or the ENGRAFI message when none exists; a null statusCode
     * throws NullPointerException.
     */
    private fun handleAutoBarRequestParam(responseStatus: ResponseStatusAutoBarMSISDN) {

        if (context != null) {
            if (loading_nidaverify != null) {
                loading_nidaverify!!.visibility = View.GONE
            }
            if (responseStatus.statusCode.equals("SC0000")) {
                success = 1
                ShowErroDialog(
                    getString(R.string.bar_request_submitted_successfully),
                    "",
                    ""
                )

            } else {

                ShowErroDialog(
                    errorMessageByCode(
                        requireContext(),
                        if (errorMessageByCode(
                                requireContext(),
                                responseStatus.statusCode.toString()
                            ) != null
                        ) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code
                    )
                        ?: throw NullPointerException(), appversion, responseStatus.statusCode ?: throw NullPointerException()
                )
            }
        }
    }

    /**
     * An HttpException is only logged and shows no dialog. A "session" message opens the
     * session-expired dialog, and every other error shows the generic try-again message while the
     * activity is still running.
     */
    private fun handleErrorAutoBarRequest(t: Throwable) {
        if (context != null) {
            if (loading_nidaverify != null) {
                loading_nidaverify!!.visibility = View.GONE
            }
            if (t is HttpException) {

                try {
                    Log.e("Error", "HTTP Exception");
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {
                if (!requireActivity().isFinishing) {
                    if (t.message.toString().contains("session", ignoreCase = true)) {
                        fromServices { showSessionExpireDialog() }
                    } else {
                        if (!requireActivity().isFinishing) {
                            ShowErroDialog(
                                getString(R.string.something_went_wrong_please_try_again),
                                appversion,
                                "EN"
                            )
                        }
                    }
                }
            } else {
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        getString(R.string.something_went_wrong_please_try_again),
                        appversion,
                        "EN"
                    )
                }
            }
        }
    }

    /**
     * The JvmName annotations are needed because this property and the lowercase selectedFinger
     * would otherwise both compile to getSelectedFinger and setSelectedFinger on the JVM and
     * clash.
     */
    @get:JvmName("selectedFingerChoice") @set:JvmName("putSelectedFingerChoice")
    var SelectedFinger: String = ""

    // Shows the finger selection dialog; the scan button starts verification with the selected finger.
    private fun ShowFingerSelection() {
        var parentMSISDN=fromServices(this) { it.parentMSISDN }

        // A Morpho capture that is still open is stopped and the reader closed before a new finger
        // is chosen.
        if (scanInitiated==1 && morphoDevice!=null)
        {
            Temppresenter!!.stopProcess()
            closeConnection()
        }


        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context).setView(mDialogView).setTitle("")
        // The dialog cannot be closed by tapping outside it; it closes only through the scan
        // button, which goes on to capture.
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // Every image is reset first, so exactly one finger shows its highlight drawable after the
        // preselection below.
        disableAllFingers(mDialogView)
        // With a narrowed choice, the first listed finger in R1..R5 then L1..L5 order is
        // preselected; availableFP ["L2","R4"] preselects R4. Without it, R1 is preselected.
        if(isDefectFP){
            disableFingersNotAvailable(mDialogView)
            if (availableFP.contains("R1")){
                SelectedFinger = "R1"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                imageView.setImageResource(R.drawable.right_first_red)
            }else if (availableFP.contains("R2")){
                SelectedFinger = "R2"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                imageView.setImageResource(R.drawable.right_second_red)
            }else if (availableFP.contains("R3")){
                SelectedFinger = "R3"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                imageView.setImageResource(R.drawable.right_third_second)
            }else if (availableFP.contains("R4")){
                SelectedFinger = "R4"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                imageView.setImageResource(R.drawable.right_fourth_red)
            }else if (availableFP.contains("R5")){
                SelectedFinger = "R5"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                imageView.setImageResource(R.drawable.right_fifth_red)
            }else if (availableFP.contains("L1")){
                SelectedFinger = "L1"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                imageView.setImageResource(R.drawable.left_first_red)
            }else if (availableFP.contains("L2")){
                SelectedFinger = "L2"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                imageView.setImageResource(R.drawable.left_second_red)
            }else if (availableFP.contains("L3")){
                SelectedFinger = "L3"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                imageView.setImageResource(R.drawable.left_third_red)
            }else if (availableFP.contains("L4")){
                SelectedFinger = "L4"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                imageView.setImageResource(R.drawable.left_fourth_red)
            }else if (availableFP.contains("L5")){
                SelectedFinger = "L5"
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                imageView.setImageResource(R.drawable.left_fifth_red)
            }
        }else{
            SelectedFinger = "R1"
            val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
            imageView.setImageResource(R.drawable.right_first_red)
        }


        // Images fp1 to fp5 stand for R1 to R5 and fp6 to fp10 for L1 to L5. Under a narrowed
        // choice, tapping an unlisted finger only shows a toast and keeps the current selection.
        val imageView1=mDialogView.findViewById<ImageView>(R.id.fp1)
        imageView1.setOnClickListener {
            if(isDefectFP){
                if (availableFP.contains("R1")){
                    SelectedFinger = "R1"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                    imageView.setImageResource(R.drawable.right_first_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R1"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp1)
                imageView.setImageResource(R.drawable.right_first_red)
            }

        }
        val imageView2=mDialogView.findViewById<ImageView>(R.id.fp2)
        imageView2.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R2")){
                    SelectedFinger = "R2"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                    imageView.setImageResource(R.drawable.right_second_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R2"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp2)
                imageView.setImageResource(R.drawable.right_second_red)
            }
        }
        val imageView3=mDialogView.findViewById<ImageView>(R.id.fp3)
        imageView3.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R3")){
                    SelectedFinger = "R3"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                    imageView.setImageResource(R.drawable.right_third_second)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R3"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp3)
                imageView.setImageResource(R.drawable.right_third_second)
            }
        }
        val imageView4=mDialogView.findViewById<ImageView>(R.id.fp4)
        imageView4.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R4")){
                    SelectedFinger = "R4"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                    imageView.setImageResource(R.drawable.right_fourth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R4"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp4)
                imageView.setImageResource(R.drawable.right_fourth_red)
            }
        }
        val imageView5=mDialogView.findViewById<ImageView>(R.id.fp5)
        imageView5.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("R5")){
                    SelectedFinger = "R5"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                    imageView.setImageResource(R.drawable.right_fifth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "R5"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp5)
                imageView.setImageResource(R.drawable.right_fifth_red)
            }
        }
        val imageView6=mDialogView.findViewById<ImageView>(R.id.fp6)
        imageView6.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L1")){
                    SelectedFinger = "L1"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                    imageView.setImageResource(R.drawable.left_first_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L1"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp6)
                imageView.setImageResource(R.drawable.left_first_red)
            }
        }
        val imageView7=mDialogView.findViewById<ImageView>(R.id.fp7)
        imageView7.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L2")){
                    SelectedFinger = "L2"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                    imageView.setImageResource(R.drawable.left_second_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L2"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp7)
                imageView.setImageResource(R.drawable.left_second_red)
            }

        }
        val imageView8=mDialogView.findViewById<ImageView>(R.id.fp8)
        imageView8.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L3")){
                    SelectedFinger = "L3"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                    imageView.setImageResource(R.drawable.left_third_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L3"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp8)
                imageView.setImageResource(R.drawable.left_third_red)
            }
        }
        val imageView9=mDialogView.findViewById<ImageView>(R.id.fp9)
        imageView9.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L4")){
                    SelectedFinger = "L4"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                    imageView.setImageResource(R.drawable.left_fourth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L4"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp9)
                imageView.setImageResource(R.drawable.left_fourth_red)
            }
        }
        val imageView10=mDialogView.findViewById<ImageView>(R.id.fp10)
        imageView10.setOnClickListener {
            if (isDefectFP){
                if (availableFP.contains("L5")){
                    SelectedFinger = "L5"
                    disableAllFingers(mDialogView)
                    val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                    imageView.setImageResource(R.drawable.left_fifth_red)
                }else{
                    Toast.makeText(context,"You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
                }
            }else{
                SelectedFinger = "L5"
                disableAllFingers(mDialogView)
                val imageView=mDialogView.findViewById<ImageView>(R.id.fp10)
                imageView.setImageResource(R.drawable.left_fifth_red)
            }
        }
        // The scan button closes the dialog, shows the instruction for the chosen finger and
        // starts the capture. The final else shows the L5 text for any value not matched above.
        val fingerScan = mDialogView.findViewById<Button>(R.id.finger_scan)
        fingerScan.setOnClickListener {
            mAlertDialog.dismiss()

            if (context != null) {
                if (SelectedFinger.equals("R1",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R2",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R3",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R4",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("R5",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L1",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L2",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L3",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                }
                else if (SelectedFinger.equals("L4",true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                }
                else {
                    Toast.makeText(context,context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                }

                setFingerprintDevice()
            }
        }
    }

    /**
     * Renders one step of the fingerless flow. On the first request it sends an empty answer to
     * fetch a question. After an answer has been sent it shows pass or fail and locks the answer
     * field. Otherwise it shows the question card with a cleared answer and keeps the reply's
     * rqCode, throwing NullPointerException if that code is missing.
     */
    private fun nidaFingerLess( responseStatus:ResponseStatusNIDA) {
            if (isFirstRequestFLess) {
                //call again with empty string
                nidaVevificationFPless("")

            } else if (isRequestSubmittedFLess) {
                // The field is locked while a result is shown, so the confirm button can only move
                // on to the next question.
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled=false
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
                // A result other than "Fail" or "Pass" leaves the status row as it was.
                if (responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)) {
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer)
                        .setImageResource(R.drawable.failed)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).text =
                        context!!.getString(R.string.wrong_answer)
                } else if (responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)) {
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer)
                        .setImageResource(R.drawable.success)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).text =
                        context!!.getString(R.string.correct_answer)
                }
            } else {
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled=true

                // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the answer
                // field stays in view.
                inMainActivity(this) { it.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) }

                (view!!.findViewById<CardView>(R.id.cv_nida_visitor)).visibility = View.GONE
                (view!!.findViewById<CardView>(R.id.cv_fingerless_fp)).visibility =View.VISIBLE
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view!!.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                view!!.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
                // Kept so the next answer is sent against this question's request code.
                fLessReqCode = responseStatus.rqCode!!
            }

            // The listeners are set again on every call, replacing the earlier ones, so they
            // always hold the latest reply.
            view!!.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener { v: View? ->
                fromMainActivity(this) { it.onBackPressed() }
            }
            // While a result is shown, confirm clears the flag and redraws the same reply in
            // question mode. Otherwise it sends the trimmed answer and sets the flag, so the reply
            // to it is drawn as a result. A blank answer only shows a toast.
            view!!.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener { v: View? ->
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText(
                    view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim()
                )
                val answer = view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
                if (answer.isNotBlank()) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //hide keyboard when return is pressed
                    imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                    if (isRequestSubmittedFLess) {
                        isRequestSubmittedFLess = false
                        nidaFingerLess( responseStatus)
                    } else {
                        nidaVevificationFPless(answer)
                        isRequestSubmittedFLess = true
                    }
                } else
                    Toast.makeText(
                        context,
                        getString(R.string.enter_your_answer),
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }

    /**
     * Sends the answer field's current text again and marks it as submitted; handleResultNIDA then
     * puts back the flag value it had before the retry.
     */
    fun retryAgain() {
        nidaVevificationFPless(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess=true
    }

    /**
     * Sends the captured finger with the ID for the national-ID check (a visitor's passport number
     * from its field). The reply goes to handleResultNIDA.
     */
    fun verifyNida() {
        val msisdn = fromServices(this) { it.retailerMsisdn }
        // Drops the first three characters of the retailer number, so a 12-character value keeps
        // its last 9; a value shorter than 3 characters throws.
        val mobNumber = msisdn.substring(3, msisdn.length)
        val visitor = fromServices { confirmMSISDNOptionSelected }.equals("Visitor", ignoreCase = true)
        // A visitor's passport is trimmed, while a NIDA ID has its dashes removed.
        val idProofId = if (visitor) view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
        else view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")
        verifyStarted = 1
        view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = context!!.displayCircularProgressBar(
            true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar)
        )
        // Base64.DEFAULT wraps its output with line breaks, and these are removed so the image is
        // sent as one unbroken string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        // The fields are positional. The chosen finger and the image go first, the ID proof after
        // them, "NIDA" marks a fingerprint check, and the fingerless fields stay empty or null.
        // The country code is sent only for visitors and the app version goes last.
        val verifyNIDA = NIDAValidateRequestParameters(
            SelectedFinger,
            CaptureImage,
            "8",
            idProofId,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "NIDA",
            getTrimmedMSISDN(mobNumber),
            fromServices(this) { it.nidaNumber },
            "LIST_NUMBERS",
            "",
            null,
            "",
            "",
            if (visitor) getCountryCode() else "",
            appversion
        )
        (fromServices(this) { it.fingerPrintInteractor }).VerifyNIDA(verifyNIDA)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseStatus: ResponseStatusNIDA? -> handleResultNIDA(responseStatus) }) { t: Throwable -> handleResultsNIDAError(t) }
    }

    /** The line owner's ID (the diplomat's passport number in the ID field); null while it is empty. */
    private fun getOwnerInfo(): String? =
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().takeIf { it.isNotBlank() }

    /** The number of the line being confirmed; null while it is empty. */
    private fun getRespondentDetails(): String? =
        requireView().findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString().takeIf { it.isNotBlank() }

    /** Submits a diplomat's line confirmation: the owner's passport and the line are kept, then the line status update goes out. */
    private fun makeSubmitSimRequest(ownerId: String, msisdn: String, rqCode: String) {
        // The request code is only logged; the update below does not send it.
        Log.v(simTag, "submit line confirmation, request code '$rqCode'")
        // Passport number, proof type and line number are stored on the services object before
        // CallUpdateLineStatus builds its request from the values held there.
        fromServices {
            setIDProofNumber(ownerId)
            setIDProofType("PASSPORT")
            MSISDN = msisdn
        }
        CallUpdateLineStatus()
    }

    /**
     * Sends a fingerless verification step: no finger or image, "ALTERNATE_BIOMETRIC" in place of
     * "NIDA", the stored ID proof, the first-request flag, the last request code and the answer.
     * An empty answer is sent on the first request to fetch a question. Replies go to
     * handleResultNIDA like fingerprint replies.
     */
    fun nidaVevificationFPless(answer:String) {
        val msisdn = fromServices(this) { it.retailerMsisdn }
        val mobNumber = msisdn.substring(3, msisdn.length)
        val idProofId = fromServices(this) { it.idProof }
        view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        verifyFPCountTimer = context!!.displayCircularProgressBar(
            true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar)
        )

        val verifyNIDA = NIDAValidateRequestParameters(
            "",
            "",
            "8",
            idProofId,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN(mobNumber),
            fromServices(this) { it.nidaNumber },
            "LIST_NUMBERS",
            "",
           isFirstRequestFLess ,
            fLessReqCode,
            answer,
            "",
            appversion
        )
        (fromServices(this) { it.fingerPrintInteractor }).VerifyNIDA(verifyNIDA)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseStatus: ResponseStatusNIDA? -> handleResultNIDA(responseStatus) }) { t: Throwable -> handleResultsNIDAError(t) }
    }

    /**
     * Shows a message in a custom dialog. With both av and mc set, the text becomes message + "
     * [AV: av MC: mc]"; if either is empty, as in the calls passing "", "", the message is shown
     * alone.
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {

        var addedMsgStatusCode: String = message
        if (av.length > 0 && mc.length > 0)
            addedMsgStatusCode = message + " [AV: $av MC: $mc]"

        val mDialogView =
            LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        //AlertDialogBuilder

        val mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
            .setTitle("")

        val mAlertDialog = mBuilder.show()
        mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)
        // The dialog cannot be cancelled, so it closes only through its button, and the follow-up
        // steps in the click handler always run.
        mAlertDialog.setCancelable(false)

        (mAlertDialog.findViewById(R.id.logo_image) as ImageView).visibility = View.GONE

        (mAlertDialog.findViewById(R.id.dsetitle) as TextView).text =
            resources.getString(R.string.dear_customer)
        (mAlertDialog.findViewById(R.id.dsedescription) as TextView).setText(
            addedMsgStatusCode
        )
        (mAlertDialog.findViewById(R.id.dsetitle) as TextView).setTypeface(
            (mAlertDialog.findViewById(R.id.dsetitle) as TextView).typeface,
            Typeface.BOLD
        )
        (mAlertDialog.findViewById(R.id.dsedescription) as TextView).setTextColor(Color.DKGRAY)
        (mAlertDialog.findViewById(R.id.dse_cancleprmotp) as Button).setBackgroundResource(R.drawable.confirm_button)

        // A success value of 2 relabels the button as "try again"; the button still runs the same
        // dismiss handler.
        if (success == 2) {
            (mAlertDialog.findViewById(R.id.dse_cancleprmotp) as Button).text =
                getString(R.string.try_again)
        }

        // The checks are independent, so one tap can run several of them: success 1 calls
        // disActiveAccount(true), a narrowed finger choice reopens the finger selection, and
        // scanInitiated 15 calls disActiveAccount(false).
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            if (success == 1) {
                fromMainActivity { it.disActiveAccount(true) }
            }
            if (success == 10)
                context?.run { }
            if (isDefectFP == true) {
                ShowFingerSelection()
            }
            if (scanInitiated == 15) {
                fromMainActivity { it.disActiveAccount(false) }
            }
        }
    }

    /**
     * Changes only the images; enabled and clickable states set by disableFingersNotAvailable are
     * left as they are.
     */
    private fun disableAllFingers(dialogv: View) {
        dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_selected)
        dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_selected)
        dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_selected)
        dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_selected)
        dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_selected)
        dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_selected)
    }

    /**
     * Dims each finger not in availableFP to alpha 100 of 255 and blocks taps on it. The
     * SelectedFinger values written here are replaced by ShowFingerSelection's preselection
     * whenever availableFP lists one of the ten fingers.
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
        /*
         * ---Left hand fingers---
         * */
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
     * Fills the map and the list from the same six strings in the same order, so each spinner row
     * resolves to its id in simReasonMap. The adapter uses taller rows for languages other than
     * English so translated reasons fit.
     */
    private fun setSIMReason() {
        val view = requireView()
        simReasonMap.put(getString(R.string.for_additional_devices), 1000)
        simReasonMap.put(getString(R.string.to_separate_office_and_private_usage), 1001)
        simReasonMap.put(getString(R.string.to_separate_business_and_personal_usage), 1002)
        simReasonMap.put(getString(R.string.for_mobile_financial_services), 1003)
        simReasonMap.put(getString(R.string.mobile_number_porting_with_reasons), 1004)
        simReasonMap.put(getString(R.string.increase_branches_shops_or_business), 1005)
        simReasonList = Arrays.asList(
            getString(R.string.for_additional_devices),
            getString(R.string.to_separate_office_and_private_usage),
            getString(R.string.to_separate_business_and_personal_usage),
            getString(R.string.for_mobile_financial_services),
            getString(R.string.mobile_number_porting_with_reasons),
            getString(R.string.increase_branches_shops_or_business)
        )
        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(
            context, R.layout.spinner_country, simReasonList
        ) {
            override fun getDropDownView(
                pos: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val v = super.getDropDownView(pos, convertView, parent)
                val txt = v as TextView
                txt.setTextColor(Color.BLACK)
                txt.setVisibility(View.VISIBLE)
                val opt: ViewGroup.LayoutParams = txt.getLayoutParams()
                // Read again for each dropdown row; it throws if the services object has no
                // locale.
                val  locale :Locale=  fromServices { it.locale }!!
                if(locale.language.equals("en")) {
                    opt.height = 100
                    txt.setTextSize(18f)
                }
                else{
                    opt.height = 140
                    txt.setTextSize(16f)
                }
                txt.setLayoutParams(opt)
                v.setBackgroundColor(Color.WHITE)
                // The post defers the call so it runs after the row has been laid out, and the
                // single-line setting does not hold.
                txt.post(Runnable { txt.setSingleLine(false) }) // Lets long reasons wrap onto several lines
                return v
            }
        }
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).adapter = adapter
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setSelection(0)

        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setEnabled(true)

        // Reads Spinner's private mPopup field by reflection, with no try around it, so a missing
        // field or a popup of another type throws out of setSIMReason.
        val popup: Field =
            Spinner::class.java.getDeclaredField("mPopup")
        popup.setAccessible(true)


        val popupWindow = popup.get(view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf)) as ListPopupWindow
        // Get popupWindow reference.

        val displaySimReason: TextView = view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf)
        val layoutParamsdisplaySimReason = displaySimReason.layoutParams

        // The spinner is made as wide as the label drawn over it, so the dropdown lines up with
        // the visible text.
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).layoutParams.width = layoutParamsdisplaySimReason.width
        // Copies the selected reason into the label; CallUpdateLineStatus looks up the reason id
        // from that label's text.
        view.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {
                view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).setText(parent.getItemAtPosition(0).toString())
            }

            override fun onItemSelected(
                arg0: AdapterView<*>, view: View?, i: Int,
                id: Long
            ) {
                this@ConfirmMsisdnNIDACheckFragment.view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).setText(arg0.getItemAtPosition(i).toString())
            }
        }
    }

    /**
     * Builds one UpdateLineStatusParameters from the services values and sends it wrapped in a
     * single-item request. The reply goes to handleLineStatusRequestParam or handleErrorLineStatus
     * on the main thread.
     */
    internal fun CallUpdateLineStatus(){

            //Call for Update Line Status
        fromServices { it.appLogs?.sendLog(TopUpAddSimActivity_Name + TopUpAddSimFragment_CallUpdateLineStatus) }
        val view = requireView()
        if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }

            var updateStatusRequestParameter : UpdateLineStatusParameters
            val representationType = fromServices { it.representationType }
            // A label that is not a key in simReasonMap, such as an empty label when the reason
            // spinner was never set up, sends an empty reason id.
            val simReasonId = simReasonMap.get(view.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).text.toString())?.toString() ?: ""
            var portedInOrNot = false
            var simReplacementReason = "New"
            // customerType "1" sends ported-in true with "New", "2" sends "Existing", and any
            // other value keeps false with "New".
            if(fromServices { it.customerType }.equals("1")){
                portedInOrNot = true
                simReplacementReason = "New"
            }else if(fromServices { it.customerType }.equals("2")){
                simReplacementReason = "Existing"
            }

            var secondaryIdType = "1"
            // A NIDA ID type sends "8" as the secondary ID type; every other type sends "1".
            if(fromServices { it.idType }.equals("NIDA",ignoreCase = true)){
                secondaryIdType = "8"
            }

            val customerMSISDN = fromServices { it.customerMSISDN }
            val customerNIN = fromServices { it.customerNIN }
            val agentMSISDN = fromServices { it.agentMSISDN }

            updateStatusRequestParameter = UpdateLineStatusParameters(
                getTrimmedMSISDN(customerMSISDN),
                customerNIN,
                portedInOrNot,
                simReasonId,
                fromServices { it.iccid },
                getTrimmedMSISDN(agentMSISDN),
                representationType,
                "4",
                simReplacementReason,
                appversion,
                fromServices { it.deviceId },
                fromServices { it.latitude },
                fromServices { it.longitude },
                secondaryIdType,
                "Single",
                arrayListOf(),
                "Self"
            )

            // The endpoint takes a list, so the single parameter set is wrapped in a one-item
            // list.
            val requestList: ArrayList<UpdateLineStatusParameters> = ArrayList()// Creating an empty arraylist
            requestList.add(updateStatusRequestParameter)
            val updateLineStatus = UpdateLineStatusParametersRequest(requestList)


            val requestCall =  fromServices { it.fingerPrintInterator }.lineStatusUpdate(updateLineStatus)
            val obsCall =  requestCall.observeOn(AndroidSchedulers.mainThread())
            obsCall.subscribe({ handleLineStatusRequestParam(it!!) }, this::handleErrorLineStatus)

    }

    /**
     * On SC0000, sets success to 1 so closing the message calls disActiveAccount(true). Other
     * codes show their own message, or the ENGRAFI message when none exists; a null statusCode
     * throws NullPointerException.
     */
    private fun handleLineStatusRequestParam(responseStatus: ResponseLineStatusUpdate) {
        if(context !=null) {
            val view = requireView()

            if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            val responseCode = responseStatus.statusCode
            if (responseCode == "SC0000") {
                success=1
                ShowErroDialog("Your request has been submitted.", appversion, "EN")
            } else {
                var responseCodeStr = responseStatus.statusCode.toString()
                var mapCode = responseCodeStr
                if(errorMessageByCode(context, responseCodeStr) == null){
                    mapCode= ErrorStatus.ENGRAFI.code
                }
                val msg = errorMessageByCode(context, mapCode)!!
                ShowErroDialog(msg, appversion, responseStatus.statusCode!!)
            }
        }
    }

    /**
     * An HttpException is only logged. Any other error shows its own message text as-is, or the
     * generic try-again message when it has none, while the activity is still running.
     */
    private fun handleErrorLineStatus(e: Throwable) {
        if(context !=null) {
            val view = requireView()
            if(view.findViewById<View>(R.id.loading_nidaverify) != null) {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            }
            if (e is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                } catch (ee: IOException) {
                    ee.printStackTrace()
                }
            } else {
                if (e.message != null) {
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(e.message.toString(), appversion, "EN")
                    }
                } else {
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again),
                            appversion,
                            "EN"
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns the ISOCode of the entry whose Name matches the selected country, ignoring case. The
     * loop does not break, so the last match wins; a null list or no match gives "".
     */
    private fun getCountryCode():String {
        var mCountry = ""
        val temp = fromServices(this, Company::countryCodeTempList)
        if (temp != null) {
            for (i in 0 until temp.length()){
                val country = temp[i] as JSONObject
                if (country.getString("Name").equals(requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text.toString(), true)) {
                    mCountry = country.getString("ISOCode")
                }
            }
        }
        return mCountry
    }

    /**
     * Returns true on the first entry whose POSTALCODE equals the code, ignoring case, and false
     * for a null list.
     */
    private fun checkPostalCode(code:String):Boolean{
        var status = false
        val temp = fromServices(this, Company::postalCodeTempList)
        if (temp != null) {
            for (i in 0 until temp.length()){
                val postal = temp[i] as JSONObject
                if(postal.getString("POSTALCODE").equals(code, true)){
                    status = true
                    break
                }
            }
        }
        return status
    }

    /**
     * Fills the country spinner. Any exception from saveCountryList or the adapter setup reaches
     * the outer catch, which starts a background reload of the spinner data while retry is below
     * 2.
     */
    private fun setCountry(){
        try {
            saveCountryList()

            // Dropdown rows are 100px tall with 20sp black text, and the deferred single-line
            // change lets long country names wrap.
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, countryList) {
                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    // Get item view
                    val view = super.getDropDownView(position, convertView, parent).apply {
                        this.visibility = View.VISIBLE
                        val layoutParams = this.layoutParams
                        layoutParams.height = 100
                        this.layoutParams = layoutParams
                        this.setBackgroundColor(Color.WHITE)
                    }
                    (view as TextView).setTextColor(Color.BLACK)
                    view.textSize = 20f
                    view.post { view.isSingleLine = false }
                    return view
                }
            }

            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).isEnabled = true
            try {
                // This listener is installed before the reflective mPopup lookup, so the label
                // follows the spinner even if any of the caught exceptions is thrown below.
                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = parent.getItemAtPosition(position).toString()

                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {
                        requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).text = parent.getItemAtPosition(0).toString()
                    }
                }
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
                // Get private mPopup member variable and try cast to ListPopupWindow
                val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.visitorCountrySpinner)) as ListPopupWindow
                val params = requireView().findViewById<TextView>(R.id.visitorCountrySpinnerValue).layoutParams
                requireView().findViewById<Spinner>(R.id.visitorCountrySpinner).layoutParams.width = params.width

            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            } catch (ex: NullPointerException) {
                ex.printStackTrace()
            }
        }catch (ex:Exception){
            ex.printStackTrace()
            if(retry < 2){
                // getAllSpinnerData runs off the main thread, increments retry and calls
                // setCountry again on the UI thread, so this can repeat at most twice.
                MainActivity.doAsync { getAllSpinnerData() }.execute()
            }
        }

    }

    /**
     * Fills the region spinner. When the services object already counts regions, its list is used;
     * otherwise names are read from the region JSON, deduplicated through a HashSet, sorted
     * ignoring case and given the placeholder, so ["b","A","b"] becomes ["Select Region","A","b"].
     */
    @SuppressLint("DefaultLocale")
    private fun setRegion() {
        if(fromServices(this, Company::regionCount) > 0) {
            regionList = fromServices(this, Company::regionListSource)
        } else {
            val temp = fromServices(this, Company::tempRegion)
            if (temp != null) {
                for (i in 0 until temp.length()){
                    val region = temp[i] as JSONObject
                    regionList.add(region.getString("REGION"))
                }
            }
            val set: Set<String> = HashSet(regionList)
            regionList.clear()
            regionList.addAll(set)
            regionList.sortWith(String.CASE_INSENSITIVE_ORDER)
            regionList.add(0, "Select Region")
        }


        val spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, regionList)
        spinnerAdapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).adapter = spinnerAdapter
        // When a region value is already set, the spinner is moved to the stored position's entry
        // and locked; otherwise it starts on the placeholder and stays editable.
        if((fromServices(this, Company::regionValue)).isNotEmpty()){
            val pos = regionList.indexOf(fromServices(this, Company::position))
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(pos)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = false
        } else {
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).isEnabled = true
        }
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // The spinner is made as wide as its label, as for the other address spinners.
        val params = requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).layoutParams.width = params.width

        // Spinner fires onItemSelected for its initial selection as well, so the placeholder pick
        // builds a district list that holds only "Select District".
        requireView().findViewById<Spinner>(R.id.visitorRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * Rebuilds the district list for the region label. Entries are matched ignoring case, then
     * deduplicated, sorted and given the placeholder. On any exception it reloads in the
     * background while retry is below 2 and otherwise shows a no-data dialog.
     */
    @SuppressLint("DefaultLocale")
    private fun setDistrict() {
        try {
            districtList.clear()
            val temp = fromServices(this, Company::tempDistrictList)
            if (temp != null) {
                for (i in 0 until temp.length()){
                    val district = temp[i] as JSONObject
                    if (district.getString("REGION").equals(requireView().findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString(), true)) {
                        districtList.add(district.getString("DISTRICT"))
                    }
                }
            }
            val set: Set<String> = HashSet(districtList)
            districtList.clear()
            districtList.addAll(set)
            districtList.sortWith(String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")



            val spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, districtList)
            spinnerAdapter!!.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).adapter = spinnerAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true

            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }
            val params = requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).layoutParams.width = params.width

            // A district pick updates the label and rebuilds the ward list.
            requireView().findViewById<Spinner>(R.id.visitorDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    requireView().findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()

                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        }catch (ex:Exception){
            if(retry < 2){
                doAsync { getAllSpinnerData() }.execute()
            }else {
                ShowErroDialog("There is no data available. Please try after sometimes", "", "")
            }
        }

    }

    /**
     * Rebuilds the ward list for the district label in the same way as setDistrict. Picking a ward
     * also fills the postal code, and its error path matches setDistrict's.
     */
    private fun setWard() {
        try{
            wardList.clear()

            val wardTempList =

                fromServices  { getWardList() }

            if (wardTempList != null) {
                for (i in 0 until wardTempList.length()){

                    val jObj = wardTempList.get(i) as JSONObject

                    if(jObj.getString("DISTRICT").equals(view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString(), ignoreCase = true)){
                        wardList.add(jObj.getString("WARD"))
                    }
                }
            }
            val hashSet = HashSet(wardList)
            wardList.clear()
            wardList.addAll(hashSet)
            Collections.sort(wardList, String.CASE_INSENSITIVE_ORDER)
            wardList.add(0, "Select Ward")

            val spinnerAdapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, wardList)
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).adapter = spinnerAdapter

            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (e: NoClassDefFoundError) {
                // silently fail...
            } catch (e: ClassCastException) {
            } catch (e: NoSuchFieldException) {
            } catch (e: IllegalAccessException) {
            }

            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).layoutParams.width = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).layoutParams.width

            view!!.findViewById<Spinner>(R.id.visitorWardListSpinner).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapter: AdapterView<*>, v: View?, position: Int, id: Long) {
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = adapter.getItemAtPosition(position).toString()
                    // The setText below fires the postal code watcher set up in onViewCreated; a
                    // 5-character code then makes getPostalDetails overwrite the three address
                    // labels from its matching entry.
                    view!!.findViewById<EditText>(R.id.visitor_postalcode).setText(getPostalCode(adapter.getItemAtPosition(position).toString(),view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()))
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }

        }  catch (e: Exception) {
            if(retry < 2) {

                doAsync {
                    getAllSpinnerData()
                }.execute()


            }
            else{
                ShowErroDialog("There is no data available. Please try after sometimes","","")
            }
        }

    }

    /**
     * Returns the POSTALCODE of the entry matching both ward and district, ignoring case. The last
     * match wins, and "" is returned when none matches, which is too short to trigger the postal
     * watcher.
     */
    private fun getPostalCode(ward:String,district:String):String{
        var postalcode:String = ""
        val postalCodeTempList =

            fromServices  {(getPostalCodeTempList())}

        if (postalCodeTempList != null) {
            for (i in 0 until postalCodeTempList.length()){

                val jObj = postalCodeTempList.get(i) as JSONObject

                if(jObj.getString("WARD").equals(ward, ignoreCase = true) &&
                    jObj.getString("DISTRICT").equals(district, ignoreCase = true))
                    postalcode = jObj.getString("POSTALCODE")
            }
        }
        return postalcode
    }

    /**
     * Loads Country.json from the app assets into the services object only when no postal JSON is
     * stored yet. It then increments retry and rebuilds the country spinner on the UI thread; when
     * the fragment has no activity, that rebuild is skipped.
     */
    private fun getAllSpinnerData(){

        if( fromServices { getPostalJson() }== null){
            val jsonObject = JSONObject(readJSONFromAsset("Country.json"))
            fromServices{ setPostalJson(jsonObject) }
        }


        retry++

        activity?.runOnUiThread { setCountry() }
    }

    /**
     * Returns the whole asset as text, or null after printing the stack trace when any exception
     * occurs.
     */
    fun readJSONFromAsset(filename: String): String? {

        try {
            return requireContext().assets.open(filename).bufferedReader().use { it.readText() }
        } catch (ioException: Exception) {
            ioException.printStackTrace()

        }

        return null
    }

    /**
     * Uses the cached country list when it has entries. Otherwise it reads each entry's Name,
     * deduplicates, sorts ignoring case, puts the placeholder first and caches the result. An
     * entry without a Name throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun saveCountryList() {
        if (fromServices { cachedCountryList.size } > 0) {
            countryList = fromServices { getCountryList }
        } else {
            countryList.clear()
            val countryTempList = fromServices { getCountryList() }
            if (countryTempList != null) {
                for (i in 0 until countryTempList.length()) {
                    val jObj = countryTempList.get(i) as JSONObject
                    countryList.add(jObj.getString("Name"))
                }
            }
            val hashSet = HashSet(countryList)
            countryList.clear()
            countryList.addAll(hashSet)
            Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
            countryList.add(0, "Select a country")
            fromServices { setCachedCountryList(this@ConfirmMsisdnNIDACheckFragment.countryList) }
        }
    }

    /**
     * Scans the postal list for an exact code, ignoring case. A match fills the region, district
     * and ward labels and stops the scan; each entry that does not match resets them to the
     * placeholders. A code with no match leaves the placeholders, and an empty list leaves the
     * labels unchanged. Only the labels change, not the spinner selections.
     */
    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG","TAG"+ s.toString())
        val value = s.toString()
        val postalDetailsTemp =

            fromServices{(getPostalDetailsTempList())}

        if (postalDetailsTemp != null) {
            for (i in 0 until postalDetailsTemp.length()){

                val jObj = postalDetailsTemp.get(i) as JSONObject
                if(jObj.getString("POSTALCODE").equals(value, ignoreCase = true)) {
                    view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = jObj.getString("REGION")
                    view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = jObj.getString("DISTRICT")
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = jObj.getString("WARD")
                    break
                }
                else{
                    view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text = "Select Region"
                    view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text = "Select District"
                    view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text = "Select Ward"
                }
            }
        }

    }

    /**
     * The closed spinner shows each item plainly from the given layout, while dropdown rows are
     * built as TextViews with four leading spaces and the cronos font. On API 23 and later, rows
     * also get the dark blue colour, 16sp text and a fixed 52px height.
     */
    class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int, private val brokers:ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {
        override fun getView(position: Int, reuse: View?, parent: ViewGroup?): View = createViewFromResource(position, reuse, parent)
        override fun getDropDownView(position: Int, reuse: View?, parent: ViewGroup?): View {
            // convertView is cast to TextView, which holds because rows made here are always
            // TextViews.
            val view = (reuse ?: TextView(context)) as TextView
            view.text = "    ${brokers[position]}"
            view.setBackgroundColor(Color.WHITE)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                    )
                )
                view.setTextColor(Color.parseColor("#003366"))

                view.textSize = 16F

                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.height = 52
                view.layoutParams = params
            } else {
                view.setTypeface(
                    Typeface.createFromAsset(
                        context.assets,
                        "fonts/cronos.ttf"
                    )
                )
                view.setTextColor(Color.BLACK)
            }

            view.post { view.setSingleLine(false) }

            return view
        }
        private fun createViewFromResource(position: Int, reuse: View?, parent: ViewGroup?): View {
            // The layout resource must have a TextView as its root; any other root fails this
            // cast.
            val view: TextView = reuse as TextView? ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

            view.text = brokers[position]
            return view
        }
    }

    /**
     * Both sensor callbacks are required by the view contract and are ignored on this screen.
     */
    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    override fun updateSensorMessage(commandMessage: String) {
    }
}

/** The log tag and step names the confirmation screen reports under. */
private const val simTag = "ConfirmMsisdnNIDACheck"
private const val TopUpAddSimActivity_Name = "ConfirmMsisdnNIDACheck"
/**
 * Appended to the name above in CallUpdateLineStatus, so the log entry reads
 * "ConfirmMsisdnNIDACheck: CallUpdateLineStatus".
 */
private const val TopUpAddSimFragment_CallUpdateLineStatus = ": CallUpdateLineStatus"
