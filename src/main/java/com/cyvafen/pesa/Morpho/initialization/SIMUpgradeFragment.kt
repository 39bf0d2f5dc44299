/*
 * Verifies a customer's national ID number against a fingerprint before a SIM upgrade and then
 * asks for a one-time code. The ID number comes from the services layer, from a barcode scan
 * returned in onActivityResult, or from typing. A fingerprint is captured through the Morpho USB
 * device, and a successful capture reaches callVerify through alert. callVerify checks the image
 * and the ID length, then verifyNida sends the request and handleResultNIDA turns the status code
 * into an error dialog or the OTP dialog. Temppresenter holds the captured image, scanInitiated
 * records whether the device was opened so onStop can release it, and success decides whether
 * closing an error dialog leaves the screen.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.cyvafen.pesa.fromservices.*
import com.google.zxing.integration.android.IntentIntegrator
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.agent_simupgrade_verify_nida_id.*
import kotlinx.android.synthetic.main.dse_dialog.*
import kotlinx.android.synthetic.main.dse_dialog.view.*
import kotlinx.android.synthetic.main.launch_pin_input_dialog.*
import kotlinx.android.synthetic.main.launch_pin_input_dialog.view.*

import retrofit2.HttpException

class SIMUpgradeFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    companion object {
        /**
         * The tag is taken from ConnectionFragment's simple name, so this fragment's log lines
         * appear under that class's name.
         */
        private val TAG = ConnectionFragment::class.java.simpleName

        /**
         * Creates a new instance of [SIMUpgradeFragment].
         * @return a new fragment.
         */
        fun newInstance(): SIMUpgradeFragment {
            val fragment = SIMUpgradeFragment()
            Log.d(TAG, "\t --> new Fragment returned")
            return fragment
        }
    }

    /**
     * Not assigned anywhere in this fragment; onImageCaptureCompleted dereferences it with !!, so
     * it must be set before that callback arrives.
     */
    var Imagepresenter: ImageContract.Presenter? = null
    /**
     * Created fresh by recheckMorphoandcapture and holds the captured fingerprint bytes that
     * callVerify encodes; while it is null, callVerify asks the agent to scan a finger first.
     */
    var Temppresenter: EnrollContract.Presenter? = null
    private var morphoDevice: MorphoDevice? = null
    /**
     * Set to 1 once the Morpho device is opened, and onStop only stops the capture and closes the
     * device when it is 1. handleResultNIDA sets 10 only when no device session exists, so an open
     * session keeps 1 and is still released.
     */
    internal var scanInitiated: Int = 0
    /**
     * Stays 0 until verifySimUpgrade sets it to 1; after that, dismissing an error dialog pops
     * this fragment off the back stack.
     */
    private var success: Int = 0
    /**
     * Holds the verification subscription and is disposed in onDestroyView, so results stop
     * arriving once the views are gone.
     */
    private var nidaDisposable: Disposable? = null
    /**
     * Base64 text of the fingerprint image. callVerify rebuilds it from Temppresenter, and
     * verifyNida strips its line breaks before sending.
     */
    var CaptureImage: String = ""
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    override fun onImageCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
        // Base64.DEFAULT wraps its output with newlines, which verifyNida removes later.
        CaptureImage = Base64.encodeToString(Imagepresenter!!.getImageArray(), Base64.DEFAULT)
        if (CaptureImage.length > 0) {
            Log.e("Got the Image", "Image Get")
        }

        Handler().postDelayed({
        }, 3500)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.agent_simupgrade_verify_nida_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the services layer already holds an ID number, the field is filled, disabled and
        // dimmed to 0.7 alpha, and the barcode button is hidden so the number can't be replaced.
        // Otherwise the field starts empty and editable and scanning is offered.
        if (fromServices { getIDProofNumber }.isNotEmpty()) {
            simswap_nida_id_input.setText(fromServices { getIDProofNumber })
            simswap_nida_id_input.isEnabled = false
            simswap_nida_id_input.setAlpha(0.7f)
            simswap_barcode_scan_nida.visibility = View.GONE
        } else {
            simswap_nida_id_input.setText("")
            simswap_nida_id_input.isEnabled = true
            simswap_nida_id_input.setAlpha(1.0f)
            simswap_barcode_scan_nida.visibility = View.VISIBLE
        }

        /* Nida Scan Radio button code start */
        simswap_radio1_nida.setOnClickListener {
            // Each listener selects its own button and clears the other. verifyNida reads the
            // group's checkedRadioButtonId rather than these isSelected flags.
            simswap_radio1_nida.isSelected = true
            simswap_radio2_nida.isSelected = false
        }

        simswap_radio2_nida.setOnClickListener {
            simswap_radio2_nida.isSelected = true
            simswap_radio1_nida.isSelected = false
        }
        /* Nida Scan Radio button code End */

        simswap_agent_verify_scan.setOnClickListener{
            fromServices { verifyNida() }
        }

        simswap_scan_image.setOnClickListener {
            // When getDeviceDetail returns "0", a new capture starts and verification follows from
            // alert. For any other value, callVerify runs at once and needs an image already held
            // by Temppresenter.
            if( getDeviceDetail(requireContext()) == "0")
                recheckMorphoandcapture()
            else
            callVerify()
        }

        simswap_barcode_scan_nida.setOnClickListener {
            if (context != null) {
                // Hides the keyboard before starting the scanner. forSupportFragment routes the
                // result back to this fragment's onActivityResult, and the scan uses the portrait
                // capture activity with the beep turned off.
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(simswap_nida_id_input.getWindowToken(), 0)
                val integrator = IntentIntegrator.forSupportFragment(this@SIMUpgradeFragment)
                integrator.setBeepEnabled(false)
                integrator.captureActivity = CaptureActivityNidaPortrait::class.java
                integrator.initiateScan()
            }
        }

        simswap_agent_verify_next.setOnClickListener{
            callVerify()
        }
    }

    fun recheckMorphoandcapture(){
        if (context != null) {
            // A new presenter for each capture, so a new scan replaces any earlier image.
            Temppresenter = EnrollTigoPesaPresenter(this,"simswap")
            // The device is opened before processFingerCapture starts. Setting scanInitiated to 1
            // makes onStop release it.
            openConnection()
            scanInitiated = 1
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(simswap_nida_id_input.getWindowToken(), 0)

            Temppresenter!!.processFingerCapture()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for results that did not come from the scanner, and those
        // are ignored. A non-null result with null contents means the scan was backed out of.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (scanResult != null) {
            if (scanResult.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                simswap_nida_id_input.setText(scanResult.contents)
            }

        }
    }

    fun callVerify() {
        if (context != null) {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(simswap_nida_id_input.getWindowToken(), 0)
            // No verification is sent until a fingerprint has been captured.
            if (Temppresenter?.getImageArray() == null) {
                var s = "Please scan the fingerprint."
                ShowErroDialog(s)
                return
            }
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)
            Log.e("Captured Image", "Captured----->" + CaptureImage.length)
            // An empty encoding or an empty ID field shows the invalid-ID message.
            if (CaptureImage.length == 0 || simswap_nida_id_input.getText().toString().length == 0) {
                var s = getString(R.string.invalid_nida)
                ShowErroDialog(s)
                return
            }else if( Temppresenter!!.getImageArray() == null  ){
                var s = "Please scan the fingerprint."
                ShowErroDialog(s)
                return
            }
            else if(simswap_nida_id_input.getText().toString().length < 20){
                var s = getString(R.string.invalid_nida)
                ShowErroDialog(s)
                return
            }
            // The accepted number is stored in the services layer, and nIDAVerified is cleared
            // before the request goes out.
            fromServices { IDProofNumber = simswap_nida_id_input.getText().toString() }
            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
            fromServices { nIDAVerified = false }

            simswap_nida_id_input.clearFocus()

            verifyNida()

        }
    }

    fun openConnection(){
        // Uses the shared device from the ProcessInfo singleton and the serial number stored
        // there. Any nonzero return from openUsbDevice counts as failure, and the device is
        // cancelled and closed.
        morphoDevice = ProcessInfo.getInstance().getMorphoDevice()
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().getMSOSerialNumber(), 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")

    }

    /**
     * Needs morphoDevice to have been set by openConnection, because both calls use !!.
     */
    fun closeConnection() {
        morphoDevice!!.cancelLiveAcquisition()
        morphoDevice!!.closeDevice()
    }

    override fun alert(errorCode: Int, internalError: Int) {
        // Error code 0 means the capture succeeded, so verification starts right away. Any other
        // code goes to the base class alert with a fixed title.
        if(errorCode == 0) {
            callVerify()
        }
        else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onResume() {
        super.onResume()

        // resumeSavedNida is a one-shot flag. It restores the stored ID number once, then is
        // cleared so later resumes don't overwrite what the agent typed.
        if(fromServices { resumeSavedNida }){
            simswap_nida_id_input.setText(fromServices { getIDProofNumber })
            fromServices { resumeSavedNida = false }
        }

        inMainActivity { ResumeSimUpgradeToolbar(this) }
    }

    override fun onDestroyView() {
        nidaDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()

        // The device is only released when this fragment opened it, which is the case when
        // scanInitiated is 1.
        if (scanInitiated == 1) {
            Temppresenter!!.stopProcess()
            closeConnection() }
    }

    override fun updateImage(imageBmp: Bitmap) {
        // The capture button's own image view shows the fingerprint bitmaps that the presenter
        // sends.
        simswap_scan_image.setImageBitmap(imageBmp)
    }

    private fun convertToBitMap(drawable: Drawable, widthPixels: Int, heightPixels: Int): Bitmap {
        val mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mutableBitmap)
        drawable.setBounds(0, 0, widthPixels, heightPixels)
        drawable.draw(canvas)
        return mutableBitmap
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")

        Handler().postDelayed({
        }, 3500)
    }

    private fun verifyNida() {
        val retailerCode = ""
        if(0!=retailerCode.length ){
            if((retailerCode == simswap_nida_id_input.getText().toString())){
                CaptureImage=""
            }
        }

        val retailerMsisdnLookup = fromServices { cachedRetailerMsisdn }
        // For example, a cached value of 12 characters keeps only its last 9.
        val length = retailerMsisdnLookup.length
        // Drops the first three characters of the retailer MSISDN
        var  finalRetailerMsisdn = retailerMsisdnLookup.substring(3, length)
        // The spinner stays visible until handleResultNIDA or handleResultsNIDAError hides it,
        // apart from the session-retry path, which hides it only if re-authentication fails.
        simswap_loading_nidaverify.visibility = View.VISIBLE

        // Finger chosen by the radio buttons
        var fpType = if (simswap_radio_group_nida.checkedRadioButtonId == R.id.simswap_radio1_nida) {
            "L1"
        } else {
            "R1"
        }

        var nida_value = simswap_nida_id_input.getText().toString()

        // Removing the line separators sends the Base64 image as one unbroken string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " " + CaptureImage.length)
        // The request is built from the finger code, the image, the ID number, the trimmed
        // retailer MSISDN and the stored user name; the remaining arguments are fixed literals.
        val nidaValidateRequestParameters = NIDAValidateRequestParameters(fpType, CaptureImage, "8", nida_value, "4", "RAW",
            "testone", "TPESA", "NIDA", finalRetailerMsisdn,
            fromServices { preferences.retrieveUserName() },
            "",""
        )
        Log.e("Paramters", "NIDA request for finger " + fpType)
        // Results are observed on the main thread because both handlers update views and open
        // dialogs.
        val nidaResponse: Observable<ResponseStatusNIDA?> = fromServices { fingerPrintInterator }.VerifyNIDA(nidaValidateRequestParameters).observeOn(AndroidSchedulers.mainThread())

        nidaDisposable = nidaResponse.subscribe(this::handleResultNIDA, this::handleResultsNIDAError)

    }

    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        // The spinner is hidden first, whatever the outcome.
        simswap_loading_nidaverify.visibility = View.GONE
        if (responseStatus != null) {
            // Only "SC0000" counts as success. NIDA001 and NIDA004 both show the
            // details-not-matched message, and any other code or a null response shows the generic
            // retry message.
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {

                // The successful response is kept in the services layer before the OTP step.
                fromServices { NIDAResponse = responseStatus }

                /* Call OTP Dialog*/
                if (scanInitiated != 1) scanInitiated = 10
                // The OTP dialog needs a context, so a detached fragment skips it.
                if (context != null) {


                    ShowOTPDialog()
                }

            } else if (responseStatus.statusCode.equals("NIDA004", ignoreCase = true)) {
                var s = getString(R.string.details_not_matched)
                ShowErroDialog(s)
            } else if (responseStatus.statusCode.equals("NIDA003", ignoreCase = true)) {
                var s = getString(R.string.nida_expired)
                ShowErroDialog(s)
            } else if (responseStatus.statusCode.equals("NIDA001", ignoreCase = true)) {
                var s = getString(R.string.details_not_matched)
                ShowErroDialog(s)
            } else if (responseStatus.statusCode.equals("NIDA002", ignoreCase = true)) {
                var s = getString(R.string.nida_suspended)
                ShowErroDialog(s)
            } else if (responseStatus.statusCode.equals("NIDA999", ignoreCase = true)) {
                var s = getString(R.string.poor_connectivity)
                ShowErroDialog(s)
            }

            else {
                var s = getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(s)
            }
        } else {
            // server response null
            var s = getString(R.string.something_went_wrong_please_try_again)
            ShowErroDialog(s)
        }
    }


    // on api failure show dialog there is a problem
    private fun handleResultsNIDAError(t: Throwable) {
        // For HTTP errors, fromServices is called with this fragment and SIMSwapSaveAppRequestType
        // and the spinner is hidden, but no dialog is shown.
        if (t is HttpException) {
            try {
                fromServices(this, SIMSwapSaveAppRequestType)
                simswap_loading_nidaverify.visibility = View.GONE

                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
               fromServices(this, SIMSwapSaveAppRequestType)
                simswap_loading_nidaverify.visibility = View.GONE

                e.printStackTrace()
            }

        } else if (t.message != null) {

            // Errors are only handled while the activity is not finishing, and activity is
            // dereferenced with !!.
            if (!activity!!.isFinishing()) {
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // A message mentioning "session" triggers re-authentication with the stored
                    // MSISDN. On success the new token is saved and verifyNida runs again; on
                    // failure the spinner is hidden and the generic error is shown.
                    fromServices { AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread()).subscribe({ preferences.saveToken(it.sessionToken!!); verifyNida() }, { this@SIMUpgradeFragment.simswap_loading_nidaverify.visibility = View.GONE; this@SIMUpgradeFragment.ShowErroDialog(this@SIMUpgradeFragment.getString(R.string.something_went_wrong_please_try_again)) }) }

                } else {
                    simswap_loading_nidaverify.visibility = View.GONE
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }

        } else {

            // A non-HTTP error without a message gets the same services call as HTTP errors, plus
            // a generic dialog when the activity is still alive.
            fromServices(this, SIMSwapSaveAppRequestType)
            simswap_loading_nidaverify.visibility = View.GONE
            if (!activity!!.isFinishing()) {
                var s = getString(R.string.something_went_wrong_please_try_again)
                ShowErroDialog(s)
            }


        }
    }

    /**
     * Shows the message in the custom dse_dialog layout under a "dear customer" title, and the
     * dialog can't be closed by touching outside it. Its button closes the dialog and, once
     * success is 1, also pops the back stack.
     */
    fun ShowErroDialog(message: String) {
        val builder: AlertDialog.Builder
        val alertDialog: AlertDialog
        builder = AlertDialog.Builder(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
        val alertadd = builder.setView(view).setTitle("")


        // The dialog must be shown before its window and the synthetic alertDialog views below are
        // used, because AlertDialog creates its content when show() is called.
        alertDialog = alertadd.show()

        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.setCanceledOnTouchOutside(false)

        val canceldailog = view.dse_cancleprmotp
        alertDialog.logo_image.visibility = View.GONE
        alertDialog.dsetitle.text = resources.getString(R.string.dear_customer)
        alertDialog.dsedescription.text = message
        alertDialog.dsetitle.setTypeface(alertDialog.dsetitle.typeface, Typeface.BOLD)
        alertDialog.dsedescription.setTextColor(Color.DKGRAY)
        alertDialog.dse_cancleprmotp.setBackgroundResource(R.drawable.confirm_button)


        // Buttons:
        canceldailog.setOnClickListener {
            alertDialog.dismiss()

            if (success==1) {
               fromMainActivity { supportFragmentManager.popBackStack() }
            }

        }

    }

    /* Launch OTP dialog code start */
    private fun ShowOTPDialog() {
        try {
            val c = Calendar.getInstance().time
            val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val formattedDate = df.format(c)
            val view = LayoutInflater.from(context).inflate(R.layout.launch_pin_input_dialog, null)
            val builder: AlertDialog.Builder
            val alertDialog: AlertDialog
            builder = AlertDialog.Builder(context)


            val alertadd = builder.setView(view).setTitle("")
            // show() comes before the views are looked up, for the same reason as in
            // ShowErroDialog.
            alertDialog = alertadd.show()
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val MSISDN = fromServices { getScannedSIMBardcode }

            // The prompt text is filled in but kept hidden; the hint on the input field carries
            // that prompt instead.
            alertDialog.txtotpmessage.visibility = View.GONE
            alertDialog.txtotpmessage.text =getString(R.string.enter_your_received_code)
            alertDialog.txttitle.text = getString(R.string.kyc_otp_title)
            val canceldailog = view.cancleotp
            val confirmbtn = view.confirmotp
            alertDialog.pin_hidden_edittext.hint = getString(R.string.enter_your_received_code)
            alertDialog.pin_hidden_edittext.isFocusable = true
            // Shows the keyboard when the code field gets focus
            alertDialog.pin_hidden_edittext.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus && context != null) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(alertDialog.pin_hidden_edittext, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            alertDialog.setCanceledOnTouchOutside(false)

            // Buttons:
            confirmbtn.setOnClickListener {
                // Any non-empty code is accepted here. The dialog closes before verifySimUpgrade
                // runs, and an empty field shows an inline error instead.
                if (alertDialog.pin_hidden_edittext.length() > 0) {
                    alertDialog.error_otp.visibility = View.GONE
                    alertDialog.dismiss()

                    if (context != null) {
                       verifySimUpgrade(alertDialog.pin_hidden_edittext.text.toString())

                    }
                } else {
                    alertDialog.error_otp.visibility = View.VISIBLE
                    alertDialog.error_otp.text = getString(R.string.valid_code)
                }
            }

            view.resendotp.text = getString(R.string.kyc_resend_otp)
            view.resendotp.visibility = View.GONE
            // Cancelling asks for confirmation first. Yes shows a toast and closes the OTP dialog
            // without setting success, and No leaves the OTP dialog open.
            canceldailog.setOnClickListener {
                val builder = AlertDialog.Builder(alertDialog.context)
                builder.setTitle("Confirmation")
                builder.setMessage("Are you sure, do you want to leave to cancel this SIM Swap ?")

                builder.setPositiveButton(android.R.string.yes) { _, _ ->
                    Toast.makeText(alertDialog.context,
                        android.R.string.yes, Toast.LENGTH_SHORT).show()
                    alertDialog.dismiss()
                }
                builder.setNegativeButton(android.R.string.no) { _, _ ->
                }

                builder.show()
            }



        }catch (ex: WindowManager.BadTokenException){
            ex.printStackTrace()
        }
    }

    /**
     * Sets success to 1, which makes ShowErroDialog pop this fragment off the back stack when its
     * button is pressed.
     */
    private fun verifySimUpgrade(otp: String){
        success =1

    }

    /**
     * Sensor messages are not shown; capture progress appears only through updateImage.
     */
    override fun updateSensorMessage(commandMessage: String) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    override fun updateSensorProgressBar(progress: Int?) {
    }
}
