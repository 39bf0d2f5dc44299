/*
 * Runs a fingerprint NIDA identity check as part of a bulk MSISDN confirmation. When the check
 * passes, it sends either a line status update or a bar request. The flow starts when the user
 * enters a NIN: scanStart validates it and opens a finger picker, setFingerprintDevice picks a
 * capture presenter for the attached reader, and that presenter's alert callback leads through
 * callVerify to verifyNida. handleResultNIDA routes each status code: on success it sends the
 * follow-up request chosen by the cached auto-bar value; otherwise it reopens finger selection,
 * starts a question-and-answer fingerless flow, retries, or shows an error. Mutable fields such as
 * Temppresenter, SelectedFinger, scanInitiated, success, isDefectFP and the fingerless flags carry
 * state between these steps, and ShowErroDialog's button reads several of them to decide where to
 * go next.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.LayoutRes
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

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParameters
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.retrievePureNumericVersion

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import retrofit2.HttpException

/**
 * Fragment that implements EnrollContract.View, so capture presenters report back through alert,
 * updateImage and the sensor callbacks; it also owns the network calls that follow a capture.
 * Almost every step reaches the layout through view!!, so UI work assumes the view still exists.
 * The result handlers check context, and for NIDA results also the loading view, before they touch
 * anything.
 */
class ConfirmMsisdnBulkNIDACheckFragment : MorphoKotlinFragment(), EnrollContract.View{


    private val PERMISSION_REQUEST_CODE = 1
    /**
     * Shared reader taken from the ProcessInfo singleton in openConnection; closeConnection
     * cancels live acquisition on it and closes it.
     */
    private var morphoDevice: MorphoDevice? = null
    /**
     * Capture state flag: 0 at start, set to 1 whenever recheckMorphoandcapture opens a Morpho
     * connection, and set to 15 after a NIDA010 result so that dismissing the error dialog returns
     * to the bulk dashboard. onDestroy and ShowFingerSelection only tear the device down when it
     * is 1.
     */
    private var scanInitiated = 0
    /**
     * Set to 1 when verifyNida sends a request and reset to 0 by both NIDA result handlers.
     */
    var verifyStarted = 0
    /**
     * Presenter for the current capture. callVerify reads the captured image from it with
     * getImageArray, and the lifecycle methods call stopProcess on it.
     */
    var Temppresenter: EnrollContract.Presenter? = null
    var mTempPbPresenter: EnrollContract.Presenter? = null
    private var retry = 0
    /**
     * Set to 1 after a successful bar or line status submission, so the next dialog dismissal
     * opens the bulk dashboard; a value of 2 relabels the dialog button as try again.
     */
    private var success = 0
    /**
     * Finger label sent in the NIDA request and cached by verifyNida. It is one of R1 to R5 or L1
     * to L5, set by the finger picker dialog.
     */
    var SelectedFinger = "R1"
    /**
     * setFingerprintDevice overwrites this with getDeviceDetail's result before its device
     * branches read it; recheckMorphoandcapture compares it with the DeviceType values ignoring
     * case.
     */
    var fpDeviceType = "8797"
    /**
     * Numeric app version from onViewCreated. ShowErroDialog appends it as AV to most error
     * messages, and it is sent in every request.
     */
    var appversion = ""
    var keyDel = 0
    /**
     * Base64 text of the captured fingerprint image, built in callVerify and stripped of line
     * breaks in verifyNida before it is sent.
     */
    var CaptureImage = ""
    /**
     * The PB and MANTRA capture branches run only when the matching switch is true; onViewCreated
     * loads both switches and treats a null as false.
     */
    var pbKillSwitch = false
    var mantraKillSwitch = false
    /**
     * Assigned in this class only by a NIDA006 result, which also sets isDefectFP; every read is
     * guarded by isDefectFP, so it is never read before assignment.
     */
    lateinit var  availableFP:List<String>
    /**
     * True only right after a NIDA006 result. It limits the finger picker to availableFP and makes
     * the error dialog's button reopen the picker; every other NIDA result resets it to false.
     */
    var isDefectFP = false
    /**
     * Request code taken from the latest fingerless question response and sent back with the
     * answer in nidaVevificationFPless.
     */
    var fLessReqCode = ""
    /**
     * True for the fingerless request started by NIDA007, which nidaVevificationFPless sends with
     * an empty answer; a NIDA009 result sets it back to false.
     */
    var isFirstRequestFLess = false
    /**
     * Tracks which fingerless view is showing: true after an answer has been sent, so the next
     * response shows whether it was right; false while a question is waiting for an answer.
     */
    var isRequestSubmittedFLess = false
    /**
     * Counts NIDA011 results. Each of the first four triggers retryAgain; the fifth resets the
     * count and shows a try-again error.
     */
    var retryCountNIDA011 = 0
    /**
     * Countdown returned when verifyNida or nidaVevificationFPless starts the circular progress
     * display. The result handlers pass it back to displayCircularProgressBar when they hide the
     * display.
     */
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * Spinner labels in the same order as their codes in simReasonMap; filled by setSIMReason.
     */
    private var simReasonList: List<String> = ArrayList()
    /**
     * Maps each localized SIM reason label to its numeric code; CallUpdateLineStatus looks up the
     * label currently shown on screen.
     */
    var simReasonMap = HashMap<String, Int>()


    private val countryList = ArrayList<String>()
    private val regionList = ArrayList<String>()
    private val districtList = ArrayList<String>()
    private val wardList = ArrayList<String>()


