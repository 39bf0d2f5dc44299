package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.morpho.morphosmart.sdk.MorphoDevice
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.MainActivity
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.responses.EntityResponseData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices

import java.io.IOException

import retrofit2.HttpException

class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    private var verifyFPCountTimer : CountDownTimer? = null

    private var appversion = ""

    private var respData: List<EntityResponseData> = emptyList()

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer

    private var morphoDevice: MorphoDevice? = null
    private var scanInitiated = 0
    private var Temppresenter: EnrollContract.Presenter? = null

    private fun handleResultNIDAData(responseStatus: ResponseStatusSIMNidaCheck?) {
        // The NIDA observer is unregistered before any branch, so every outcome, whether it
        // proceeds or shows an error, detaches it.
        fromServices { it.unregisterNidaObserver() }
        if (responseStatus != null) {
            if ((responseStatus.status)!!.equals("SC0000", true)) {
                if (responseStatus.respData != null && responseStatus.respData!!.size > 0) {
                    if (responseStatus.respData!!.get(0).registrationDTO != null) {
                        if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType != null) {

                            // Only a BIOMETRIC registration goes on to verifyNida; any other type
                            // stops here with the not-verified message.
                            if (responseStatus.respData!!.get(0).registrationDTO!!.registrationType.equals("BIOMETRIC",true)) {

                                // Only the first entry of respData is read; further entries are
                                // ignored.
                                val nin: String = responseStatus.respData!!.get(0).registrationDTO!!.proofNumber!!
                                val firstName: String? = responseStatus.respData!!.get(0).customerDetails!!.firstName
                                val middleName: String? = responseStatus.respData!!.get(0).customerDetails!!.middleName
                                val lastName: String? = responseStatus.respData!!.get(0).customerDetails!!.lastName

                                // The NIN is stored for the session before the form and officer
                                // record are filled in.
                                fromServices { it.saveSessionNiNLocally(nin) }

                                view.findViewById<EditText>(R.id.merchant_first_name).setText(firstName)
                                view.findViewById<EditText>(R.id.merchant_middle_name).setText(middleName)
                                view.findViewById<EditText>(R.id.merchant_last_name).setText(lastName)

                                entityVerifyingOfficer.setVerificationStatus("Submitted")
                                entityVerifyingOfficer.setStatus("Inactive")
                                // The same NIN serves as both the officer id number and the NIN,
                                // with id type "NIDA".
                                entityVerifyingOfficer.setOfficerIdNumber(nin)
                                entityVerifyingOfficer.setOfficerIdType("NIDA")
                                entityVerifyingOfficer.setNIN(nin)
                                entityVerifyingOfficer.setOfficerFirstName(firstName)
                                entityVerifyingOfficer.setOfficerMiddleName(middleName)
                                entityVerifyingOfficer.setOfficerLastName(lastName)
                                entityVerifyingOfficer.setOfficerGender(responseStatus.respData!!.get(0).customerDetails!!.gender)
                                val dob = responseStatus.respData!!.get(0).customerDetails!!.dob!!
                                // The dob from the response goes through convertDate before it is
                                // stored on the officer.
                                entityVerifyingOfficer.setOfficerDob(convertDate(dob))
                                entityVerifyingOfficer.setOfficerCitizenship(responseStatus.respData!!.get(0).customerDetails!!.nationality)
                                verifyNida()

                            } else {
                                hideLoader()
                                ShowErroDialog(getString(R.string.nida_not_verified), appversion, "En")
                            }
                        } else {
                            hideLoader()
                            ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                        }
                    } else {
                        hideLoader()
                        ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                    }
                } else {
                    hideLoader()
                    ShowErroDialog(getString(R.string.no_data_for_number), appversion, "En")
                }
            } else {
                hideLoader()
                // Use the status code itself when it has a known message, otherwise the generic error code
                ShowErroDialog(errorMessageByCode(context, if (errorMessageByCode(context, responseStatus.status.toString()) != null) responseStatus.status.toString() else ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.status!!)
            }
        } else {
            // A null response gets the generic ENGRAFI message.
            hideLoader()
            ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
        }
    }

    private fun handleResultsNIDADataError(t: Throwable) {

            // hideLoader reaches into the view, so it is skipped when the fragment has no context.
            if (context != null) {
                hideLoader()
            }

            // An HttpException only unregisters the observer; no dialog is shown for it.
            if (t is HttpException) {
                try {
                    fromServices { it.unregisterNidaObserver() }

                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {

                if (context != null) {
                    // A message containing "session" (any case) clears the cached token, then
                    // unregisters, clears fields and returns home in the callback.
                    if (t.message.toString().contains("session", true)) {

                        fromServices { it.clearCachedToken(
                            {
                                fromServices { it.unregisterNidaObserver() }
                                (activity as MainActivity).clearAllFields()
                                (activity as MainActivity).popToInit()
                                (activity as MainActivity).goToHome()


                            }
                        )}
                    } else {
                        fromServices { it.unregisterNidaObserver() }
                        ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                    }
                }


            } else {

                fromServices { it.unregisterNidaObserver() }

                val activity = this.activity
                // The dialog is shown only while the activity is not finishing.
                if ((!activity.isFinishing))
                    ShowErroDialog(errorMessageByCode(context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")

            }


    }

    fun hideLoader() {
        displayCircularProgressBar(context, false,
            view.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),
            view.findViewById<CircleProgressBar>(R.id.countDownProgressbar),
            view.findViewById<TextView>(R.id.progressCountDown),
            view.findViewById<TextView>(R.id.progressLoadingMessage),
            view.findViewById<ProgressBar>(R.id.progressbar),
            verifyFPCountTimer)
        // The NIDA loading overlay is hidden along with the circular progress bar, which also
        // receives the countdown timer.
        view.findViewById<View>(R.id.loading_nidaverify).visibility=View.GONE

    }

    fun showOnlyLoder() {
        if (context != null) {
            view.findViewById<View>(R.id.loading_nidaverify).visibility=View.VISIBLE

        }

    }
    fun hideOnlyLoader() {
        if (context != null) {

            view.findViewById<View>(R.id.loading_nidaverify).visibility=View.GONE
        }
    }

    fun openConnection() {
        morphoDevice = ProcessInfo.getInstance().morphoDevice

        // A non-zero result from openUsbDevice is treated as failure and the connection is closed.
        if (morphoDevice!!.openUsbDevice(ProcessInfo.getInstance().msoSerialNumber, 0) != 0) {
            closeConnection()
            Log.e(TAG, "\t--> Error opening device in DeviceDetectionMode.SdkDetection")
        }
        Log.d(TAG, "\t--> Opening device in DeviceDetectionMode.SdkDetection")

    }

    fun closeConnection() {
        try {
            // Live acquisition is cancelled before the device is closed; any exception from either
            // call is swallowed, so callers such as onStop carry on.
            morphoDevice?.cancelLiveAcquisition()
            morphoDevice?.closeDevice()
        }catch (e : Exception){

        }

    }

    override fun alert(errorCode: Int, internalError: Int) {
        // An errorCode of 0 goes straight to verification; anything else is passed to the base
        // alert with the "Fingerprint Capture" title.
        if(errorCode == 0){
            callVerify()
        }else{
            super.alert(errorCode, internalError,"Fingerprint Capture")
        }
    }

    override fun onStop() {
        super.onStop()
        // Only when scanInitiated is 11 are the presenter stopped and the device closed;
        // Temppresenter must be non-null in that state.
        if(scanInitiated == 11){
            Temppresenter!!.stopProcess()
            closeConnection()
        }
    }

    companion object {

        /**
         * TAG is the fully qualified class name.
         */
        private val TAG: String = NewEntityUpdateFragment::class.java.name
    }
}
