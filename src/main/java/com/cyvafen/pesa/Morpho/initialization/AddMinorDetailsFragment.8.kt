package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Part of the minor details screen: starts NIDA verification for the minor,
 * handles the verification responses and errors, and toggles the loader.
 */
class AddMinorDetailsFragment : MorphoKotlinFragment(), View.OnClickListener, EnrollContract.View {

    var SelectedFinger = "R1"
    var appversion = ""
    var isFirstRequestFLess = false
    var isRequestSubmittedFLess = false
    var scanInitiated = 0
    var isDefectFP = false
    var retryCountNIDA011 = 0

    /**
     * Set only on a NIDA006 response. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var availableFP: List<String>

    var CaptureImage = ""

    var verifyFPCountTimer: CountDownTimer? = null

    //Nida Verify start
    var verifyStarted = 0

    var isNIDAVerified = false

    private var isVisitor: Boolean = false


    //NIDA verification submit request to server.
    fun verifyNida() {

        // Throws if the fragment has no view yet.
        val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
        verifyNidaLoaderLayout.visibility = View.VISIBLE
        // Stays 1 while the request is pending. Both handlers set it back to 0 once the view is
        // still present.
        verifyStarted = 1

        fromServices {
            // The selected finger is cached before the request goes out.
            setCachedParentSelectedFinger(SelectedFinger)
        }

        Log.e("IndexFinger----", "" + SelectedFinger)
        var retailerMsisdn = fromServices { cachedRetailerMsisdn } as String
        val retailerMsisdnLength = retailerMsisdn.length
        // Drops the first three characters, so a 12-character value becomes its last 9; a value
        // shorter than 3 characters throws StringIndexOutOfBoundsException.
        retailerMsisdn = retailerMsisdn.substring(3, retailerMsisdnLength)
        val imageCaptured = ""
        if (imageCaptured.isNotEmpty() && "" == fromServices { cachedCaptureImage }) {
            CaptureImage = imageCaptured
        }
        val idProof = fromServices { cachedIdProof } as String
        // Strips the platform line separator so the captured image is sent as one unbroken string.
        CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "")
        Log.e("Capture Image->", " $CaptureImage")
        var validateRequest: NIDAValidateRequestParameters? = null
        var uniqueId = ""
        // Visitors send the parent's postal and region fields with "MINOR". Everyone else sends
        // "MERCHANT" with empty coordinates and country code.
        if (isVisitor) {

            val countryCode = getCountryCode()
            val postalCode = view?.findViewById<EditText>(R.id.minorParentPostalcode)!!.text.toString()
            var postalCodeId= view?.findViewById<TextView>(R.id.minorParentRegionListSpinnerValue)!!.text.toString()
            var districtCode= view?.findViewById<TextView>(R.id.minorParentDistrictListSpinnerValue)!!.text.toString()
            var wardCode= view?.findViewById<TextView>(R.id.minorParentWardListSpinnerValue)!!.text.toString()
            validateRequest = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    idProof
                    , "4", "RAW", "testone", "TPESA",
                    "VISITOR_AUTHENTICATION", com.cyvafen.pesa.getTrimmedMSISDN(retailerMsisdn),
                    fromServices { cachedNidaNumber } as String, "MINOR", uniqueId, null,
                    userLatitude = null, userLongitude = null, countryCode = countryCode, appVersion = appversion,
                    postalCode = postalCode, postalCodeId = postalCodeId, districtCode = districtCode, wardCode = wardCode)
            Log.e("Paramters", validateRequest.toString())
            val nidaVerificationObservable = (fromServices { fingerPrintInterator } as FingerPrintInterator)
                    .VerifyNIDA(validateRequest)
                    .observeOn(AndroidSchedulers.mainThread())
            // Results arrive on the main thread because both handlers change views.
            nidaVerificationObservable.subscribe({ this.handleResultNIDA(it) }) { this.handleResultsNIDAError(it) }

        }
        else {
            validateRequest = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "8",
                    idProof
                    , "4", "RAW", "testone", "TPESA",
                    "NIDA", com.cyvafen.pesa.getTrimmedMSISDN(retailerMsisdn),
                    fromServices { cachedNidaNumber } as String, "MERCHANT", uniqueId, null,
                    userLatitude = "", userLongitude = "", countryCode = "", appVersion = appversion)
            Log.e("Paramters", validateRequest.toString())
            val nidaVerificationObservable = (fromServices { fingerPrintInterator } as FingerPrintInterator)
                    .VerifyNIDA(validateRequest)
                    .observeOn(AndroidSchedulers.mainThread())
            nidaVerificationObservable.subscribe({ this.handleResultNIDA(it) }) { this.handleResultsNIDAError(it) }


        }
    }


    /**
     * The response can land after the fragment has lost its context or view. Every step is skipped
     * then, and verifyStarted stays 1.
     */
    private fun handleResultsNIDAError(t: Throwable) {

        if (context != null) {
            if (view?.findViewById<View>(R.id.minor_nidaverify) != null) {
                hideLoader()
                verifyStarted = 0

                if (activity != null) {

                    if (t is HttpException) {
                        try {
                            fromServices { onNidaHttpError() }
                            Log.e("Error", "HTTP Exception")
                        } catch (e: IOException) {
                            fromServices { onNidaIoError() }
                            e.printStackTrace()
                        }

                    } else if (t.message != null) {
                        if (!activity!!.isFinishing) {
                            // Any message containing "session", in any case, goes to the
                            // session-expired flow instead of the generic error dialog.
                            if (t.message.toString().contains("session", true)) {
                                fromServices { onSessionExpired(this@AddMinorDetailsFragment) }
                            } else {
                                fromServices { onNidaRequestError() }

                                if (!activity!!.isFinishing) {
                                    ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                                    (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                                }
                            }
                        }
                    } else {
                        fromServices { onNidaUnknownError() }
                        if (!activity!!.isFinishing) {
                            ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                            (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "EN")
                        }
                    }
                }
            }
        }

    }

    /**
     * Maps the status code to the next step. Only "SC0000" counts as verified, and every other
     * code shows a dialog or starts a retry or fingerless flow.
     */
    private fun handleResultNIDA(responseStatus: ResponseStatusNIDA?) {
        if (context != null) {
            if (view?.findViewById<View>(R.id.minor_nidaverify) != null) {
                verifyStarted = 0
                hideLoader()
                var retailermsisdn = fromServices { cachedRetailerMsisdn } as String
                val retailerMsisdnLength = retailermsisdn.length
                // Runs before the null check on responseStatus, so a null response still needs a
                // retailer number of at least 3 characters.
                retailermsisdn = retailermsisdn.substring(3, retailerMsisdnLength)
                if (responseStatus != null) {
                    if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                        fromServices { setCachedNidaResponse(responseStatus) }
                        scanInitiated = 10
                        isNIDAVerified = true
                        // Once verified, the parent number can no longer be edited.
                        view?.findViewById<EditText>(R.id.parent_msisdn_input)!!.setEnabled(false)

                    } else {
                        // Cleared on every non-success code, so only a NIDA006 response leaves it
                        // true.
                        isDefectFP = false
                        if (responseStatus.statusCode.equals("NIDA006", ignoreCase = true)) {
                            isDefectFP = true
                            // The finger indexes arrive joined by "|", so "R1|L2" becomes ["R1",
                            // "L2"]. A null value throws here.
                            val fingerIndex = responseStatus.fingerIndexes!!
                            availableFP = fingerIndex.split("|")
                            ShowErroDialog(getString(R.string.finger_mismatch_006), appversion, responseStatus.statusCode!!)

                        } else if (responseStatus.statusCode.equals("NIDA007", ignoreCase = true)) {
                            ShowErroDialog(getString(R.string.fingerless_007), appversion, responseStatus.statusCode!!)
                            // NIDA007 marks this as the first fingerless request. NIDA009 clears
                            // the flag, and both codes continue into nidaFingerLess.
                            isFirstRequestFLess = true
                            fromServices { setCachedFirstFingerlessRequest(true) }
                            nidaFingerLess(responseStatus)
                        } else if (responseStatus.statusCode.equals("NIDA008", ignoreCase = true)) {
                            ShowErroDialog(getString(R.string.fingerless_008), appversion, responseStatus.statusCode!!)

                        } else if (responseStatus.statusCode.equals("NIDA009", ignoreCase = true)) {
                            isFirstRequestFLess = false
                            fromServices { setCachedFirstFingerlessRequest(false) }
                            nidaFingerLess(responseStatus)
                        } else if (responseStatus.statusCode.equals("NIDA010", ignoreCase = true)) {

                            ShowErroDialog(getString(R.string.fless_max_try),
                                    appversion, responseStatus.statusCode!!)
                            // Set after the fingerless maximum-tries code.
                            scanInitiated = 15

                        } else if (responseStatus.statusCode.equals("NIDA011", ignoreCase = true)) {
                            // The counter starts at 0 and grows only here, so four NIDA011
                            // responses in a row each call retryAgain(). The fifth shows the
                            // dialog and resets the count, starting a new cycle.
                            if (retryCountNIDA011 > 3) {
                                retryCountNIDA011 = 0
                                ShowErroDialog(getString(R.string.try_again),
                                        appversion, responseStatus.statusCode!!)
                            } else {
                                retryCountNIDA011++
                                fromServices { setCachedNidaRetry(true) }
                                retryAgain()
                            }

                            // Reset after both the retry and the give-up branch.
                            isRequestSubmittedFLess = false

                        } else {

                            // Uses the message for the returned code when one exists, and the
                            // ENGRAFI message otherwise.
                            ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                            (context as Context, if (com.cyvafen.pesa.errorMessageByCode(context as android.content.Context,
                                            responseStatus.statusCode.toString()) != null)
                                responseStatus.statusCode.toString()
                            else
                                ErrorStatus.ENGRAFI.code)!!, appversion, responseStatus.statusCode!!)
                        }
                    }
                } else {
                    ShowErroDialog(com.cyvafen.pesa.errorMessageByCode
                    (context as Context, ErrorStatus.ENGRAFI.code)!!, appversion, "En")
                }
            }
        }
    }

    /**
     * Hides both the circular countdown loader and the verify layout. The casts throw if the view
     * is gone.
     */
    fun hideLoader() {
        displayCircularProgressBar(context as Context,
                false,
                view?.findViewById(R.id.circularProgressBarLayout) as ConstraintLayout,
                view?.findViewById<View>(R.id.countDownProgressbar) as CircleProgressBar,
                view?.findViewById<View>(R.id.progressCountDown) as TextView,
                view?.findViewById<View>(R.id.progressLoadingMessage) as TextView,
                view?.findViewById<View>(R.id.progressbar) as ProgressBar, verifyFPCountTimer)
        val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
        verifyNidaLoaderLayout.visibility = View.GONE
    }

    /**
     * Shows only the verify layout and does nothing once the fragment has no context.
     */
    fun showOnlyLoder() {
        if (context != null) {
            val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
            verifyNidaLoaderLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides only the verify layout and leaves the circular countdown loader as it is.
     */
    fun hideOnlyLoader() {
        if (context != null) {
            val verifyNidaLoaderLayout = view?.findViewById<View>(R.id.minor_nidaverify)!!
            verifyNidaLoaderLayout.visibility = View.GONE
        }
    }

}
