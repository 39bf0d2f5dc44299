/*
 * Runs a two-step re-registration check. The agent types or scans a customer's ID number and
 * requests a one-time code for the customer's number, then types the received code into a dialog
 * to have it verified. Agent and customer numbers, locale, the interactor and the access token
 * come from Services through the private lambdas at the end of the file, passed to fromServices;
 * main-activity work goes through fromMainActivity and inMainActivity. Each network call shows a
 * loading view and observes on the main thread. Its result or error handler hides the loading view
 * again, except when a session error goes to handleSessionTimeout, and shows ShowErroDialog on
 * failure.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.fromservices.*
import com.google.zxing.integration.android.IntentIntegrator
import android.support.v4.app.Fragment
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.codes.CaptureActivityNidaPortrait
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import com.cyvafen.pesa.domain.api.responses.ResponseReRegGetOTP
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException
import java.util.Locale

import retrofit2.HttpException

/**
 * Keeps appversion and enteredOTP as state shared between the view setup, the network callbacks
 * and the OTP dialog.
 */
class ReRegVerifyOTPFragment : MorphoKotlinFragment() {

    /**
     * Filled in onViewCreated, or left empty when no numeric version comes back; ShowErroDialog
     * adds the version suffix only when this is non-empty.
     */
    var appversion = ""
    /**
     * Set by verifyOTP just before it builds the request, so the parameters carry the code from
     * the latest dialog submission.
     */
    var enteredOTP = ""
    /**
     * Inflates without attaching to the container; listeners are wired in onViewCreated, where
     * requireView is available.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.re_reg_otp_check, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /*************************** get the app version ***************************/
        appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96") ?: ""
        // This button requests a code through getOTP; verification starts later from the OTP
        // dialog's confirm button.
        requireView().findViewById<Button>(R.id.rereg_verify_otp).setOnClickListener { getOTP() }
        // context?.let skips the scan when the fragment is detached. Otherwise the keyboard is
        // taken off the ID field before the scanner opens, and the result comes back in
        // onActivityResult.
        requireView().findViewById<ImageView>(R.id.rereg_scan_nida).setOnClickListener {
            context?.let {
                val imm: InputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).windowToken, 0)

