package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import retrofit2.HttpException

/**
 * Drives the SIM swap OTP flow: it requests an OTP, verifies the code the user enters, and on
 * success starts the 4G upgrade.
 */
class SIMSwapFragment : MorphoKotlinFragment(),
    EnrollContract.View, ImageContract.View{
    private var appversion: String = ""
    internal var enteredOTP: String = ""

    /**
     * Shows the loading view, then requests an OTP for the stored number with the current session
     * token.
     */
    internal fun sendOTP() {
        fromServices { resetInactivityTimer() }
        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.VISIBLE
        }

        // Numbers longer than 9 digits lose their leading 0 or their 3-digit prefix
        var MSISDN: String = fromServices { msisdn }
        if (MSISDN.isNotEmpty()) {
            // The empty check above is what keeps this substring from throwing on an empty number.
            val start = MSISDN.substring(0, 1)
            // A 10-digit "0123456789" becomes "123456789"; a 12-digit "999123456789" becomes
            // "123456789"; numbers of 9 digits or fewer are kept as they are.
            MSISDN = if (MSISDN.isNotEmpty() && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.isNotEmpty() && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN.toString()
            }
        }
        val token: String = fromServices { sessionToken }
        val resendOTPRequest = SendResendOffersRequestParameters(getTrimmedMSISDN(MSISDN), token)
        val sub = fromServices { addModifyEmailInterator }.TLsendotp(resendOTPRequest)
            .observeOn(AndroidSchedulers.mainThread())
        // Results come back on the main thread because both handlers change views and show
        // dialogs.
        sub.subscribe(this::handlesendOTPResponse, this::handlesendOTPError)
    }

    @Suppress("NAME_SHADOWING")
    private fun handlesendOTPResponse(offersResponse: AddModifyEmailResponse?) {
        fromServices { resetInactivityTimer() }

        // Returns early when the fragment has no context or the spinner is gone, so no dialog is
        // shown after the screen is torn down.
        if (context == null || view!!.findViewById<View>(R.id.simswap_loading_nidaverify) == null) {
            return
        }
        val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
        imageView.visibility = View.GONE

        offersResponse?.let {
            val status = offersResponse.status

            // Status is compared ignoring case; any other value, including null, takes the error
            // branch.
            if (status.equals("Ok", true)) {

                ShowDialog()
            } else {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    // Any non-Ok reply whose error text mentions "session" in any case counts as
                    // an expired session. The session is cleared before the expiry screen is
                    // shown.
                    if (offersResponse.errorData!!.toString().contains("session", true)) {
                        fromServices { clearSession() }
                        fromServices { showSessionExpired(this@SIMSwapFragment) }
                    } else {
                        ShowErroDialog(offersResponse.errorData!!)
                    }
                }
            }
        }
    }

    private fun handlesendOTPError(error : Throwable) {
        fromServices { resetInactivityTimer() }

        if (context != null && view!!.findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.GONE
        }
        // Every HTTP failure shows the same generic server message, whatever status or body came
        // back.
        if(error is HttpException){
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (error.message != null) {
            if (context != null) {
                // A transport error whose message mentions "session" sends the user to the
                // session-expired screen instead of the generic error.
                if (error.message.toString().contains("session", true)) {
                    fromServices { showSessionExpired(this@SIMSwapFragment) }
                } else {
                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }
        } else {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
            }
        }
    }

    internal fun VerifyOTP(otp : String) {
        fromServices { resetInactivityTimer() }
        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.VISIBLE
        }

        var MSISDN: String = fromServices { msisdn }
        if (MSISDN.length > 0) {
            val start = MSISDN.substring(0, 1)
            MSISDN = if (MSISDN.length > 0 && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.length > 0 && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN.toString()
            }
        }
        // Stored before the request goes out, so it holds the last submitted code even if
        // verification fails.
        enteredOTP = otp
        val token: String = fromServices { sessionToken }
        val resendOTPRequest = VerifyOffersRequestParameters(otp, getTrimmedMSISDN(MSISDN), token)

        val sub = fromServices { addModifyEmailInterator }.TLverifyotp(resendOTPRequest)
            .observeOn(AndroidSchedulers.mainThread())
        sub.subscribe(this::handleverifyOTPResponse, this::handleverifyOTPError)
    }

    private fun handleverifyOTPResponse(response: AddModifyEmailResponse?) {
        fromServices { resetInactivityTimer() }

        if (context != null) {
            val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
            imageView.visibility = View.GONE
        }
        response?.let {
            if (response.status.equals("Ok", true)) {
                // Only a verified OTP moves the flow on to the 4G upgrade step.
                call4GUpgrade()
            } else {
                if (response.errorData!!.toString().contains("session", true)) {
                    fromServices { clearSession() }
                    fromServices { showSessionExpired(this@SIMSwapFragment) }
                } else {
                    ShowErroDialog(response.errorData!!)
                }
            }
        }
    }

    private fun handleverifyOTPError(error : Throwable) {
        fromServices { resetInactivityTimer() }

        // When the fragment is detached, this returns before any error dialog, so the failure is
        // dropped silently.
        if (context == null || view!!.findViewById<View>(R.id.simswap_loading_nidaverify) == null) {
            return
        }
        val imageView = view!!.findViewById<View>(R.id.simswap_loading_nidaverify)
        imageView.visibility = View.GONE

        if(error is HttpException){
            try {
                val activity = requireActivity()
                if (!activity.isFinishing) {
                    ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }else if (error.message != null) {
            if (context != null) {
                // Here a "session" error also clears the session before showing the expiry screen.
                if (error.message.toString().contains("session", true)) {
                    fromServices { clearSession() }
                    fromServices { showSessionExpired(this@SIMSwapFragment) }
                } else {
                    val activity = requireActivity()
                    if (!activity.isFinishing) {
                        ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
                    }
                }
            }
        } else {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!, appversion, "App")
            }
        }

    }

    /**
     * Applies the same number rules as sendOTP and returns "" when no number is stored.
     */
    @Suppress("NAME_SHADOWING")
    private  fun getCustomerNumber(): String {
        var MSISDN: String = fromServices { fromServices { msisdn } }
        if (MSISDN.length > 0) {
            val start = MSISDN.substring(0, 1)
            MSISDN = if (MSISDN.isNotEmpty() && MSISDN.length > 9 && start == "0") {
                MSISDN.substring(1, MSISDN.length)
            } else if (MSISDN.isNotEmpty() && MSISDN.length > 9) {
                MSISDN.substring(3, MSISDN.length)
            } else {
                MSISDN
            }
            return MSISDN
        }
        return ""
    }

}
