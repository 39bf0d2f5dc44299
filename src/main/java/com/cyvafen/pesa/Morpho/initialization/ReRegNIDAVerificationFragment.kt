/*
 * Runs a re-registration identity check: the agent enters a national ID of at least 20 characters,
 * picks a finger, and captures it on a Morpho, PB or Mantra reader. The Base64 image then goes to
 * the services' fingerPrintInterator through ReRegVerifyNIDA. Control runs scanStart, then
 * ShowFingerSelection, then setFingerprintDevice, which starts a capture; an alert with code 0
 * leads to callVerify and verifyNida. handleResultNIDA branches on the reply: success, a limited
 * set of fingers to retry, or a fingerless question round sent by nidaVevificationFPless to the
 * same handlers.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.hideKeyboard
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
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
import android.widget.TextView
import android.widget.Toast

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import kotlinx.android.synthetic.main.rereg_nida_verification.*

import retrofit2.HttpException

/**
 * Implements EnrollContract.View so a fingerprint presenter can hand back images and results. All
 * state lives in plain fields that persist across finger retries and fingerless rounds for the
 * life of the fragment: SelectedFinger, scanInitiated, isDefectFP with availableFP, and the
 * fingerless flags.
 */
class ReRegNIDAVerificationFragment : MorphoKotlinFragment(), EnrollContract.View {
    /**
     * Set by openConnection from the ProcessInfo singleton and null until a Morpho path runs;
     * onDestroy and ShowFingerSelection check it before stopping a capture and closing the reader.
     */
    private var morphoDevice: MorphoDevice? = null
    private var retry = 0
    var mTempPbPresenter: EnrollContract.Presenter? = null
    /**
     * The presenter for the current capture, replaced each time a reader path is chosen;
     * callVerify reads its image bytes, and stopProcess is called on it when a Morpho capture is
     * torn down.
     */
    var  Temppresenter: EnrollContract.Presenter? = null
    var keyDel = 0
    /**
     * Base64 text of the last captured image; verifyNida strips line separators from it before it
     * goes into the request.
     */
    var CaptureImage = ""
    private var success: Int = 0
    /**
     * Set to 1 when verifyNida sends a request; both result handlers set it back to 0 when a reply
     * or error arrives.
     */
    var verifyStarted: Int = 0
    /**
     * Capture state code: 1 after a Morpho USB connection is opened, 10 after a success reply, 15
     * after NIDA010; the ShowErroDialog button returns it to 0.
     */
    private var scanInitiated = 0
    /**
     * Finger code sent with the request; R1 to R5 match dialog images fp1 to fp5, and L1 to L5
     * match fp6 to fp10.
     */
    var SelectedFinger = "R1"
    private val PERMISSION_REQUEST_CODE = 1
    /**
     * Fingers allowed after a NIDA006 reply, split from fingerIndexes; being lateinit, it is read
     * only behind an isDefectFP check, which short-circuits first.
     */
    lateinit var availableFP: List<String>
    /**
     * True after a NIDA006 reply, which limits finger choice in the next dialog; handleResultNIDA
     * clears it on every other non-success reply.
     */
    var isDefectFP = false
    /**
     * True after NIDA007, so nidaFingerLess sends the opening fingerless request with an empty
     * answer; a NIDA009 reply clears it.
     */
    var isFirstRequestFLess = false
    /**
     * True once an answer has been sent and its result not yet acknowledged; while set,
     * nidaFingerLess shows pass or fail instead of a new question.
     */
    var isRequestSubmittedFLess = false
    /**
     * Request code taken from the last fingerless question and sent back with the answer so the
     * reply can be matched to it.
     */
    var fLessReqCode = ""
    /**
     * Reader type string compared with the DeviceType values; setFingerprintDevice overwrites it
     * from getDeviceDetail, and recheckMorphoandcapture reads whatever value it last held.
     */
    var fpDeviceType = "8797"
    /**
     * Timer returned when the circular progress bar is shown; the result handlers pass it back to
     * displayCircularProgressBar when they hide the bar.
     */
    var verifyFPCountTimer: CountDownTimer? = null
    /**
     * Counts NIDA011 replies that were retried; it is reset to 0 once the limit is passed.
     */
    var retryCountNIDA011 = 0
    /**
     * Numeric app version sent in every request and shown as the AV tag in error dialogs; it stays
     * empty when the version cannot be read.
     */
    var appversion = ""
    /**
     * Enables the PB reader path; read once in onViewCreated and checked before any PBFingerprint
     * is built.
     */
    var pbKillSwitch = false
    /**
     * Enables the Mantra reader path; read once in onViewCreated and checked before any
     * MantraFingerPrint is built.
     */
    var mantraKillSwitch = false
    /**
     * The view is inflated with attachToRoot false because the fragment manager adds the returned
     * view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rereg_nida_verification, container, false)
    }

    /**
     * Fills the ID and MSISDN inputs from the services state, reads the two reader switches, and
     * wires both the scan button and the scan image to scanStart.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When retrievePureNumericVersion returns null, appversion stays empty, and ShowErroDialog
        // then leaves out the [AV: … MC: …] suffix.
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96")?: ""
        fromServices(this@ReRegNIDAVerificationFragment) { disableEntireForm() }
        fromServices(this@ReRegNIDAVerificationFragment) { enableEntireForm() }
        fromServices(this@ReRegNIDAVerificationFragment) { showProgressBar() }
        fromServices(this@ReRegNIDAVerificationFragment) { hideProgressBar() }
        fromServices(this@ReRegNIDAVerificationFragment) { displayProgressMessage() }
        // Here view is the non-null onViewCreated parameter, so these lookups run on the layout
        // that was just inflated.
        view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).setText(fromServices(this@ReRegNIDAVerificationFragment) { getIDProofNumber() })
        view.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).setText(fromServices(this@ReRegNIDAVerificationFragment) { customerMSISDN })
        // The switch is true only when the services value is non-null and true; a null value reads
        // as disabled.
        pbKillSwitch = fromServices(this@ReRegNIDAVerificationFragment) { pbSwitchEnabled } != null && fromServices(this@ReRegNIDAVerificationFragment) { pbSwitchEnabled }
        mantraKillSwitch = fromServices(this@ReRegNIDAVerificationFragment) { mantraSwitchEnabled } != null && fromServices(this@ReRegNIDAVerificationFragment) { mantraSwitchEnabled }
        // The button and the image both start the same ID validation and finger selection flow.
        view.findViewById<Button>(R.id.agent_verify_scan).setOnClickListener {
            scanStart()
        }
        view.findViewById<ImageView>(R.id.scan_image).setOnClickListener {
            scanStart()
        }

    }

    /**
     * Checks the typed ID before any capture starts. It hides the keyboard, rejects empty or short
     * input and bad date or serial positions with invalid_nida, and on success stores the ID and
     * opens the finger dialog. Nothing happens when the fragment has no context.
     */
    private fun scanStart() {

        if (context != null) {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)
            // An empty field and one shorter than 20 characters both get the same invalid_nida
            // message, so the user cannot tell the two apart.
            if (nida_id_input.getText().toString().length == 0) {
                ShowErroDialog(getString(R.string.invalid_nida), "", "")
            } else if (nida_id_input.getText().toString().length < 20) {

                ShowErroDialog(getString(R.string.invalid_nida), "", "")
            } else {
                val nid = nida_id_input.getText().toString()
                // An empty value means the ID passed; "1" marks a failed date or serial check.
                var IsValid = ""
                if (nid.length >= 20) {
                    // Characters 0-7 are read as yyyyMMdd and the character at index 18 must be 1,
                    // 2 or 3. These positions must be digits, since anything else reads as 0 and is
                    // rejected. Example: "19850612123451234512" gives year 1985, month 6, day
                    // 12 and index 18 = 1, which passes.
                    val year = nid.substring(0, 4).toIntOrNull() ?: 0
                    val mon = nid.substring(4, 6).toIntOrNull() ?: 0
                    val day = nid.substring(6, 8).toIntOrNull() ?: 0
                    val sn = nid.substring(18, 19).toIntOrNull() ?: 0
                    if (year < 1900 || year > 2019 || mon < 1 || mon > 12 || day < 1 || day > 31 || sn < 1 || sn > 3) {
                        IsValid = "1"
                    }

                }
                if (IsValid.equals("1")) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")

                } else {
                    // The accepted ID is saved to services before the dialog opens;
                    // nidaVevificationFPless later reads it back from there, not from the input
                    // field.
                    fromServices(this@ReRegNIDAVerificationFragment) { setIDProofNumber(nida_id_input.getText().toString()) }

                    fromServices(this@ReRegNIDAVerificationFragment) {
                        prepareCopyInstance()}
                    ShowFingerSelection()


                }
            }
        }
    }

    /**
     * Picks a presenter and starts a capture directly, without the finger dialog. When services
     * reports a Morpho device, it opens the USB connection first. Otherwise it chooses by
     * fpDeviceType, honouring the PB and Mantra switches, and shows no_device_found when nothing
     * matches.
     */
    fun recheckMorphoandcapture() {

        if (context != null) {
            if (fromServices(this@ReRegNIDAVerificationFragment) { isMorphoDevice }) {
                // The Morpho presenter needs the reader open, so openConnection runs before
                // processFingerCapture; scanInitiated set to 1 tells onDestroy and
                // ShowFingerSelection to close the reader later.
                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)

                Temppresenter!!.processFingerCapture()
            } else {
                // On a 64-bit build the PB path only shows an error and returns, so no earlier
                // presenter starts.
                if(pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
                    if(is64Bit()){
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                        return
                    }else {
                        Temppresenter = PBFingerprint(context!!, this, OperationType.REGISTRATION.value)
                    }
                } else if(mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, ignoreCase = true)) {
                    Temppresenter = MantraFingerPrint(context!!, this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, ignoreCase = true)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                    openConnection()
                    scanInitiated = 1
                } else {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                    return
                }

                // Runs for every branch that found a device, before the capture below.
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)

                // The branches with no usable device returned above
                Temppresenter?.processFingerCapture()
            }
        }
    }
    /**
     * Called from the dialog's scan button. A Morpho device flagged in services is handed to the
     * main activity's initiateMorphoDevicetoUse along with this fragment. Otherwise
     * getDeviceDetail names the attached reader, and the matching PB or Mantra presenter is built
     * and started here; a result of "0" shows the disconnected message.
     */
    private fun setFingerprintDevice(){
        if(fromServices(context) { isMorphoDevice }){
            fromMainActivity(this@ReRegNIDAVerificationFragment) {
                initiateMorphoDevicetoUse(6, this@ReRegNIDAVerificationFragment)
            }
        }else{
            fpDeviceType = getDeviceDetail(this@ReRegNIDAVerificationFragment.context!!)
            if (fpDeviceType.equals("0")) {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
            } else if(pbKillSwitch && fpDeviceType == DeviceType.PB.value){
                if(is64Bit()){
                    ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                }else {
                    // Built here with two arguments, while recheckMorphoandcapture also passes
                    // OperationType.REGISTRATION.value.
                    Temppresenter = PBFingerprint(this@ReRegNIDAVerificationFragment.context!!, this)
                    Temppresenter?.processFingerCapture()
                }
            } else if(mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value){
                Temppresenter = MantraFingerPrint(this@ReRegNIDAVerificationFragment.context!!, this)
                Temppresenter?.processFingerCapture()
            } else if(fpDeviceType == DeviceType.MORPHO.value) {
                fromMainActivity(this@ReRegNIDAVerificationFragment) {
                    initiateMorphoDevicetoUse(6, this@ReRegNIDAVerificationFragment)
                }
            }else{
                ShowErroDialog(getString(R.string.no_device_found), "", "")
            }
        }
    }
    /**
     * Runs after alert reports a successful capture. It Base64-encodes the presenter's image and
     * checks the image and the ID length. It then stores the ID, calls prepareCopyInstance in
     * services and hands over to verifyNida. Any failed check shows a dialog, and nothing is sent.
     */
    fun callVerify() {
        if (context != null) {
            // Base64.DEFAULT breaks its output into lines of at most 76 characters; verifyNida
            // removes those separators before the text is sent.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
            Log.e("Captured Imahe", "Captured----->${CaptureImage.length}")
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).getWindowToken(), 0)
            // An empty encoding or an empty ID field gives invalid_nida; a missing image or an ID
            // under 20 characters is caught by the next checks.
            if (CaptureImage.length == 0 || nida_id_input.getText().toString().length == 0) {
                ShowErroDialog(getString(R.string.invalid_nida), "", "")

            } else if (Temppresenter!!.getImageArray() == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "")

            } else if (nida_id_input.getText().toString().length < 20) {
                ShowErroDialog(getString(R.string.invalid_nida), "", "")

            } else {
                Log.e("Captured Imahe", "Captured----->${CaptureImage.length}")
                fromServices(this@ReRegNIDAVerificationFragment) { prepareCopyInstance() }
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()
                CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
                Log.e("Captured Imahe", "Captured----->${CaptureImage.length}")
                if (CaptureImage.length == 0 || nida_id_input.getText().toString().length == 0) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")

                } else if(Temppresenter!!.getImageArray() == null) {
                    ShowErroDialog("Please scan the fingerprint.", "", "")
                } else if (nida_id_input.getText().toString().length < 20) {
                    ShowErroDialog(getString(R.string.invalid_nida), "", "")
                } else{
                    fromServices(this@ReRegNIDAVerificationFragment) { setIDProofNumber(nida_id_input.getText().toString()) }
                    Log.e("Captured Imahe", "Captured----->${CaptureImage.length}")
                    fromServices(this@ReRegNIDAVerificationFragment) { prepareCopyInstance() }
                    view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()

                   // verifyNida reads CaptureImage from above and SelectedFinger from the finger
                   // dialog; it does not re-read the presenter.
                   verifyNida()

                }
            }
        }
    }

    /**
     * Takes the shared MorphoDevice from ProcessInfo and opens it over USB using the stored MSO
     * serial number; a nonzero return code counts as failure and calls closeConnection.
     */
    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().getMorphoDevice()

        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().getMSOSerialNumber(), 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }

        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

     /**
      * Cancels any live acquisition before closing the device. Every exception is caught,
      * including the NullPointerException from !! when morphoDevice is null, so a call with
      * nothing open returns quietly.
      */
     fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    /**
     * EnrollContract.View callback. Code 0 means the capture finished and moves on to callVerify;
     * any other code goes to the parent's three-argument alert, labelled "Fingerprint Capture".
     */
    override fun alert(errorCode: Int, internalError: Int) {
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }


    /**
     * Each time the fragment comes back to the foreground, the main activity hides the keyboard.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity(this@ReRegNIDAVerificationFragment) { hideKeyboard() }
    }

    override fun onStop() {
        super.onStop()
        // MORPHO DEVICE DISCONNECT
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }

    }

    /**
     * Releases the Morpho reader only when a Morpho path opened it (scanInitiated is 1) and
     * openConnection obtained a device.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (scanInitiated == 1 && morphoDevice != null) {
            Temppresenter?.stopProcess()
            closeConnection()
        }
    }

    /**
     * Sensor progress values from the presenter are ignored on this screen.
     */
    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {

    }

    /**
     * Shows the bitmap the presenter passes in the scan_image view, and skips the update when that
     * view is not found.
     */
    override fun updateImage(imageBmp: Bitmap) {

        if (view!!.findViewById<ImageView>(R.id.scan_image) != null) {
            view!!.findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    /**
     * Sensor text messages from the presenter are not shown on this screen.
     */
    override fun updateSensorMessage(commandMessage: String) {

    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }


    /**
     * Sends the fingerprint request. It sets verifyStarted, caches SelectedFinger in services,
     * swaps the ID label and barcode icon for the loading view and circular bar, and builds the
     * request with mode "NIDA". It then subscribes so that handleResultNIDA or
     * handleResultsNIDAError runs on the main thread; those handlers undo the UI changes made
     * here.
     */
    internal fun verifyNida() {
        verifyStarted = 1
        fromServices(this) {
            cachedSelectedFinger = SelectedFinger
        }
        Log.e("IndexFinger----", SelectedFinger)
        val parentMSISDN = fromServices(this@ReRegNIDAVerificationFragment) { retailerMSISDN }
        val nida_id_input_fl = ""
        if (nida_id_input_fl.length > 0) {
            if (nida_id_input_fl.equals(nida_id_input.getText().toString()))
                CaptureImage = ""
        }

        loading_nidaverify.setVisibility(View.VISIBLE)

        // The returned timer is kept in verifyFPCountTimer so that either result handler can pass
        // it back when hiding the bar.
        verifyFPCountTimer = context.displayCircularProgressBar(true, circularProgressBarLayout as View,
                countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar)
        // The ID label and barcode icon are hidden here; whichever result handler runs makes them
        // visible again.
        tv_nida_id.setVisibility(View.INVISIBLE)
        barcode_scan_nida.setVisibility(View.INVISIBLE)
        // Hyphens are removed only for the request: "19850612-123" becomes "19850612123", while
        // the field keeps the typed form.
        val nida_id = nida_id_input.getText().toString().replace("-", "")

        // Removing new line feeds from the template
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        Log.e("Capture Image->", " " + CaptureImage.length)

        // Locale code for the request: "1" when the services locale language is "en", and "2" for
        // any other, so "sw" gives "2". Services must hold a non-null locale at this point.
        val locale_id = fromServices(this@ReRegNIDAVerificationFragment) { locale }!!.language.equals("en")
        val locale = if (locale_id) "1" else "2"
        val customerMsisdn = fromServices(this@ReRegNIDAVerificationFragment) { customerMSISDN }

        // The customer MSISDN is sent untrimmed here. After agentCode come null, three empty
        // strings and appversion; nidaVevificationFPless fills the first three of those slots with
        // isFirstRequestFLess, fLessReqCode and the answer.
        val rqst = ReRegNIDAValidateRequestParameters(parentMSISDN.getTrimmedMSISDN(), "RE-REGISTRATION",
                locale, customerMsisdn, nida_id, SelectedFinger, CaptureImage,
                "8", locale,
                fromServices(this@ReRegNIDAVerificationFragment) { deviceId },
                fromServices(this@ReRegNIDAVerificationFragment) { latitude },
                fromServices(this@ReRegNIDAVerificationFragment) { longitude },
                "Individual", "Self", "Pre-paid",
                "NIDA", "TPESA", "4", "RAW",
                "testone", "",
                fromServices(this@ReRegNIDAVerificationFragment) { agentCode }, null,
                "", "", "", appversion)

        Log.e("Paramters", "Verification request prepared for finger $SelectedFinger")
        // Observing on the Android main thread lets both handlers change views directly.
        val data: Observable<ResponseStatusNIDA?> = fromServices(this@ReRegNIDAVerificationFragment) { fingerPrintInterator }.ReRegVerifyNIDA(rqst)
        val Account = data.observeOn(AndroidSchedulers.mainThread())

        Account.subscribe({ this.handleResultNIDA(it) }, { this.handleResultsNIDAError(it) })
    }

    /**
     * Handles every reply from verifyNida and nidaVevificationFPless. It runs only while the
     * fragment has a context and its loading view, hides the progress UI, and then branches on
     * statusCode, ignoring case. SC0000 is success; NIDA006 to NIDA011 drive the finger limit,
     * fingerless and retry paths; any other code shows a looked-up error.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            context.displayCircularProgressBar(false, circularProgressBarLayout as View, countDownProgressbar,
                    progressCountDown, progressLoadingMessage, progressbar, verifyFPCountTimer)
            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
            val parentMSISDN = fromServices(this@ReRegNIDAVerificationFragment) { retailerMSISDN }
            val transaction_cust_msisdn = parentMSISDN.substring(3, parentMSISDN.length)
            if (responseStatus != null) {
                if ((responseStatus.statusCode.equals("SC0000", ignoreCase = true))) {
                    // After success, scanInitiated stays at 10 until the dialog's button resets it
                    // to 0.
                    scanInitiated = 10
                    ShowErroDialog(getString(R.string.re_register_success), "", "")
                } else {
                    // Cleared first so that finger choice stays limited only after a NIDA006
                    // reply.
                    isDefectFP = false
                    if(responseStatus.statusCode.equals("NIDA006", ignoreCase = true)){
                        isDefectFP = true
                        // A fingerIndexes value such as "R2|L1" becomes ["R2", "L1"]. The next
                        // ShowFingerSelection, reached again through scanStart, disables the other
                        // eight fingers.
                        availableFP = responseStatus.fingerIndexes!!.split("|")
                        ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatus.statusCode!!)
                    }else if(responseStatus.statusCode.equals("NIDA007", ignoreCase = true)){
                        // NIDA007 starts fingerless mode; with isFirstRequestFLess set,
                        // nidaFingerLess sends the opening request with an empty answer.
                        ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatus.statusCode!!)
                        isFirstRequestFLess = true
                        fromServices( this@ReRegNIDAVerificationFragment) { isFingerLessMode = true }
                        nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA008", ignoreCase = true)){
                        ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatus.statusCode!!)
                    }else if(responseStatus.statusCode.equals("NIDA009", ignoreCase = true)){
                        // With isFirstRequestFLess false, nidaFingerLess shows either the result
                        // of the last answer or the new question, depending on
                        // isRequestSubmittedFLess.
                        isFirstRequestFLess = false
                        fromServices( this@ReRegNIDAVerificationFragment) { isFingerLessMode = true }
                        nidaFingerLess(responseStatus)
                    }else if(responseStatus.statusCode.equals("NIDA010", ignoreCase = true)){
                        ShowErroDialog(getString(R.string.fless_max_try), appversion, responseStatus.statusCode!!)
                        // NIDA010 ends the fingerless attempts with fless_max_try; scanInitiated
                        // stays at 15 until the dialog is dismissed.
                        scanInitiated = 15
                    }else if(responseStatus.statusCode.equals("NIDA011", ignoreCase = true)){
                        // The counter goes up before each retry. The first four NIDA011 replies
                        // move it from 0 to 4 and resend; the fifth finds 4 > 3, resets it and
                        // shows try_again.
                        if (retryCountNIDA011 > 3) {
                            retryCountNIDA011 = 0
                            isRequestSubmittedFLess = false
                            ShowErroDialog(getString(R.string.try_again), appversion, responseStatus.statusCode!!)
                        } else {
                            retryCountNIDA011++
                            val submittedFLess = isRequestSubmittedFLess
                            fromServices( this@ReRegNIDAVerificationFragment) { isFingerLessMode = true }
                            retryAgain()
                            // A retry keeps the flag as it was, so a resent answer's result still
                            // renders as a result.
                            isRequestSubmittedFLess = submittedFLess
                        }
                    }else{
                        // Uses the code's own message when one exists and the ENGRAFI message
                        // otherwise, while the MC tag always shows the real code. For example, an
                        // unknown "X99" shows the ENGRAFI text with MC X99.
                        ShowErroDialog(
                                context.errorMessageByCode(
                                        if (context.errorMessageByCode(responseStatus.statusCode.toString()) != null)
                                            responseStatus.statusCode.toString()
                                        else ErrorStatus.ENGRAFI.code)!!,
                                appversion, responseStatus.statusCode!!)
                    }
                }
            } else {
                // A null reply body shows the ENGRAFI message with MC "En".
                ShowErroDialog(context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "En")
            }
        }
    }

    /**
     * Handles a failed request under the same context and view guard as handleResultNIDA, and only
     * while an activity is attached. It restores the ID label and icon, then handles three cases.
     * An HttpException resets verification and hides the progress UI without a dialog. A message
     * containing "session" in any case goes to onSessionExpired. Any other error resets, hides the
     * progress and shows ENGRAFI with MC "EN".
     */
    private fun handleResultsNIDAError(t: Throwable) {
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            verifyStarted = 0
            view!!.findViewById<TextView>(R.id.tv_nida_id).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.VISIBLE
            if (activity != null) {
                if (t is HttpException) {
                    try {
                        fromServices( this@ReRegNIDAVerificationFragment) { resetNidaVerification() }
                        context.displayCircularProgressBar(false, circularProgressBarLayout as View,
                                countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar, verifyFPCountTimer)
                        view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices( this@ReRegNIDAVerificationFragment) { resetNidaVerification() }
                        context.displayCircularProgressBar(false, circularProgressBarLayout as View,
                                countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar, verifyFPCountTimer)
                        view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                        e.printStackTrace()
                    }

                } else if (t.message != null) {
                    if (!activity!!.isFinishing) {
                        // The match ignores case, so both "Session expired" and "SESSION" are
                        // routed to onSessionExpired.
                        if (java.lang.String.valueOf(t.message).contains("session", ignoreCase = true)) {
                            fromServices( this@ReRegNIDAVerificationFragment) { onSessionExpired(this@ReRegNIDAVerificationFragment) }
                        }else {
                            fromServices( this@ReRegNIDAVerificationFragment) { resetNidaVerification() }
                            context.displayCircularProgressBar(false, circularProgressBarLayout as View,
                                    countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar, verifyFPCountTimer)
                            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                            if (!activity!!.isFinishing) {
                                ShowErroDialog(context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                            }
                        }
                    }
                } else {
                    fromServices( this@ReRegNIDAVerificationFragment) { resetNidaVerification() }
                    context.displayCircularProgressBar(false, circularProgressBarLayout as View,
                            countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar, verifyFPCountTimer)
                    view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(context.errorMessageByCode(ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                    }
                }
            }
        }
    }

    /**
     * Opens the finger picker after stopping any running Morpho capture and closing its
     * connection. One finger is highlighted in red: R1 by default, or in NIDA006 mode the first
     * allowed finger in the order R1 to R5, then L1 to L5. The scan button closes the picker,
     * shows the matching verify_* toast and calls setFingerprintDevice.
     */
    internal fun ShowFingerSelection() {
        val parentMSISDN = fromServices( this@ReRegNIDAVerificationFragment) { retailerMSISDN }
        if(scanInitiated == 1 && morphoDevice != null) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.finger_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        // Only the picker's own buttons can close it, since touches outside the dialog are
        // ignored.
        mAlertDialog.setCanceledOnTouchOutside(false)
        disableAllFingers(mDialogView)
        // Example: with availableFP ["L3", "R4"], R4 is preselected, because the checks run R1 to
        // R5 and then L1 to L5, not in list order.
        if(isDefectFP.equals(true)) {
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
        }else{
            SelectedFinger = "R1"
            mDialogView.findViewById<ImageView>(R.id.fp1).setImageResource(R.drawable.right_first_red)
        }
        // In NIDA006 mode, a disallowed finger gets a toast instead of being selected. Otherwise
        // the tap records the code, resets all ten images and highlights the tapped one, so only
        // one finger is ever red.
        mDialogView.findViewById<ImageView>(R.id.fp1).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("R1")) {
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
            if (isDefectFP  && !availableFP.contains("R3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R3"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp3).setImageResource(R.drawable.right_third_second)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp4).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("R4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R4"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp4).setImageResource(R.drawable.right_fourth_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp5).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("R5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "R5"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp5).setImageResource(R.drawable.right_fifth_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp6).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("L1")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L1"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp6).setImageResource(R.drawable.left_first_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp7).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("L2")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L2"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp7).setImageResource(R.drawable.left_second_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp8).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("L3")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L3"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp8).setImageResource(R.drawable.left_third_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp9).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("L4")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L4"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp9).setImageResource(R.drawable.left_fourth_red)
            }
        }
        mDialogView.findViewById<ImageView>(R.id.fp10).setOnClickListener {
            if (isDefectFP  && !availableFP.contains("L5")) {
                Toast.makeText(context, "You can not select this finger. Please choose another finger.", Toast.LENGTH_SHORT).show()
            } else {
                SelectedFinger = "L5"
                disableAllFingers(mDialogView)
                mDialogView.findViewById<ImageView>(R.id.fp10).setImageResource(R.drawable.left_fifth_red)
            }
        }

        // The picker is dismissed before the reader is chosen, so any dialog from
        // setFingerprintDevice opens over the main screen.
        mDialogView.findViewById<Button>(R.id.finger_scan).setOnClickListener {
            mAlertDialog.dismiss()
            if (context != null) {
                if (SelectedFinger.equals("R1", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_r1), Toast.LENGTH_LONG).show()

                } else if (SelectedFinger.equals("R2", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_r2), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R3", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_r3), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R4", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_r4), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("R5", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_r5), Toast.LENGTH_LONG).show()

                } else if (SelectedFinger.equals("L1", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_l1), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L2", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_l2), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L3", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_l3), Toast.LENGTH_LONG).show()
                } else if (SelectedFinger.equals("L4", ignoreCase = true)) {
                    Toast.makeText(context, context!!.getString(R.string.verify_l4), Toast.LENGTH_LONG).show()
                } else{
                    Toast.makeText(context, context!!.getString(R.string.verify_l5), Toast.LENGTH_LONG).show()
                }
                setFingerprintDevice()
            }
        }

    }
    /**
     * Drives one fingerless round in three cases. An opening round sends an empty answer. After a
     * submitted answer, it locks the field and shows pass or fail. Otherwise it shows a new
     * question and keeps its rqCode. It then re-binds the cancel and confirm buttons.
     */
    private fun nidaFingerLess(responseStatus: ResponseStatusNIDA) {
        if (isFirstRequestFLess) nidaVevificationFPless("")
        else if (isRequestSubmittedFLess){
            // The answer was just sent: the field is locked, confirm is relabelled next_question,
            // and a marker comes from prevAuthQuestionResult; any value other than Pass or Fail
            // shows no marker.
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setEnabled(false)
            view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.next_question);
            if(responseStatus.prevAuthQuestionResult.equals("Fail", ignoreCase = true)){
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.failed)
                view!!.findViewById<TextView>(R.id.text_fless_answer).text = context.getString(R.string.wrong_answer)
            }else if(responseStatus.prevAuthQuestionResult.equals("Pass", ignoreCase = true)){
                view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.img_fless_answer).setImageResource(R.drawable.success)
                view!!.findViewById<TextView>(R.id.text_fless_answer).text = context.getString(R.string.correct_answer)
            }
        } else{
            // New question: the old marker and answer are cleared, the fingerless card replaces
            // the visitor card, both language versions are shown, and rqCode is kept for the
            // answer request.
            view!!.findViewById<LinearLayout>(R.id.fless_answer_status).visibility = View.GONE
            view!!.findViewById<Button>(R.id.nida_fless_confirm).setText(R.string.submit_your_answer);
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setEnabled(true)
            inMainActivity(this@ReRegNIDAVerificationFragment) { hideProgress() }
            view!!.findViewById<CardView>(R.id.cv_nida_visitor).visibility = View.GONE
            view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setText("");
            view!!.findViewById<TextView>(R.id.nida_fl_question_sw).text = responseStatus.questionSW
            view!!.findViewById<TextView>(R.id.nida_fl_question_en).text = responseStatus.questionEN
            fLessReqCode = responseStatus.rqCode!!
        }

        // Listeners are set again on every call, so the confirm click always uses the
        // responseStatus of the latest reply.
        view!!.findViewById<Button>(R.id.nida_fless_cancel).setOnClickListener {
            fromMainActivity(this@ReRegNIDAVerificationFragment) {
                switchToDashBoardWithoutTaskFromNidaVerify()
            }
        }
        // Trace: after a question, " yes " is trimmed to "yes", sent, and isRequestSubmittedFLess
        // becomes true. The next reply shows pass or fail; the next tap clears the flag and shows
        // that reply's question. A blank answer only shows a toast.
        view!!.findViewById<Button>(R.id.nida_fless_confirm)!!.setOnClickListener {
            // Trimming with it <= ' ' removes spaces and control characters at both ends, and the
            // field is updated to show the trimmed text.
            view!!.findViewById<EditText>(R.id.nida_fl_answer).setText(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString().trim { it <= ' ' })
            val answer = view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString()
            if (answer.isNotEmpty() && !answer.isBlank()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<EditText>(R.id.nida_fl_answer).getWindowToken(), 0)
                if (isRequestSubmittedFLess){
                    isRequestSubmittedFLess = false
                    nidaFingerLess(responseStatus)
                }else{
                    nidaVevificationFPless(answer)
                    isRequestSubmittedFLess = true
                }
            }else{
                Toast.makeText(context, getString(R.string.enter_your_answer),Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Resends whatever is in the answer field as a fingerless request and marks it submitted; the
     * NIDA011 branch then restores the earlier flag value.
     */
    fun retryAgain(){
        nidaVevificationFPless(view!!.findViewById<EditText>(R.id.nida_fl_answer).text.toString())
        isRequestSubmittedFLess = true
    }

    /**
     * Sends a fingerless request with mode "ALTERNATE_BIOMETRIC": finger and image are empty, the
     * ID comes from services as stored by scanStart or callVerify, and both MSISDNs are trimmed.
     * Replies go to the same two handlers that verifyNida uses, with the same loading view and
     * circular bar.
     */
    fun nidaVevificationFPless(answer: String){
        val parentMSISDN = fromServices(this@ReRegNIDAVerificationFragment) { retailerMSISDN }
        val transaction_cust_msisdn = parentMSISDN.substring(3, parentMSISDN.length)
        val nida_id = fromServices(this@ReRegNIDAVerificationFragment) { getIDProofNumber() }
        val locale_id = fromServices(this@ReRegNIDAVerificationFragment) { locale }!!.language.equals("en")
        val locale = if (locale_id) "1" else "2"
        loading_nidaverify.visibility = View.VISIBLE
        verifyFPCountTimer = context.displayCircularProgressBar(true, circularProgressBarLayout as View,
                countDownProgressbar, progressCountDown, progressLoadingMessage, progressbar)
        val customerMsisdn = fromServices(this@ReRegNIDAVerificationFragment) { customerMSISDN }

        val rqst = ReRegNIDAValidateRequestParameters(parentMSISDN.getTrimmedMSISDN(), "RE-REGISTRATION",
                locale, customerMsisdn.getTrimmedMSISDN(), nida_id, "", "", "8", locale,
                fromServices(this@ReRegNIDAVerificationFragment) { deviceId },
                fromServices(this@ReRegNIDAVerificationFragment) { latitude },
                fromServices(this@ReRegNIDAVerificationFragment) { longitude },
                "Individual", "Self", "Pre-paid",
                "ALTERNATE_BIOMETRIC", "TPESA", "4", "RAW",
                "testone", "",
                fromServices(this@ReRegNIDAVerificationFragment) { agentCode }, isFirstRequestFLess, fLessReqCode, answer, "", appversion)

        Log.e("Paramters", "Fingerless verification request prepared")
        val data: Observable<ResponseStatusNIDA?> = fromServices(this@ReRegNIDAVerificationFragment) { fingerPrintInterator }.ReRegVerifyNIDA(rqst)
        val Account = data.observeOn(AndroidSchedulers.mainThread())
        Account.subscribe({ this.handleResultNIDA(it) }, { this.handleResultsNIDAError(it) })
    }

    /**
     * Shows every message on this screen, success included. The suffix is added only when av and
     * mc are both non-empty: ("Mismatch", "A", "NIDA006") shows "Mismatch [AV: A MC: NIDA006]".
     * The dialog cannot be cancelled by back or outside touch; its button dismisses it and resets
     * scanInitiated and success to 0.
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {

        var message = message
        if (av.length > 0 && mc.length > 0) {
            message = "$message [AV: $av MC: $mc]"
        }
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.setCancelable(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).text = message
        mAlertDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // A success value of 2 relabels the button with try_again; the button's click sets success
        // back to 0.
        if (success == 2) {
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp).setText(getString(R.string.try_again))

        }

        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            mAlertDialog.dismiss()
            scanInitiated = 0
            success = 0
        }
    }

    /**
     * Sets all ten finger images to their *_selected drawables, clearing the red highlight; only
     * the images change, not the enabled or clickable state.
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
     * For each finger missing from availableFP, this disables the image, makes it unclickable and
     * sets imageAlpha to 100 out of 255 so it looks faded; allowed fingers keep their current
     * state.
     */
    private fun disableFingersNotAvailable(dialogv: View){
        if(!availableFP.contains("R1")){
            dialogv.findViewById<ImageView>(R.id.fp1).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp1).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp1).imageAlpha = 100
        }
        if(!availableFP.contains("R2")){
            dialogv.findViewById<ImageView>(R.id.fp2).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp2).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp2).imageAlpha = 100
        }
        if(!availableFP.contains("R3")) {
            dialogv.findViewById<ImageView>(R.id.fp3).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp3).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp3).imageAlpha = 100
        }
        if(!availableFP.contains("R4")) {
            SelectedFinger = "R4"
            dialogv.findViewById<ImageView>(R.id.fp4).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp4).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp4).imageAlpha = 100
        }
        if(!availableFP.contains("R5")) {
            SelectedFinger = "R5"
            dialogv.findViewById<ImageView>(R.id.fp5).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp5).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp5).imageAlpha = 100
        }
        if(!availableFP.contains("L1")) {
            SelectedFinger = "L1"
            dialogv.findViewById<ImageView>(R.id.fp6).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp6).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp6).imageAlpha = 100
        }
        if(!availableFP.contains("L2")) {
            SelectedFinger = "L2"
            dialogv.findViewById<ImageView>(R.id.fp7).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp7).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp7).imageAlpha = 100
        }
        if(!availableFP.contains("L3")) {
            SelectedFinger = "L3"
            dialogv.findViewById<ImageView>(R.id.fp8).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp8).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp8).imageAlpha = 100
        }
        if(!availableFP.contains("L4")) {
            SelectedFinger = "L4"
            dialogv.findViewById<ImageView>(R.id.fp9).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp9).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp9).imageAlpha = 100
        }
        if(!availableFP.contains("L5")){
            SelectedFinger = "L5"
            dialogv.findViewById<ImageView>(R.id.fp10).isEnabled = false
            dialogv.findViewById<ImageView>(R.id.fp10).isClickable = false
            dialogv.findViewById<ImageView>(R.id.fp10).imageAlpha = 100
        }
    }

    companion object {
        /**
         * Log tag used by openConnection, onCaptureCompleted and newInstance.
         */
        private val TAG = "ReRegNIDAVerificationFragment"

        /**
         * Returns a new fragment with no arguments, so every field starts from its declared
         * default.
         */
        fun newInstance(): ReRegNIDAVerificationFragment {
            Log.d(TAG, "\t --> new Fragment returned")
            return ReRegNIDAVerificationFragment()
        }
    }
}
