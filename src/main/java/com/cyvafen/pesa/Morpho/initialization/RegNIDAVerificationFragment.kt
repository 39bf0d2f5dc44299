/*
 * Checks a customer's national ID number and fingerprint before registration: it validates the
 * typed ID number, has the operator pick a finger, captures that finger on the detected reader and
 * sends the Base64 image with the ID number to the VerifyNIDA service. Control runs scanStart,
 * ShowFingerSelection, setFingerprintDevice, then the reader presenter, whose alert with code 0
 * leads to callVerify, an optional additional-SIM eligibility call, verifyNida and
 * handleResultNIDA. Status codes from that result lead to a finger-mismatch retry with a
 * restricted finger choice, to a question-and-answer fingerless flow that runs through
 * nidaVevificationFPless and back into handleResultNIDA, or to an error dialog whose button
 * decides the next step. SelectedFinger, CaptureImage, Temppresenter and the fingerless flags are
 * fields shared across these callbacks, so their values carry from one request to the next.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.CardView
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.fromservices.*
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import retrofit2.HttpException

/**
 * Owns the views of reg_nida_verification and acts as the EnrollContract view for the capture
 * presenters, which hand it the captured image through updateImage and the capture outcome through
 * alert. Results of the RxJava calls are observed on the Android main thread, so the four result
 * and error handlers touch views directly, and each one checks context before using requireView or
 * requireContext.
 */
class RegNIDAVerificationFragment: MorphoKotlinFragment(), EnrollContract.View {
    var mTempPbPresenter: EnrollContract.Presenter? = null
    /**
     * Presenter for the reader chosen by setFingerprintDevice or recheckMorphoandcapture: a
     * PBFingerprint, MantraFingerPrint or EnrollTigoPesaPresenter. callVerify reads its
     * imageArray, so it must be set and must have finished a capture before alert reports code 0.
     */
    var Temppresenter: EnrollContract.Presenter? = null
    /**
     * Set only by openConnection, from ProcessInfo; onDestroy and ShowFingerSelection release it
     * only when it is non-null and scanInitiated is 1.
     */
    private var morphoDevice: MorphoDevice? = null
    private var retry = 0

    /**
     * Countdown returned by displayCircularProgressBar when a loader with progress is shown; every
     * hide call passes it back in, so it must hold the timer from the most recent show.
     */
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * Set to 1 at the start of verifyNida and back to 0 by handleResultNIDA or
     * handleResultsNIDAError.
     */
    var verifyStarted = 0
    /**
     * Scan state: 1 once a Morpho connection is opened, 10 after a successful verification and 15
     * when fingerless attempts run out. onDestroy and ShowFingerSelection release the Morpho
     * device only at 1, and onStop acts only at 11.
     */
    var scanInitiated = 0
    /**
     * Finger code R1 to R5 or L1 to L5, sent as the first field of the verification request; the
     * finger dialog maps fp1 to fp5 to R1 to R5 and fp6 to fp10 to L1 to L5.
     */
    var SelectedFinger = "R1"
    /**
     * ShowErroDialog relabels its button with the try_again text when this equals 2.
     */
    var success = 0
    /**
     * When false, a reader reported as PB is not used and falls through to the no-device error;
     * mantraKillSwitch plays the same role for Mantra readers.
     */
    var pbKillSwitch = false
    var mantraKillSwitch = false
    /**
     * Compared against DeviceType values to choose a presenter. setFingerprintDevice replaces it
     * with the result of getDeviceDetail, where 0 is treated as a disconnected reader, and
     * recheckMorphoandcapture reads whatever value was last stored.
     */
    var fpDeviceType = "8797"
    /**
     * Numeric app version from onViewCreated, sent with each verification request and appended to
     * error dialogs as AV.
     */
    var appversion = ""

    var keyDel = 0
    /**
     * Base64 text of the last captured image, filled by callVerify and sent by verifyNida after
     * its line breaks are removed.
     */
    var CaptureImage = ""

    /**
     * Finger codes the service still accepts after a NIDA006 mismatch. It is lateinit and assigned
     * only in that branch, and each read sits behind an isDefectFP check that short-circuits
     * first.
     */
    lateinit var availableFP: List<String>
    /**
     * True only from a NIDA006 response until the next failed response, because handleResultNIDA
     * clears it before checking each failure code; while true the finger dialog limits the choice
     * to availableFP.
     */
    var isDefectFP = false
    /**
     * Request code of the fingerless question on screen, taken from rqCode when the question is
     * shown and sent back with the answer; empty until the first question arrives.
     */
    var fLessReqCode = ""

    /**
     * Set true when NIDA007 starts the fingerless flow, so nidaFingerLess sends an empty answer to
     * fetch the first question; NIDA009 sets it back to false.
     */
    var isFirstRequestFLess = false

    /**
     * True while an answer has been sent and its Pass or Fail result is expected or shown; false
     * while a question waits for an answer. nidaFingerLess, the confirm button and retryAgain
     * toggle it.
     */
    var isRequestSubmittedFLess = false

    private val PERMISSION_REQUEST_CODE: Int = 1

    /**
     * Reason labels in spinner order; simReasonMap below maps the same localized labels to the
     * codes 1000 to 1005 that are sent as the reason.
     */
    private var simReasonList: List<String> = ArrayList()
    var simReasonMap = HashMap<String, Int>()

