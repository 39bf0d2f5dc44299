package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import java.io.IOException
import retrofit2.HttpException

/**
 * Fetches the officer's NIDA registration, copies it into the name fields and
 * entityVerifyingOfficer, and drives the Morpho fingerprint device for the verify step.
 */
class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    companion object {
        public val TAG: String = this::class.java.simpleName
    }

    private var morphoDevice: MorphoDevice? = null
    private var Temppresenter: EnrollContract.Presenter? = null


    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private var verifyFPCountTimer: CountDownTimer? = null

    private var appversion: String = ""


    var scanInitiated: Int = 0

    /**
     * Only the first respData entry is read. Any other outcome (null response, non-SC0000 status,
     * empty data, missing DTO or type, non-BIOMETRIC type) hides the loader and shows an error
     * dialog.
     */
    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        fromServices(this, { "NIDA data response received" })
        if (responseStatus != null) {

            // SC0000 is the only success code, compared ignoring case. Every other status goes to
            // the error branch below.
            if (responseStatus.status!!.equals("SC0000",true)){

                if(responseStatus.respData!=null){
                    if(responseStatus.respData!!.size>0){
                        if(responseStatus.respData!![0].registrationDTO!=null){
                            if (responseStatus.respData!![0].registrationDTO!!.registrationType != null) {

                                // Only a BIOMETRIC registration, matched ignoring case, fills the
                                // form. Any other type is reported as not verified.
                                if (responseStatus.respData!![0].registrationDTO!!.registrationType.equals("BIOMETRIC", true)) {

                                    var proofNumber: String = responseStatus.respData!![0].registrationDTO!!.proofNumber!!
                                    var firstName: String? = responseStatus.respData!![0].customerDetails!!.firstName

                                    var middleName: String? = responseStatus.respData!![0].customerDetails!!.middleName
                                    var lastName: String? = responseStatus.respData!![0].customerDetails!!.lastName
                                    fromServices(this, { "NIDA biometric registration found" })

                                    requireView().findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                                    requireView().findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                                    requireView().findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                                    // The record is marked Submitted and Inactive here. The proof
                                    // number fills both officerIdNumber and NIN.
                                    entityVerifyingOfficer?.verificationStatus = "Submitted"
                                    entityVerifyingOfficer?.status = "Inactive"
                                    entityVerifyingOfficer?.officerIdNumber = proofNumber
                                    entityVerifyingOfficer?.officerIdType = "NIDA"

                                    entityVerifyingOfficer?.NIN = proofNumber

                                    entityVerifyingOfficer?.officerFirstName = firstName
                                    entityVerifyingOfficer?.officerMiddleName = middleName
                                    entityVerifyingOfficer?.officerLastName = lastName

                                    entityVerifyingOfficer?.officerGender = responseStatus.respData!![0].customerDetails!!.gender
                                    // A null dob or customerDetails throws here, before verifyNida
                                    // is reached.
                                    entityVerifyingOfficer?.officerDob = convertDate(responseStatus.respData!![0].customerDetails?.dob!!)
                                    entityVerifyingOfficer?.officerCitizenship = responseStatus.respData!![0].customerDetails!!.nationality

                                    // Called only after every officer field above has been set.
                                    verifyNida()


                                } else {
                                    hideLoader()
                                    ShowErroDialog(
                                        getString(R.string.nida_not_verified),
                                        appversion, "En"
                                    )
                                }
                            } else {
                                hideLoader()
                                ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")

                            }
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        }

                    }else{
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    }

                }else{
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                }

            }else{
                hideLoader()
                // Uses the status's own message when one is mapped, otherwise the ENGRAFI message.
                // The raw status is passed where the other branches pass "En".
                ShowErroDialog(
                    errorMessageByCode(requireContext(), if(errorMessageByCode(requireContext(), responseStatus.status.toString())!= null)responseStatus.status.toString() else ErrorStatus.ENGRAFI.code)!!,
                    appversion, responseStatus.status!!
                )
            }
        }
        else {
            hideLoader()
            ShowErroDialog(
                errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                appversion, "En"
            )
        }
    }

    /**
     * hideLoader calls requireContext, so it runs only while attached. An HttpException is only
     * logged, and no dialog is shown for it.
     */
    private fun handleResultsNIDADataError(t: Throwable) {
        if (context != null) {
            hideLoader()
        }
        if (t is HttpException) {
            try {
                fromServices(this, { "NIDA data request failed" })

            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        else {
            if (t.message != null) {
                if (context != null) {
                    // A message mentioning "session", in any case, is only logged and shows no
                    // dialog.
                    if (t.message.toString().contains("session", true)) {
                        fromServices(this, { "Session expired" })
                    } else {
                        fromServices(this, { "NIDA data request error" })
                        ShowErroDialog(
                            errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                            appversion, "En"
                        )
                    }
                }
            } else {
                fromServices(this, { "NIDA data request failed without message" })
                // The dialog is skipped while the activity is finishing.
                if (!requireActivity().isFinishing) {
                    ShowErroDialog(
                        errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, appversion, "En"
                    )
                }
            }
        }
    }

    /**
     * Needs the view to exist, because each lookup is forced non-null. Clears the circular
     * progress overlay, passing in the timer, and also hides loading_nidaverify.
     */
    fun hideLoader() {
        displayCircularProgressBar(
            requireContext(),
            false,
            view?.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout)!!,
            view?.findViewById<CircleProgressBar>(R.id.countDownProgressbar)!!,
            view?.findViewById<TextView>(R.id.progressCountDown)!!,
            view?.findViewById<TextView>(R.id.progressLoadingMessage)!!,
            view?.findViewById<ProgressBar>(R.id.progressbar)!!,
            verifyFPCountTimer
        )
        requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE

    }

    /**
     * Touches only loading_nidaverify, and does nothing once detached.
     */
    fun showOnlyLoder() {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
        }
    }

    fun hideOnlyLoader() {
        if (context != null) {
            requireView().findViewById<View>(R.id.loading_nidaverify).visibility = View.GONE
        }
    }


    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice
        // A return value other than 0 counts as failure and closes the device. The debug log below
        // still runs in both cases.
        if (morphoDevice!!.openUsbDevice(
                ProcessInfo.getInstance().getMSOSerialNumber(),
                0
            ) != 0
        ) {
            closeConnection()
            Log.e(
                TAG,
                "\t--> Error opening device in DeviceDetectionMode.SdkDetection"
            )
        }
        Log.d(
            TAG,
            "\t--> Opening device in DeviceDetectionMode.SdkDetection"
        )
    }


    /**
     * Live acquisition is cancelled before the device is closed. Any exception is swallowed,
     * including the one thrown when morphoDevice is null.
     */
    fun closeConnection() {
        try {
            morphoDevice!!.cancelLiveAcquisition()
            morphoDevice!!.closeDevice()
        } catch (e: Exception) {
        }
    }


    override fun alert(errorCode: Int, internalError: Int) {
        // 0 means the capture succeeded, so verification proceeds. Any other code raises a
        // "Fingerprint Capture" alert.
        if (errorCode == 0) {
            callVerify()
        } else {
            super.alert(errorCode, internalError, "Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        // Only when scanInitiated is 11 are the presenter stopped and the device released.
        // Temppresenter must then be non-null.
        if (scanInitiated == 11) {
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    override fun updateImage(imageBmp: Bitmap) {

        // The bitmap is dropped when the view or scan_image is absent.
        if (view?.findViewById<ImageView>(R.id.scan_image) != null) {
            requireView().findViewById<ImageView>(R.id.scan_image).setImageBitmap(imageBmp)
        }
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }
}
