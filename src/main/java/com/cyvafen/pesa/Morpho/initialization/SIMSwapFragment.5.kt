package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getDeviceDetail
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.is64Bit
import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.Morpho.fingerprint.pb.MantraFingerPrint
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    private var appversion = ""
    private var CaptureImage = ""
    private var morphoDevice: MorphoDevice? = null
    private var Temppresenter: EnrollContract.Presenter? = null
    private var scanInitiated: Int = 0
    private var fpDeviceType = "8797"
    private var pbKillSwitch = false
    private var mantraKillSwitch = false

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
        Handler().postDelayed({ }, 3500L)
    }

    private fun setFingerprintDevice(){
        if (requireContext().fromServices { useMorphoDevice }) {
            fromMainActivity { this.initiateMorphoDevicetoUse(2, this@SIMSwapFragment) }
        } else {
            fpDeviceType = requireContext().getDeviceDetail()
            when {
                // getDeviceDetail returning "0" is treated as no device attached. This is checked
                // before the kill-switch branches.
                fpDeviceType == "0" -> {
                    ShowErroDialog(getString(R.string.MSG_ERROR_DEVICE_DISCONNECTED), "", "")
                }
                // The PB reader is used only when its kill switch is set and the process is not
                // 64-bit. A 64-bit process gets an error dialog instead.
                pbKillSwitch && fpDeviceType == DeviceType.PB.value -> {
                    if(is64Bit()) {
                        ShowErroDialog(getString(R.string.no_device_found), appversion, "64-Bit not Supported")
                    } else {
                        Temppresenter = PBFingerprint(requireContext(), this)
                        Temppresenter!!.processFingerCapture()
                    }
                }
                mantraKillSwitch && fpDeviceType == DeviceType.MANTRA.value -> {
                    Temppresenter = MantraFingerPrint(requireContext(), this)
                    Temppresenter!!.processFingerCapture()
                }
                fpDeviceType == DeviceType.MORPHO.value -> {
                    fromMainActivity { this.initiateMorphoDevicetoUse(2,this@SIMSwapFragment) }
                }
                else -> {
                    ShowErroDialog(getString(R.string.no_device_found), "", "")
                }
            }
        }
    }
    fun recheckMorphoandcapture() {
        if (context != null) {

            // Each branch creates a new presenter and hides the keyboard before starting capture.
            // The Morpho branches also open the USB connection first, so the presenter finds the
            // device open.
            if(fromServices { useMorphoDevice }){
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

            } else if (pbKillSwitch && fpDeviceType.equals(DeviceType.PB.value, ignoreCase = true)) {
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
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that did not come from the barcode scanner,
        // so those are ignored. Null contents means the user cancelled the scan.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if(result != null) {
            if(result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                // The scanned barcode text fills the NIDA field as is, with no length check until
                // callVerify.
                view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input)
                    .setText(result.contents)
            }
        }
    }

    fun callVerify() {
        if (context != null) {

            val keyboard = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).windowToken, 0)
            // The captured image is Base64-encoded with DEFAULT flags, which insert line breaks.
            // Its length is checked as non-empty before verification.
            CaptureImage = Base64.encodeToString(Temppresenter!!.imageArray, Base64.DEFAULT)
            Log.e("Captured Image", "Captured----->" + CaptureImage.length)
            // Visitors are verified by passport number alone. The fingerprint image and NIDA
            // length checks below apply only to the NIDA path.
            if(fromServices { isVisitor }){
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
                    // A NIDA number shorter than 20 characters is rejected before any ID proof is
                    // set on the services.
                    if (view!!.findViewById<AutoCompleteTextView>(R.id.simswap_nida_id_input).text.toString().length < 20) {
                        ShowErroDialog(getString(R.string.invalid_nida), appversion, "App")
                        return
                    }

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

    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // openUsbDevice returns 0 on success. Any other value closes the connection again.
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }

    fun closeConnection() {
        // Exceptions are swallowed, so a null device or a failing cancel or close never reaches
        // the caller. The exceptions come from onStop and from failed opens.
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    override fun alert(errorCode: Int, internalError: Int) {
        // Error code 0 means the capture succeeded and verification starts at once. Any other code
        // goes to the shared alert with a "Fingerprint Capture" title.
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it follows the current visitor flag.
        if(fromServices { isVisitor }){
            inMainActivity { title = "Visitor SIM Swap" }
        }else{
            inMainActivity { title = "SIM Swap" }
        }
    }

    /**
     * The presenter is stopped and the device closed only when scanInitiated is 1. Only the Morpho
     * paths in recheckMorphoandcapture set it, so PB and Mantra captures are not stopped here.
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

    override fun updateImage(imageBmp: Bitmap) {
        view!!.findViewById<ImageView>(R.id.simswap_scan_image).setImageBitmap(imageBmp)
    }

    private fun convertToBitMap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // ARGB_8888 uses 4 bytes per pixel, so 100 × 100 takes 40,000 bytes. The drawable is
        // stretched to fill the whole width and height.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        private val TAG = ConnectionFragment::class.java.simpleName
    }

}
