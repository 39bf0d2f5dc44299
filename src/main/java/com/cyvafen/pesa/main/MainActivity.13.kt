package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.main.money.VerifyMainContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.Observer
import retrofit2.HttpException

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View, Observer, VerifyMainContract.View {
    lateinit var mAlertDialogSelfcare: AlertDialog
    private var mInternetDialogView: View? = null
    private var MSISDN: String = ""
    private var FullName: String = ""

    /**
     * Stores the number, shows the loading indicator and requests the registration status using
     * the current session token and the trimmed MSISDN.
     */
    fun requestStatus(msisdn: String) {
        MSISDN = msisdn
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.VISIBLE
        val accessToken: String = fromServices { it.sessionToken }
        val params = InterNetSettingRequestParameters(accessToken, msisdn.getTrimmedMSISDN())
        // Results are delivered on the main thread because both handlers change views and open
        // dialogs.
        val response: Observable<InterNetSettingDetails> = fromServices { it.interNetSettingInterator }.getRegistrationStatus(params).observeOn(AndroidSchedulers.mainThread())
        response.subscribe(this::handleResponseRegistrationStatus, this::handleErrorRegStatus)
    }
    private fun handleResponseRegistrationStatus(responseStatus: InterNetSettingDetails) {
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
        mAlertDialogSelfcare.dismiss()
        responseStatus?.let {
            // Both "Ok" and "Failed" (any case) count as verified and show the same message. Any
            // other status falls through to the errorData handling below.
            if (responseStatus.status.toString().equals("Ok", true) || responseStatus.status.toString().equals("Failed", true)) {
                // FullName is replaced only by a non-empty name, so an empty fullName keeps
                // whatever name was already held.
                if (!responseStatus?.fullName!!.isEmpty()) {
                    FullName = responseStatus?.fullName!!
                }
                val alertMsg = getString(R.string.nida_verified_txt)
                ShowErroDialog(alertMsg)
            } else {
                // A non-empty errorData is shown as the dialog text itself. When it is empty, the
                // generic SERVER message is used instead.
                if (responseStatus.errorData!!.count() > 0) {
                    // An expired session is cleared and the user is sent to sign in again
                    if (responseStatus.errorData?.contains("session", true)!!) {
                        fromServices { it.clearSession() }
                        fromServices { it.openLogin(this) }
                    } else {
                        ShowErroDialog(responseStatus.errorData!!)
                    }
                } else {
                    val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMsg)
                }
            }
        } ?: kotlin.run {
            val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
            ShowErroDialog(errorMsg)
        }

    }
    /**
     * Outcomes differ by error type. An HttpException only closes the dialog and hides the loading
     * indicators, with no message shown. A message containing "session" clears the session and
     * opens login. Any other message shows the ENGRAFI error text, and a null message shows the
     * SERVER error text.
     */
    private fun handleErrorRegStatus(t: Throwable) {
        if (t is HttpException) {
            mAlertDialogSelfcare.dismiss()
            try {
                fromServices { it.stopLoading() }
                mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                fromServices { it.stopLoading() }
                mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                e.printStackTrace()
            }
        } else if (t.message!=null) {
            if (this != null) {
                if (t.message.toString().contains("session",true)) {
                    fromServices { it.clearSession() }
                    fromServices { it.openLogin(this) }
                } else {
                    mAlertDialogSelfcare.dismiss()
                    fromServices { it.stopLoading() }
                    mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
                    ShowErroDialog(errorMessageByCode(ErrorStatus.ENGRAFI.code)!!)
                }
            }

        } else {
            mAlertDialogSelfcare.dismiss()
            fromServices { it.stopLoading() }
            mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
            if (this!= null) {
                ShowErroDialog(errorMessageByCode(ErrorStatus.SERVER.code)!!)
            }
        }
    }
    /**
     * Shows a one-button dialog with FullName as the bold title and message as the body.
     */
    internal fun ShowErroDialog(message: String) {
        val dialogBuilder = LayoutInflater.from(this)
        val incidentView = dialogBuilder.inflate(R.layout.dse_dialog, null)
        val closeDialog = incidentView.findViewById<Button>(R.id.dse_cancleprmotp)
        if (FullName == null) {
            FullName = ""
        }
        val mAlertDialogDBError = AlertDialog.Builder(this).setView(incidentView).setTitle("").show()
        mAlertDialogDBError.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog can only be closed with its button, not by tapping outside it.
        mAlertDialogDBError.setCanceledOnTouchOutside(false)
        mAlertDialogDBError.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle).text = FullName
        mAlertDialogDBError.findViewById<TextView>(R.id.dsedescription).text = message
        // Style 1 is Typeface.BOLD.
        mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle)
            .setTypeface(mAlertDialogDBError.findViewById<TextView>(R.id.dsetitle).typeface, 1)
        mAlertDialogDBError.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        mAlertDialogDBError.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // Closing passes an empty name to setFullName before dismissing, so the next dialog's
        // title does not come from this response's name.
        closeDialog.setOnClickListener {
            setFullName("")
            mAlertDialogDBError.dismiss()
        }
    }

    /**
     * Same flow as requestStatus, but it asks for the subscriber status and routes the result to
     * the subscriber handlers.
     */
    fun requestSubscriberStatus(msisdn: String) {
        MSISDN = msisdn
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.VISIBLE
        val accessToken: String = fromServices { it.sessionToken }
        val params = InterNetSettingRequestParameters(accessToken, msisdn.getTrimmedMSISDN())
        val response: Observable<InterNetSettingDetails> = fromServices { it.interNetSettingInterator }.getSubscriberStatus(params).observeOn(AndroidSchedulers.mainThread())
        response.subscribe(this::handleResponseSubscriberStatus, this::handleErrorSubscriberStatus)
    }
    private fun handleResponseSubscriberStatus(responseStatus: InterNetSettingDetails) {
        mInternetDialogView?.findViewById<ProgressBar>(R.id.loadingview_internet_settings)?.visibility = View.GONE
        mAlertDialogSelfcare.dismiss()
        responseStatus?.let {
            if (responseStatus.status.toString().equals("Ok", true)) {
                // Only "Postpaid" (any case) gets the postpaid text; every other customerType gets
                // the prepaid text.
                if (responseStatus.customerType.equals("Postpaid", true)) {
                    val alertMsg = getString(R.string.postpaid_msg)
                    ShowErroDialog(alertMsg)
                } else {
                    val alertMsg = getString(R.string.prepaid_msg)
                    ShowErroDialog(alertMsg)
                }
            } else if (responseStatus.status.toString().equals("Failed", true)) {
                val alertMsg = getString(R.string.incorrect_msisdn)
                ShowErroDialog(alertMsg)
            } else {
                if (responseStatus.errorData!!.count() > 0) {
                    if (responseStatus.errorData?.contains("session", true)!!) {
                        fromServices { it.clearSession() }
                        fromServices { it.openLogin(this) }
                    } else {
                        ShowErroDialog(responseStatus.errorData!!)
                    }
                } else {
                    val errorMsg = errorMessageByCode(ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMsg)
                }
            }
        }
    }

}
