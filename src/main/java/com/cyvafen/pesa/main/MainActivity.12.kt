package com.cyvafen.pesa.main

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.util.Observer

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View,
    Observer, VerifyMainContract.View {

    //Reference Dialog Views
    var mInternetDialogView: View? = null
    /**
     * Replaced with a freshly inflated view on every call to ShowSearchForConfirmMSISDN.
     */
    var mSearchForConfirmMSISDNDialogView: View? = null
    var mSearchForMSISDNDialogView: View? = null

    //Reference AlertDialog
    lateinit var mAlertDialogSelfcare: AlertDialog
    /**
     * Accessing this before ShowSearchForConfirmMSISDN has run throws. Each call builds a new
     * dialog and overwrites this reference.
     */
    lateinit var mAlertDialogSearchForConfirmMSISDN: AlertDialog
    lateinit var mAlertDialogSearchForMSISDN: AlertDialog

    // Show Search For confirm MSISDN dialog
    fun ShowSearchForConfirmMSISDN() {
        this?.apply {
            fromServices(this) { it.preferences }
            mSearchForConfirmMSISDNDialogView = LayoutInflater.from(this)
                .inflate(R.layout.search_confirm_msisdn_dialog, null)
            // findViewById on an AlertDialog returns null until the dialog has been shown, so
            // show() must come before the button lookups.
            mAlertDialogSearchForConfirmMSISDN = (AlertDialog.Builder(this)
                .setView(mSearchForConfirmMSISDNDialogView).setTitle("").show())
            // Clears the window's default background so only the inflated layout is drawn.
            mAlertDialogSearchForConfirmMSISDN.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogSearchForConfirmMSISDN.setCanceledOnTouchOutside(false)
            mAlertDialogSearchForConfirmMSISDN.findViewById<Button>(R.id.search_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mAlertDialogSearchForConfirmMSISDN.dismiss()
                    }
                })
            mAlertDialogSearchForConfirmMSISDN.findViewById<Button>(R.id.cancel_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // cancel() also fires any cancel listener on the dialog, while the search
                        // button's dismiss() does not.
                        mAlertDialogSearchForConfirmMSISDN.cancel()
                    }
                })
        }

    }

    // Show Search For MSISDN
    fun ShowSearchForMSISDN() {
        this?.apply {
            fromServices(this) { it.preferences }
            mSearchForMSISDNDialogView = LayoutInflater.from(this)
                .inflate(R.layout.search_list_msisdn_dialog, null)
            mAlertDialogSearchForMSISDN = (AlertDialog.Builder(this)
                .setView(mSearchForMSISDNDialogView).setTitle("").show())
            mAlertDialogSearchForMSISDN.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogSearchForMSISDN.setCanceledOnTouchOutside(false)
            mAlertDialogSearchForMSISDN.findViewById<Button>(R.id.search_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mAlertDialogSearchForMSISDN.dismiss()
                    }
                })
            mAlertDialogSearchForMSISDN.findViewById<Button>(R.id.cancel_msisdn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mAlertDialogSearchForMSISDN.cancel()
                    }
                })
        }

    }

    // Show Internet Settings
    fun ShowInterNetSettings(callFrom: Int) {
        this?.apply {
            fromServices(this) { it.preferences }
            mInternetDialogView = LayoutInflater.from(this)
                .inflate(R.layout.internet_settings_dialog, null)
            fromServices(this) { it.preferences }
            mAlertDialogSelfcare = (AlertDialog.Builder(this)
                .setView(mInternetDialogView).setTitle("").show())
            mAlertDialogSelfcare.window
                .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Unlike the two search dialogs, this one closes on an outside tap.
            mAlertDialogSelfcare.setCanceledOnTouchOutside(true)
            // Pre-fills the field with the stored msisdn. For callFrom 1 and 2 it is cleared again
            // below, so the user must type a number. The cast throws if the stored value is not a
            // CharSequence.
            mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                .setText(fromServices(this) { it.preferences.msisdn } as CharSequence)

            //Check registration status
            if (callFrom == 1) {
                mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                    .setText("")
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_title)
                    .setText(getString(R.string.dear_customer))
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_description)
                    .setText(getString(R.string.check_reg_status))
                mInternetDialogView!!.findViewById<TextView>(R.id.Prompt_code_desc)
                    .setText(getString(R.string.phone_number))
                mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                    .setText(getString(R.string.check_status))
            }
            //Check Subscriber status
            if (callFrom == 2) {
                mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                    .setText("")
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_title)
                    .setText(getString(R.string.dear_customer))
                mInternetDialogView!!.findViewById<TextView>(R.id.prompt_description)
                    .setText(getString(R.string.check_subs_status))
                mInternetDialogView!!.findViewById<TextView>(R.id.Prompt_code_desc)
                    .setText(getString(R.string.phone_number))
                mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                    .setText(getString(R.string.check_status))
            }

            mInternetDialogView!!.findViewById<Button>(R.id.internet_setting_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        var msisdn = mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn).text
                            .toString()
                        // Surrounding whitespace is removed before both validation and the
                        // request, so " 0712 " and "0712" are treated the same.
                        msisdn = msisdn.trim()

                        // Validates the trimmed number against the rules in the current
                        // Parameters. The cast throws if the service lookup yields anything other
                        // than Parameters.
                        val isValid = PhoneNumberValidator(fromServices(this@MainActivity) { it.parameters } as Parameters).validate(getTrimmedMSISDN(msisdn))
                        // The `!!` throws if the validator leaves `valid` null.
                        val valid = isValid.valid!!
                        if (valid) {
                            // Only callFrom 1 and 2 send a request. With any other value, a valid
                            // number does nothing.
                            if (callFrom == 1) {
                                requestStatus(getTrimmedMSISDN(msisdn))
                            } else if (callFrom == 2) {
                                requestSubscriberStatus(getTrimmedMSISDN(msisdn))
                            }
                        } else {
                            // An invalid number sends no request. The error shows on the field and
                            // the dialog stays open.
                            mInternetDialogView!!.findViewById<EditText>(R.id.internet_setting_msisdn)
                                .error = getString(R.string.invalid_msisdn)
                        }
                    }
                })
        }

    }


}