                // forSupportFragment routes the scan result to this fragment's onActivityResult;
                // beeping is off and the portrait capture activity is used.
                IntentIntegrator.forSupportFragment(this).apply {
                    setBeepEnabled(false)
                    captureActivity = CaptureActivityNidaPortrait::class.java
                    initiateScan()
                }
            }
        }
    }

    /**
     * parseActivityResult gives null for request codes that did not come from the scanner, so such
     * results fall through with no action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            // Null contents means the scan ended without a code, and only a toast is shown.
            if (result.contents == null) {
                Toast.makeText(context, "Scan Cancelled", Toast.LENGTH_LONG).show()
            } else {
                // Keeps digits and spaces only, untrimmed. For example, "ID: 1234-5678 AB" becomes
                // " 12345678 ".
                val sResult = result.contents.replace("[^0-9 ]".toRegex(), "")
                requireView().findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).setText(sResult)

                // Only a successful scan sets the ID proof type; an ID typed by hand leaves it as
                // Services had it.
                fromServices(this, scanResultHandler)
            }
        }
    }

    /************************************ GET THE OTP *****************************************************/
    fun getOTP() {
        // Shown before any work; the result and error handlers hide it again.
        requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.VISIBLE
        val parentMsisdn = fromServices(this, parentMsisdnSource)
        val customerMsisdn = fromServices(this, customerMsisdnSource)
        val locale = fromServices(this, localeSource)
        // "1" for an English locale, "2" for any other. locale!! throws if Services has no current
        // language.
        val language = if (locale!!.language == "en") "1" else "2"

        // Resets the session timer as the request starts; every error branch resets it again.
        fromServices(this, getOtpStartHandler)

        // A blank field (empty or whitespace only) falls back to the ID proof number held in
        // Services.
        val idNumber = requireView().findViewById<AutoCompleteTextView>(R.id.rerege_nida_input).text.toString()
            .ifBlank { fromServices(this, getOtpParamSource) }
        // Arguments in order: trimmed agent number, the fixed purpose "RE-REGISTRATION", language
        // code, customer number, ID number and "4", passed as they are.
        val mParameters = ReRegGetOTPParameters(
            getTrimmedMSISDN(parentMsisdn),
            "RE-REGISTRATION", language, customerMsisdn, idNumber, "4")
        // Logs the full request at error level. The request then goes through the interactor's
        // getReRegOTP, with results delivered on the main thread so the handlers can touch views.
        Log.e("Paramters", mParameters.toString())

        (fromServices(this, getOtpResponseSource))
            .getReRegOTP(mParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseStatus -> handleResultGetOTP(responseStatus) }) { throwable -> handleResultsGetOTPError(throwable) }
    }

    /**
     * Returns early when detached, leaving views alone. A status code equal to "SC0000", ignoring
     * case, is the only success.
     */
    private fun handleResultGetOTP(responseStatus: ResponseReRegGetOTP?) {
        Log.e("responseStatus", responseStatus.toString())
        if (context == null) {
            return
        }
        requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE

        if (responseStatus != null) {
            // A null statusCode does not equal the success code and takes the error branch.
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {

                /*************************** OPEN THE OTP DIALOG *****************************/
                fromServices(this, getOtpSuccessHandler(responseStatus))
                // The access token is stored in Services before the dialog opens, so it is in
                // place by the time a code can be confirmed.
                ShowOTPDialog()
            } else {
                // A code with no matching message text is shown with ENGRAFI's message, but the
                // suffix still carries the server's code. For example, an unmapped "XY12" gives
                // the generic text plus "MC: XY12".
                var errorid = responseStatus.statusCode.toString()
                if (errorMessageByCode(requireContext(), errorid) == null) {
                    errorid = ErrorStatus.ENGRAFI.code
                }
                ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, responseStatus.statusCode!!)
            }
        } else {
            // A null response uses the generic ENGRAFI message with "En" as the code in the
            // suffix.
            val errorid = ErrorStatus.ENGRAFI.code
            ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
        }
    }

    /**
     * Detached fragments get no handling. Errors are split into HTTP errors, errors whose message
     * mentions a session, other messages, and errors with no message.
     */
    private fun handleResultsGetOTPError(throwable: Throwable) {
        if (context == null) {
            return
        }
        // An HTTP error resets the timer, hides the loading view and logs it; no dialog is shown
        // to the agent.
        if (throwable is HttpException) {
            try {
                fromServices(this, getOtpHttpErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, getOtpIoErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            // The message is matched against "session" ignoring case, so "Session expired" ends
            // the session instead of showing the generic error.
            if (throwable.message != null) {
                if (throwable.message.toString().contains("session", true)) {
                    fromServices(this, sessionErrorHandler(this))
                } else {
                    fromServices(this, getOtpMessageErrorHandler)

                    requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                    val errorid = ErrorStatus.ENGRAFI.code
                    ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
                }

            } else {
                fromServices(this, getOtpUnknownErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                // With no message, the generic dialog appears only while the activity is not
                // finishing.
                if (!activity!!.isFinishing) {
                    val errorid = ErrorStatus.ENGRAFI.code
                    ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
                }
            }
        }
    }

    /****************************** OPEN THE OTP DIALOG **********************************************************/
    private fun ShowOTPDialog() {
        // A BadTokenException from showing the dialog on a window that has gone is printed, and no
        // dialog appears.
        try {
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.launch_pin_input_dialog, null)

            val dialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setTitle("")
                .show()
            // A transparent window background leaves only the inflated layout visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The message text is set but stays hidden; the hint on the input carries the same
            // prompt.
            dialog.findViewById<TextView>(R.id.txtotpmessage).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.txtotpmessage).text = getString(R.string.enter_your_received_code)
            dialog.findViewById<TextView>(R.id.txttitle).text = getString(R.string.kyc_otp_title)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint = getString(R.string.enter_your_received_code)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            // Gaining focus forces the soft keyboard up for the code field.
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
                }
            }
            // Touches outside do not close it, so it closes only through confirm or cancel.
            dialog.setCanceledOnTouchOutside(false)

            dialogView.findViewById<Button>(R.id.confirmotp).setOnClickListener {
                // Any non-empty input is accepted, whatever its length. Empty input keeps the
                // dialog open and shows the valid_code error.
                if (dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                    // Dismissing first still leaves the dialog's views readable, so the entered
                    // text can be passed on below.
                    dialog.dismiss()
                    // Skips verification if the fragment has been detached while the dialog was
                    // open.
                    if (context != null) {

                        /*************************** VERIFY THE OTP *****************************/
                        verifyOTP(dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                } else {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.error_otp).text = getString(R.string.valid_code)
                }
            }
            dialogView.findViewById<TextView>(R.id.resendotp).text = getString(R.string.kyc_resend_otp)
            // The resend link stays hidden; a new code is requested through the screen's button,
            // which runs getOTP again.
            dialogView.findViewById<TextView>(R.id.resendotp).visibility = View.GONE
            // Cancel only closes the dialog; no request is made.
            dialogView.findViewById<Button>(R.id.cancleotp).setOnClickListener(cancelOtpClickListener(dialog))
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /************************************* VERIFY THE OTP *****************************************************/
    fun verifyOTP(otp: String) {
        // Follows the same pattern as getOTP, with the verification sources from Services.
        requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.VISIBLE
        val parentMsisdn = fromServices(this, verifyParentMsisdnSource)
        val customerMsisdn = fromServices(this, verifyCustomerMsisdnSource)
        val accessToken = fromServices(this, accessTokenSource)
        val locale = fromServices(this, verifyLocaleSource)
        // Same language rule as getOTP: "1" for English, "2" otherwise, and locale!! throws on a
        // missing locale.
        val language = if (locale!!.language == "en") "1" else "2"

        fromServices(this, verifyOtpStartHandler)
        enteredOTP = otp

        // Same leading arguments as the OTP request but with no ID number, followed by the access
        // token from Services and the entered code.
        val mParameters = ReRegGetOTPParameters(getTrimmedMSISDN(parentMsisdn), "RE-REGISTRATION", language, customerMsisdn, "", "4", accessToken,enteredOTP)
        Log.e("Paramters", mParameters.toString())

        (fromServices(this, verifyOtpResponseSource))
            .getVerifyReRegOTP(mParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseStatus -> handleVerifyOTP(responseStatus) }, { throwable -> handleVerifyOTPError(throwable) })
    }

    /**
     * Success runs verifyOtpSuccessHandler on the main activity. Other codes and a null response
     * go through the same message mapping as handleResultGetOTP.
     */
    private fun handleVerifyOTP(responseStatus: ResponseReRegGetOTP?) {
        Log.e("responseStatus", responseStatus.toString())
        if (context == null) {
            return
        }
        requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
        if (responseStatus != null) {
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {

                // Sets the re-registration flag in Services, then goes back to the previous screen
                // through onBackPressed.
                fromMainActivity(this, verifyOtpSuccessHandler)
            } else {

                var errorid = responseStatus.statusCode.toString()
                if (errorMessageByCode(requireContext(), errorid) == null) {
                    errorid = ErrorStatus.ENGRAFI.code
                }
                ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, responseStatus.statusCode!!)
            }
        } else {
            val errorid = ErrorStatus.ENGRAFI.code
            ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
        }
    }

    /**
     * Mirrors handleResultsGetOTPError branch for branch, using the verification handlers.
     */
    private fun handleVerifyOTPError(throwable: Throwable) {
        if (context == null) {
            return
        }
        if (throwable is HttpException) {
            try {
                fromServices(this, verifyOtpHttpErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices(this, verifyOtpIoErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                e.printStackTrace()
            }
        } else {
            if (throwable.message != null) {
                if (throwable.message.toString().contains("session", true)) {
                    fromServices(this, verifySessionErrorHandler(this))
                } else {
                    fromServices(this, verifyOtpMessageErrorHandler)

                    requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                    val errorid = ErrorStatus.ENGRAFI.code
                    ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
                }

            } else {
                fromServices(this, verifyOtpUnknownErrorHandler)

                requireView().findViewById<View>(R.id.rereg_loading_otpverify).visibility = View.GONE
                if (!activity!!.isFinishing) {
                    val errorid = ErrorStatus.ENGRAFI.code
                    ShowErroDialog(errorMessageByCode(requireContext(), errorid)!!, appversion, "En")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the scanner, and puts the keyboard away.
        inMainActivity(this, resumeHandler)
    }

    /**
     * The suffix is added only when both av and mc are non-empty. For example, message "Failed",
     * av "7" and mc "E1" give "Failed [AV: 7 MC: E1]", while an empty av leaves "Failed".
     */
    fun ShowErroDialog(message: String, av: String, mc: String) {
        var errorMsg = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            errorMsg += " [AV: $av MC: $mc]"
        }
        // Inflated with no parent because the AlertDialog owns the view.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setTitle("")
            .show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Closes only through its button, which dismissOnClick wires below.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = resources.getString(R.string.dear_customer)
        dialog.findViewById<TextView>(R.id.dsedescription).text = errorMsg


        /*****************set typeface in bold**********************/
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        // The title is bolded on its existing typeface, and the description is set in dark gray.
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)

        /*********Set button background resource*********************/
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)

        // The click listener is attached through dialogView, the same view that findViewById on
        // the dialog reaches.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp)
            .setOnClickListener(dismissOnClick(dialog))
    }

}

// The values and steps the re-registration OTP screen hands to fromServices and the main activity.

/** The scanned national ID is the customer's ID proof. */
private val scanResultHandler: Services.(Services) -> Unit = { IDProofType = "NIDA" }

/** The agent's number, the customer's number and the language the OTP is requested with. */
private val parentMsisdnSource: Services.(Services) -> String = { cachedRetailerMsisdn }
/**
 * Both OTP calls read the customer's number from MSISDN.
 */
private val customerMsisdnSource: Services.(Services) -> String = { MSISDN }
private val localeSource: Services.(Services) -> Locale? = { currentLanguage }
/**
 * The verification step reads the same Services properties as the request step, through its own
 * lambdas.
 */
private val verifyParentMsisdnSource: Services.(Services) -> String = { cachedRetailerMsisdn }
private val verifyCustomerMsisdnSource: Services.(Services) -> String = { MSISDN }
private val verifyLocaleSource: Services.(Services) -> Locale? = { currentLanguage }

/** The customer's ID number the OTP request carries. */
private val getOtpParamSource: Services.(Services) -> String = { getIDProofNumber }

/** The interactor the OTP calls go through. */
private val getOtpResponseSource: Services.(Services) -> FingerPrintInterator = { fingerPrintInterator }
/**
 * Verification uses the same interactor property as the code request.
 */
private val verifyOtpResponseSource: Services.(Services) -> FingerPrintInterator = { fingerPrintInterator }

/** The access token the OTP request returned, sent back with the code. */
private val accessTokenSource: Services.(Services) -> String = { getReRegAccessToken }

/** Keeps the access token of a sent OTP for its verification. */
private fun getOtpSuccessHandler(response: ResponseReRegGetOTP): Services.(Services) -> Unit =
    { reRegAccessToken = response.accessToken }

/** Each call and its outcome counts as activity on the inactivity clock. */
private val getOtpStartHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
/**
 * The HTTP, IO, message and unknown error branches of both calls each reset the timer as well.
 */
private val getOtpHttpErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val getOtpIoErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val getOtpMessageErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val getOtpUnknownErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val verifyOtpStartHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val verifyOtpHttpErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val verifyOtpIoErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val verifyOtpMessageErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }
private val verifyOtpUnknownErrorHandler: Services.(Services) -> Unit = { sessionTimer.reset() }

/** An expired session ends and the agent signs in again. */
private fun sessionErrorHandler(fragment: Fragment): Services.(Services) -> Unit = { handleSessionTimeout(fragment) }
/**
 * Both session handlers pass this fragment to handleSessionTimeout.
 */
private fun verifySessionErrorHandler(fragment: Fragment): Services.(Services) -> Unit = { handleSessionTimeout(fragment) }

/** A verified code starts the re-registration: the flag is set and the flow goes on from the screen before. */
private val verifyOtpSuccessHandler: MainActivity.(MainActivity) -> Unit = {
    fromServices { setReRegisteration(true) }
    onBackPressed()
}

/** The screen's toolbar: the keyboard is put away when it shows. */
private val resumeHandler: MainActivity.(MainActivity) -> Unit = { hideKeyboard() }

/** Closes the given dialog. */
private fun cancelOtpClickListener(dialog: AlertDialog) = View.OnClickListener { dialog.dismiss() }
/**
 * Closes the error dialog from ShowErroDialog.
 */
private fun dismissOnClick(dialog: AlertDialog) = View.OnClickListener { dialog.dismiss() }