    /**
     * Counts NIDA011 retries. With the test retryCountNIDA011 > 3, the first four NIDA011
     * responses each resend and raise the count to 4, and the fifth shows try_again and resets it
     * to 0.
     */
    var retryCountNIDA011 = 0

    /**
     * Prefills the MSISDN and ID fields, shows the additional-SIM reason block only when
     * simReasonLookup is true, resolves the PB and Mantra kill switches and wires both the verify
     * button and the scan image to scanStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty string when no numeric version comes back, and ShowErroDialog
        // then leaves out the AV and MC suffix because av is empty.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""

        view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(fromServices { msisdnLookup })
        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices { idLookup })

        // setSIMReason uses requireView, which works here because onCreateView has already
        // returned the inflated layout.
        if(fromServices { simReasonLookup }) {
            view!!.findViewById<LinearLayout>(R.id.ll_additionalSimReason).visibility = View.VISIBLE
            setSIMReason()

            // English gets 18sp text and other languages 16sp, on both the reason label and the
            // chosen-value TextView.
            if ((fromServices { localeLookup })!!.getLanguage().equals("en")) {
                view!!.findViewById<TextView>(R.id.text_reason).textSize = 18f
                view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).textSize = 18f
            } else {
                view!!.findViewById<TextView>(R.id.text_reason).textSize = 16f
                view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).textSize = 16f
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_additionalSimReason).visibility = View.GONE
        }

        // A kill switch is read only when its reader's presence lookup is non-null; otherwise it
        // stays false and that reader type is not used.
        pbKillSwitch = if (fromServices { pbPresenceLookup } == null) false else (fromServices(this, PbKillSwitchLookup))!!
        mantraKillSwitch = if (fromServices { mantraPresenceLookup } == null) false else (fromServices(this, MantraKillSwitchLookup))!!

        view!!.findViewById<Button>(R.id.agent_verify_scan).setOnClickListener { scanStart() }
        view!!.findViewById<ImageView>(R.id.scan_image).setOnClickListener { scanStart() }

    }

    /**
     * Fills the reason map and list, attaches a spinner adapter with a custom drop-down row, and
     * copies each selection into the additionalSimReasonListSpinnerValue TextView, which
     * callVerify and CheckAdditionalSImEligibility read in place of the spinner itself.
     */
    private fun setSIMReason() {

        // Keys are the localized labels, so CheckAdditionalSImEligibility can turn the displayed
        // text back into a code; a text missing from the map gives null, which reason.toString()
        // turns into the word null.
        simReasonMap.put(getString(R.string.for_additional_devices), 1000)
        simReasonMap.put(getString(R.string.to_separate_office_and_private_usage), 1001)
        simReasonMap.put(getString(R.string.to_separate_business_and_personal_usage), 1002)
        simReasonMap.put(getString(R.string.for_mobile_financial_services), 1003)
        simReasonMap.put(getString(R.string.mobile_number_porting_with_reasons), 1004)
        simReasonMap.put(getString(R.string.increase_branches_shops_or_business), 1005)


        // Order matches the map entries, so spinner position 0 is reason 1000 and position 3 is
        // reason 1003.
        simReasonList = listOf(
                getString(R.string.for_additional_devices),
                getString(R.string.to_separate_office_and_private_usage),
                getString(R.string.to_separate_business_and_personal_usage),
                getString(R.string.for_mobile_financial_services),
                getString(R.string.mobile_number_porting_with_reasons),
                getString(R.string.increase_branches_shops_or_business))


        // Each drop-down row is black on white with a height of 100 pixels for English and 140 for
        // other languages, plus 18sp or 16sp text; single-line mode is turned off in a posted call
        // so that longer labels wrap.
        val simReasonSelectArrayAdapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, simReasonList) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getDropDownView(position, convertView, parent)
                val tv = view as TextView
                tv.setTextColor(Color.BLACK)
                tv.visibility = View.VISIBLE
                val layoutParams = tv.layoutParams
                // The row language comes from dropDownLocaleLookup, a separate lookup from the
                // localeLookup used in onViewCreated.
                if ((fromServices { dropDownLocaleLookup })!!.getLanguage().equals("en")) {
                    layoutParams.height = 100
                    tv.textSize = 18f
                } else {
                    layoutParams.height = 140
                    tv.textSize = 16f
                }
                tv.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                tv.post { tv.setSingleLine(false) }
                return view
            }
        }

        requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner).adapter = simReasonSelectArrayAdapter
        // The spinner starts on the first reason and stays enabled.
        requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner).isEnabled = true

        // Reads the spinner's private mPopup field by reflection; getDeclaredField throws
        // NoSuchFieldException if the platform Spinner class has no such field.
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner)) as ListPopupWindow
        val layoutParams = requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).layoutParams
        // The spinner takes the same layout width as the value TextView shown in its place.
        requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner).layoutParams.width = layoutParams.width

        // Each selection copies its label into the value TextView; onNothingSelected falls back to
        // the first item.
        requireView().findViewById<Spinner>(R.id.additionalSimReasonSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Validates the typed ID number and, only when it passes, stores it through fromServices, runs
     * scanStartAction and opens the finger dialog; each failure shows the same invalid_nida
     * message. Nothing happens when the fragment has no context.
     */
    private fun scanStart() {
        val context: Context? = context
        if (context != null) {
            // The keyboard is hidden before any dialog from this method appears.
            val context = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            context.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            when {
                // Empty input and input shorter than 20 characters fail before any substring is
                // taken, so the substring calls below, which reach index 18, stay inside the text.
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length == 0 -> {
                    val errMessage = getString(R.string.invalid_nida)
                    ShowErroDialog(errMessage, "", "")
                }
                requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20 -> {
                    val errMessage = getString(R.string.invalid_nida)
                    ShowErroDialog(errMessage, "", "")
                }
                else -> {
                    val idProofNumber = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                    if(idProofNumber.length < 20){
                        val errMessage = getString(R.string.invalid_nida)
                        ShowErroDialog(errMessage, "", "")
                    } else {
                        // The first eight characters are read as yyyyMMdd and the character at
                        // index 18 as a single digit. A position that is not a number gives -1,
                        // which fails the checks below. Example: an input starting
                        // "19900115" gives year 1990, month 1, day 15.
                        val year = idProofNumber.substring(0,4).toIntOrNull() ?: -1
                        val month = idProofNumber.substring(4,6).toIntOrNull() ?: -1
                        val day = idProofNumber.substring(6,8).toIntOrNull() ?: -1
                        val centenaial = idProofNumber.substring(18,19).toIntOrNull() ?: -1
                        // Each part is checked against its own range: year 1900 to 2019, month 1
                        // to 12, day 1 to 31 and the index-18 digit 1 to 3. Example:
                        // 19900115123456789021 gives year 1990, month 1, day 15 and digit 2 at
                        // index 18, so it passes all four.
                        if(year < 1900  || year > 2019){
                            val errMessage = getString(R.string.invalid_nida)
                            ShowErroDialog(errMessage, "", "")
                        } else if(month < 1 || month > 12) {
                            val errMessage = getString(R.string.invalid_nida)
                            ShowErroDialog(errMessage, "", "")
                        } else if(day < 1 || day > 31) {
                            val errMessage = getString(R.string.invalid_nida)
                            ShowErroDialog(errMessage, "", "")
                        } else if(centenaial < 1 || centenaial > 3) {
                            val errMessage = getString(R.string.invalid_nida)
                            ShowErroDialog(errMessage, "", "")
                        } else {
                            // The stored ID is read again from the field; it holds the same text
                            // as idProofNumber at this point.
                            fromServices {
                                IDProofNumber = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()
                            }
                            fromServices { scanStartAction }
                            // Only a fully valid ID reaches the finger dialog.
                            ShowFingerSelection()
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a capture again. With recheckFlagLookup set it goes straight to a Morpho presenter;
     * otherwise it picks PB, Mantra or Morpho from the stored fpDeviceType in that order, matching
     * case-insensitively, and shows no_device_found when none applies. PB on a 64-bit build is
     * refused with the code 64-Bit not Supported. Each path that builds a presenter ends by hiding
     * the keyboard and calling processFingerCapture.
     */
    fun recheckMorphoandcapture() {
        // Returns at once when the fragment is detached, so the context!! calls below have a
        // value.
        val context: Context? = context ?: return
        if (fromServices { recheckFlagLookup }) {
            // openConnection must run before processFingerCapture so that the Morpho device is
            // open; scanInitiated 1 then lets onDestroy and ShowFingerSelection release it.
            Temppresenter = EnrollTigoPesaPresenter(this, "reg")
            openConnection()
            scanInitiated = 1
            val context = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            context.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            Temppresenter!!.processFingerCapture()
        } else {
            if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
                if (is64Bit()) {
                    val errMessage = getString(R.string.no_device_found)
                    ShowErroDialog(errMessage, appversion, "64-Bit not Supported")
                    return
                }else {
                    Temppresenter = PBFingerprint(requireContext(), this, OperationType.REGISTRATION.value)
                }
            } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, ignoreCase = true)) {
                Temppresenter = MantraFingerPrint(requireContext(), this, OperationType.REGISTRATION.value)
            } else if (fpDeviceType.equals(DeviceType.MORPHO.value, ignoreCase = true)) {
                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1
            } else {
                val errMessage = getString(R.string.no_device_found)
                ShowErroDialog(errMessage, "", "")
                return
            }

            val context = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            context.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            Temppresenter!!.processFingerCapture()
        }
    }

    /**
     * Called from the finger dialog's submit button. With fingerprintFlagLookup set, the main
     * activity initiates the Morpho device with argument 8 and this fragment. Otherwise
     * getDeviceDetail names the attached reader: PB or Mantra get a presenter that starts capture
     * at once, Morpho is handed to the main activity, 0 reports a disconnected device and any
     * other value reports no device.
     */
    private fun setFingerprintDevice() {
        if(requireContext().fromServices { fingerprintFlagLookup }){
            fromMainActivity { initiateMorphoDevicetoUse(8, this@RegNIDAVerificationFragment) }
        } else {
            fpDeviceType = getDeviceDetail(requireContext())
            if (fpDeviceType == "0") {
                val errMsg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(errMsg, "", "")
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                // PB capture is refused on 64-bit builds, and the dialog shows the app version
                // with the fixed code 64-Bit not Supported.
                if (is64Bit()) {
                    val errMessage = getString(R.string.no_device_found)
                    ShowErroDialog(errMessage, appversion, "64-Bit not Supported")
                } else {
                    // Unlike recheckMorphoandcapture, these presenters are built without an
                    // operation type argument.
                    Temppresenter = PBFingerprint(requireContext(), this)
                    Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                Temppresenter = MantraFingerPrint(requireContext(), this)
                Temppresenter!!.processFingerCapture()
            } else if (fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity { initiateMorphoDevicetoUse(8, this@RegNIDAVerificationFragment) }
            } else {
                val errorMesage = getString(R.string.no_device_found)
                ShowErroDialog(errorMesage, "", "")
            }
        }
    }

    /**
     * Entry point after a good capture. It Base64-encodes the presenter's image with flag 0, which
     * inserts line breaks that verifyNida strips later, hides the keyboard, then either runs the
     * additional-SIM eligibility check or goes straight to verifyNida, depending on
     * callVerifyFlagLookup.
     */
    fun callVerify() {
        if (context != null) {
            CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, 0)
            val context = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            context.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)
            if(fromServices { callVerifyFlagLookup }){
                // The eligibility call is blocked while the value TextView still shows the
                // select_a_reason text, so a reason code is looked up only after the user picks a
                // reason.
                if(requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).text.toString().equals(getString(R.string.select_a_reason))) {
                    ShowErroDialog("Please select a reason", "", "")
                }else {
                    CheckAdditionalSImEligibility()
                }
            }else {
                verifyNida()
            }
        }
    }

    /**
     * Shows the overlay without a countdown, maps the chosen label to its reason code, gathers
     * SIM, location and NIN values from fromServices lookups and sends one
     * CsisNinVerificationParameters request. The response goes to handleResultSimEligibility and
     * errors go to handleResultsSimEligibility, both on the main thread.
     */
    fun CheckAdditionalSImEligibility() {
        showOnlyLoder()

        // Example: picking the fourth label gives reason 1003.
        val reason =  simReasonMap.get(requireView().findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue).text.toString())

        val iccId : String = (fromServices(this, IccIdLookup))
        val createdBy : String = (fromServices { createdByLookup })
        val ip : String = (fromServices { remoteIpLookup })
        val lat : String = (fromServices { latitudeLookup })
        val long : String = (fromServices { longitudeLookup })
        // Both MSISDNs pass through getTrimmedMSISDN before they are sent.
        val fingerprintMsisdn : String = (fromServices { ninParamsLookup })!!.getTrimmedMSISDN()


        val nidaNumber : String = (fromServices { ninIdLookup })
        val nidaMsisdn : String = ((fromServices { ninMsisdnLookup })).getTrimmedMSISDN()

        val serviceProvider = "4"
        val customerType = "Individual"
        val fingerFlag = "8"
        val finalAppVersion = appversion

        var csisNinVerificationParameters :  CsisNinVerificationParameters? = null

        // Arguments are positional, so their order must match the CsisNinVerificationParameters
        // constructor; the reason travels as text, so code 1003 is sent as the string 1003.
        csisNinVerificationParameters = CsisNinVerificationParameters(fingerprintMsisdn,nidaNumber,serviceProvider,nidaMsisdn,customerType,reason.toString(),iccId,"New",createdBy,fingerFlag,ip,lat,long,finalAppVersion)

        (fromServices { fingerIntLookup }).getCsisNinVerification(csisNinVerificationParameters!!).observeOn(AndroidSchedulers.mainThread()).subscribe({getResponse -> handleResultSimEligibility(getResponse!!)}, {throwable -> handleResultsSimEligibility(throwable)})
    }

    /**
     * Status 150, compared case-sensitively, continues to verifyNida with the capture already
     * taken; any other status shows its own message if errorMessageByCode knows it, or else the
     * ENGRAFI message, tagged with the app version and the status.
     */
    private fun handleResultSimEligibility(responseStatus: ResponseCsisNinVerification) {
        hideOnlyLoader()
        if(context != null){
            if(responseStatus.statusCode.equals("150", ignoreCase = false) ){
                verifyNida()
            } else {
                // errorMessageByCode is called twice: once to test whether the code has a message
                // and once to fetch either that message or the ENGRAFI fallback. Example: an
                // unknown code X1 shows the ENGRAFI text ending in MC: X1.
                val errorMsg = errorMessageByCode(requireContext(), if(errorMessageByCode(requireContext(),responseStatus.statusCode!!.toString()) != null) responseStatus.statusCode!!.toString() else ErrorStatus.ENGRAFI.code)
                ShowErroDialog(errorMsg!!, appversion, responseStatus.statusCode!!)
            }
        }
    }

    /**
     * Hides the overlay, then: an HttpException shows the generic retry text, a message containing
     * session in any letter case is shown as it is, and any other error, with or without a
     * message, shows the generic retry text. No dialog is shown while the activity is finishing.
     */
    private fun handleResultsSimEligibility(throwable: Throwable) {
        hideOnlyLoader()
        if (context != null) {
            // An HttpException is logged and shown with the generic retry text.
            if (throwable is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                    if (!requireActivity().isFinishing) {
                        ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "", "")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            } else if (throwable.message != null) {
                if (!requireActivity().isFinishing) {
                    if(throwable.message!!.contains("session", ignoreCase = true))
                    {
                        ShowErroDialog(throwable.message.toString(), "", "")
                    }else {
                        if (!requireActivity().isFinishing)
                        {
                            val errMsg = getString(R.string.something_went_wrong_please_try_again)
                            ShowErroDialog(errMsg, "", "")
                        }
                    }
                }
            } else {
                if (!requireActivity().isFinishing)
                {
                    val errMsg = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(errMsg, "", "")
                }
            }
        }
    }

    /**
     * Opens the USB reader held by ProcessInfo, using its serial number. A non-zero result from
     * openUsbDevice closes the device again and logs an error; the opening log line below runs in
     * both cases.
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
     * Cancels any live acquisition before closing. Every exception is swallowed, including the one
     * from the null assertion when morphoDevice was never set, so this can be called whether or
     * not a device is open.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    /**
     * Capture outcome callback: code 0 continues to callVerify, and any other code goes to the
     * base class alert with the label Fingerprint Capture.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else
            super.alert(errorCode, internalError, "Fingerprint Capture")
    }

    /**
     * Each time the fragment resumes, masterCode runs on the main activity unless it reports
     * isProgrammingNeeded.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            if (!it.isProgrammingNeeded) {
                it.masterCode()

            }
        }
    }

    /**
     * Stops the presenter and closes the device only when scanInitiated is 11; other values leave
     * the reader as it is until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * Releases a Morpho connection opened by openConnection; the ?. call skips stopProcess when no
     * presenter exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows the bitmap passed in by the presenter on scan_image.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if (requireView().findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    override fun updateSensorMessage(commandMessage: String) {

    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }
    /**
     * Sends the captured finger for verification. It caches SelectedFinger, shows the countdown
     * loader, removes dashes from the ID number and line breaks from the Base64 image, and posts a
     * NIDAValidateRequestParameters request whose result or error is handled on the main thread by
     * handleResultNIDA or handleResultsNIDAError. The error dialog and the SIM eligibility check
     * also call it, reusing the last CaptureImage.
     */
    fun verifyNida() {
        verifyStarted = 1
        // The finger is cached before sending, so it matches the finger in this request.
        fromServices { cachedSelectedFinger = SelectedFinger }
        var finalMsisdnRequest = (fromServices { finalMsisdnLookup })
        if ("".length > 0) {
            if ("" == requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()) {
                CaptureImage = ""
            }
        }

        showNIDALoader()

        // Dashes are removed, so 1990-0115 becomes 19900115.
        val nidaNumber = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")
        // Base64.encodeToString with flag 0 wraps its output with line breaks; they are removed so
        // the image travels as one unbroken string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        // Fields are positional, with SelectedFinger and CaptureImage first and appversion last,
        // so any change to the constructor's parameters means updating this call.
        val parameters = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage,
                "8",
                nidaNumber,
                "4",
                "RAW",
                "testone",
                "TPESA",
                "NIDA",
                finalMsisdnRequest.getTrimmedMSISDN(),
                (fromServices { nidaParamLookup }),
                "REGISTRATION",
                "",
                null,
                "",
                "",
                "",
                appversion
        )
        (fromServices { accountResponseLookup }).VerifyNIDA(parameters).observeOn(AndroidSchedulers.mainThread()).subscribe({ getResponse -> handleResultNIDA(getResponse)
        }, { throwable -> handleResultsNIDAError(throwable) })
    }

    /**
     * Shared result handler for the fingerprint request and every fingerless request. It runs only
     * while the fragment has a context and the loader view. It resets verifyStarted, hides the
     * loader, shows the ID label and barcode icon, then branches on the status code; a null
     * response shows the ENGRAFI message with code En.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            hideNIDALoader()

            requireView().findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            val barcodeScan = requireView().findViewById<ImageView>(R.id.barcode_scan_nida)
            barcodeScan.visibility = View.VISIBLE

            val parentMsdisdn = (fromServices(this, RetailerMsisdnLookup))
            parentMsdisdn.substring(3, parentMsdisdn.length)

            if (responseStatus != null) {
                //SC0000 Success
                if (responseStatus!!.statusCode.equals("SC0000", ignoreCase = true)) {
                    // On SC0000 the scan state becomes 10, the response is passed to
                    // nidaSuccessAction and the main activity's success step follows.
                    scanInitiated = 10

                    fromServices { nidaSuccessAction(responseStatus) }
                    fromMainActivity { nidaVerifySuccessAction }

                } else {
                    // Cleared before each failure code is checked, so the finger restriction from
                    // a NIDA006 lasts only until the next failed response.
                    isDefectFP = false
                    //NIDA006 Finger Mismatch
                    if (responseStatus!!.statusCode.equals("NIDA006", ignoreCase = true)) {
                        isDefectFP = true
                        // Example: fingerIndexes R2|L1 gives [R2, L1]; the next finger dialog then
                        // preselects R2, the first match in the order R1 to R5 and then L1 to L5,
                        // and refuses the other fingers.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        val errorMsg = getString(R.string.finger_mismatch_006)
                        ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)

                    } else if (responseStatus!!.statusCode.equals("NIDA007", ignoreCase = true)) {
                        //NIDA007 Fingerless provisioing
                        val errorMsg = getString(R.string.fingerless_007)
                        ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
                        // NIDA007 starts the fingerless flow: with the first-request flag set,
                        // nidaFingerLess sends an empty answer to fetch the first question, and
                        // the error dialog is shown as well.
                        isFirstRequestFLess = true
                        fromServices { nidaFlessStartAction }
                        nidaFingerLess(responseStatus)
                    } else if (responseStatus!!.statusCode.equals("NIDA008", ignoreCase = true)) {
                        val errorMsg = getString(R.string.fingerless_008)
                        ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
                    } else if (responseStatus!!.statusCode.equals("NIDA009", ignoreCase = true)) {
                        // NIDA009 carries either a new question or the result of an answer;
                        // nidaFingerLess decides which from isRequestSubmittedFLess.
                        isFirstRequestFLess = false
                        fromServices { nidaFlessStopAction }
                        nidaFingerLess(responseStatus)
                        //NIDA010 Fingerless Max try reached
                    } else if (responseStatus!!.statusCode.equals("NIDA010", ignoreCase = true)) {
                        val errorMsg = getString(R.string.fless_max_try)
                        ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
                        // NIDA010 means fingerless attempts are used up, and the scan state
                        // becomes 15.
                        scanInitiated = 15
                    }
                    else if (responseStatus!!.statusCode.equals("NIDA011", ignoreCase = true)) {
                        // Once the limit is passed, the submitted flag is also cleared, so the
                        // next response is read as a question.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            isRequestSubmittedFLess = false
                            val errorMsg = getString(R.string.try_again)
                            ShowErroDialog(errorMsg, appversion, responseStatus.statusCode!!)
                        }else {
                            // Each retry resends whatever answer is in the answer field.
                            retryCountNIDA011++
                            fromServices { nidaRetryAction }
                            val submittedFLess = isRequestSubmittedFLess
                            retryAgain()
                            // A retry keeps the flag as it was, so a resent answer's result still
                            // renders as a result.
                            isRequestSubmittedFLess = submittedFLess
                        }
                    }
                    else {

                        // Unknown codes fall back to the ENGRAFI message, as in
                        // handleResultSimEligibility.
                        var errorMsg = errorMessageByCode(requireContext(), if(errorMessageByCode(requireContext(),responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)

                        ShowErroDialog(errorMsg!!, appversion, responseStatus.statusCode!!)
                    }

                }
            } else {
                // A null response shows the ENGRAFI message with the fixed code En.
                val errMsg = errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)

                ShowErroDialog(errMsg!!, appversion, "En")
            }
        }
    }
    /**
     * Error handler for the same requests. It resets verifyStarted and restores the ID label and
     * barcode icon, then acts by error kind: an HttpException runs httpErrorAction and closes the
     * loader; a message containing session only runs sessionErrorAction; any other message runs
     * genericErrorAction, closes the loader and shows the ENGRAFI dialog with code EN; an error
     * with no message runs nullErrorAction and does the same.
     */
    private fun handleResultsNIDAError(throwable: Throwable) {
        if (context != null && requireView().findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            requireView().findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            val barcodeScan = requireView().findViewById<ImageView>(R.id.barcode_scan_nida)
            barcodeScan.visibility = View.VISIBLE

            if (getActivity() != null) {
                if (throwable is HttpException) {
                    try {
                        fromServices { httpErrorAction }

                        // The stored countdown timer is passed back, so the hide call gets the
                        // timer from the last showNIDALoader or nidaVevificationFPless.
                        displayCircularProgressBar(requireContext(),
                                false,
                                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                requireView().findViewById<TextView>(R.id.progressCountDown),
                                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                                requireView().findViewById<ProgressBar>(R.id.progressbar),
                                verifyFPCountTimer)
                        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { ioErrorAction }

                        displayCircularProgressBar(requireContext(),
                                false,
                                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                requireView().findViewById<TextView>(R.id.progressCountDown),
                                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                                requireView().findViewById<ProgressBar>(R.id.progressbar),
                                verifyFPCountTimer)
                        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        e.printStackTrace()
                    }

                } else if (throwable.message != null) {
                    if (!requireActivity().isFinishing) {
                        if(throwable.message!!.contains("session", ignoreCase = true))
                        {
                            fromServices { sessionErrorAction }
                        }else {
                            fromServices { genericErrorAction }

                            displayCircularProgressBar(requireContext(),
                                    false,
                                    requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                                    requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                    requireView().findViewById<TextView>(R.id.progressCountDown),
                                    requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                                    requireView().findViewById<ProgressBar>(R.id.progressbar),
                                    verifyFPCountTimer)
                            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                            if (!requireActivity().isFinishing)
                            {
                                val errMsg = errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)

                                ShowErroDialog(errMsg!!, appversion, "EN")
                            }
                        }
                    }

                } else {
                    fromServices { nullErrorAction }

                    displayCircularProgressBar(requireContext(),
                            false,
                            requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                            requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            requireView().findViewById<TextView>(R.id.progressCountDown),
                            requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                            requireView().findViewById<ProgressBar>(R.id.progressbar),
                            verifyFPCountTimer)
                    requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                    if (!requireActivity().isFinishing)
                    {
                        val errMsg = errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)

                        ShowErroDialog(errMsg!!, appversion, "EN")
                    }
                }
            }

        }
    }

    /**
     * Opens the finger dialog. A Morpho connection left open from an earlier scan is released
     * first. Every finger is reset to its plain image, then one is preselected and shown in red:
     * R1 normally, or the first available finger after a NIDA006. The dialog cannot be dismissed
     * by touching outside it; its submit button dismisses it, shows a toast naming the chosen
     * finger and calls setFingerprintDevice.
     */
    fun ShowFingerSelection() {
        val parentMsdisdn = (fromServices(this, ParentMsisdnLookup))

        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()

        }
        @SuppressLint("RestrictedApi") val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)

        val mAlertDialog = AlertDialog.Builder(context).setView(mDialogView).setTitle("").show()
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(0))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // for autoselection of fingerprint
        disableAllFingers(mDialogView)
        // disableFingersNotAvailable also writes SelectedFinger, but the chain below overwrites it
        // whenever availableFP holds any of the ten codes.
        if (isDefectFP) {
            disableFingersNotAvailable(mDialogView)
            if (availableFP.contains("R1")) {
                SelectedFinger = "R1"
                mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            } else if (availableFP.contains("R2")) {
                SelectedFinger = "R2"
                mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            } else if (availableFP.contains("R3")) {
                SelectedFinger = "R3"
                mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            } else if (availableFP.contains("R4")) {
                SelectedFinger = "R4"
                mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            } else if (availableFP.contains("R5")) {
                SelectedFinger = "R5"
                mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            } else if (availableFP.contains("L1")) {
                SelectedFinger = "L1"
                mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            } else if (availableFP.contains("L2")) {
                SelectedFinger = "L2"
                mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            } else if (availableFP.contains("L3")) {
                SelectedFinger = "L3"
                mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            } else if (availableFP.contains("L4")) {
                SelectedFinger = "L4"
                mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            } else if (availableFP.contains("L5")) {
                SelectedFinger = "L5"
                mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            SelectedFinger = "R1"

            mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)

        }

        // Each of the ten listeners follows this pattern: during a NIDA006 retry a finger outside
        // availableFP only shows a toast; otherwise it becomes SelectedFinger, all images reset
        // and this one turns red.
        mDialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener {
            if (isDefectFP && !availableFP.contains("R1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {

                SelectedFinger = "R1"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp2).setOnClickListener {
            if (isDefectFP && !availableFP.contains("R2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R2"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp3).setOnClickListener {
            if (isDefectFP && !availableFP.contains("R3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R3"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener {
            if (isDefectFP && !availableFP.contains("R4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R4"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener {
            if (isDefectFP && !availableFP.contains("R5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R5"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener {
            if (isDefectFP && !availableFP.contains("L1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L1"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener {
            if (isDefectFP && !availableFP.contains("L2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L2"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener {
            if (isDefectFP && !availableFP.contains("L3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L3"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener {
            if (isDefectFP && !availableFP.contains("L4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L4"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)

            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener {
            if (isDefectFP && !availableFP.contains("L5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L5"

                disableAllFingers(mDialogView)

                mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }

        //submit button in fingerprint dialog
        mDialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener {
            // The dialog is dismissed before the reader is chosen, so any error dialog from
            // setFingerprintDevice appears on its own.
            mAlertDialog.dismiss()
            if (context != null) {
                if (SelectedFinger.equals("R1", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                    Toast.makeText(context,context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                }

                setFingerprintDevice()

            }
        }

    }

    /**
     * Drives the fingerless question screen from one response. On the first request it only sends
     * an empty answer. Later, if an answer was just submitted, it locks the answer field, relabels
     * the button next_question and shows Pass or Fail from prevAuthQuestionResult; otherwise it
     * swaps the visitor card for the fingerless card, shows the question in both languages, clears
     * the answer and keeps rqCode. The cancel and confirm listeners are set again on each call, so
     * they use the latest response.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        if (isFirstRequestFLess) {
            //on first fless request details passed will be empty
            nidaVevificationFPless("")
        } else {
            if (isRequestSubmittedFLess) {
                requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
                requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
                // A result other than Pass or Fail, compared ignoring case, leaves the status row
                // as it was.
                if (responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)) {
                    //if answer to question is not correct
                    requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                    requireView().findViewById<TextView>(R.id.text_fless_answer).text = context!!.getString(R.string.wrong_answer)
                } else if (responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)) {
                    requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                    requireView().findViewById<TextView>(R.id.text_fless_answer).text = context!!.getString(R.string.correct_answer)
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                requireView().findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                requireView().findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true

                inMainActivity { it.nidaFingerLessAction }

                requireView().findViewById<CardView>(R.id.cv_nida_visitor).visibility = View.GONE
                requireView().findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.nida_fl_answer).setText("")
                requireView().findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                requireView().findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN

                // The !! throws when a question response has no rqCode; the code ties the next
                // answer to this question.
                fLessReqCode = responseStatus.rqCode!!
            }
        }
        requireView().findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity { nidaCancelAction }
        }
        // Confirm has two roles chosen by isRequestSubmittedFLess: while a result is showing it
        // clears the flag and reruns nidaFingerLess with the same response, which now shows the
        // question that response carries; while a question is showing it sends the answer and sets
        // the flag so that the reply is read as a result.
        requireView().findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // The field is rewritten with its trimmed text, so the answer sent matches what the
            // user sees.
            requireView().findViewById<EditText>(R.id.nida_fl_answer).setText(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())

            val answer = requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString()


            //if answer field is empty then display toast

            if (answer.isBlank() || answer.isEmpty()) {
                Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            } else {
                val cntx = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                cntx.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.nida_fl_answer).windowToken, 0)
                if (isRequestSubmittedFLess) {
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                } else {
                    nidaVevificationFPless(answer)
                    isRequestSubmittedFLess = true
                }
            }
        }

    }

    /**
     * Resends whatever is in the answer field and marks it as submitted; the NIDA011 branch
     * restores the previous flag right after this returns.
     */
    fun retryAgain() {
        nidaVevificationFPless(requireView().findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true
    }


    /**
     * Sends one fingerless request: an empty answer to fetch the first question, or the user's
     * answer with the stored fLessReqCode. It shows the countdown loader, keeping its timer for
     * the hide calls, and routes the result to handleResultNIDA and errors to
     * handleResultsNIDAError, the same handlers that verifyNida uses.
     */
    fun nidaVevificationFPless(answer: String) {
        val parentMsdisdn = (fromServices(this, RetailerMsisdnLookup))
        parentMsdisdn.substring(3, parentMsdisdn.length)
        val idProofNumber = (fromServices { idProofLookup })

        // Language code 1 for English and 2 for any other language; it is sent in two places in
        // the request.
        val caselang = if (((fromServices { localeLookup }))!!.getLanguage().equals("en")) "1" else "2"

        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        // The returned timer replaces the one stored by any earlier loader.
        verifyFPCountTimer = displayCircularProgressBar(requireContext(),
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar))

        val customerNumber = (fromServices(this, CustomerNumberLookup))

        // Arguments are positional again; isFirstRequestFLess, fLessReqCode and answer sit near
        // the end and carry the fingerless state.
        val paramters = ReRegNIDAValidateRequestParameters(parentMsdisdn.getTrimmedMSISDN(),
                "RE-REGISTRATION",
                caselang,
                customerNumber.getTrimmedMSISDN(),
                idProofNumber,
                "",
                "",
                "8",
                caselang,
                (fromServices { flessParamLookup1 }),
                (fromServices { flessParamLookup2 }),
                (fromServices { flessParamLookup3 }),
                "Individual",
                "Self",
                "Pre-paid",
                "ALTERNATE_BIOMETRIC",
                "TPESA",
                "4",
                "RAW",
                "testone",
                "",
                (fromServices { flessParamLookup4 }),
                isFirstRequestFLess,
                fLessReqCode,
                answer,
                "",
                appversion)

        (fromServices { accountResponseLookup }).ReRegVerifyNIDA(paramters).observeOn(AndroidSchedulers.mainThread()).subscribe({ getResponse -> handleResultNIDA(getResponse) }, { throwable -> handleResultsNIDAError(throwable) })


    }

    /**
     * Shows a modal message dialog that back and outside touches cannot cancel. The AV and MC
     * suffix is added only when both av and mc are non-empty: message Wrong finger with mc NIDA006
     * reads Wrong finger [AV: version MC: NIDA006], with the value of appversion in place of
     * version, while empty strings show the message alone.
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {
        lateinit var errMsg: String
        if(av.length >0 && mc.length >0)
        {
            errMsg = message+" [AV: "+av+" MC: "+mc +"]"
        } else {
            errMsg = message
        }

            val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
            val mAlertDialog = AlertDialog.Builder(context).setView(mDialogView).setTitle("").show()
            mAlertDialog.window.setBackgroundDrawable(ColorDrawable(0))
            mAlertDialog.setCanceledOnTouchOutside(false)
            mAlertDialog.setCancelable(false)
            // The dialog reuses dse_dialog with its logo hidden, a bold title and dark grey body
            // text.
            mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
            mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
            mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = errMsg
            mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
            mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
            if(success == 2)
            {
                mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setText(getString(R.string.try_again))
            }

            // The button dismisses the dialog, then errorDialogClickAction picks the next step: 1
            // resends verifyNida with the same capture, 4 reopens the finger dialog, 3 finishes
            // the activity, and any other value only closes the dialog. Nothing beyond the dismiss
            // runs once the fragment is detached.
            mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
                mAlertDialog.dismiss()

                var status =0
                if(context != null) {

                    status =(fromServices { errorDialogClickAction })!!
                    if (status == 1) {
                        verifyNida()

                    } else if (status == 4){
                        ShowFingerSelection()
                    }
                    else if (status == 3){
                        fromMainActivity {finish()  }
                    }
                }

            }
    }

    /**
     * Resets all ten finger images to their _selected drawables; callers then mark one finger with
     * its _red drawable, so only one red finger shows at a time.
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
     * Greys out and disables each finger missing from availableFP by clearing enabled and
     * clickable and setting imageAlpha to 100 out of 255.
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
     * Shows the loader overlay and starts the countdown progress, keeping the returned timer in
     * verifyFPCountTimer for hideNIDALoader.
     */
    fun showNIDALoader() {

        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        verifyFPCountTimer = displayCircularProgressBar(requireContext(),
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar))
    }

    /**
     * Stops the countdown progress with the stored timer, then hides the overlay.
     */
    fun hideNIDALoader() {
        displayCircularProgressBar(requireContext(),
                false,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout) as View,
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar),
                verifyFPCountTimer)
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
    }

    /**
     * Shows the overlay without the countdown, around the eligibility call. Both this and
     * hideOnlyLoader do nothing once the fragment is detached.
     */
    fun showOnlyLoder()
    {

        if(context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }
    }

    fun hideOnlyLoader() {
        if(context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        }
    }



    /**
     * Inflates the layout whose views every other method looks up by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reg_nida_verification, container, false)
    }


    companion object {
        private val TAG = "RegNIDAVerificationFragment"

        /**
         * Returns a fresh fragment with no arguments, so all state starts from the field defaults.
         */
        fun newInstance(): RegNIDAVerificationFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return RegNIDAVerificationFragment()
        }
    }

}
