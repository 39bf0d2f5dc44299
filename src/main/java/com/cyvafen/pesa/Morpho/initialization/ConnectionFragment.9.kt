package com.cyvafen.pesa.Morpho.initialization

import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.displayCircularProgressBar
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Sends one fingerprint verification request, choosing among visitor re-registration,
 * re-registration, visitor registration and plain registration by the cached flags.
 */
class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View {
    var SelectedFinger: String = ""
    var CaptureImage: String = ""
    var appversion: String = ""

    /**
     * This is set to 1 when verification starts, and nothing in this method resets it.
     */
    private var verifyStarted = 0
    private var verifyFPCountTimer: CountDownTimer? = null
    fun verifyNida() {
        verifyStarted = 1

        // The chosen finger is written to the shared cache before the request is built, so it is
        // stored even if the request later fails.
        fromServices(this) {
            cachedParentSelectedFinger = SelectedFinger
        }

        Log.e("IndexFinger----", SelectedFinger)
        val retailerMsisdn = fromServices(this) { cachedRetailerMsisdn } as String
        // Drops the leading country prefix of the retailer number
        val substring = retailerMsisdn.substring(3, retailerMsisdn.length)
        // The flags are checked in this order, so a visitor flag wins over the matching
        // non-visitor flag. Plain NIDA registration is the fallback when no flag is set.
        if (fromServices(this) { isVisitorReRegistration }) {
            Log.e("Visitor RE-Reg---", "" + fromServices(this) { isVisitorReRegistration })
            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            // The returned timer is kept in verifyFPCountTimer. Each branch replaces any earlier
            // timer reference.
            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))
            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE
            var numberCountry = getCountryCode()
            var passport = view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()
            var msisdn = ""
            // An empty field leaves msisdn as "". For example, "0712345678" (10 characters)
            // becomes "712345678", while "071234567" (9 characters) is kept as is.
            if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 0) {
                // A leading 0 is dropped from numbers longer than 9 digits
                msisdn = if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(0, 1).toString() == "0" && view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length > 9) {
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.subSequence(1, view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.length).toString()
                } else {
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input).text.toString()
                }
            }

            // Line separators are removed so the image string is sent as a single line. The result
            // is stored back in CaptureImage, so later calls see the already stripped value.
            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            var postalcode = view!!.findViewById<EditText>(R.id.visitor_postalcode).text.toString()
            var region = view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString()
            var district = view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()
            var ward = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString()
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    passport, "4", "RAW", "testone",
                    "TPESA", "VISITOR_AUTHENTICATION", getTrimmedMSISDN(substring),
                    fromServices(this) { cachedNidaParam } as String, "Re-Registration", getTrimmedMSISDN(msisdn), null,null,null, numberCountry,appversion,
                    postalcode,region,district, ward)

            // Results are delivered on the main thread because both handlers update views.
            val validateRequest = (fromServices(this) { fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        } else if (fromServices(this) { isReRegistration }) {
            Log.e("RE-Reg---", "" + fromServices(this) { isReRegistration })
            if ("".length > 0) {
                if ("" == view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()) CaptureImage = ""
            }
            // Only re-registration checks the phone number before showing progress. An invalid
            // number shows an error dialog and sends no request.
            val validator = PhoneNumberValidator(fromServices(this) { cachedParameters } as Parameters)
            val valid = validator.validate(view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input).text.toString()).valid
            // A null result ends the call with NullPointerException instead of being counted as
            // invalid.
            if (valid == null) throw NullPointerException()
            if (!valid) {
                val message = getString(R.string.invalid_msisdn)
                ShowErroDialog(message, "", "")
            } else {

                view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
                verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))

                view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
                view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


                // Dashes are removed from the ID, so "1234-5678-90" is sent as "1234567890".
                var NidaId = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")
                // The number sent comes from the cached customer number. The field checked above
                // only decides whether the request is sent.
                var phoneNumber: String = fromServices(this) { cachedCustomerNumber } as String

                CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
                val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage,
                        "8", NidaId, "4", "RAW", "testone",
                        "TPESA", "NIDA", getTrimmedMSISDN(substring),
                        fromServices(this) { cachedNidaParam } as String, "Re-Registration", getTrimmedMSISDN(phoneNumber), null,"","",  "" ,appversion)
                val validateRequest = (fromServices(this) { fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(params)
                        .observeOn(AndroidSchedulers.mainThread())

                validateRequest.subscribe(
                        this::handleResultNIDA,
                        this::handleResultsNIDAError
                )
            }
        } else if (fromServices(this) { isVisitorRegistration }) {
            Log.e("Visitor Registration---", "" + fromServices(this) { isVisitorRegistration })


            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE

            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))

            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


            var numberCountry = getCountryCode()
            var passport = view!!.findViewById<EditText>(R.id.visitor_passport).text.toString().trim()

            var postalcode = view!!.findViewById<EditText>(R.id.visitor_postalcode).text.toString()
            var region = view!!.findViewById<TextView>(R.id.visitorRegionListSpinnerValue).text.toString()
            var district = view!!.findViewById<TextView>(R.id.visitorDistrictListSpinnerValue).text.toString()
            var ward = view!!.findViewById<TextView>(R.id.visitorWardListSpinnerValue).text.toString()

            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            // Visitor registration sends an empty customer number. The re-registration branches
            // send the trimmed number instead.
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage, "1",
                    passport, "4", "RAW", "testone", "TPESA", "VISITOR_AUTHENTICATION",
                    getTrimmedMSISDN(substring), fromServices(this) { cachedNidaParam } as String, "REGISTRATION", "", null, null,null, numberCountry,appversion,
            postalcode,region,district, ward)

            val validateRequest = (fromServices(this) { fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        } else {
            if ("".length > 0) {
                if ("" == view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString()) CaptureImage = ""
            }

            view!!.findViewById<View>(R.id.loading_nidaverify).visibility = View.VISIBLE
            verifyFPCountTimer = context.displayCircularProgressBar(true,view!!.findViewById<ConstraintLayout>(R.id.circularProgressBarLayout),view!!.findViewById<CircleProgressBar>(R.id.countDownProgressbar),view!!.findViewById<TextView>(R.id.progressCountDown),view!!.findViewById<TextView>(R.id.progressLoadingMessage),view!!.findViewById<ProgressBar>(R.id.progressbar))
            view!!.findViewById<TextView>(R.id.caption_nida_id).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.barcode_scan_nida).visibility = View.INVISIBLE


            var nidaId = view!!.findViewById<AutoCompleteTextView>(R.id.nida_id_input).text.toString().replace("-", "")


            CaptureImage = CaptureImage.replace(System.getProperty("line.separator"), "");
            // Plain registration also sends an empty customer number and no postal code, region,
            // district or ward.
            val params = NIDAValidateRequestParameters(SelectedFinger, CaptureImage,
                    "8", nidaId, "4", "RAW", "testone", "TPESA", "NIDA",
                    getTrimmedMSISDN(substring), fromServices(this) { cachedNidaParam } as String, "REGISTRATION", "", null, "", "",  "" ,appversion)
            val validateRequest = (fromServices(this) { fingerPrintInteractor } as FingerPrintInterator).VerifyNIDA(params)
                    .observeOn(AndroidSchedulers.mainThread())

            validateRequest.subscribe(
                    this::handleResultNIDA,
                    this::handleResultsNIDAError
            )
        }
    }
}
