package com.cyvafen.pesa.Morpho.initialization

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Sends the NIDA fingerprint verification request and maps each returned status code to a dialog,
 * a retry or a fingerless step.
 */
class NewEntityUpdateFragment : MorphoKotlinFragment(), EnrollContract.View {
    override fun updateImage(imageBmp: Bitmap) {
        if (view!!.findViewById<ImageView>(R.id.scan_image) != null) {
            view!!.findViewById<ImageView>(R.id.scan_image)?.setImageBitmap(imageBmp)
        }
    }

    companion object {

        private val TAG: String = NewEntityUpdateFragment::class.java.simpleName
    }

    override fun onCaptureCompleted() {
        Log.d(TAG, "onCaptureCompleted")
    }

    private var scanInitiated = 0
    lateinit var availableFP: List<String>
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private var isDefectFP = false
    private var isFirstRequestFLess = false
    private var isNIDAVerified = false
    private var isRequestSubmittedFLess = false
    private var retryCountNIDA011 = 0
    private var appversion: String = ""
    private var SelectedFinger: String = "R1"
    private var CaptureImage: String = ""

    internal fun verifyNida() {

        // Stays 1 until the result or error handler runs. Those handlers reset it only while the
        // fragment still shows the loader.
        verifyStarted = 1

        fromServices { cachedParentSelectedFinger = getSelectedFinger() }
        Log.e("IndexFinger----", SelectedFinger)
        val mobileNumber: String = fromServices { retailerMsisdn }
        val mobileNumberSize = mobileNumber.length
        // Drops the leading country code from the retailer number
        val OfficerName: String = mobileNumber.substring(3, mobileNumberSize)

        if ("".length > 0 && "" == fromServices { emptyCaptureCheck }) {
            this.CaptureImage = ""
        }
        val IdProof: String = fromServices { idProof }

        // Removes line separators from the captured image so it is sent as a single-line string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")

        // The captured fingerprint is biometric data, so only its size is logged
        Log.e("Capture Image->", " ${CaptureImage.length}")

        // The arguments are positional, so their order must match the
        // NIDAValidateRequestParameters constructor.
        val mParams = NIDAValidateRequestParameters(
            SelectedFinger,
            CaptureImage,
            "8",
            IdProof,
            "4",
            "RAW",
            "testone",
            "TPESA",
            "NIDA",
            OfficerName.getTrimmedMSISDN(),
            fromServices { nidaParam },
            "MERCHANT",
            "",
            null,
            "",
            "",
            "",
            appversion
        )
        Log.e("Paramters", "NIDA verification request prepared")
        val accountResponse: FingerPrintInterator = fromServices { accountResponse }
        // Results are moved to the main thread because both handlers touch views and show dialogs.
        accountResponse
            .VerifyNIDA(mParams)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                handleResultNIDA(data)
            }, { error ->
                handleResultsNIDAError(error)
            })
    }

    private var verifyStarted = 0;
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA) {
        // A response that arrives after the fragment is detached, or while the loader view is
        // absent, is dropped without any UI change.
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {

            verifyStarted = 0
            hideLoader()
            val mobileNumber: String = fromServices { retailerMsisdn }
            val mobileNumberSize = mobileNumber.length

            // Drops the first three characters. A 12-character number leaves 9. A number shorter
            // than 3 characters throws.
            val OfficerName: String = mobileNumber.substring(3, mobileNumberSize)
            if (responseStatus != null) {
                // Matching ignores case. A null statusCode matches none of the codes and reaches
                // the generic branch.
                if (responseStatus.statusCode.equals("SC0000", true)) {
                    fromServices { nidaVerifiedAction(responseStatus) }
                    scanInitiated = 10
                    isNIDAVerified = true
                    // After a successful verification the owner number can no longer be edited.
                    view!!.findViewById<EditText>(R.id.owner_msisdn_input)!!.isEnabled = false
                    entityVerifyingOfficer.officerNidaVerificationIndex = responseStatus.id

                } else {
                    // Cleared on every failure, so it is true only after NIDA006.
                    isDefectFP = false

                    when {
                        responseStatus.statusCode.equals("NIDA006", true) -> {

                            isDefectFP = true
                            // fingerIndexes is pipe-separated, so "R1|L2" becomes ["R1", "L2"]. A
                            // null value throws here.
                            availableFP = responseStatus.fingerIndexes!!.split("|")
                            ShowErroDialog(
                                getString(R.string.finger_mismatch_006),
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }
                        responseStatus.statusCode.equals("NIDA007", true) -> {
                            ShowErroDialog(
                                getString(R.string.fingerless_007),
                                appversion,
                                responseStatus.statusCode!!
                            )
                            // NIDA007 starts the fingerless flow and NIDA009 continues it. The
                            // flag tells the two apart.
                            isFirstRequestFLess = true
                            fromServices { fingerlessFirstRequestAction() }
                            nidaFingerLess(responseStatus)

                        }
                        responseStatus.statusCode.equals("NIDA008", true) -> {
                            ShowErroDialog(
                                getString(R.string.fingerless_008),
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }
                        responseStatus.statusCode.equals("NIDA009", true) -> {
                            isFirstRequestFLess = false
                            fromServices { fingerlessNextRequestAction() }
                            nidaFingerLess(responseStatus)
                        }
                        responseStatus.statusCode.equals("NIDA010", true) -> {
                            ShowErroDialog(
                                getString(R.string.fless_max_try),
                                appversion,
                                responseStatus.statusCode!!
                            )
                            // Marks that the fingerless attempts are used up. Success uses 10
                            // instead.
                            scanInitiated = 15
                        }
                        responseStatus.statusCode.equals("NIDA011", true) -> {
                            // A run of NIDA011 responses retries automatically four times, as the
                            // counter goes from 0 to 4. The fifth shows a dialog and resets the
                            // counter.
                            if (retryCountNIDA011 > 3) {
                                retryCountNIDA011 = 0
                                ShowErroDialog(
                                    getString(R.string.try_again),
                                    appversion,
                                    responseStatus.statusCode!!
                                )
                            } else {
                                retryCountNIDA011++
                                fromServices { retryCountAction() }
                                retryAgain()
                            }
                            // Cleared whether the request is retried or the dialog is shown.
                            isRequestSubmittedFLess = false
                        }
                        else -> {

                            // Falls back to the generic error when the code has no known message
                            ShowErroDialog(
                                requireContext().errorMessageByCode(
                                    if (requireContext().errorMessageByCode(responseStatus.statusCode.toString()) != null)
                                        responseStatus.statusCode.toString()
                                    else ErrorStatus.ENGRAFI.code
                                )!!,
                                appversion,
                                responseStatus.statusCode!!
                            )
                        }

                    }
                }
            } else {
                // A null response shows the generic error with code "En".
                ShowErroDialog(
                    requireContext().errorMessageByCode(
                        ErrorStatus.ENGRAFI.code
                    )!!,
                    appversion,
                    "En"
                )
            }
        }
    }

    private fun handleResultsNIDAError(t: Throwable) {
        if (context != null && view!!.findViewById<View>(R.id.loading_nidaverify) != null) {
            hideLoader()
            verifyStarted = 0
            if (activity != null) {
                // HTTP failures are only logged. No dialog is shown.
                if (t is HttpException) {
                    try {
                        fromServices { httpErrorLogAction() }
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        fromServices { ioErrorAction() }
                        e.printStackTrace()
                    }
                } else if (t.message != null) {
                    if (!activity!!.isFinishing) {
                        // A message containing "session", in any case, is passed to the session
                        // handler instead of showing an error dialog.
                        if (t.message.toString()
                                .contains("session", true)
                        ) {
                            fromServices { sessionErrorAction(this@NewEntityUpdateFragment) }
                        } else {
                            fromServices { nonSessionErrorAction() }
                            if (!activity!!.isFinishing) {
                                ShowErroDialog(
                                    requireContext().errorMessageByCode(
                                        ErrorStatus.ENGRAFI.code
                                    )!!, appversion, "EN"
                                )
                            }
                        }
                    }
                } else {
                    fromServices { emptyErrorAction() }
                    // A failure with no message still shows the generic error unless the activity
                    // is finishing.
                    if (!activity!!.isFinishing) {
                        ShowErroDialog(
                            requireContext().errorMessageByCode(
                                ErrorStatus.ENGRAFI.code
                            )!!, appversion, "EN"
                        )
                    }
                }
            }
        }
    }
}
