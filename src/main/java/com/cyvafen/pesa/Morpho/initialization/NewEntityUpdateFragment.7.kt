package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.OperationType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.is64Bit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var Temppresenter: EnrollContract.Presenter? = null
    private var mantraKillSwitch: Boolean = false
    private var pbKillSwitch: Boolean = false
    private var scanInitiated: Int = 0
    private var verifyFPCountTimer: CountDownTimer? = null
    private var appversion = ""

    private fun scanStart() {
        if (context != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)

            val result = PhoneNumberValidator(fromServices<Parameters> { it.parameters })
                    .validate(view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString())
            // The result's valid flag is forced non-null, so a null flag throws here.
            if (!result.valid!!) {
                ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
            } else {
                // Capture state is reset only after the number validates. An invalid number leaves
                // the previous capture in place.
                fromServices { it.resetFingerprintCapture() }
                ShowFingerSelection()
            }
        }
    }

    fun recheckMorphoandcapture() {
        if (context != null) {
            // When the services flag asks for Morpho, the detected device type is ignored and
            // Morpho is always used.
            if (fromServices<Boolean> { it.needMorphoDevicetoScan }) {
                Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                openConnection()
                // scanInitiated is set only on the Morpho paths, right after the connection is
                // opened.
                scanInitiated = 1

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
                Temppresenter!!.processFingerCapture()
            } else {
                // PB and Mantra readers are used only when their switch is on. Otherwise a PB or
                // Mantra type falls through to the Morpho check and then to the no-device error.
                if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, true)) {
                    // PB capture is refused on 64-bit builds. An error dialog is shown instead,
                    // with the app version.
                    if (is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    } else {
                        Temppresenter = PBFingerprint(context, this, OperationType.REGISTRATION.value)
                    }
                } else if (mantraKillSwitch && fpDeviceType.equals(DeviceType.MANTRA.value, true)) {
                    Temppresenter = MantraFingerPrint(context, this, OperationType.REGISTRATION.value)
                } else if (fpDeviceType.equals(DeviceType.MORPHO.value, true)) {
                    Temppresenter = EnrollTigoPesaPresenter(this, "reg")
                    openConnection()
                    scanInitiated = 1
                } else {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)
                // This runs after every branch, including the ones that only show an error dialog.
                Temppresenter!!.processFingerCapture()
            }
        }
    }

    private fun setFingerprintDevice() {
        if (context.fromServices<Boolean> { it.needMorphoDevicetoScan }) {
            // Morpho capture is delegated to the main activity, which receives this fragment. It
            // is not started through a presenter here.
            fromMainActivity { initiateMorphoDevicetoUse(22, this@NewEntityUpdateFragment) }
        }
        else {
            fpDeviceType = context.getDeviceDetail()
            // A device detail of "0" is treated as a disconnected reader, before any type
            // matching.
            if (fpDeviceType.equals("0")) {
                ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "","")
            }
            else {
                if (pbKillSwitch && fpDeviceType == DeviceType.PB.value) {
                    if (is64Bit()) {// the device is 64bit and cannot support the PB ID devoce.
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    } else {
                        Temppresenter = PBFingerprint(context, this)
                        Temppresenter!!.processFingerCapture()
                    }
                }
                else if (mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value) {
                    Temppresenter = MantraFingerPrint(context, this)
                    Temppresenter!!.processFingerCapture()
                }
                else if (fpDeviceType == DeviceType.MORPHO.value) {
                    fromMainActivity { initiateMorphoDevicetoUse(22, this@NewEntityUpdateFragment) }
                }
                else {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }
            }
        }
    }

    private var CaptureImage = ""
    /**
     * This holds the reader type string that the capture paths compare against the DeviceType
     * values.
     */
    private var fpDeviceType = "8797"

    fun callVerify() {
        if (context != null) {
                    CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)

                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.findViewById<EditText>(R.id.owner_msisdn_input).windowToken, 0)

                    // An encoded image and a non-empty number are both required. If either is
                    // missing, the invalid NIDA message is shown.
                    if (CaptureImage.length != 0 && view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length != 0) {

                        if(Temppresenter!!.imageArray == null) {
                            ShowErroDialog("Please scan the fingerprint.","","")
                            return
                        }
                        // The stored capture is reset before the lookup starts.
                        fromServices { it.resetFingerprintCapture() }

                        view.findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()

                        // The image is encoded again, and both checks are repeated before
                        // getUserDetails runs.
                        CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)
                        if (CaptureImage.length != 0 && view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString().length != 0) {
                            if(Temppresenter!!.imageArray == null) {
                                ShowErroDialog("Please scan the fingerprint.","","")
                                return
                            }
                            view.findViewById<EditText>(R.id.owner_msisdn_input).clearFocus()
                            getUserDetails()
                        }
                        else
                        {
                            ShowErroDialog(getString(R.string.invalid_nida),"","")
                        }
                    }
                else {
                        ShowErroDialog(getString(R.string.invalid_nida),"","")
                    }

        }
    }

    fun getUserDetails() {
                view.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
                // The countdown returned by the progress display is kept in verifyFPCountTimer.
                verifyFPCountTimer = context.displayCircularProgressBar(
                        true,
                        view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
                        view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
                        view.findViewById<TextView>(R.id.progressCountDown),
                        view.findViewById<TextView>(R.id.progressLoadingMessage),
                        view.findViewById<ProgressBar>(R.id.progressbar))


                // The typed number is trimmed to MSISDN form before it goes into the check
                // request.
                val parms: SIMNidaCheckParameters = SIMNidaCheckParameters(getTrimmedMSISDN(view.findViewById<EditText>(R.id.owner_msisdn_input).text.toString()))
        val temp: Observable<ResponseStatusSIMNidaCheck> = fromServices<FingerPrintInterator> { it.fingerPrintInterator }.SIMNidaCheck(parms)

                        // Results are delivered on the main thread because both handlers run with
                        // the fragment's views.
                        temp.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::handleResultNIDAData, this::handleResultsNIDADataError)
    }
}
