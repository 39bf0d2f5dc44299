package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit

// Handles fingerprint device setup, capture and NIDA verification,
// plus the lifecycle hooks that drive them.
class ConfirmMsisdnNIDACheckFragment : MorphoKotlinFragment(),
    EnrollContract.View {

    private var morphoDevice: MorphoDevice? = null
    private var Temppresenter: EnrollContract.Presenter? = null
    private var mantraKillSwitch = false
    private var scanInitiated: Int = 0  // 0 default, 11 initiated
    private lateinit var appversion: String
    private lateinit var CaptureImage: String
    private lateinit var fpDeviceType: String

    companion object {
        private lateinit var TAG: String
    }

    private fun setFingerprintDevice() {
        // When this services flag is true, device detection is skipped and the Morpho device is
        // always started with the same arguments as the Morpho branch below.
        if (context!!.fromServices { setFingerprintDevice } as Boolean) {
            fromMainActivity { initiateMorphoDevicetoUse(20, this@ConfirmMsisdnNIDACheckFragment) }
        } else {
            fpDeviceType = context!!.getDeviceDetail()

            when {
                // A device detail of "0" is reported as a disconnected device, not as an unknown
                // one.
                fpDeviceType == "0" -> {
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
                }
                fpDeviceType == DeviceType.PB.value -> {
                    // PB capture runs only on 32-bit. On 64-bit the user gets an error and no
                    // presenter is created.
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
                // Mantra devices are used only while mantraKillSwitch is true. Otherwise they fall
                // through to the "no device found" branch.
                mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value -> {
                    Temppresenter = MantraFingerPrint(context!!, this)
                    Temppresenter!!.processFingerCapture()
                }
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

    fun callVerify() {
        if (context != null) {
            // This assignment must come before the checks below, because they read CaptureImage
            // and a lateinit property throws if read unset.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(),Base64.DEFAULT)
            Log.e("Captured Imahe", "Captured----->" + CaptureImage.length)
            val inputManager =
                context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputManager.hideSoftInputFromWindow(
                view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken,
                0
            )

            if (fromServices { customerType }
                    .equals("Visitor", ignoreCase = true)
            ) {
                // Visitors only need a non-blank passport number. The fingerprint and NIDA number
                // are not checked on this path.
                if (view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
                        .isNotBlank() && view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isNotEmpty()
                ) {
                    verifyNida()
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_details), "", "")
                }
            } else {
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
                    // The image is encoded again from the presenter, and the same three checks run
                    // again before the ID number is stored.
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
                        fromServices {
                            // The number is stored as typed, without trimming, and only after
                            // every check has passed.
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

    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // openUsbDevice returns 0 on success. Any other code closes the device again, and the
        // debug line below is logged in both cases.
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

    fun closeConnection() {
        // The catch also absorbs the exception thrown by !! when morphoDevice is null, so closing
        // twice or before opening does not crash.
        try {//if device is null no needs to close connection
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    override fun alert(errorCode: Int, internalError: Int) {
        // An error code of 0 means the capture succeeded, so verification starts right away
        // without further user action.
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onResume() {
        super.onResume()
        // Diplomat customers get the new-registration title, and every other customer type gets
        // the register-customer title.
        if (fromServices { customerType }
                .equals("Diplomat", ignoreCase = true)
        ) {
            inMainActivity { setupActionBar(R.string.new_registration) }
        } else {
            inMainActivity { setupActionBar(R.string.register_customer) }
        }
    }

    override fun onStop() {
        super.onStop()
        if (scanInitiated == 11) {
            // Stop the running scan and release the device
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    override fun updateImage(imageBmp: Bitmap) {
        if (view!!.findViewById<ImageView>(R.id.scan_image) !=null){
            view!!.findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }
}
