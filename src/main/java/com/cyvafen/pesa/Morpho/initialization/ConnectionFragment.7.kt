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
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

/**
 * Screen that checks a fingerprint capture and an ID number before calling verifyNida(); it also
 * opens and closes the Morpho device.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {

    companion object {

        private val TAG: String = ConnectionFragment::class.java.simpleName
    }

    private var Temppresenter: EnrollContract.Presenter? = null
    private var morphoDevice: MorphoDevice? = null
    var scanInitiated = 0
    private var CaptureImage: String = ""

    fun callVerify() {
        if (context != null) {
            if (fromServices(this){
                    Conditions.onUnderVerification
                }) {
                fromServices(this){
                    Parameters.nidaVerification
                }
                fromServices(this){
                    Parameters.manualNidaVerification
                }
            }

            // The captured image is Base64-encoded here, before any branch, so the empty check in
            // the NIDA branch sees this value.
            CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)

            // Only the size of the fingerprint image is logged, never its content
            Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

            // Branch order sets the checks: visitor registration needs a valid MSISDN and a
            // passport number, a scan operation needs only the passport number, and any other case
            // needs a fingerprint and a NIDA ID.
            if (fromServices(this){visitorRegistration})
            {

                val parameters = fromServices(this) { verifyResult }
                val validator:PhoneNumberValidator = PhoneNumberValidator(parameters)
                // validate(...).valid is forced non-null, so a null result throws here.
                val isValid: Boolean = validator.validate(requireView().findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()).valid!!

                if (!isValid) {
                    val msg=getString(R.string.invalid_msisdn)
                    ShowErroDialog(msg,"","")
                } else if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isBlank() || requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isEmpty() ) {
                    val msg=getString(R.string.enter_valid_details)
                    ShowErroDialog(msg,"","")
                } else {
                    // The soft keyboard is hidden before verifyNida() runs.
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.visitor_passport).windowToken, 0)
                    verifyNida()
                }

            }else if(fromServices(this){
                    inScanOperation
                })
            {
                if (requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isBlank() || requireView().findViewById<EditText>(R.id.visitor_passport).text.toString().trim().isEmpty() )
                {
                    val msg=getString(R.string.enter_valid_details)
                    ShowErroDialog(msg,"","")
                }else
                {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.visitor_passport).windowToken, 0)
                    verifyNida()
                }
            } else {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).windowToken, 0)

                if (CaptureImage.isEmpty() || requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                    val msg=getString(R.string.invalid_nida)
                    ShowErroDialog(msg,"","")
                } else if(Temppresenter!!.getImageArray() ==null){
                    ShowErroDialog("Please scan the fingerprint.","","")
                } else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                    val msg=getString(R.string.invalid_nida)
                    ShowErroDialog(msg,"","")
                } else {

                    Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

                    fromServices(this){
                        Parameters.smsRegistration
                    }

                    requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()

                    // The image is read from the presenter again, so the checks below use the
                    // latest capture.
                    CaptureImage = Base64.encodeToString(Temppresenter!!.getImageArray(), Base64.DEFAULT)

                    Log.e("Captured Imahe","Captured----->"+CaptureImage.length )

                    if (CaptureImage.isEmpty() || requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().isEmpty()) {
                        val msg=getString(R.string.invalid_nida)
                        ShowErroDialog(msg,"","")
                    } else if (Temppresenter!!.getImageArray() ==null) {
                        ShowErroDialog("Please scan the fingerprint.","","")
                    } else if (requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().length < 20) {
                        val msg=getString(R.string.invalid_nida)
                        ShowErroDialog(msg,"","")

                    } else {

                        // The ID is stored in services before verifyNida() runs.
                        fromServices(this){IDProofNumber = requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()}

                        Log.e("Captured Imahe","Captured----->"+CaptureImage.length)

                        fromServices(this){
                            Parameters.nidaVerification
                        }
                        requireView().findViewById<AutoCompleteTextView>(R.id.nida_id_input).clearFocus()
                        verifyNida()
                    }
                }
            }
        }
    }


     fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // openUsbDevice returns 0 on success; any other value closes the connection.
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()

            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")
    }


    fun closeConnection() {
        // Live acquisition is cancelled before the device is closed. Any failure is ignored,
        // including a null morphoDevice, so this can run after a failed open.
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }

    }

    override fun alert(errorCode: Int, internalError: Int) {
        // Error code 0 means the capture succeeded and verification starts. Any other code shows
        // the alert titled "Fingerprint Capture".
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }

    }

    override fun onResume() {
        super.onResume()
        // The first flag that is true wins, so vmValidation takes priority over vuValidation and
        // needUpdate.
        if (fromServices(this){
                vmValidation}) {
            inMainActivity(this){
                toChangePassword=true}
        } else if (fromServices(this){vuValidation}) {
            inMainActivity(this){
                toChangePassword=false}
        } else if (fromServices(this){needUpdate}) {

            inMainActivity(this){
                toChangePassword=true}

        } else {
            inMainActivity(this){
                toChangePassword=false}
            // The passport field, country and region are reset only when no validation or update
            // is pending and verification succeeded.
            if (fromServices(this){isVerificationSuccess}) {
                requireView().findViewById<EditText>(R.id.visitor_passport).setText("")
                setCountry()
                setRegion()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // The presenter is stopped and the device closed only when scanInitiated equals 11. Any
        // other value leaves both running.
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }

    }


    override fun updateImage(imageBmp: Bitmap) {
        if (requireView().findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

}
