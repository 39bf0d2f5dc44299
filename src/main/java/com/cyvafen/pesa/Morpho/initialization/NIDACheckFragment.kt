/*
 * Checks an ID number against a remote service using a fingerprint, and falls back to a
 * question-and-answer check when the service asks for it. A tap on scan checks the ID typed in the
 * input field, ShowFingerSelection lets the user pick a finger, and setFingerprintDevice chooses a
 * capture presenter by device type. A zero code passed to alert leads through callVerify to
 * verifyNida. verifyNida and nidaVevificationFPless both send a request whose result arrives on
 * the main thread in handleResultNIDA or handleResultsNIDAError. State shared across these steps
 * lives in fields such as Temppresenter, SelectedFinger, CaptureImage, scanInitiated and the
 * question flags, so the order of these calls matters.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.CardView
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.retrievePureNumericVersion

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import retrofit2.HttpException

/**
 * Screen for the fingerprint ID check. It implements the enroll view contract so capture
 * presenters can push preview images and result codes back through updateImage and alert, and it
 * builds every request from the ID input field.
 */
class NIDACheckFragment: MorphoKotlinFragment(),
    EnrollContract.View {

    private val PERMISSION_REQUEST_CODE = 1
    private var morphoDevice: MorphoDevice? = null
    /**
     * Finger code sent with the request, one of R1–R5 or L1–L5. It starts as R1, and the finger
     * dialog sets it each time it opens and on every accepted tap.
     */
    var SelectedFinger = "R1"

    private var success: Int = 0
    /**
     * Compared without regard to case against the DeviceType values. setFingerprintDevice replaces
     * it with the device detail, where "0" is read as disconnected.
     */
    var fpDeviceType = "8797"

    /**
     * Presenter that ran the last capture. callVerify reads the image from it, so it must be set
     * before alert is called with code 0.
     */
    var Temppresenter: EnrollContract.Presenter? = null

    var keyDel: Int = 0

    var mTempPbPresenter : EnrollContract.Presenter? = null

    /**
     * Set to 1 when verifyNida sends a request, and set back to 0 by either result handler.
     */
    var verifyStarted = 0
    /**
     * True only after a NIDA006 response. While it holds, the finger dialog allows only the
     * fingers in availableFP.
     */
    var isDefectFP = false
    /**
     * Assigned only on NIDA006, in the same branch that sets isDefectFP. Every read in the dialog
     * sits behind isDefectFP, so it is set before it is read.
     */
    lateinit var availableFP: List<String>
    /**
     * Switches the question fallback between two states: false means an answer is awaited, and
     * true means the result of a submitted answer is on screen.
     */
    var isRequestSubmittedFLess = false
    /**
     * Counts silent resubmissions after NIDA011. From 0, the first four NIDA011 replies raise it
     * to 1, 2, 3, 4 and resubmit. The fifth sees 4 > 3, resets it to 0 and shows the try-again
     * dialog.
     */
    var retryCountNIDA011 = 0
    /**
     * True only for the opening request of the question fallback, which goes out with an empty
     * answer. The flag is also sent in that request.
     */
    var isFirstRequestFLess = false
    /**
     * rqCode from the latest question response. It is sent back with the next answer.
     */
    var fLessReqCode = ""
    /**
     * Timer returned when the circular progress bar is shown. It is handed back when the bar is
     * hidden so the countdown can be stopped.
     */
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * Captured fingerprint image as Base64 text. verifyNida strips line breaks from it before
     * sending.
     */
    var CaptureImage = ""
    /**
     * The PB and Mantra devices are used only when their switch is true. A null from the services
     * layer counts as false.
     */
    var pbKillSwitch = false
    var mantraKillSwitch = false


    /**
     * App version shown as AV in error dialogs and sent in every request. Empty when it could not
     * be read.
     */
    var appversion ="";

    companion object {
        private const val TAG = "NIDACheckFragment"

        fun newInstance(): NIDACheckFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return NIDACheckFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.agent_nida_check, container, false)
    }

    /**
     * Resets the cached operation state, fills the ID field from the cached value and wires both
     * the button and the image to scanStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The elvis operator turns a null result into an empty string. ShowErroDialog then leaves
        // out the version suffix.
        appversion =
            retrievePureNumericVersion(Tag(Layer.INTERACTOR, this),"1.5.96")?:""

        fromServices(this) { getCachedNIDARetailerMSISDN() }
        fromServices(this) { getCachedPinValue() }
        fromServices(this) { getCachedRetailerName() }
        // Clears the operation flag and the stored ID number so this check does not start from a
        // previous ID.
        fromServices(this) { setCachedNIDAOpFlag(false) }
        fromServices(this) { setIDProofNumber("") }

        // Pre-fills the ID field with the value cached in the services layer.
        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices(this) { getNIDAValue() })

        // A null switch from the services layer means the device is not enabled.
        if (fromServices(this) { getPbKillSwitch() } != null)
        {
            pbKillSwitch = fromServices(this) { getPbKillSwitch()!! }
        }else{
            pbKillSwitch = false
        }

        if (fromServices(this) { getMantraKillSwitch() } != null)
        {
            mantraKillSwitch = fromServices(this) { getMantraKillSwitch()!! }
        }else{
            mantraKillSwitch = false
        }

        view!!.findViewById<Button>(R.id.agent_verify_scan).setOnClickListener({scanStart()})

        view!!.findViewById<ImageView>(R.id.scan_image).setOnClickListener({scanStart()})
    }

    /**
     * Checks the ID shape locally before any finger selection or capture. Every failure shows the
     * same invalid-ID dialog.
     */
    private fun scanStart(){
        if(context!=null) {
            // Hides the keyboard first so the dialog that follows is not covered.
            val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)
                 // An empty field and a field under 20 characters both fail with the same message.
                 // Only IDs of 20 or more characters reach the field parsing below.
                 if(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().length==0) {
                    var errorman = getString(R.string.invalid_nida)
                     ShowErroDialog(errorman, "", "")

                      }
                 else if(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().length<20)
                 {
                     var errorman = getString(R.string.invalid_nida)
                     ShowErroDialog(errorman, "", "")
                 }
                 else
                 {
                     var yearString = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString()
                     if(yearString.length<20)
                     {
                         var errorman = getString(R.string.invalid_nida)
                         ShowErroDialog(errorman, "", "")
                     }
                     else
                     {
                         // The ID is read by fixed positions: characters 0–3 are the year, 4–5 the
                         // month, 6–7 the day and 18 a single digit that must be 1–3. For
                         // "19900512123451234512" that gives year 1990, month 5, day 12 and digit
                         // 1, which passes. Any non-digit in these positions reads as 0, which
                         // fails the range checks below.
                         yearString = yearString.substring(0,4)
                         var year = yearString.toIntOrNull() ?: 0
                         var monthString = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().substring(4,6)
                         var montth = monthString.toIntOrNull() ?: 0
                         var dateString = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().substring(6,8)
                         var date = dateString.toIntOrNull() ?: 0
                         var genderString = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().substring(18,19)
                         var genderInt = genderString.toIntOrNull() ?: 0
                         // Years 1900–2019, months 1–12 and days 1–31 are accepted, with no
                         // day-per-month check. So "19900231…" passes while "20200101…" fails on
                         // the year. The digit at position 18 must be 1, 2 or 3.
                         if((year>=1900 && year<=2019) && (montth>=1 && montth<=12) && (date>=1 && date<=31) && (genderInt>=1 && genderInt<=3))
                         {
                             // Stores the ID as typed. nidaVevificationFPless later reads this
                             // value back as the ID proof.
                             fromServices(this) {
                                 setIDProofNumber(
                                     view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString()
                                 )
                             }
                             // Marks the operation as an ID scan. callVerify replaces this marker
                             // before it sends the request.
                             fromServices(this) {
                                 setCachedBulididOP(
                                     "scannedBulididIDP"
                                 )
                             }
                             // Only a locally valid ID opens the finger dialog.
                             ShowFingerSelection()

                         }
                         else
                         {
                             var errorman = getString(R.string.invalid_nida)
                             ShowErroDialog(errorman, "", "")
                         }
                     }

                 }
        }
    }
    /**
     * Builds a capture presenter and starts capture in one step. When the cached fingerprint flag
     * is true, the Morpho path is taken whatever the device type.
     */
    fun recheckMorphoandcapture()
    {
        if(context!=null) {
            if (fromServices(this) { getCachedPinValueFp() }) {
                // The Morpho path opens the USB device through openConnection and sets
                // scanInitiated to 1. onDestroy and ShowFingerSelection use that value to close
                // the session.
                Temppresenter = EnrollTigoPesaPresenter(this,"reg")
                openConnection()
                scanInitiated = 1
                val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)
                Temppresenter!!.processFingerCapture()
            }
            else {
                // PB needs both its switch and a 32-bit runtime. On 64-bit the dialog shows the
                // app version and a fixed message code, and no capture starts.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
                    if (!is64Bit()){
                        Temppresenter = PBFingerprint(context!!, this, OperationType.REGISTRATION.value)
                    }
                    else
                    {
                        var errorman = getString(R.string.no_device_found)
                        ShowErroDialog(errorman, appversion, "64-Bit not Supported")
                        return
                    }

                }
                else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, ignoreCase = true)) {
                    Temppresenter = MantraFingerPrint(context!!, this, OperationType.REGISTRATION.value)
                }
                else if (fpDeviceType.equals(DeviceType.MORPHO.value, ignoreCase = true)) {
                    Temppresenter = EnrollTigoPesaPresenter(this,"reg")
                    openConnection()
                    scanInitiated = 1
                }
                else
                {
                    // No supported device: the method returns here, so the keyboard is not hidden
                    // and processFingerCapture is not called.
                    var errorman = getString(R.string.no_device_found)
                    ShowErroDialog(errorman, "", "")
                    return
                }
                val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)
                // Branches with no usable device return after their dialog, so the presenter
                // here is the one just built.
                Temppresenter?.processFingerCapture()
            }
        }
    }
    /**
     * A device detail of "0" is treated as disconnected. The PB branch here checks pbKillSwitch
     * and a 32-bit runtime. Morpho capture is handed to the main activity with this
     * fragment as the callback.
     */
    private fun setFingerprintDevice(){

        // With the cached fingerprint flag set, capture goes to the main activity without reading
        // the device detail.
        if(fromServices(context) { getCachedPinValueFp() }){
            fromMainActivity(this) { initiateMorphoDevicetoUse(5, this@NIDACheckFragment) }
        }
        else{
            // The device detail decides the branch. When both kill switches are off, only the
            // Morpho value leads to a capture.
            fpDeviceType = context.getDeviceDetail()
            if (fpDeviceType.equals("0")) {
                var errorman = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(errorman, "", "")

            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                if (!is64Bit()){
                    // PB capture runs directly here. On a 64-bit runtime the error dialog shows
                    // instead and no presenter is built.
                    Temppresenter = PBFingerprint(context, this)
                    Temppresenter!!.processFingerCapture()
                }
                else
                {
                    var errorman = getString(R.string.no_device_found)
                    ShowErroDialog(errorman, appversion, "64-Bit not Supported")
                }

            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                Temppresenter = MantraFingerPrint(context, this)
                Temppresenter!!.processFingerCapture()

            } else if (fpDeviceType == DeviceType.MORPHO.value){
                // Morpho capture is run by the main activity, with this fragment passed as the
                // callback.
                fromMainActivity(this) { initiateMorphoDevicetoUse(5, this@NIDACheckFragment ) }
            }else{
                var errorman = getString(R.string.no_device_found)
                ShowErroDialog(errorman, "", "")
            }
        }

    }
    /**
     * Runs after a successful capture. It encodes the captured image, re-checks the image and the
     * ID field, stores the ID and the operation marker, and then calls verifyNida.
     */
    fun callVerify()
    {
        if(context!=null) {
            // Base64.DEFAULT wraps the output in lines. verifyNida removes those line breaks
            // before sending.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)

            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
            val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(),
                0
            )
            // An empty encoding or an empty ID field stops here with the invalid-ID dialog.
            if ((CaptureImage.length == 0) || (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText()
                    .toString().length == 0)
            ) {
                var errorman = getString(R.string.invalid_nida)
                ShowErroDialog(errorman, "", "")
            } else {
                if (Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.","","")
                } else {
                    // IDs shorter than 20 characters are rejected again here, because the field
                    // can change after scanStart checked it.
                    if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText()
                            .toString().length < 20
                    ) {
                        var errorman = getString(R.string.invalid_nida)
                        ShowErroDialog(errorman, "", "")
                    } else {
                        Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)

                        // Clears the operation flag before the request goes out. Every error path
                        // in handleResultsNIDAError clears it as well, except the session-timeout
                        // path.
                        fromServices(this) {
                            setCachedNIDAOpFlag(false)
                        }

                        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()

                        // The image is encoded a second time, and the same three checks then run
                        // on this fresh encoding.
                        CaptureImage =
                            Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
                        Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                        if ((CaptureImage.length == 0) || (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText()
                                .toString().length == 0)
                        ) {
                            var errorman = getString(R.string.invalid_nida)
                            ShowErroDialog(errorman, "", "")
                        } else {
                            if (Temppresenter!!.getImageArray() == null) {
                                ShowErroDialog("Please scan the fingerprint.","","")
                            } else {
                                if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText()
                                        .toString().length < 20
                                ) {
                                    var errorman = getString(R.string.invalid_nida)
                                    ShowErroDialog(errorman, "", "")
                                } else {

                                    // Stores the ID as it stands now, which overrides the value
                                    // saved in scanStart if the field was edited.
                                    fromServices(this) {
                                        setIDProofNumber(
                                            view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                                                .getText().toString()
                                        )
                                    }
                                    Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                                    // Replaces the scan marker set in scanStart with the check
                                    // marker.
                                    fromServices(this) {
                                        setCachedBulididOP(
                                            "scannedBulideCheck"
                                        )
                                    }
                                    view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input)
                                        .clearFocus()
                                    // Sends the request built from SelectedFinger, CaptureImage
                                    // and the ID field.
                                    verifyNida()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the shared Morpho device from the ProcessInfo singleton and opens it by serial number.
     * A non-zero return counts as failure, and closeConnection then runs.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG,
                "\t--> Error opening device in DeviceDetectionMode.SdkDetection"
            )
        }
        Log.d(TAG,
            "\t--> Opening device in DeviceDetectionMode.SdkDetection"
        )
    }
    /**
     * Stops live acquisition before closing. Any exception is swallowed, including the one thrown
     * by !! when no device was opened, so a call with no device does nothing.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {

        }
    }

    /**
     * Code 0 means the capture succeeded and moves straight to callVerify. Any other code goes to
     * the base class alert under the "Fingerprint Capture" label.
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if(errorCode == 0){ callVerify() }else{
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onResume() {
        super.onResume()
        inMainActivity(this) {
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the presenter and closes the device only when scanInitiated is 11.
        if(scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleans up only a Morpho session opened here (scanInitiated 1) that still holds a device.
        // The safe call leaves a null presenter alone.
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Shows the preview bitmap pushed by the presenter in the same image view that starts a scan.
     */
    override fun updateImage(imageBmp: Bitmap) {
        if(view!!.findViewById<ImageView>(R.id.scan_image)!=null) {
            view!!.findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG,
            "onCaptureCompleted"
        )
    }

    override fun updateSensorMessage(commandMessage: String) {

    }

    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {

    }

    /**
     * Sends the fingerprint check request. It shows the loading state, builds the request from the
     * ID, image, finger and MSISDN, and sends the result to the two handlers on the main thread.
     */
    fun verifyNida() {
        verifyStarted = 1
        fromServices(this) {
            // Caches the chosen finger so code outside this fragment can read which finger was
            // used.
            setCachedParentSelectedFinger(
                SelectedFinger
            )
        }
        Log.e("IndexFinger----", SelectedFinger)
        val number = fromServices(this) {
            getCachedNIDARetailerMSISDN()
        }
        val text = number
        val ENTIRE_STRING_LENGTH = text.length
        // Drops the first three characters of the cached MSISDN, so "ABC712345678" becomes
        // "712345678". A value shorter than three characters makes substring throw.
        val desired_msisdn = text.substring(3, ENTIRE_STRING_LENGTH)



        if("".length >0 && view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString().equals(""))
            CaptureImage = ""

        // The loading view shown here is what both result handlers check before they touch the UI.
        view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.VISIBLE
        // Keeps the timer so handleResultNIDA and handleResultsNIDAError can stop it when they
        // hide the bar.
        verifyFPCountTimer = context.displayCircularProgressBar(true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar))
        // Hides the ID label and the barcode icon while the request runs. Both handlers make them
        // visible again.
        view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.INVISIBLE
        view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE

        var nidaID = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText().toString()
        // Removes dashes, so "1990-0512-…" is sent as digits only.
        nidaID = nidaID.replace("-", "")
        // Removes the line breaks that Base64.DEFAULT inserts every 76 characters, leaving one
        // continuous string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " " + CaptureImage.length)

        // Positional parameters: finger code and image first, then the ID in fourth place, the
        // trimmed MSISDN and the user type. The fallback request fills the same slots differently,
        // so keep this order when editing.
        val verifyNidaParams = NIDAValidateRequestParameters(
            SelectedFinger,
            CaptureImage,
            "8",
            nidaID,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "NIDA",
            getTrimmedMSISDN(desired_msisdn),
            fromServices(this){
                getselectedUserType()
            },
            "LIST_NUMBERS","",null,"","","",
            appVersion = appversion)
        // This request goes through the fingerprint response source. The question fallback uses
        // the validate response source instead.
        val accopuntresponse = fromServices(this){
            getFingerprintResponse()
        }
        val accountResponse = accopuntresponse
        // observeOn moves both callbacks to the main thread, because both handlers change views.
        val res = accountResponse.VerifyNIDA(verifyNidaParams)
            .observeOn(AndroidSchedulers.mainThread())
        res.subscribe(
            { handleResultNIDA(it) },
            { handleResultsNIDAError(it) })

    }

    /**
     * Values set in this class: 0 at start, 1 after a Morpho device is opened, 10 after a
     * successful check and 15 after NIDA010.
     */
    private var scanInitiated: Int = 0

    /**
     * Routes the service status to success navigation, a retry, the question fallback or an error
     * dialog. The guard skips everything once the fragment has lost its context or the loading
     * view.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if(context!=null && view?.findViewById<View>(R.id.loading_nidaverify) != null){
            verifyStarted = 0
            // Hides the bar and stops the timer started by the request.
            context.displayCircularProgressBar(false,
                view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                view!!.findViewById<TextView>(R.id.progressCountDown),
                view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                view!!.findViewById<ProgressBar>(R.id.progressbar),
                verifyFPCountTimer)
            view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.GONE
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE

            val number = fromServices(this) {
                getCachedNIDARetailerMSISDN()
            }

            val text = number
            val ENTIRE_STRING_LENGTH = text.length
            val desired_msisdn = text.substring(3, ENTIRE_STRING_LENGTH)
            if(responseStatus != null) {
                // "SC0000", in any case, is the only status treated as success.
                if(responseStatus.statusCode.equals("SC0000", true)) {
                    val currentTime = Calendar.getInstance().time
                    val formatter = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    val formattedDate = formatter.format(currentTime)
                    fromServices(this) {
                        // Saves the checked ID and the returned full name for later screens. A
                        // null fullName makes the !! throw here.
                        setScannedNIDABardcode(
                            view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getText()
                                .toString()
                        )
                    }
                    fromServices(this){
                        setCachedNidaName(responseStatus.fullName!!)
                    }
                    scanInitiated = 10

                    // Success moves the app to the first bottom-navigation tab instead of showing
                    // a dialog.
                    fromMainActivity(this) {
                        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_first
                    }

                }
                else {
                    // Cleared on every failure, so only a NIDA006 reply restricts the next finger
                    // dialog.
                    isDefectFP = false
                    if(responseStatus.statusCode.equals("NIDA006", true)){
                        isDefectFP = true
                        // Finger indexes come pipe-separated, so "R1|L2" becomes ["R1", "L2"]. A
                        // null value makes the !! throw.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        var errorman = getString(R.string.finger_mismatch_006)
                        ShowErroDialog(errorman, appversion,responseStatus.statusCode!!)
                }else if(responseStatus.statusCode.equals("NIDA007", true)){
                        // NIDA007 shows its message and then starts the question fallback with an
                        // opening request that carries an empty answer.
                        var errorman = getString(R.string.fingerless_007)
                        ShowErroDialog(errorman, appversion,responseStatus.statusCode!!)
                        isFirstRequestFLess = true
                        fromServices(this) {
                            setCachedNIDAOpFlag(
                                false
                            )
                        }
                        nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA008", true)){
                        var errorman = getString(R.string.fingerless_008)
                        ShowErroDialog(errorman, appversion,responseStatus.statusCode!!)
                    }else if(responseStatus.statusCode.equals("NIDA009", true)){
                        isFirstRequestFLess = false
                        fromServices(this) {
                            setCachedNIDAOpFlag(
                                false
                            )
                        }
                        nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA010", true)){
                        // NIDA010 shows the maximum-tries message and sets scanInitiated to 15.
                        var errorman = getString(R.string.fless_max_try)
                        ShowErroDialog(errorman, appversion,responseStatus.statusCode!!)
                        scanInitiated = 15
                    }else if(responseStatus.statusCode.equals("NIDA011", true)){
                        isRequestSubmittedFLess = false
                        if(retryCountNIDA011 > 3){
                            retryCountNIDA011 = 0
                            var errorman = getString(R.string.try_again)
                            ShowErroDialog(errorman, appversion,responseStatus.statusCode!!)
                        }else {
                            retryCountNIDA011++
                            fromServices(this) {
                                setCachedNIDAOpFlag(
                                    false
                                )
                            }
                            retryAgain()
                        }
                    }else {
                        // Uses the message mapped to the status code when one exists, and
                        // otherwise the ENGRAFI message. The raw code is shown as MC in both
                        // cases.
                        var errorman = context.errorMessageByCode(if(context.errorMessageByCode("${responseStatus.statusCode}") != null) "${responseStatus.statusCode}" else ErrorStatus.ENGRAFI.code)!!
                        ShowErroDialog(errorman, appversion, responseStatus.statusCode!!)

                    }
                }
            }
            else
            {
                // A null response body gets the ENGRAFI message with the message code "En".
                var errorman = context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
                ShowErroDialog(errorman, appversion, "En")
            }
        }

    }

    /**
     * Handles a failed request. HTTP errors hide the loading state without a dialog, a message
     * containing "session" goes to the session-timeout handler, and any other error shows the
     * ENGRAFI dialog.
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if(context!=null && view!!.findViewById<View>(R.id.loading_nidaverify) != null){
            verifyStarted = 0
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE

            if(activity != null) {
                // For HttpException the flag is cleared and the loading state hidden, but no
                // dialog is shown.
                if (t is HttpException) {
                    try {
                        fromServices(this){ setCachedNIDAOpFlag(
                            false
                        ) }
                        context.displayCircularProgressBar(false,
                            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            view!!.findViewById<TextView>(R.id.progressCountDown),
                            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                            view!!.findViewById<ProgressBar>(R.id.progressbar),
                            verifyFPCountTimer)
                        view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices(this){ setCachedNIDAOpFlag(
                            false
                        ) }
                        context.displayCircularProgressBar(false,
                            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            view!!.findViewById<TextView>(R.id.progressCountDown),
                            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                            view!!.findViewById<ProgressBar>(R.id.progressbar),
                            verifyFPCountTimer)
                        view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.GONE
                        e.printStackTrace()
                    }
                } else {
                    if(t.message != null) {
                        if(!activity!!.isFinishing) {
                            // Matches "session" in any case anywhere in the message. This path
                            // neither hides the progress bar nor clears the flag.
                            if("${t.message}".contains("session", true)){
                                fromServices(this) { handleSessionTimeout(this@NIDACheckFragment) }
                            }else{
                                fromServices(this){ setCachedNIDAOpFlag(
                                    false
                                ) }
                                context.displayCircularProgressBar(false,
                                    view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                                    view!!.findViewById<TextView>(R.id.progressCountDown),
                                    view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                                    view!!.findViewById<ProgressBar>(R.id.progressbar),
                                    verifyFPCountTimer)
                                view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.GONE
                                // Shows no dialog once the activity is finishing, because building
                                // the dialog then would use a closing window.
                                if(!activity!!.isFinishing) {
                                    var errorman = context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
                                    ShowErroDialog(errorman, appversion, "EN")
                                }
                            }
                        }

                    }else {
                        fromServices(this){ setCachedNIDAOpFlag(
                            false
                        ) }
                        context.displayCircularProgressBar(false,
                            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                            view!!.findViewById<TextView>(R.id.progressCountDown),
                            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
                            view!!.findViewById<ProgressBar>(R.id.progressbar),
                            verifyFPCountTimer)
                        view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.GONE
                        if(!activity!!.isFinishing) {
                            var errorman = context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!
                            ShowErroDialog(errorman, appversion, "EN")
                        }
                    }
                }
            }
        }
    }


    /**
     * Resets all ten finger images to their base drawables before one finger is drawn as selected.
     * The click handlers map fp1–fp5 to R1–R5 and fp6–fp10 to L1–L5.
     */
    private fun disableAllFingers(dialogv: View){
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
     * Disables and fades each finger missing from availableFP (alpha 100 of 255). SelectedFinger
     * ends up as the last missing finger in order, and ShowFingerSelection then replaces it with
     * the first available finger when there is one. For ["L2"], it becomes L5 here and then L2.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if(!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha=100
        }
        if(!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha=100
        }
        if(!availableFP.contains("R3")){
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha=100
        }
        if(!availableFP.contains("R4")){
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha=100
        }
        if(!availableFP.contains("R5")){
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha=100
        }
        if(!availableFP.contains("L1")){
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha=100
        }
        if(!availableFP.contains("L2")){
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha=100
        }
        if(!availableFP.contains("L3")){
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha=100
        }
        if(!availableFP.contains("L4")){
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha=100
        }
        if(!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled=false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable=false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha=100
        }
    }
    /**
     * Opens the finger dialog. It pre-selects a finger, limits the choices after NIDA006, and
     * starts device capture when the scan button is pressed.
     */
    fun ShowFingerSelection()
    {
        val parentMSISDN = fromServices(this){
            getParentMSISDN()
        }
        // Closes any open Morpho session first, so the next capture opens the device again.
        if (scanInitiated == 1 && morphoDevice != null) {
                Temppresenter!!.stopProcess()
                closeConnection()
        }
        // A new dialog is built on every call, so finger choices made in earlier dialogs are not
        // kept in the view.
        val dialogv = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogv)
            .setTitle("")
            .show()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping outside does not close it, so the user has to go through the scan button.
        dialog.setCanceledOnTouchOutside(false)
        disableAllFingers(dialogv)
        // After NIDA006 the first available finger wins in the order R1…R5, L1…L5. Otherwise R1 is
        // pre-selected.
        if(isDefectFP){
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
        }else{
            SelectedFinger = "R1"
            dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }
        // Each finger tap checks availability again, because a disabled image can still be reached
        // this way. A rejected tap shows a toast and leaves the selection as it was.
        dialogv.findViewById<ImageView>(R.id.fp1).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R1")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }else{
                SelectedFinger = "R1"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp2).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R2")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }else{
                SelectedFinger = "R2"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp2).setImageResource(R.drawable.right_second_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp3).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R3")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "R3"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp4).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R4")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }else{
                SelectedFinger = "R4"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp5).setOnClickListener {
            if(isDefectFP && !availableFP.contains("R5")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "R5"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp6).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L1")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "L1"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp7).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L2")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "L2"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp8).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L3")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "L3"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp9).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L4")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                disableAllFingers(dialogv)
                SelectedFinger = "L4"
                dialogv.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }
        }
        dialogv.findViewById<ImageView>(R.id.fp10).setOnClickListener {
            if(isDefectFP && !availableFP.contains("L5")){
                Toast.makeText(context,"You can not select this finger. Please choose another finger.",Toast.LENGTH_SHORT).show()
            }
            else{
                SelectedFinger = "L5"
                disableAllFingers(dialogv)
                dialogv.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }
        // Dismisses the dialog, names the chosen finger in a long toast and starts capture. Any
        // code not matched above shows the L5 message.
        dialogv.findViewById<Button>(R.id.finger_scan).setOnClickListener {
            dialog!!.dismiss()
            if(context != null){
                if(SelectedFinger.equals("R1", true)){
                    Toast.makeText(context,context.getString(R.string.verify_r1),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("R2", true)){
                    Toast.makeText(context,context.getString(R.string.verify_r2),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("R3", true)){
                    Toast.makeText(context,context.getString(R.string.verify_r3),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("R4", true)){
                    Toast.makeText(context,context.getString(R.string.verify_r4),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("R5", true)){
                    Toast.makeText(context,context.getString(R.string.verify_r5),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("L1", true)){
                    Toast.makeText(context,context.getString(R.string.verify_l1),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("L2", true)){
                    Toast.makeText(context,context.getString(R.string.verify_l2),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("L3", true)){
                    Toast.makeText(context,context.getString(R.string.verify_l3),Toast.LENGTH_LONG).show()
                }else if(SelectedFinger.equals("L4", true)){
                    Toast.makeText(context,context.getString(R.string.verify_l4),Toast.LENGTH_LONG).show()
                }else{
                    Toast.makeText(context,context.getString(R.string.verify_l5),Toast.LENGTH_LONG).show()
                }
                setFingerprintDevice()
            }

        }
    }
    private var retry: Int = 0
    /**
     * Drives the question fallback through three states. The opening request carries an empty
     * answer, a shown result keeps the input disabled and offers the next question, and a new
     * question clears the input and records rqCode.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA){
        if(isFirstRequestFLess){
            nidaVevificationFPless("" )
        }else{
            if(isRequestSubmittedFLess){
                // After an answer has been submitted, the input is locked and the button offers
                // the next question.
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = false
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question)
                // Only "Pass" and "Fail" (any case) change the status row. Any other value leaves
                // the row as it was.
                if(responseStatus.prevAuthQuestionResult.equals("Fail", true)){
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).setText(context.getString(R.string.wrong_answer))
                }else if(responseStatus.prevAuthQuestionResult.equals("Pass", true)){
                    view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                    view!!.findViewById<TextView>(R.id.text_fless_answer).setText(context.getString(R.string.correct_answer))
                }
            }else{
                // New-question state: hides the status row, re-enables the input and swaps the
                // visitor card for the question card.
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
                view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer)
                view!!.findViewById<EditText>(R.id.nida_fl_answer).isEnabled = true
                inMainActivity(this) {
                    setCachedNeworUpdateScreen(
                        0
                    )
                }
                view!!.findViewById<CardView>(R.id.cv_nida_visitor).visibility = View.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
                view!!.findViewById<EditText>(R.id.nida_fl_answer).setText("")
                view!!.findViewById<TextView>(R.id.nida_fl_question_sw).setText(responseStatus.questionSW)
                view!!.findViewById<TextView>(R.id.nida_fl_question_en).setText(responseStatus.questionEN)
                // Keeps the request code for the next answer. A null rqCode makes the !! throw.
                fLessReqCode = responseStatus.rqCode!!
            }
        }

        // Both listeners are set again on every call, replacing the old ones. The confirm handler
        // therefore always works with the latest response.
        view!!.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this) {
                cancleFlessDialog()
            }
        }
        view!!.findViewById<Button>(R.id.nida_fless_confirm).setOnClickListener {
            // Trims the answer in the field itself, so a resubmit from retryAgain sends the
            // trimmed text.
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setText(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim())
            var answerSTr = view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if(answerSTr.length > 0 && !answerSTr.isBlank()){
                val imm = (context!!.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.nida_fl_answer).getWindowToken(), 0)
                // In the result state, pressing the button renders the same response again with
                // the flag cleared, which shows the question carried in that response. In the
                // question state, pressing it submits the answer.
                if(isRequestSubmittedFLess){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                }else{
                    nidaVevificationFPless(answerSTr)
                    isRequestSubmittedFLess = true
                }
            }else{
                Toast.makeText(context,getString(R.string.enter_your_answer),Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Resubmits whatever the answer field holds and marks the request as submitted, so the next
     * NIDA009 is shown as a result. The let block runs every time, because the field text is never
     * null.
     */
    fun retryAgain(){
        view!!.findViewById<EditText>(R.id.nida_fl_answer).text.let {
            nidaVevificationFPless(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
            isRequestSubmittedFLess = true
        }
    }
    /**
     * Sends one question-fallback request. It reuses the ID stored by scanStart or callVerify,
     * sends an empty finger and image, and puts the selected language in the slot where verifyNida
     * puts the user type.
     */
    fun nidaVevificationFPless(answer: String){
        val number = fromServices(this){
            getCachedNIDARetailerMSISDN()
        }
        val text = number
        val ENTIRE_STRING_LENGTH = text.length
        val desired_msisdn = text.substring(3, ENTIRE_STRING_LENGTH)
        var idproof = fromServices(this) {
            getIDProofNumber()
        }
        view!!.findViewById<View>(R.id.loading_nidaverify).visibility= View.VISIBLE
        verifyFPCountTimer = context.displayCircularProgressBar(true,
            view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view!!.findViewById<TextView>(R.id.progressCountDown),
            view!!.findViewById<TextView>(R.id.progressLoadingMessage),
            view!!.findViewById<ProgressBar>(R.id.progressbar))
        // Carries isFirstRequestFLess, the saved request code and the answer, in the slots left
        // empty or null by verifyNida.
        val verifyNidaParams = NIDAValidateRequestParameters("", "", "8",  idproof , "4", "RAW", "testone", "TPESA", "ALTERNATE_BIOMETRIC",
            getTrimmedMSISDN(desired_msisdn)
            , fromServices(this){ getSelectedLanguage() }, "LIST_NUMBERS", "", isFirstRequestFLess, fLessReqCode, answer, "", appVersion = appversion)
        val accopuntresponse = fromServices(this){
                getFingerPrintValidateResponse()

        }
        val accountResponse = accopuntresponse
        val res = accountResponse.VerifyNIDA(verifyNidaParams)
            .observeOn(AndroidSchedulers.mainThread())
        // Results go to the same handlers as the fingerprint request, so status codes
        // NIDA007–NIDA011 can arrive from either path.
        res.subscribe(
            { handleResultNIDA(it) },
            { handleResultsNIDAError(it) })
    }

    /**
     * Shows a modal error. The suffix is added only when both the version and the code are
     * non-empty, so "Try later", "196", "NIDA008" gives "Try later [AV: 196 MC: NIDA008]". Any
     * empty part gives just the message.
     */
    fun ShowErroDialog(message: String,av: String,mc: String)
    {
        var errormsg = ""
        if (av.length > 0 && mc.length > 0) {
            // Append app version and message code
            errormsg += message + " [AV: " + av + " MC: " + mc + "]"
        } else {
            errormsg = message
        }

        val dialogv = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogv)
            .setTitle("")
            .show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside taps cannot close it, so the button is the only way out.
        dialog.setCancelable(false);
        dialog.findViewById<ImageView>(R.id.logo_image).visibility=View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = errormsg
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY);
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // The button text changes to try-again only when success is 2.
        if(success == 2){
            dialog.findViewById<Button>(R.id.dse_cancleprmotp).setText(getString(R.string.try_again))
        }
        // Closing any error dialog resets the cancel value and pops the back stack. Every dialog
        // from this class therefore leaves the screen.
        dialogv.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener{
                dialog?.dismiss()
                fromServices(this) { cancelButtonClickValue(false)
                }
                fromMainActivity(this) {
                    supportFragmentManager.popBackStack()
                }
        }
    }
}