    companion object {
        private val TAG = "ConfirmMsisdnBulkNIDACheckFragment"
        const val selectWard = "Select Ward"
        const val selectCountry = "Select a country"
        const val selectRegion = "Select Region"
        const val selectDistrict = "Select District"
        // Factory the host uses to create the screen; it logs and returns a fresh fragment with no
        // arguments.
        fun newInstance(): ConfirmMsisdnBulkNIDACheckFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ConfirmMsisdnBulkNIDACheckFragment()
        }
    }

    /**
     * Inflates the screen without attaching it to the container; the fragment manager attaches the
     * returned view. The layout holds both the fingerprint card and the fingerless question card.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.confirm_msisdn_nida_check_bulk, container, false)
    }

    /**
     * Prepares the screen: reads the app version, fills the MSISDN and NIN inputs from the service
     * cache, shows the SIM reason picker for SIM type 2, loads the kill switches and wires both
     * scan triggers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        fromServices { this.getProviderMSISPNumber() }
        fromServices { this.getProviderFullName() }
        fromServices { this.getCachedNIDAMSISDN() }
        fromServices { this.getCachedNIDANIN() }
        fromServices { this.getCachedSIMType() }
        // Both inputs start with the values cached earlier in the flow; a later scan validates
        // whatever is in the NIN field at that moment.
        view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.setText(fromServices{ this.getCachedNIDAMSISDN() })
        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.setText(fromServices{ this.getCachedNIDANIN() })
        val bulk_simType = fromServices{ this.getCachedSIMType() }
        // Only SIM type "2" builds and shows the additional SIM reason picker, so for any other
        // type simReasonMap stays empty and CallUpdateLineStatus sends an empty reason.
        if(bulk_simType == "2"){
            setSIMReason()
            val ll_additionalSimReason = view!!.findViewById<LinearLayout>(R.id.ll_additionalSimReason_cmf)
            ll_additionalSimReason.visibility = View.VISIBLE
            // English labels get 18sp text and other locales 16sp, matching the sizes used for the
            // spinner rows in setSIMReason.
            if (fromServices {this.getLocaleIDTemp() }!!.language == "en") {
                view!!.findViewById<TextView>(R.id.text_reason_cmf).textSize = 18f
                view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize = 18f
            } else {
                view!!.findViewById<TextView>(R.id.text_reason_cmf).textSize = 16f
                view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).textSize  = 16f
            }
        }

        // Each switch is read twice, once to test for null and once to take the value, so a null
        // falls back to false.
        pbKillSwitch = if (fromServices { this.getPBKIllSwitch() } != null) fromServices { this.getPBKIllSwitch() }!! else false
        mantraKillSwitch = if (fromServices { this.getMantraKIllSwitch() } != null) fromServices { this.getMantraKIllSwitch() }!! else false

        // The button and the scan image both lead to the same validation and finger picker.
        view!!.findViewById<Button>(R.id.agent_verify_scan)!!.setOnClickListener {
            scanStart()
        }
        view!!.findViewById<ImageView>(R.id.scan_image)!!.setOnClickListener {
            scanStart()
        }
    }

    /**
     * Validates the NIN field before any capture starts. It hides the keyboard, rejects empty or
     * shorter-than-20 input, checks the date and 19th-character ranges, stores the number and
     * opens the finger picker. Nothing happens while the fragment has no context.
     */
    private fun scanStart(){
        if (context != null) {

            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.getWindowToken(), 0)
            // An empty field and one shorter than 20 characters both show the same invalid
            // message; the inner length check on the same text repeats the second test.
            if(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length == 0) {
                val msg = getString(R.string.invalid_nida)
                ShowErroDialog(msg, "", "")
            }else if(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length < 20) {
                val msg = getString(R.string.invalid_nida)
                ShowErroDialog(msg, "", "")
            }else{
                val NidaNumberTxt = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString()
                if (NidaNumberTxt.length < 20) {
                    val msg = getString(R.string.invalid_nida)
                    ShowErroDialog(msg, "", "")
                } else {
                    // The NIDA number starts with the birth date (yyyyMMdd)
                    val year = NidaNumberTxt.substring(0, 4).toIntOrNull() ?: 0
                    val month = NidaNumberTxt.substring(4, 6).toIntOrNull() ?: 0
                    val day = NidaNumberTxt.substring(6, 8).toIntOrNull() ?: 0
                    // substring(18, 19) is the 19th character. A non-digit at positions 0 to 7
                    // or 18 parses as 0, which fails the range checks below.
                    val digit19 = NidaNumberTxt.substring(18, 19).toIntOrNull() ?: 0
                    // Worked case: a 20-character input starting 19850412 whose 19th character is
                    // 2 gives year 1985, month 4, day 12 and digit19 2, so it passes. With
                    // 20230101 the year 2023 is above 2019, so it is rejected. The day check
                    // allows 31 in every month.
                    if (year >= 1900 && year <= 2019 && month >= 1 && month <= 12 && day >= 1 && day <= 31
                            && digit19 >= 1 && digit19 <= 3) {
                        // Stores the raw field text, dashes included; verifyNida strips dashes
                        // only from the copy it sends.
                        fromServices {
                            this.setIDProofNumber(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString())
                        }

                        // Sets provider type 4 before the picker opens; fingerprint capture starts
                        // only when the picker's scan button is pressed.
                        fromServices{ this.setProviderType(4)}
                        ShowFingerSelection()
                    } else {
                        val msg = getString(R.string.invalid_nida)
                        ShowErroDialog(msg, "", "")
                    }
                }
            }
        }
    }
    /**
     * Builds a registration-mode capture presenter for the current reader and starts capture right
     * away, without the finger picker. The stored Morpho-mismatch preference forces the Morpho
     * path. Otherwise the kill switches and fpDeviceType pick between PB, MANTRA and Morpho, in
     * that order.
     */
    fun recheckMorphoandcapture(){
        if (context != null) {
            if(fromServices { this.getPrefMorphomismatch() }) {
                // Morpho path: the presenter is built with "rereg", the USB connection is opened
                // and scanInitiated becomes 1, so onDestroy and ShowFingerSelection will close it
                // later.
                Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                openConnection()
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.getWindowToken(), 0)
                Temppresenter!!.processFingerCapture()
            }else{

                // PB is tried first, then MANTRA, then Morpho; a reader type that matches no
                // branch, or whose switch is off, ends with the no-device error and no capture.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    // On a 64-bit runtime the PB presenter is not created; the error shows the app
                    // version with the text 64-Bit not Supported as its code.
                    if (is64Bit()) {
                        val msg = getString(R.string.no_device_found)
                        ShowErroDialog(msg, appversion, "64-Bit not Supported")
                        return
                    } else {
                        // Unlike setFingerprintDevice, both non-Morpho presenters here are built
                        // with OperationType.REGISTRATION.value.
                        Temppresenter = PBFingerprint(context!!, this, OperationType.REGISTRATION.value)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter = MantraFingerPrint(context!!, this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "rereg")
                    openConnection()
                    scanInitiated = 1

                } else {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, "", "")
                    return
                }

                // Every branch that sets a presenter reaches this point; the keyboard is hidden
                // before capture starts.
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.getWindowToken(), 0)
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    /**
     * Chooses the reader after the finger picker's scan button is pressed. When the stored
     * addMachine flag is true, the main activity starts the Morpho flow with code 21 and this
     * fragment, and detection is skipped. Otherwise it reads the device type and starts the
     * matching presenter's capture, or shows an error.
     */
    private fun setFingerprintDevice(){
        if(context!!.fromServices{this.addMachine() }){
            fromMainActivity {
                this.initiateMorphoDevicetoUse(21, this@ConfirmMsisdnBulkNIDACheckFragment)
            }
        }else {
            fpDeviceType = getDeviceDetail(context!!)
            // A detected type of "0" shows the device-disconnected message instead of the generic
            // no-device message.
            if (fpDeviceType == "0") {
                val msg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(msg, "", "")
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                if (is64Bit()) {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, appversion, "64-Bit not Supported")
                } else {
                    Temppresenter = PBFingerprint(context!!, this)
                    Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                Temppresenter = MantraFingerPrint(context!!, this)
                Temppresenter!!.processFingerCapture()
            } else if (fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity {
                    this.initiateMorphoDevicetoUse(21, this@ConfirmMsisdnBulkNIDACheckFragment)
                }
            } else {
                val msg = getString(R.string.no_device_found)
                ShowErroDialog(msg, "", "")
            }
        }

    }

    /**
     * Runs when a presenter reports capture success through alert. It Base64-encodes the
     * presenter's image and requires a non-empty image and a NIN of at least 20 characters. It
     * then copies the cached values the request needs and calls verifyNida. The checks run a
     * second time after the image is encoded again.
     */
    fun callVerify() {
        if (context != null) {
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.getWindowToken(), 0)
            // An empty encoding and an empty NIN field both show the invalid NIN message.
            if (CaptureImage.length == 0 || view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length == 0) {

                val msg = getString(R.string.invalid_nida)
                ShowErroDialog(msg, "", "")
            } else if (Temppresenter!!.getImageArray() == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "")
            } else if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length < 20) {
                val msg = getString(R.string.invalid_nida)
                ShowErroDialog(msg, "", "")
            } else {
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                // Copies the cached NIDA MSISDN into the cached MSISP number before verification.
                fromServices{ this.setCachedMSISPNumber(this.getCachedNIDAMSISDN()) }
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.clearFocus()
                CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                if (CaptureImage.length == 0 || view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length == 0) {

                    val msg = getString(R.string.invalid_nida)
                    ShowErroDialog(msg, "", "")
                } else if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "")
                } else if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().length < 20) {
                    val msg = getString(R.string.invalid_nida)
                    ShowErroDialog(msg, "", "")
                } else {
                    // The ID proof number has to be stored before the next line, because
                    // setCachedIDProofNumber reads it back through getIDProofNumber.
                    fromServices{ this.setIDProofNumber(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString())}
                    Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                    fromServices{ this.setCachedIDProofNumber(this.getIDProofNumber()) }
                    view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.clearFocus()
                    verifyNida()
                }
            }
        }
    }

    /**
     * Opens the shared Morpho reader over USB with the serial number kept in ProcessInfo. A
     * non-zero return closes the device again and logs an error, and nothing is reported to the
     * user.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        val ret = morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0)
        if (ret != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    /**
     * Cancels any live acquisition and then closes the device. Any exception, including the one
     * thrown when morphoDevice is null, is caught and dropped, so callers do not need to check the
     * device state first.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {

        }

    }

    /**
     * Presenter callback at the end of capture: error code 0 moves on to callVerify; any other
     * code goes to the base fragment's alert with the title Fingerprint Capture.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()

        } else
            super.alert(errorCode, internalError, "Fingerprint Capture")
    }

    /**
     * Resets the action bar title and subtitle on each resume; the fingerless flow replaces the
     * title while it is showing.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { this.updateActionBar2(getString(R.string.bulk_fingerprint_capture), getString(R.string.bulk_fingerprint_capture_info)) }

    }
    override fun onStop() {
        super.onStop()
        // On stop, capture is stopped and the device closed only when scanInitiated is 11.
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    /**
     * Stops the presenter and closes the reader only when a Morpho connection was opened
     * (scanInitiated 1) and the device object exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows each preview bitmap the presenter sends on the scan image.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if(view!!.findViewById<ImageView>(R.id.scan_image)!=null){
            view!!.findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    /**
     * Sensor text messages are not shown on this screen.
     */
    override fun updateSensorMessage(commandMessage: String) {
    }

    /**
     * Progress updates from the sensor are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    /**
     * Only logs; verification starts from alert, not from this callback.
     */
    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }


    /**
     * Sends the fingerprint NIDA check. It caches the selected finger, shows the loading overlay
     * and countdown, hides the NIN label and barcode icon, and posts the request with the image,
     * the dash-free NIN, and the agent and customer numbers. The response goes to
     * handleResultNIDA, and any error to handleResultsNIDAError.
     */
    fun verifyNida() {
        verifyStarted = 1
        fromServices { this.setCachedParentSelectedFinger(SelectedFinger) }
        Log.e("IndexFinger----", SelectedFinger)
        // The provider MSISDN must be non-null and at least three characters long, because
        // substring(3) drops its first three characters; for example 123456789012 becomes
        // 456789012 before getTrimmedMSISDN.
        val agentMSISDN = fromServices{this.getProviderMSISPNumber()}!!
        val agentMSISDNFinal = agentMSISDN.substring(3, agentMSISDN.length)
        val customerMSISDN = ""


        if (customerMSISDN.length > 0 && view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString() == customerMSISDN)
            CaptureImage = ""


        // The loading overlay is also what the result handlers check for, so a response that
        // arrives after this view has gone is dropped.
        view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.VISIBLE

        var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
        var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
        var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
        var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
        var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
        // The returned countdown is kept so the result handlers can pass it back when they hide
        // the progress display.
        verifyFPCountTimer = displayCircularProgressBar(
                context!!,
                true,
                _countDownProgressbar,
                _circularProgressbar,
                _progressCountDown,
                _progressLoadingMessage,
                _progressBar
        )

        // These two views stay hidden until a result or an error handler makes them visible again.
        view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE

        // Dashes are removed only from the copy that is sent; the field and the cached ID proof
        // keep the text as typed.
        val nidaNumber = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString().replace("-", "")
        // Base64.DEFAULT wraps its output with line breaks, and this removes them so the image
        // travels as one continuous string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " " + CaptureImage.length)

        // Arguments are positional: finger, image, NIN, agent number, cached NIN, mode
        // CONFIRM_NUMBERS, customer MSISDN, and the app version last; the fingerless fields stay
        // null or empty.
        val requestParameter = NIDAValidateRequestParameters(
                SelectedFinger,
                CaptureImage,
                "8",
                nidaNumber,
                "4",
                "RAW",
                "testone",
                "TPESA",
                "NIDA",
                getTrimmedMSISDN(agentMSISDNFinal),
                fromServices{this.getCachedNIDANIN() },
                "CONFIRM_NUMBERS",
                getTrimmedMSISDN(fromServices{this.getCachedNIDAMSISDN() }),
                null,
                "","",
                "",
                appversion

        )

        // Results are delivered on the main thread because both handlers update views.
        val verifyNidaRequest: Observable<ResponseStatusNIDA?> = fromServices{this.getFingerPrintInterator()}
                .VerifyNIDA(requestParameter)
                .observeOn(AndroidSchedulers.mainThread())
        verifyNidaRequest
                .subscribe(
                        { responseStatus -> handleResultNIDA(responseStatus) },
                        { throwable -> handleResultsNIDAError(throwable) }
                )

    }

    /**
     * Handles every NIDA response, from both the fingerprint and the fingerless paths. It first
     * hides the progress display, then branches on the status code: success starts the follow-up
     * request, specific NIDA codes drive finger reselection, the fingerless flow or retries, and
     * any other code shows a looked-up error.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {

        // A response is ignored unless the fragment has a context and its view still holds the
        // loading overlay.
        if (context != null && view?.findViewById<View>(R.id.loading_nidaverify) != null) {

            verifyStarted = 0
            var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
            var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
            var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
            var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
            var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
            // Passing false together with the stored countdown hides the circular progress display
            // started by the request.
            displayCircularProgressBar(
                    context!!,
                    false,
                    _countDownProgressbar,
                    _circularProgressbar,
                    _progressCountDown,
                    _progressLoadingMessage,
                    _progressBar,
                    verifyFPCountTimer
            )

            view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
            val agentMSISDN = fromServices{ this.getProviderMSISPNumber()}!!
            val agentMSISDNFinal = agentMSISDN.substring(3, agentMSISDN.length)
            if (responseStatus != null) {
                // Success is matched ignoring case here, while the bar and line status handlers
                // compare SC0000 exactly.
                if(responseStatus.statusCode.equals("SC0000", true)){
                    isDefectFP = false

                    val currentDate = Calendar.getInstance().time
                    val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")

                    val formattedDate = df.format(currentDate)

                    // Stores the NIN as typed, dashes included, as the scanned barcode value.
                    fromServices {
                        this.setScannedNIDABardcode(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)!!.text.toString())
                    }

                    // The whole response is stored before the auto-bar value is read.
                    fromServices{ this.setKTPRegAutobar(responseStatus)}

                    when {
                        // Auto-bar values 1 and 2 send a line status update and 3 sends a bar
                        // request; any other value ends the flow without a follow-up call or
                        // dialog.
                        fromServices{ this.getCachedAutoBar() } == "1" -> CallUpdateLineStatus()
                        fromServices{  this.getCachedAutoBar() } == "2" -> CallUpdateLineStatus()
                        fromServices{ this.getCachedAutoBar() }== "3" -> CallBarAPI()
                    }

                }else{
                    // Cleared for every failure code, so only NIDA006 leaves the error dialog set
                    // to reopen the finger picker.
                    isDefectFP = false

                   // NIDA006: the response lists the allowed fingers, and dismissing the dialog
                   // reopens ShowFingerSelection limited to them, because isDefectFP is now true.
                   if(responseStatus.statusCode.equals("NIDA006",true)){
                       isDefectFP = true

                        // fingerIndexes must be non-null and separated by |; for example R1|L2
                        // gives the list [R1, L2].
                        availableFP = responseStatus.fingerIndexes!!.split("|")

                        val msg = getString(R.string.finger_mismatch_006)
                        ShowErroDialog(msg,appversion,responseStatus.statusCode!!)
                    }else if(responseStatus.statusCode.equals("NIDA007",true)){
                        val msg = getString(R.string.fingerless_007)
                       ShowErroDialog(msg,appversion,responseStatus.statusCode!!)
                        isFirstRequestFLess = true
                        fromServices { this.getProviderMSISPNumber() }

                       nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA008",true)){
                        val msg = getString(R.string.fingerless_008)
                        ShowErroDialog(msg,appversion,responseStatus.statusCode!!)
                    }else if(responseStatus.statusCode.equals("NIDA009",true)){
                        isFirstRequestFLess = false
                        fromServices { this.getProviderMSISPNumber() }
                        nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA010",true)){
                        val msg = getString(R.string.fless_max_try)
                        ShowErroDialog(msg,appversion,responseStatus.statusCode!!)
                        scanInitiated = 15
                    }else if(responseStatus.statusCode.equals("NIDA011",true)){
                      if(retryCountNIDA011>3){
                          retryCountNIDA011 = 0
                          isRequestSubmittedFLess = false
                          val msg = getString(R.string.try_again)
                          ShowErroDialog(msg,appversion,responseStatus.statusCode!!)
                      }else {
                          retryCountNIDA011 = retryCountNIDA011+1
                          fromServices { this.getProviderMSISPNumber() }
                          val submittedFLess = isRequestSubmittedFLess
                          retryAgain()
                          // A retry keeps the flag as it was, so a resent answer's result still
                          // renders as a result.
                          isRequestSubmittedFLess = submittedFLess
                      }

                    }

                   else{
                        // Uses the message for the returned code when one exists, otherwise the
                        // ENGRAFI message. For example, an unknown code X1 shows the ENGRAFI text
                        // with MC: X1 appended.
                        val errorMsg = errorMessageByCode(context!!, if(errorMessageByCode(context!!, responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(errorMsg!!, appversion, responseStatus.statusCode!!)
                    }

                }
            } else {
                // A null response shows the ENGRAFI message with the code En.
                val errorMsg = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                ShowErroDialog(errorMsg!!, appversion, "En")
            }
        }
    }


    /**
     * Handles a failed NIDA request. An HTTP error hides the progress display and only logs. A
     * message containing session hands control to sendMAFAfterSessionExpires. Any other error
     * hides the display and shows the ENGRAFI message.
     */
    private fun handleResultsNIDAError(t: Throwable) {

        // Unlike handleResultNIDA, this check dereferences view with !!, so it expects the view to
        // still exist.
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {

            verifyStarted = 0
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE

            if (activity != null) {
                // For HTTP errors the progress display is hidden but no dialog is shown.
                if (t is HttpException) {
                    try {

                        fromServices{ this.getProviderMSISPNumber()}
                        var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
                        var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
                        var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
                        var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
                        var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
                        displayCircularProgressBar(
                                context!!,
                                false,
                                _countDownProgressbar,
                                _circularProgressbar,
                                _progressCountDown,
                                _progressLoadingMessage,
                                _progressBar,
                                verifyFPCountTimer
                        )
                        view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {

                        fromServices{ this.getProviderMSISPNumber()}
                        var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
                        var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
                        var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
                        var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
                        var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
                        displayCircularProgressBar(
                                context!!,
                                false,
                                _countDownProgressbar,
                                _circularProgressbar,
                                _progressCountDown,
                                _progressLoadingMessage,
                                _progressBar,
                                verifyFPCountTimer
                        )
                        view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
                        e.printStackTrace()
                    }
                } else if (t.message != null) {
                    if (!activity!!.isFinishing) {
                        // The message is matched for session ignoring case, so for example Session
                        // expired takes this branch.
                        if (t.message.toString().contains("session", true)) {
                            fromServices { this.sendMAFAfterSessionExpires(this@ConfirmMsisdnBulkNIDACheckFragment) }
                        } else {
                            fromServices{ this.getProviderMSISPNumber()}
                            var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
                            var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
                            var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
                            var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
                            var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
                            displayCircularProgressBar(
                                    context!!,
                                    false,
                                    _countDownProgressbar,
                                    _circularProgressbar,
                                    _progressCountDown,
                                    _progressLoadingMessage,
                                    _progressBar,
                                    verifyFPCountTimer
                            )
                            view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
                            if (!activity!!.isFinishing) {
                                val errorMsg = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                                ShowErroDialog(errorMsg!!, appversion, "EN")
                            }
                        }
                    }
                } else {
                    fromServices{ this.getProviderMSISPNumber()}
                    var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
                    var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
                    var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
                    var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
                    var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
                    displayCircularProgressBar(
                            context!!,
                            false,
                            _countDownProgressbar,
                            _circularProgressbar,
                            _progressCountDown,
                            _progressLoadingMessage,
                            _progressBar,
                            verifyFPCountTimer
                    )
                    view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
                    if (!activity!!.isFinishing) {
                        val errorMsg = errorMessageByCode(context!!, ErrorStatus.ENGRAFI.code)
                        ShowErroDialog(errorMsg!!, appversion, "EN")
                    }
                }
            }
        }
    }


    /**
     * Sends the auto-bar request after a successful NIDA check when the cached auto-bar value is
     * 3. It uses the provider name and number with the cached NIN and NIDA MSISDN, and the
     * response goes to handleAutoBarRequestParam.
     */
    private fun CallBarAPI(){
        fromServices { this.getProviderMSISPNumber() }

        if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.VISIBLE
        }

        // Positional arguments: provider full name, trimmed provider MSISDN, the fixed value "4",
        // cached NIN, cached NIDA MSISDN.
        val response =  AutoBarMSISDNParameters(
                fromServices{ this.getProviderFullName()},
                getTrimmedMSISDN(fromServices{ this.getProviderMSISPNumber()}),
                "4",
                fromServices{ this.getCachedNIDANIN() },
                fromServices{this.getCachedNIDAMSISDN() }
        )


        // Delivered on the main thread; the success lambda asserts the response is non-null before
        // handing it on.
        val unregisterMSISDNRequest: Observable<ResponseStatusAutoBarMSISDN?> = fromServices{this.getFingerPrintInterator()}
                .autoBarMSISDN(response)
                .observeOn(AndroidSchedulers.mainThread())
        unregisterMSISDNRequest
                .subscribe(
                        { responseStatus -> handleAutoBarRequestParam(responseStatus!!) },
                        { throwable -> handleErrorAutoBarRequest(throwable) }
                )
    }

    /**
     * Hides the loading overlay. An exact SC0000 sets success to 1 and shows the submitted
     * message, so dismissing it opens the bulk dashboard; any other code shows the looked-up
     * message with its code.
     */
    private fun handleAutoBarRequestParam(responseStatus: ResponseStatusAutoBarMSISDN) {
        if (context != null) {
            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
            }
            if (responseStatus.statusCode.equals("SC0000")) {
                success =1
                val msg = getString(R.string.bar_request_submitted_successfully)
                  ShowErroDialog(msg, "", "")


            } else {
                val errorMsg = errorMessageByCode(context!!, if(errorMessageByCode(context!!, responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)
                ShowErroDialog(errorMsg!!, appversion, responseStatus.statusCode!!)
            }
        }
    }
    /**
     * Hides the loading overlay, then shows the generic try-again message with code EN. When the
     * error message contains session, it hands off to sendMAFAfterSessionExpires instead.
     */
    private fun handleErrorAutoBarRequest(t: Throwable) {

        if (context != null) {
            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
            }

            // HTTP errors always get the generic message, even while the activity is finishing.
            if (t is HttpException) {
                try {
                    Log.e("Error", "HTTP Exception")
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), appversion, "EN")
                } catch (e: IOException) {

                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {
                    if (t.message.toString().contains("session", true)) {
                        fromServices { this.sendMAFAfterSessionExpires(this@ConfirmMsisdnBulkNIDACheckFragment) }
                    } else {
                        if (!activity!!.isFinishing) {
                            val msg = getString(R.string.something_went_wrong_please_try_again)
                            ShowErroDialog(msg, appversion, "EN")
                        }
                    }
                }
            } else {
                if (!activity!!.isFinishing) {
                    val msg = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(msg, appversion, "EN")
                }
            }
        }
    }
    /**
     * Shows the ten-finger picker dialog. It first stops any Morpho capture, highlights a default
     * finger, and after a NIDA006 dims the fingers not in availableFP. The scan button closes the
     * dialog, shows a placement hint for the chosen finger and calls setFingerprintDevice.
     */
    private fun ShowFingerSelection() {

        val parentMSISDN = fromServices{ this.getProviderMSISPNumber() }
        // Releases an open Morpho connection first, so the reader can be started again from the
        // scan button.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        // The dialog has a transparent window background and does not close when touched outside,
        // so the scan button is the way out.
        val dialogv = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mbuilder = AlertDialog.Builder(context)
                .setView(dialogv)
                .setTitle("")
        val mAlertDialog = mbuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        mAlertDialog.setCanceledOnTouchOutside(false)
        // All ten images are reset before one is highlighted, so only the chosen finger shows its
        // red drawable.
        disableAllFingers(dialogv)
        // Picks the first allowed finger in the order R1 to R5, then L1 to L5. For example, [L2,
        // R3] selects R3 and highlights fp3.
        if (isDefectFP) {
            disableFingersNotAvailable(dialogv)
            if(availableFP.contains("R1")){
                SelectedFinger = "R1"

                dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }else if(availableFP.contains("R2")){
                SelectedFinger = "R2"

                dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            }else if(availableFP.contains("R3")){
                SelectedFinger = "R3"

                dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }else if(availableFP.contains("R4")){
                SelectedFinger = "R4"

                dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }else if(availableFP.contains("R5")){
                SelectedFinger = "R5"

                dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }else if(availableFP.contains("L1")){
                SelectedFinger = "L1"

                dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }else if(availableFP.contains("L2")){
                SelectedFinger = "L2"

                dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }else if(availableFP.contains("L3")){
                SelectedFinger = "L3"

                dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }else if(availableFP.contains("L4")){
                SelectedFinger = "L4"

                dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }else if(availableFP.contains("L5")){
                SelectedFinger = "L5"

                dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        } else {
            // Without a NIDA006 restriction the default is always R1.
            SelectedFinger = "R1"

            dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }
        // The ten listeners behave the same way: a finger not in availableFP during a NIDA006
        // retry shows a toast, and any other finger becomes SelectedFinger with only its image
        // highlighted. fp1 to fp5 are R1 to R5, and fp6 to fp10 are L1 to L5.
        dialogv.findViewById<ImageView>(R.id.fp1).setOnClickListener(View.OnClickListener {
            if (isDefectFP && !availableFP.contains("R1")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "R1"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp2).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("R2")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "R2"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            }
        })

        dialogv.findViewById<ImageView>(R.id.fp3).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("R3")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "R3"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp4).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("R4")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "R4"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp5).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("R5")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "R5"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp6).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("L1")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "L1"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp7).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("L2")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "L2"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp8).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("L3")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "L3"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp9).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("L4")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "L4"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }
        })
        dialogv.findViewById<ImageView>(R.id.fp10).setOnClickListener(View.OnClickListener {

            if (isDefectFP && !availableFP.contains("L5")) {
                val msg = "You can not select this finger. Please choose another finger."
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

            } else {
                SelectedFinger = "L5"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        })

        // Closes the picker first and acts only while a context exists.
        dialogv.findViewById<Button>(R.id.finger_scan).setOnClickListener(View.OnClickListener {
            mAlertDialog.dismiss()
            if(context != null){
                // The label is compared ignoring case; any value that is not R1 to R5 or L1 to L4
                // falls through to the L5 hint.
                if (SelectedFinger.equals("R1", true))
                    Toast.makeText(context, context?.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("R2", true))
                    Toast.makeText(context, context?.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("R3", true))
                    Toast.makeText(context, context?.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("R4", true))
                    Toast.makeText(context, context?.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("R5", true))
                    Toast.makeText(context, context?.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("L1", true))
                    Toast.makeText(context, context?.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("L2", true))
                    Toast.makeText(context, context?.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("L3", true))
                    Toast.makeText(context, context?.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                else if (SelectedFinger.equals("L4", true))
                    Toast.makeText(context, context?.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                else
                    Toast.makeText(context, context?.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                  // Starts reader detection and capture for the chosen finger.
                  setFingerprintDevice()
            }

        })

    }

    /**
     * Runs the fingerless question-and-answer flow on the card that replaces the fingerprint card.
     * The first call sends an empty-answer request. Later calls show either the result of the
     * previous answer or the next question. Each call also re-registers the cancel and confirm
     * buttons so that they refer to this response.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA){

        // The first request sends no answer; its NIDA009 reply comes back through handleResultNIDA
        // into this method with the flag cleared.
        if(isFirstRequestFLess){
            nidaVevificationFPless("")
        }else{
            // After an answer has been sent, the field is locked and the button reads next
            // question.
            if(isRequestSubmittedFLess){
                view!!.findViewById<EditText>(R.id.nida_fl_answer)!!.isEnabled =  false
                view!!.findViewById<Button>(R.id.nida_fless_confirm)!!.setText(R.string.next_question)
               // Only Fail or Pass, ignoring case, change the status row; any other value leaves
               // it as it was.
               if( responseStatus.prevAuthQuestionResult.equals("Fail",true)){
                   view!!.findViewById<LinearLayout>(R.id.fless_answer_status)!!.visibility = View.VISIBLE
                   view!!.findViewById<ImageView>(R.id.img_fless_answer)!!.setImageResource(R.drawable.failed)
                   view!!.findViewById<TextView>(R.id.text_fless_answer)!!.text=context!!.getString(R.string.wrong_answer)
               }else if( responseStatus.prevAuthQuestionResult.equals("Pass",true)){
                   view!!.findViewById<LinearLayout>(R.id.fless_answer_status)!!.visibility = View.VISIBLE
                   view!!.findViewById<ImageView>(R.id.img_fless_answer)!!.setImageResource(R.drawable.success)
                   view!!.findViewById<TextView>(R.id.text_fless_answer)!!.text=context!!.getString(R.string.correct_answer)
               }

            }else{

                // Question view: hides the answer status, unlocks and clears the field, sets the
                // action bar title, swaps the cards and shows the question in both languages.
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status)!!.visibility = View.GONE
                view!!.findViewById<Button>(R.id.nida_fless_confirm)!!.setText(R.string.submit_your_answer)
                view!!.findViewById<EditText>(R.id.nida_fl_answer)!!.isEnabled =  true
                inMainActivity { this.updateActionBar2(getString(R.string.finger_less_authentication)) }
                view!!.findViewById<CardView>(R.id.cv_nida_visitor)!!.visibility = View.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp)!!.visibility = View.VISIBLE
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view!!.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
                view!!.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
                // The response must carry an rqCode; the next answer is sent with it.
                fLessReqCode = responseStatus.rqCode!!
            }
        }

        // Cancel leaves the flow for the bulk dashboard.
        view!!.findViewById<Button>(R.id.nida_fless_cancel)!!.setOnClickListener {
            fromMainActivity {
                this.setDisplayFragment(Menu.BULK_DASHBOARD_FLOW)
            }
        }
        // Replaced on every call, so the handler always holds the latest response, which holds
        // both the verdict on the previous answer and the next question.
        view!!.findViewById<Button>(R.id.nida_fless_confirm)!!.setOnClickListener {

            // Writes the trimmed text back into the field, so retryAgain later resends the trimmed
            // answer.
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setText(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())

            val userinput = view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if(userinput.length <=0 || userinput.isBlank()){
                Toast.makeText(context, getString(R.string.enter_your_answer), Toast.LENGTH_SHORT).show()
            }else{

                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.nida_fl_answer)!!.getWindowToken(), 0)
                // Worked cycle: the user answers, the request is sent and the flag becomes true;
                // the reply shows Pass or Fail; pressing next question clears the flag and redraws
                // this same response as the question view.
                if(isRequestSubmittedFLess){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                }else{
                    nidaVevificationFPless(userinput)
                    isRequestSubmittedFLess = true
                }
            }

        }



    }

    /**
     * Resends the answer currently in the field and marks it as submitted; the NIDA011 handler
     * then restores the flag's previous value.
     */
    fun retryAgain(){
        nidaVevificationFPless(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true
    }

    /**
     * Sends a fingerless NIDA request with no finger and no image. It uses the stored ID proof
     * number, the ALTERNATE_BIOMETRIC channel, the saved request code and the given answer, and
     * its response goes through the same handleResultNIDA as the fingerprint path.
     */
    fun nidaVevificationFPless(answer:String){
        // Like verifyNida, it needs a provider MSISDN of at least three characters and drops those
        // first three characters.
        val retailerMSISDN = fromServices{ this.getProviderMSISPNumber() }!!
        val KTP_NumberFinal = retailerMSISDN.substring(3, retailerMSISDN.length)
        // Uses the number stored by scanStart or callVerify, dashes included, rather than the
        // dash-free copy verifyNida sends.
        val idproof = fromServices{ this.getIDProofNumber() }
        view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.VISIBLE

        var _countDownProgressbar = view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)
        var _circularProgressbar = view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar)
        var _progressCountDown = view!!.findViewById<TextView>(R.id.progressCountDown)
        var _progressLoadingMessage = view!!.findViewById<TextView>(R.id.progressLoadingMessage)
        var _progressBar = view!!.findViewById<ProgressBar>(R.id.progressbar)
        verifyFPCountTimer = displayCircularProgressBar(
                context!!,
                true,
                _countDownProgressbar,
                _circularProgressbar,
                _progressCountDown,
                _progressLoadingMessage,
                _progressBar
        )

        // Mode LIST_NUMBERS with an empty customer MSISDN; the positions after it carry
        // isFirstRequestFLess, fLessReqCode, the answer, and the app version last.
        val requestParameter = NIDAValidateRequestParameters(
                "",
                "",
                "8",
                idproof,
                "4",
                "RAW",
                "testone",
                "TPESA",
                "ALTERNATE_BIOMETRIC",
                getTrimmedMSISDN(KTP_NumberFinal),
                fromServices{ this.getCachedNIDANIN() },
                "LIST_NUMBERS",
                "",
                isFirstRequestFLess,
                fLessReqCode,
                answer,
                "",
                appversion

        )

        // Results come back on the main thread to the same handlers as the fingerprint check.
        val verifyNidaRequest: Observable<ResponseStatusNIDA?> = fromServices{this.getFingerPrintInterator()}
                .VerifyNIDA(requestParameter)
                .observeOn(AndroidSchedulers.mainThread())
        verifyNidaRequest
                .subscribe(
                        { responseStatus -> handleResultNIDA(responseStatus) },
                        { throwable -> handleResultsNIDAError(throwable) }
                )

    }

    /**
     * Shows a modal message dialog whose button, when pressed, also moves the flow on according to
     * success, isDefectFP and scanInitiated.
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {

        var message = message
        // The suffix is added only when both values are non-empty: message Try again with av 96
        // and mc NIDA011 becomes Try again [AV: 96 MC: NIDA011].
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message = message+ " [AV: " + av + " MC: " + mc +"]"
        }

        val dialogv = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mbuilder = AlertDialog.Builder(context)
                .setView(dialogv)
                .setTitle("")
        val mAlertDialog = mbuilder.show()
        // ColorDrawable(0) is fully transparent, so only the custom layout is visible.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        mAlertDialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be cancelled with back or an outside touch, so the navigation below
        // always goes through the button.
        mAlertDialog.setCancelable(false)

        val logo_image = mAlertDialog.findViewById<ImageView>(R.id.logo_image)
        logo_image!!.visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)

        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)
        // A success value of 2 changes the button text to try again.
        if (success == 2)
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.text = getString(R.string.try_again)


        // The checks run in sequence after dismissal, so more than one can fire: success 1 opens
        // the dashboard, isDefectFP reopens the finger picker, and scanInitiated 15 opens the
        // dashboard.
        dialogv.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            if (success == 1) {
                fromMainActivity{ this.setDisplayFragment(Menu.BULK_DASHBOARD_FLOW)}
            }

            if (success == 10) {
                context
            }
            if(isDefectFP){
                ShowFingerSelection()
            }
            if (scanInitiated == 15) {
                fromMainActivity {
                    this.setDisplayFragment(Menu.BULK_DASHBOARD_FLOW)
                }

            }

        }
    }
    /**
     * Adapter that shows a list of strings: closed rows come from layoutResource, and dropdown
     * rows are styled TextViews built in code.
     */
    class SpinnerAdapter(context: Context, @LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {

        /**
         * The closed spinner uses the plain layout row.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        /**
         * Reuses convertView when given and otherwise makes a new TextView. The label gets four
         * leading spaces and a white background.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val textView = convertView ?: TextView(context)

            textView as TextView
            textView.text = "    " + brokers[position]

            textView.setBackgroundColor(Color.WHITE);


            // On API 23 and above the row gets the cronos font, dark blue text, 16sp and a fixed
            // height of 52 pixels; below that it gets the font and black text only.
            if (Build.VERSION.SDK_INT >= 23) {
                val typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                textView.typeface = typeface
                textView.setTextColor(Color.parseColor("#003366"));
                textView.textSize = 16f

                val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.height = 52
                textView.layoutParams = layoutParams


            } else {

                val typeface = Typeface.createFromAsset(context.assets, "fonts/cronos.ttf")
                textView.typeface = typeface
                textView.setTextColor(Color.BLACK);
            }

            // A click is posted on each row after it is returned.
            textView.post {
                textView.performClick()
            }
            return textView
        }

        /**
         * Inflates or reuses the row; layoutResource must have a TextView as its root, or the cast
         * throws.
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
     * Sets all ten finger images to their _selected drawables; callers then set the chosen
     * finger's red drawable, so only one finger stands out. fp6 to fp10 are the left hand and fp1
     * to fp5 the right.
     */
    private fun disableAllFingers(dialogv: View?) {
        dialogv!!.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_selected)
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
     * For each label not in availableFP, disables that finger's view, makes it not clickable, and
     * lowers its image alpha to 100 of 255 so it looks dimmed.
     */
    private fun disableFingersNotAvailable(dialogv: View?) {

        if(!availableFP.contains("R1")){
            dialogv!!.findViewById<ImageView>(R.id.fp1).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp1).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp1).setImageAlpha(100)
        }
        if(!availableFP.contains("R2")){
            dialogv!!.findViewById<ImageView>(R.id.fp2).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp2).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp2).setImageAlpha(100)
        }
        if(!availableFP.contains("R3")){
            dialogv!!.findViewById<ImageView>(R.id.fp3).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp3).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp3).setImageAlpha(100)
        }
        if(!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv!!.findViewById<ImageView>(R.id.fp4).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp4).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp4).setImageAlpha(100)
        }
        if(!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv!!.findViewById<ImageView>(R.id.fp5).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp5).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp5).setImageAlpha(100)
        }

        if(!availableFP.contains("L1")){
            SelectedFinger = "L1"
            dialogv!!.findViewById<ImageView>(R.id.fp6).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp6).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp6).setImageAlpha(100)
        }

        if(!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv!!.findViewById<ImageView>(R.id.fp7).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp7).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp7).setImageAlpha(100)
        }
        if(!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv!!.findViewById<ImageView>(R.id.fp8).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp8).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp8).setImageAlpha(100)
        }
        if(!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv!!.findViewById<ImageView>(R.id.fp9).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp9).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp9).setImageAlpha(100)
        }
        if(!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv!!.findViewById<ImageView>(R.id.fp10).setEnabled(false)
            dialogv!!.findViewById<ImageView>(R.id.fp10).setClickable(false)
            dialogv!!.findViewById<ImageView>(R.id.fp10).setImageAlpha(100)
        }

    }

    // Maps each additional SIM reason label to its reason code (1003-1008)
    private fun setSIMReason() {
        // The keys are localized strings, so the lookup in CallUpdateLineStatus only matches text
        // produced with the same locale.
        simReasonMap[getString(R.string.for_mobile_financial_services)] = 1003
        simReasonMap[getString(R.string.mobile_number_porting_with_reasons)] = 1004
        simReasonMap[getString(R.string.increase_branches_shops_or_business)] = 1005
        simReasonMap[getString(R.string.increase_staff_employee)] = 1006
        simReasonMap[getString(R.string.test_numbers_for_compliance_purposes)] = 1007
        simReasonMap[getString(R.string.test_numbers_for_roaming_partners)] = 1008
        // Same order as the codes above, so position 0 is code 1003 and position 5 is code 1008.
        simReasonList = listOf(
                getString(R.string.for_mobile_financial_services),
                getString(R.string.mobile_number_porting_with_reasons),
                getString(R.string.increase_branches_shops_or_business),
                getString(R.string.increase_staff_employee),
                getString(R.string.test_numbers_for_compliance_purposes),
                getString(R.string.test_numbers_for_roaming_partners)
        )
        // Dropdown rows get black text on white. English rows are 100 pixels high with 18sp text;
        // other locales are 140 pixels high with 16sp text.
        view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).adapter = object : ArrayAdapter<String>(
                context,
                R.layout.spinner_country,
                simReasonList
        ) {
            override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup?
            ): View {

                val view = super.getDropDownView(position, convertView, parent)
                val textView = view as TextView
                textView.setTextColor(Color.BLACK)
                textView.visibility = View.VISIBLE
                val layoutParams = textView.layoutParams
                if (fromServices { this.getLocaleIDTemp() }!!.language == "en") {
                    layoutParams.height = 100
                    textView.textSize = 18f
                } else {
                    layoutParams.height = 140
                    textView.textSize = 16f
                }
                textView.layoutParams = layoutParams
                view.setBackgroundColor(Color.WHITE)
                // Each dropdown row posts a click on itself after it is returned.
                view.post {
                    view.performClick()
                }
                return view
            }
        }



        // Selects the first reason and enables the spinner.
        view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setSelection(0)
        view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).setEnabled(true)
        // Reads Spinner's private mPopup field by reflection. getDeclaredField throws
        // NoSuchFieldException if the platform Spinner has no field of that name, and the cast
        // throws if the field holds another type.
        val popUp = Spinner::class.java.getDeclaredField("mPopup")
        popUp.setAccessible(true)
        val popupWindow: ListPopupWindow
        popupWindow = popUp.get(view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf)) as ListPopupWindow
        val textView = view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf)
        val layoutParams = textView.layoutParams
        // The spinner takes the layout width of the TextView that shows the chosen value.
        view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf).layoutParams.width = layoutParams.width
        // Copies the chosen label into the value TextView, and CallUpdateLineStatus maps that text
        // back to a code.
        view!!.findViewById<Spinner>(R.id.additionalSimReasonSpinner_cmf)!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
            ) {
                this@ConfirmMsisdnBulkNIDACheckFragment.view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).text = parent.getItemAtPosition(
                        position
                ).toString()
            }

            // With nothing selected, the first label is shown again.
            override fun onNothingSelected(parent: AdapterView<*>) {
                this@ConfirmMsisdnBulkNIDACheckFragment.view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).text = parent.getItemAtPosition(0).toString()
            }
        }
    }
    /**
     * Sends one line status update after a successful NIDA check when the auto-bar value is 1 or
     * 2. It collects the SIM reason code, the availment type and the bulk category with the extra
     * MSISDNs, plus cached request details, and the response goes to handleLineStatusRequestParam.
     */
    private fun CallUpdateLineStatus(){

        fromServices { this.getCachedAutoBar() }

        if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.VISIBLE
        }
        // The representation type is passed through as stored.
        val representationType = fromServices { this.getRepresentationType() }
        // The label shown in the value TextView is looked up in simReasonMap. Text that is not one
        // of the labels yields null, which is sent as "".
        val simReason = simReasonMap[view!!.findViewById<TextView>(R.id.additionalSimReasonListSpinnerValue_cmf).text.toString()]?.toString() ?: ""
        // Availment 1 gives New with addRequested true, 2 gives Existing, and any other value
        // keeps New with addRequested false.
        var availmentType = "New"
        var addRequested = false
        if (fromServices{this.getAvailmentType() } == "1") {
            addRequested = true
            availmentType = "New"
        }else   if (fromServices{this.getAvailmentType() } == "2") {
            availmentType = "Existing"
        }

        // More than one registered MSISDN marks the request as Bulk; one or none keeps Single.
        var list1 = fromServices{ this.getRegisteredMSISDNList() }
        var MSISDNBulkCategory = "Single"
        if(list1.size > 1){

            MSISDNBulkCategory ="Bulk"
        }

        // The first entry is left out: [A, B, C] gives [B, C], and a single-entry or empty list
        // gives [].
        var list2 = list1.drop(1)

        Log.e("TAG", "list> "+ list1.toString())
        Log.e("TAG", "updatedList> "+ list2.toString() + MSISDNBulkCategory)


        // Single request even in case of bulk
        val pArray= UpdateLineStatusParameters(
                getTrimmedMSISDN(fromServices{ this.getCachedNIDAMSISDN() }),
                fromServices{ this.getCachedSavedNIN() },
                addRequested,
                simReason,
                fromServices{ this.getKTPRequestparam().RequestID },
                getTrimmedMSISDN(fromServices{ this.getProviderMSISPNumber() }),
                representationType,
                "4",
                availmentType,
                appversion,
                fromServices{ this.getKTPRequestparam().ZoneName },
                fromServices{ this.getKTPRequestparam().pos_Id },
                fromServices{ this.getKTPRequestparam().bus_id1 },
                "8",
                MSISDNBulkCategory,
                list2,
                fromServices{ this.getHLRType() }

        )
        // The parameter object is wrapped in a one-element list.
        val responseUpdateLineStatus =  UpdateLineStatusParametersRequest(
                arrayListOf(pArray)
        )


        // The response is delivered on the main thread and asserted non-null before it is handled.
        val updateLineStatusRequest: Observable<ResponseLineStatusUpdate?> = fromServices{this.getFingerPrintInterator()}
                .lineStatusUpdate(responseUpdateLineStatus)
                .observeOn(AndroidSchedulers.mainThread())
        updateLineStatusRequest
                .subscribe(
                        { responseStatus -> handleLineStatusRequestParam(responseStatus!!) },
                        { throwable -> handleErrorLineStatus(throwable) }
                )
    }

    /**
     * Hides the loading overlay. An exact SC0000 sets success to 1 and shows a fixed submitted
     * message with code EN, so dismissing it opens the bulk dashboard. Any other code shows its
     * looked-up message.
     */
    private fun handleLineStatusRequestParam(responseStatus: ResponseLineStatusUpdate) {
        if (context != null) {
            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
            }

            if (responseStatus.statusCode.equals("SC0000")) {
                success =1
                 ShowErroDialog("Your request has been submitted.", appversion, "EN")


            } else {
                val errorMsg = errorMessageByCode(context!!, if(errorMessageByCode(context!!, responseStatus.statusCode.toString()) != null) responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code)
                ShowErroDialog(errorMsg!!, appversion, responseStatus.statusCode!!)

            }
        }
    }

    /**
     * Hides the loading overlay and shows an error dialog with code EN. HTTP errors and errors
     * without a message get the generic try-again text.
     */
    private fun handleErrorLineStatus(t: Throwable) {
        if (context != null) {

            if (view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
                view!!.findViewById<View>(R.id.loading_nidaverify)!!.visibility = View.GONE
            }


            if (t is HttpException) {
                try {

                    Log.e("Error", "HTTP Exception")
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), appversion, "EN")
                } catch (e: IOException) {

                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (!activity!!.isFinishing) {

                    // Other errors show the throwable's own message text.
                    ShowErroDialog(t.message.toString(), appversion, "EN")


                }
            } else {
                if (!activity!!.isFinishing) {
                    val msg = getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(msg, appversion, "EN")
                }
            }
        }
    }
}
