package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.image.ImageContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.inMainActivity
import java.text.SimpleDateFormat
import java.util.Calendar

class SIMSwapFragment : MorphoKotlinFragment(), EnrollContract.View, ImageContract.View {

    var isDefectFP = false

    var redError = false
    internal var success = 0

    private var appversion = ""

    private fun handleResult4GUpgrade(responseStatus: ResponseStatusSIMSwap?) {
        // context is checked before requireView(). The result is dropped if the loading view is
        // not in the layout.
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loading = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loading.visibility = View.GONE
            fromServices { gaConfig }
            if (responseStatus == null) {
                ShowErroDialog(
                    errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!,
                    this.appversion, "En")
            } else if (responseStatus.statusCode.equals("SC0000", ignoreCase = true)) {
                // Throws if the number has fewer than three characters. For example,
                // "123456789012" becomes "456789012".
                val retailermsisdn = fromServices { retailerMSISDN }
                // Drop the three-digit country prefix
                val finalmsisdn = retailermsisdn.substring(3, retailermsisdn.length)
                var msisdn = ""
                // If actualMSISDN is empty, msisdn stays "" and primaryMSIDN is set to "".
                if (fromServices { actualMSISDN }.length > 0) {
                    // The emptiness check above keeps substring(0, 1) in range.
                    val upToNCharacters = fromServices { actualMSISDN }.substring(0, 1)
                    // Strip a leading zero from numbers longer than nine digits
                    if (fromServices { actualMSISDN.length } > 9 && upToNCharacters == "0") {
                        msisdn = fromServices { actualMSISDN }.substring(1, fromServices { actualMSISDN.length })
                    } else {
                        msisdn = fromServices { actualMSISDN }
                    }
                }

                inMainActivity {
                    this.primaryMSIDN = msisdn
                }
                fromServices {
                    gaConfig.logEventTrigger("4G Upgrade", Build.SERIAL, this@SIMSwapFragment.context,
                        getTrimmedMSISDN(finalmsisdn), "4G Upgrade", "4G_Upgrade_Success", getTrimmedMSISDN(msisdn))
                }
                // Setting this makes dismissing the success dialog leave the screen.
                success = 1
                val errorMessageSucess = getString(R.string.simupgrade_success)
                ShowErroDialog(errorMessageSucess)
            } else {
                // A status code with no mapped message falls back to the ENGRAFI message, while
                // the raw code is still shown as MC.
                val errorCode = if (errorMessageByCode(requireContext(), responseStatus.statusCode.toString()) != null)
                    responseStatus.statusCode.toString() else ErrorStatus.ENGRAFI.code
                ShowErroDialog(errorMessageByCode(requireContext(), errorCode)!!, this.appversion, responseStatus.statusCode!!)
            }
        }
    }

    private fun handleResults4GUpgradeError(responseStatus:Throwable) {
        if (context != null && requireView().findViewById<View>(R.id.simswap_loading_nidaverify) != null) {
            val loading = requireView().findViewById<View>(R.id.simswap_loading_nidaverify)
            loading.visibility = View.GONE
            fromServices { gaConfig }
            // The dialog is skipped while the activity is finishing, because it has no window to
            // attach to.
            if(!requireActivity().isFinishing){
                ShowErroDialog(errorMessageByCode(requireContext(), ErrorStatus.ENGRAFI.code)!!, this.appversion, "En")
            }
        }
    }

    internal fun ShowErroDialog(message: String, av: String, mc: String) {
        var message = message
        // The suffix is added only when both values are non-empty. For example, "Failed" with
        // "1.2" and "SC0001" becomes "Failed [AV: 1.2 MC: SC0001]".
        if (!av.isEmpty() && !mc.isEmpty()) {
            message = "$message [AV: $av MC: $mc]"
        }
        var dialogView: View? = null

        dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dse_dialog, null)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setTitle("")
            .show()
        // A transparent window lets the layout's own background show instead of the default dialog
        // frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog, so the button handler's follow-up step is
        // not skipped that way.
        dialog.setCanceledOnTouchOutside(false)
        val logo = dialog.findViewById<ImageView>(R.id.logo_image)
        logo.visibility = View.GONE

        val dseTitle = dialog.findViewById<TextView>(R.id.dsetitle)
        dseTitle.text = resources.getString(R.string.dear_customer)

        val dseDescription = dialog.findViewById<TextView>(R.id.dsedescription)
        dseDescription.text = message

        dialog.findViewById<TextView>(R.id.dsetitle).setTypeface(dialog.findViewById<TextView>(R.id.dsetitle).typeface, Typeface.BOLD)

        dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        if (redError) {
            dialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.RED)
            dialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.cancel_button)
        }
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener { view ->
            redError = false
            // Code 1 leaves the screen through the activity's back handling, and code 2 calls
            // callSimSwap again. The isDefectFP check below runs in either case.
            if (success == 1) {
                fromMainActivity { onBackPressed() }
            } else if (success == 2) {
                callSimSwap()
            }
            if (isDefectFP) {
                ShowFingerSelection()
            }
            dialog.dismiss()
        }
    }

    //show otp dialog screen
    private fun ShowDialog() {
        try {
            val calendar = Calendar.getInstance()

            val currentTime = calendar.time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            val getCreatedTime = sdf.format(currentTime)

            var mDialogView: View? = null

            mDialogView = LayoutInflater.from(requireContext()).inflate(R.layout.launch_pin_input_dialog, null)

            val dialog = AlertDialog.Builder(requireContext())
                .setView(mDialogView)
                .setTitle("")
                .show()
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val msisdn = fromServices { retailerMSISDN }

            dialog.findViewById<TextView>(R.id.txtotpmessage).visibility = View.GONE
            dialog.findViewById<TextView>(R.id.txtotpmessage).text =
                getString(R.string.enter_your_received_code)
            dialog.findViewById<TextView>(R.id.txttitle).text = getString(R.string.kyc_otp_title)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).hint = getString(R.string.enter_your_received_code)
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true
            dialog.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener =
                OnFocusChangeListener { view, hasFocus ->
                    if (hasFocus) {
                        val activity = context as AppCompatActivity
                        val imm = activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                        // The soft keyboard is hidden when the field gains focus, and the dialog
                        // is stretched to full screen.
                        imm.hideSoftInputFromWindow(view.findFocus().windowToken, 0)
                        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
            dialog.setCanceledOnTouchOutside(false)
            mDialogView.findViewById<Button>(R.id.confirmotp).setOnClickListener {
                // Any non-empty text is accepted. Empty input shows error_otp and keeps the dialog
                // open.
                if (dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.length > 0) {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                    // The dialog closes first. VerifyOTP runs only if the fragment still has a
                    // context.
                    dialog.dismiss()
                    if (context != null) {
                        VerifyOTP(dialog.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
                    }
                } else {
                    dialog.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.error_otp).text = getString(R.string.valid_code)
                }
            }

            mDialogView.findViewById<TextView>(R.id.resendotp).text = getString(R.string.kyc_resend_otp)
            mDialogView.findViewById<TextView>(R.id.resendotp).visibility = View.VISIBLE

            //cancel button
            mDialogView.findViewById<Button>(R.id.cancleotp).setOnClickListener {
                dialog.dismiss()
            }

            //Resend button
            mDialogView.findViewById<TextView>(R.id.resendotp).setOnClickListener {
                // The dialog closes before ResendOTP runs.
                dialog.dismiss()
                ResendOTP()
            }
        }catch(e:WindowManager.BadTokenException){
            e.printStackTrace()
        }
    }

}
