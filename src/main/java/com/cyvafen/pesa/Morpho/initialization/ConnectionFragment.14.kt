package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar

class ConnectionFragment : MorphoKotlinFragment(), EnrollContract.View{
    var success : Int = 0
    private lateinit var enteredOTP: String

    //Dialog for ERRO on fragments
    fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        // Codes are appended only when both are non-empty, giving e.g. "Failed [AV: 12 MC: 3]".
        if(av.length > 0 && mc.length > 0)
            message += " [AV: $av MC: $mc]"
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(
            context
        )
        val dialogView =
            inflater.inflate(R.layout.dse_dialog, null)
        // Views are looked up only after show(), because the dialog's content exists only once it
        // has been shown.
        val alertDialog = dialogBuilder.setView(dialogView).setTitle("").show()
        alertDialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither an outside touch nor back closes this dialog; only its button does.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        val logoImage = alertDialog.findViewById<ImageView>(R.id.logo_image)
        logoImage!!.visibility = View.GONE
        val title: TextView = alertDialog.findViewById<TextView>(R.id.dsetitle)!!
        title.text = resources.getString(R.string.dear_customer)
        val description: TextView = alertDialog.findViewById<TextView>(R.id.dsedescription)!!
        description.text = message

        alertDialog.findViewById<TextView>(R.id.dsetitle)!!
            .setTypeface(alertDialog.findViewById<TextView>(R.id.dsetitle).typeface,
                Typeface.BOLD)
        alertDialog.findViewById<TextView>(R.id.dsedescription)!!
            .setTextColor(Color.DKGRAY)
        alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!
            .setBackgroundResource(R.drawable.confirm_button)
        // When success is 2 the button is relabelled so the user can retry.
        if(success == 2)
        {
            alertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!
                .text = getString(R.string.try_again)
        }
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(ErroDialogClickListener(this, alertDialog))

    }

    //OTP Dialog Box
    internal fun ShowDialog() {
        // show() throws BadTokenException when the host window is no longer valid; the OTP dialog
        // is then simply not shown.
        try {
            val c = Calendar.getInstance()
            val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val e = c.time
            val formattedDate = df.format(e)
            val dialogBuilder = AlertDialog.Builder(context)
            val inflater = LayoutInflater.from(
                context
            )
            val dialogView =
                inflater.inflate(R.layout.launch_pin_input_dialog, null)
            val alertDialog = dialogBuilder.setView(dialogView).setTitle("").show()
            alertDialog.window!!
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val msisdn: String = (this).fromServices(
                ShowDialogMsisdn
            ) as String
            val title: TextView = alertDialog.findViewById<TextView>(R.id.txtotpmessage)
            title.visibility = View.GONE
            val message: TextView = alertDialog.findViewById<TextView>(R.id.txtotpmessage)
            message.text = getString(R.string.enter_your_received_code)
            val head: TextView = alertDialog.findViewById<TextView>(R.id.txttitle)
            head.text = getString(R.string.kyc_otp_title)
            val msg: EditText = alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext)
            msg.hint = getString(R.string.enter_your_received_code)
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext)
                .onFocusChangeListener = ShowDialogFocusListener(
                this, alertDialog
            )
            // Only outside touches are blocked here; back still cancels the dialog.
            alertDialog.setCanceledOnTouchOutside(false)
            val finalAlertDialog = alertDialog
            dialogView.findViewById<Button>(R.id.confirmotp).setOnClickListener {
                // Any non-empty code is accepted; its format is left to the server.
                if (alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                    alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE

                    // The dialog is dismissed before verifying, and no request is made if the
                    // fragment is no longer attached.
                    finalAlertDialog.dismiss()
                    if (context != null) {
                        verifyReRegistration(alertDialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                } else {
                    alertDialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    alertDialog.findViewById<TextView>(R.id.error_otp).setText(getString(R.string.valid_code))
                }
            }
            dialogView.findViewById<TextView>(R.id.resendotp).setText(getString(R.string.kyc_resend_otp))
            // Resending is not offered in this flow.
            dialogView.findViewById<TextView>(R.id.resendotp).visibility = View.GONE
            dialogView.findViewById<Button>(R.id.cancleotp).setOnClickListener(ShowDialogCancelListener(alertDialog))

        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }
    internal fun verifyReRegistration(otp: String) {
        var sim = (this).fromServices(RetailerMsisdn) as String
        // Drops the first three characters of the retailer number before it is trimmed again
        // below; a value shorter than three characters throws here.
        sim = sim.substring(3, sim.length)
        (this).fromServices(ReRegisterStep)
        // Kept in a lateinit field, so reading it before the first verification throws.
        enteredOTP = otp
        // The loading indicator is shown before the request; this throws if the fragment's view is
        // already gone.
        view!!
            .findViewById<View>(R.id.loading_nidaverify)!!.visibility =
            View.VISIBLE
        // Stays empty when the number field is blank, and the empty value is still sent in the
        // request.
        var msisdn = ""
        // "8" is kept for non-visitors; visitors send "1" instead.
        var visitorFlag = "8"
        if ((this).fromServices(VisitorFlag) as Boolean) {
            if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length > 0) {
                val msisdnStr =
                    view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text
                        .subSequence(0, 1).toString()
                // A visitor number longer than nine characters that starts with "0" loses that
                // zero, so "0712345678" becomes "712345678"; shorter input is sent exactly as
                // typed.
                msisdn =
                    if (view!!.findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length > 9 && msisdnStr == "0") view!!.findViewById<EditText>(
                        R.id.visitor_msisdn_input
                    )!!
                        .text.subSequence(
                        1,
                        view!!
                            .findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.length
                    ).toString() else view!!
                        .findViewById<EditText>(R.id.visitor_msisdn_input)!!.text.toString()
            }
            visitorFlag = "1"
        } else {
            if (view!!.findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length > 0) {
                val msisdnStr =
                    view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text
                        .subSequence(0, 1).toString()
                // Same leading-zero rule as for visitor numbers, applied to the NIDA number field.
                msisdn =
                    if (view!!
                            .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length > 9 && msisdnStr == "0"
                    ) view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.subSequence(
                        1, view!!
                            .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.length
                    )
                        .toString() else view!!
                        .findViewById<AutoCompleteTextView>(R.id.nida_msisdn_input)!!.text.toString()
            }

        }
        val idType: String =
            (this).fromServices(IdProof) as String
        val accessToken: String =
            (this).fromServices(AccessToken) as String
        val tempID = (this).fromServices(TempId) as String

        // Arguments are positional, so their order must match the SIMRegistrationParameters
        // constructor exactly.
        val parameters = SIMRegistrationParameters(
            "",
            getTrimmedMSISDN(msisdn),
            "REREGISTER",
            visitorFlag,
            idType,
            tempID,
            "4",
            "1",
            "",
            getTrimmedMSISDN(sim),
            otp,
            accessToken,
            (this).fromServices(NidaParam1) as String,
            (this).fromServices(NidaParam2) as String,
            (this).fromServices(NidaParam3) as String,
            "1.5.96"
        )
        // Results are delivered on the main thread because both handlers update views.
        val response: Observable<ResponseStatusSIMRegistration> =
            (this.fromServices(AccountResponse) as FingerPrintInterator).SubmitSIMDetails(parameters).observeOn(
                AndroidSchedulers.mainThread())
        response.subscribe(Consumer {
            handleResultRegister(
                it
            )
        }, Consumer { handleResultsNIDARegisterError(it) })
    }

}
