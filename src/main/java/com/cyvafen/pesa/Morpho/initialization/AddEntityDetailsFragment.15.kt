package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.is64Bit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

// Excerpt: part of AddEntityDetailsFragment. This part handles choosing the fingerprint
// device, starting a capture, verifying the captured image and loading the NIDA details.
// Members used here but declared in other parts:
//   private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck)
//   private fun handleResultsNIDADataError(t: Throwable)
//   fun openConnection()
//   fun ShowErroDialog(message: String, av: String, mc: String)
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {


    private lateinit var fpDeviceType: String


    private var Temppresenter: EnrollContract.Presenter? = null

    /**
     * Set to 1 once a Morpho capture has been started through openConnection().
     */
    var scanInitiated = 0

    /**
     * The PB and Mantra readers are only chosen when their flag is true. Both start false, so by
     * default only a Morpho device gets a presenter.
     */
    private var mantraKillSwitch: Boolean = false
    private var pbKillSwitch: Boolean = false


    /**
     * Restarts a capture, choosing the presenter again from the Morpho connection state and then
     * from fpDeviceType. fpDeviceType must already be set when no Morpho device is connected.
     */
    fun recheckMorphoandcapture() {
        if (context == null) return
        // A connected Morpho device is used straight away, whatever fpDeviceType says.
        if (fromServices(this) { isMorphoDeviceConnected }!!) {
            this.Temppresenter = EnrollTigoPesaPresenter(this, "reg")
            openConnection()
            scanInitiated = 1

            val imm = this.context!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
            this.Temppresenter!!.processFingerCapture()
        }
        else {
            // Device names are matched ignoring case here, while setFingerprintDevice compares
            // them exactly.
            if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                // The PB reader is not offered on 64-bit devices. The error dialog carries the app
                // version and the reason text instead.
                if (is64Bit()) {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, appversion, "64-Bit not Supported")
                } else {
                    // Unlike setFingerprintDevice, the presenter here is built with the
                    // registration operation type.
                    this.Temppresenter = PBFingerprint(
                            context!!,
                            this,
                            OperationType.REGISTRATION.value!!
                    )
                }
            } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                this.Temppresenter = MantraFingerPrint(
                        context!!,
                        this,
                        OperationType.REGISTRATION.value!!
                )
            } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {

                this.Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                scanInitiated = 1

            } else {
                val msg = getString(R.string.no_device_found)
                ShowErroDialog(msg, "", "")
            }

            val imm = this.context!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
            this.Temppresenter!!.processFingerCapture()

        }
    }

    /**
     * Get the fingerPrint device attached and initialise the presenter based on the selected device
     */
    private fun setFingerprintDevice() {

        val deviceIsConnected: Boolean = fromServices(context!!) { isMorphoDeviceConnected }!!

        if (deviceIsConnected) {
            this.fromMainActivity { initiateMorphoDevicetoUse(7, this@AddEntityDetailsFragment) }
        } else {

            // Get the connected device type
            fpDeviceType = getDeviceDetail(context!!)

            // "0" from getDeviceDetail is treated as no device attached, so it is checked before
            // any device type.
            if (fpDeviceType == "0") {
                val msg = getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED)
                ShowErroDialog(msg, "", "")
            } else if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                if (is64Bit()) {
                    val msg = getString(R.string.no_device_found)
                    ShowErroDialog(msg, appversion, "64-Bit not Supported")
                } else {
                    this.Temppresenter = PBFingerprint(context!!, this)

                    this.Temppresenter!!.processFingerCapture()
                }
            } else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                this.Temppresenter = MantraFingerPrint(context!!, this)

                this.Temppresenter!!.processFingerCapture()
            }
            /* Checks the device type for morpho  */
            else if (fpDeviceType == DeviceType.MORPHO.value) {
                // Morpho setup goes through the main activity instead of a presenter held here.
                this.fromMainActivity { initiateMorphoDevicetoUse(7, this@AddEntityDetailsFragment) }
            } else {
                val msg = getString(R.string.no_device_found)
                ShowErroDialog(msg, "", "")
            }
        }
    }


    private var CaptureImage: String = ""

    lateinit var appversion: String

    /**
     * Builds the Base64 image and runs the NIDA lookup only when both the fingerprint image and
     * the owner number are non-empty.
     */
    fun callVerify() {
        if (context == null) return
        // Base64.DEFAULT adds a line break every 76 characters. For example, a 1000-byte image
        // gives 1336 characters plus those breaks, so a zero length means no image bytes.
        CaptureImage = Base64.encodeToString(this.Temppresenter!!.imageArray, Base64.DEFAULT)
        Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)

        val imm = this.context!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
        if (CaptureImage.length == 0 || requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length == 0) {
            val msg = getString(R.string.invalid_nida)
            ShowErroDialog(msg, "", "")
        } else {
            if (this.Temppresenter!!.imageArray == null) {
                ShowErroDialog("Please scan the fingerprint.", "", "")
            } else {
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                fromServices(this) { isMorphoDeviceConnected }
                requireView().findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                CaptureImage = Base64.encodeToString(this.Temppresenter!!.imageArray, Base64.DEFAULT)
                Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
                if (CaptureImage.length == 0 || requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length == 0) {
                    val msg = getString(R.string.invalid_nida)
                    ShowErroDialog(msg, "", "")
                } else {
                    if (this.Temppresenter!!.imageArray == null) {
                        ShowErroDialog("Please scan the fingerprint.", "", "")
                    } else {
                        requireView().findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                        // Reached only after the image and the number pass both rounds of checks.
                        getUserDetails()
                    }
                }
            }
        }
    }


    private var verifyFPCountTimer: CountDownTimer? = null


    /**
     * Shows the loading view and countdown, then asks the service for the NIDA details of the
     * entered number.
     */
    fun getUserDetails() {
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

        val myCountDownTimer = context!!.displayCircularProgressBar(
                true,
                requireView().findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                requireView().findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                requireView().findViewById<TextView>(R.id.progressCountDown),
                requireView().findViewById<TextView>(R.id.progressLoadingMessage),
                requireView().findViewById<ProgressBar>(R.id.progressbar)
        )


        // Kept in a field so the running countdown can be reached outside this method.
        verifyFPCountTimer = myCountDownTimer

        // The request carries only the trimmed MSISDN. The captured image is not part of it.
        val myServiceCallParameter = SIMNidaCheckParameters(
                getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
        )

        Log.e("Paramters", myServiceCallParameter.toString())


        // With the safe calls, a null interactor sends nothing and neither handler runs.
        fromServices(this) { fingerPrintInterator }
                ?.SIMNidaCheck(myServiceCallParameter)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        Consumer {
                            handleResultNIDAData(it)
                        },
                        Consumer {
                            handleResultsNIDADataError(it)
                        }
                )
    }

}
