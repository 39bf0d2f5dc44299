/*
 * Collects the user's KYC details from the form, checks them, and sends them with an interactor
 * from fromServices. If the reply's status is "Ok", it opens a code dialog where the user can
 * confirm or resend the SMS code. The spinner, otpDialog and txtError are shared between the
 * steps, and the calls must run in order: saveData, then showOtpDialog, then verifyOTP or
 * resendOTP. Any error whose message mentions "session" goes to a fromServices action instead of
 * being shown.
 */
package com.cyvafen.pesa.TigoIPO

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.fasterxml.jackson.core.type.TypeReference
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * IPO KYC screen: the user's details for the IPO account are sent with SetKYCInfo, then the code
 * sent by SMS confirms the CSD account. A run-out session re-authenticates and retries.
 */
class TigoIPOKYCFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    /**
     * The saved state argument is ignored; every call returns the same lazily built PlanPresenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /** The error line of the code dialog; null until the dialog is shown. */
    internal var txtError: TextView? = null
    /**
     * Set only by showOtpDialog, so getEnteredOTP returns "" and verifyOTP's dismiss does nothing
     * until the dialog has been shown.
     */
    private var otpDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigo_ipo_kyc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no CSD ID is stored, this shows an empty value and saveData sends the account type
        // "NEW".
        view.findViewById<TextView>(R.id.csd_number_kyc).text = fromServices { preferences.retrieveCSDID() }
        view.findViewById<Button>(R.id.btn_submit_kyc).setOnClickListener {
            val error = view.findViewById<TextView>(R.id.kyc_error_text)
            // The checks run in order: blank fields first, then the declaration. Only when both
            // pass is the error cleared and the request sent. A field holding only spaces counts
            // as blank.
            when {
                kycFields.any { view.findViewById<EditText>(it).text.isBlank() } ->
                    error.text = getString(R.string.kyc_fill_details)
                !view.findViewById<CheckBox>(R.id.declaration_kyc).isChecked ->
                    error.text = getString(R.string.kyc_accept_declaration)
                else -> {
                    error.text = ""
                    saveData()
                }
            }
        }
    }

    /**
     * middle_name_kyc and alternate_number_kyc are sent by saveData but are not listed here, so
     * they may be left empty.
     */
    private val kycFields = listOf(R.id.first_name_kyc, R.id.last_name_kyc, R.id.gender_kyc, R.id.dob_kyc,
            R.id.proof_type_kyc, R.id.proof_number_kyc, R.id.address_kyc, R.id.city_kyc, R.id.country_kyc,
            R.id.nationality_kyc, R.id.email_kyc)

    /**
     * Throws if the view is gone, so it is only called synchronously while the view exists.
     * Surrounding spaces are dropped, so "  Ana " is sent as "Ana".
     */
    private fun text(id: Int) = view!!.findViewById<EditText>(id).text.toString().trim()

    /** Sends the typed details; a new CSD account (none stored yet) is opened by the server. */
    fun saveData() {
        // Each outcome hides the spinner again, except the session branch, where it stays visible
        // while ErrorDeviceInfoAuth takes over.
        view!!.findViewById<View>(R.id.loading_setkyc).visibility = View.VISIBLE
        val csdNumber = fromServices { preferences.retrieveCSDID() }
        // Values are passed by position, so their order must follow SetKYCInfoParameters'
        // constructor. An empty stored ID gives "NEW", and any other ID gives "EXISTING".
        val parameters = SetKYCInfoParameters(fromServices { preferences.retrieveToken() }, text(R.id.first_name_kyc),
                text(R.id.last_name_kyc), text(R.id.middle_name_kyc), fromServices { preferences.retrieveMsisdn() },
                text(R.id.alternate_number_kyc), text(R.id.gender_kyc), text(R.id.dob_kyc), text(R.id.proof_type_kyc),
                text(R.id.proof_number_kyc), text(R.id.address_kyc), text(R.id.country_kyc), text(R.id.city_kyc),
                text(R.id.nationality_kyc), csdNumber, if (csdNumber.isEmpty()) "NEW" else "EXISTING",
                view!!.findViewById<CheckBox>(R.id.declaration_kyc).isChecked, text(R.id.email_kyc))
        // Results are observed on the main thread because both callbacks touch views.
        fromServices(SaveDataInteractorFactory).SetKYC(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view may already be destroyed when the reply arrives, hence the
                    // null-safe access.
                    view?.findViewById<View>(R.id.loading_setkyc)?.visibility = View.GONE
                    // Status is compared ignoring case, so "OK" or "ok" opens the code dialog. Any
                    // other status text is shown in the error dialog.
                    if (it.status.equals("Ok", ignoreCase = true)) showOtpDialog() else ShowErroDialog(it.status.toString())
                }, {
                    // "Session expired" matches because the check ignores case. A null message
                    // becomes the string "null", which does not match and falls to the error
                    // dialog.
                    if (it.message.toString().contains("session", true)) {
                        fromServices(ErrorDeviceInfoAuth(this))
                    } else {
                        view?.findViewById<View>(R.id.loading_setkyc)?.visibility = View.GONE
                        // A null message falls back to the generic retry text.
                        ShowErroDialog(it.message ?: getString(R.string.something_went_wrong_please_try_again))
                    }
                })
    }

    /** Asks for the code sent by SMS. */
    private fun showOtpDialog() {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.launch_pin_input_dialog, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).show()
        otpDialog = dialog
        // Kept in a field so that verifyOTP and resendOTP can write their results into this
        // dialog's error line.
        txtError = dialog.findViewById(R.id.error_otp)
        dialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = PinFocusListener(this, dialog)
        dialog.findViewById<Button>(R.id.cancleotp).setOnClickListener { dialog.dismiss() }
        // The code is read when the button is clicked, not when the dialog opens.
        dialog.findViewById<Button>(R.id.confirmotp).setOnClickListener { verifyOTP(getEnteredOTP()) }
        dialog.findViewById<TextView>(R.id.resendotp).setOnClickListener { resendOTP(txtError) }
    }

    /** The code typed in the code dialog. */
    fun getEnteredOTP(): String =
            otpDialog?.findViewById<EditText>(R.id.pin_hidden_edittext)?.text?.toString().orEmpty()

    /** Confirms the CSD account with [otp]; on success the account number is kept and the IPO menu opens. */
    fun verifyOTP(otp: String) {
        // Unlike the callbacks below, this expects the view to exist and throws if it does not.
        view!!.findViewById<View>(R.id.loading_setkyc).visibility = View.VISIBLE
        fromServices { SaveDeviceInfoInterator(api, preferences) }
                .VerifyCSDOTP(VerifyCSDOTPParameters(fromServices { preferences.retrieveToken() }, otp))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.findViewById<View>(R.id.loading_setkyc)?.visibility = View.GONE
                    // On "Ok", the CSD ID is saved only when the reply carries csdnumber, while
                    // SetCachedCsdNumberAction runs either way. Both run before the dialog closes
                    // and the next screen opens.
                    if (it.status.equals("Ok", ignoreCase = true)) {
                        if (it.csdnumber != null) fromServices(SaveCsdIdAction(it))
                        fromServices(SetCachedCsdNumberAction(it))
                        otpDialog?.dismiss()
                        fromMainActivity { PromotionNestedGoToDetails(it) }
                    } else {
                        txtError?.visibility = View.VISIBLE
                        // Shows the server's message, or its status when the message is null.
                        txtError?.text = it.message ?: it.status
                    }
                }, {
                    // The same session rule as saveData; here HandleErrorOtpAction gets the
                    // fragment, and the spinner is left visible.
                    if (it.message.toString().contains("session", true)) {
                        fromServices(HandleErrorOtpAction(this))
                    } else {
                        view?.findViewById<View>(R.id.loading_setkyc)?.visibility = View.GONE
                        txtError?.visibility = View.VISIBLE
                        // Unlike the success branch, there is no fallback to the status here.
                        txtError?.text = it.message
                    }
                })
    }

    /** Sends a new code; the outcome is shown in [error]. */
    fun resendOTP(error: TextView?) {
        // No spinner is shown, and the success status is not checked: whatever message or status
        // the server returns is displayed in the error line passed in.
        fromServices(ResendOTPInteractorFactory)
                .ResendCSDOTP(ResendCSDOTPParameters(fromServices { preferences.retrieveToken() }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    error?.visibility = View.VISIBLE
                    error?.text = it.message ?: it.status
                }, {
                    if (it.message.toString().contains("session", true)) {
                        // Session errors go to HandleErrorResendOtpAction, and nothing is written
                        // to the error line.
                        fromServices(HandleErrorResendOtpAction(this))
                    } else {
                        error?.visibility = View.VISIBLE
                        error?.text = it.message
                    }
                })
    }

    /** Shows [message] in the one-button "dear customer" dialog. */
    fun ShowErroDialog(message: String) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(dialogView).setTitle("").show()
        // The transparent window background lets the dse_dialog layout's own shape show. Taps
        // outside do not close the dialog, so only its button does.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.dsetitle).text = getString(R.string.dear_customer)
        // Reuses the title's current typeface so that only the weight changes to bold.
        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)
        dialog.findViewById<TextView>(R.id.dsedescription).text = message
        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        // The button is looked up in dialogView, the same view tree the dialog displays.
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { dialog.dismiss() }
    }
}
