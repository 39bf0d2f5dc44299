package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailInterator
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import retrofit2.HttpException

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {
    private var layout: ViewGroup? = null
    var enteredOTP = ""


    /**
     * Builds and shows the code-entry dialog; it closes only through confirm, cancel or resend.
     */
    private fun ShowOTPDialog() {
        try {
            var c: Calendar = Calendar.getInstance()
            var date: Date = c.getTime()
            var df: SimpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            var formattedDateSuccess: String = df.format(date)


            val li = LayoutInflater.from(this.context)
            val promptsView = li.inflate(R.layout.launch_pin_input_dialog, null)
            val alertDialog = AlertDialog.Builder(this.context)
                .setView(promptsView)
                .setTitle("")
                .show()

            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))

            var msisdn = fromServices<String>(ShowOTPDialogMsisdnLookup)

            alertDialog.findViewById<TextView>(R.id.txtotpmessage).visibility = View.GONE

            alertDialog.findViewById<TextView>(R.id.txtotpmessage).text =
                "${resources.getString(R.string.enter_your_received_code)}"


            alertDialog.findViewById<TextView>(R.id.txttitle).text =
                "${getString(R.string.kyc_otp_title)}"


            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint =
                "${resources.getString(R.string.enter_your_received_code)}"
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener =
                ShowOtpFocusChangeListener(this, alertDialog)


            val confirmOTP = promptsView.findViewById<Button>(R.id.confirmotp)

            // Touching outside must not close the dialog; it stays open until one of its buttons
            // is used.
            alertDialog.setCanceledOnTouchOutside(false)
            confirmOTP.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Only an empty entry is rejected here; code length and format are left to the
                    // verification call.
                    if (alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                        // hide the error message
                        alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        // The dialog is closed before verifying, and it is not reopened if
                        // verification fails.
                        alertDialog.dismiss()
                        // verify the entered code

                        if (context != null) {
                            VerifyOTP(
                                alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text
                                    .toString()
                            )
                        }

                    } else {
                        // show error if no code was entered
                        alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                        alertDialog.findViewById<TextView>(R.id.error_otp).text =
                            "${resources.getString(R.string.valid_code)}"
                    }
                }
            })

            promptsView.findViewById<TextView>(R.id.resendotp).text =
                "${getString(R.string.kyc_resend_otp)}"
            promptsView.findViewById<TextView>(R.id.resendotp).visibility = View.VISIBLE
            val cancleOTP = promptsView.findViewById<Button>(R.id.cancleotp)
            cancleOTP.setOnClickListener(ShowOtpCancelListener(alertDialog))

            val resendOTP = promptsView.findViewById<TextView>(R.id.resendotp)
            resendOTP.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The dialog is closed first; ResendOTP does not show it again.
                    alertDialog.dismiss()
                    // request a new code
                    ResendOTP()
                }
            })

        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    internal fun VerifyOTP(otp: String) {
        if (context != null) {
            // show progress icon
            val progressCommunicationIconVisibilityWithMessage = view!!.findViewById<View>(R.id.mobileNumberViewLoading)
            progressCommunicationIconVisibilityWithMessage.visibility = View.VISIBLE

        }

        // The number is trimmed before sending. Longer than 9 characters with a leading "0" drops
        // one character ("0123456789" gives "123456789"). Longer than 9 without one drops three
        // ("123456789012" gives "456789012"). Nine or fewer is sent unchanged, and empty input
        // sends "".
        var msisdnInput = view!!.findViewById<AutoCompleteTextView>(R.id.msisdnInput)
        var msisdn = msisdnInput.text.toString()
        var substringMsisdn = ""
        if (msisdn.length > 0) {
            var checkZero = msisdn.substring(0, 1)
            if (msisdn.length > 9 && checkZero == "0") {
                var lengthMsisdn = msisdn.length
                substringMsisdn = msisdn.substring(1, lengthMsisdn)
            } else {
                if (msisdn.length > 9) {
                    var lengthMsisdn = msisdn.length
                    substringMsisdn = msisdn.substring(3, lengthMsisdn)
                } else {
                    substringMsisdn = msisdn.toString()
                }
            }
        }

        // Keeps the last submitted code on the fragment.
        enteredOTP = otp
        // call OTP verification API
        var token = fromServices<String>(VerifyOtpSessionTokenLookup)
        val verifyOTP = VerifyOffersRequestParameters(otp, substringMsisdn, token)

        val offers = fromServices<AddModifyEmailInterator>(VerifyOtpAccountResponseLookup)
        val offersObservable =
            offers.TLverifyotp(verifyOTP!!)
        // Results are delivered on the main thread because both handlers change views.
        offersObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleverifyOTPResponse, this::handleverifyOTPError)


    }

    private fun handleverifyOTPResponse(offersResponse: AddModifyEmailResponse?) {

        // The progress view is hidden before the result is inspected, so it clears even when the
        // response is null.
        if (context != null) {
            val progressCommunicationIconVisibilityWithMessage =
                view!!.findViewById<View>(R.id.mobileNumberViewLoading)

            progressCommunicationIconVisibilityWithMessage.visibility = View.GONE
        }

        // A null response leaves the screen as it is, with no message.
        if (offersResponse != null) {
            // The status comparison ignores case.
            if (offersResponse.status.equals("Ok",true)) {
                callFetchDiplomatDetailsApi()
            } else {
                // Any error text that mentions "session", in any case, goes to the session
                // handlers instead of an error dialog.
                if (offersResponse.errorData!!.toString().contains("session", true)){
                    // session expired
                    fromServices(VerifyResponseSessionExpiredHandler)

                    fromServices(VerifyResponseSessionRetryHandler(this))

                } else {
                    showErrorDialog(offersResponse.errorData!!)
                }
            }
        }
    }

    private fun handleverifyOTPError(t: Throwable) {
        if (this.context != null) {
            // If the progress view cannot be found, the error is dropped without any dialog.
            if (view!!.findViewById<View>(R.id.mobileNumberViewLoading) != null) {
                // progress icon
                var progressBar: View? = null
                progressBar = view!!.findViewById(
                    R.id.mobileNumberViewLoading
                )
                progressBar!!.visibility = View.GONE
            } else {
                return
            }

            // For HTTP errors, message() is Retrofit's status message, not the response body.
            if (t is HttpException) {
                try {
                    val httpException = t as HttpException?
                    if (!activity!!.isFinishing) {
                        showErrorDialog(httpException!!.message())
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (t.message != null) {
                if (this.context != null) {
                    // This uses the same "session" rule as the response handler.
                    if (t.message.toString().contains("session", true)){
                        // session expired
                        fromServices(VerifyErrorSessionExpiredHandler)

                        fromServices(VerifyErrorSessionRetryHandler(this))
                    } else {
                        // A dialog is only shown while the activity is not finishing.
                        if (!activity!!.isFinishing) {
                            showErrorDialog(t.message!!)
                        }
                    }
                }
            } else {
                if (!activity!!.isFinishing) {
                    showErrorDialog(t.message!!)
                }
            }
        }


    }

    /**
     * Asks for a new code for the number in msisdnInput. Nothing is sent if the context or the
     * progress view is missing.
     */
    internal fun ResendOTP() {
        if (this.context != null) {
            if (view!!.findViewById<View>(R.id.mobileNumberViewLoading) != null) {
                // progress icon
                val progressBar = view!!.findViewById<View>(
                    R.id.mobileNumberViewLoading
                )
                progressBar.visibility = View.VISIBLE
            } else {
                return
            }
        } else {
            return
        }

        // This uses the same number trimming as VerifyOTP, so both calls send the same number.
        var msisdnInput = view!!.findViewById<AutoCompleteTextView>(R.id.msisdnInput)
        var msisdn = msisdnInput.text.toString()
        var substringMsisdn = ""
        if (msisdn.length > 0) {
            var checkZero = msisdn.substring(0, 1)
            if (msisdn.length > 9 && checkZero == "0") {
                var lengthMsisdn = msisdn.length
                substringMsisdn = msisdn.substring(1, lengthMsisdn)
            } else {
                if (msisdn.length > 9) {
                    var lengthMsisdn = msisdn.length
                    substringMsisdn = msisdn.substring(3, lengthMsisdn)
                } else {
                    substringMsisdn = msisdn.toString()
                }
            }
        }
        // call OTP resend API
        var resendtoken = fromServices<String>(ResendOtpSessionTokenLookup)
        val resendOTP = SendResendOffersRequestParameters(substringMsisdn, resendtoken)

        val offers = fromServices<AddModifyEmailInterator>(ResendOtpAccountResponseLookup)
        val offersObservable =
            offers.TLresendotp(resendOTP!!)
        offersObservable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleresendOTPResponse, this::handleresendOTPError)


    }

}
