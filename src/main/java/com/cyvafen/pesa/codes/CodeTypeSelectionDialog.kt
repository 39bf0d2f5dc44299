/*
 * Shows a dialog offering two ways to enter a payment code: scanning a QR code or typing a number.
 * The chosen CodeType goes to the caller through onCodeTypeSelected, and onCancelled fires when
 * Cancel is pressed. In onCreate, each option view gets a click handler that first logs an
 * analytics event, then runs the callback and dismisses the dialog. The event label depends on the
 * getisGovtQR service flag and on whether the type is QR. When that flag is set, the QR button is
 * swapped for the government QR layout and the manual button's text changes to control-number
 * entry.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.CodeType
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Only a Cancel button is configured, so a selection can happen only through the option views.
 */
class CodeTypeSelectionDialog(
    context: Context,
    private val onCodeTypeSelected: (CodeType) -> Unit,
    private val onCancelled: (Unit) -> Unit
) :  Dialog(
    context = context,
    contentId = R.layout.dialog_code_payment_requested,
    titleId = R.string.choose_payment_method,
    dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CANCEL)
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A tap outside cannot close the dialog, so neither callback is skipped that way.
        setCanceledOnTouchOutside(false)

        // This local extension is shared by every option view. The label comes from two checks:
        // for example, flag true with QR logs "Government Scan QR Code", and flag false with
        // NUMBER logs "Masterpass Merchant Number".
        fun View.setupForSelection(codeType: CodeType) {
            setOnClickListener {

                Log.e("isGov", context.fromServices { getisGovtQR }.toString())

                // The flag is read again on each click rather than taken from the check in
                // onCreate.
                if (context.fromServices { getisGovtQR }){


                    if(codeType.name.equals("QR")) {

                        // The timestamp uses the default locale and time zone, with a three-letter
                        // month and 24-hour time.
                        val dfDate   = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val cal = Calendar.getInstance()

                        val date = dfDate.format(cal.getTime())

                        context.fromServices {
                            this.GAConfig.logEventTrigger(context.fromServices {preferences.retrieveIMEI()}, date, context, preferences.retrieveMsisdn(), "Government Scan QR Code", "Government Scan QR Code", "Payment")
                        }

                    }else{

                        val dfDate   = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val cal = Calendar.getInstance()

                        val date = dfDate.format(cal.getTime())

                        context.fromServices {
                            this.GAConfig.logEventTrigger(context.fromServices {preferences.retrieveIMEI()}, date, context, preferences.retrieveMsisdn(), "Government Control Number", "Government Control Number", "Payment")
                        }

                    }
                }else{

                    if(codeType.name.equals("QR")) {

                        val dfDate   = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val cal = Calendar.getInstance()

                        val date = dfDate.format(cal.getTime())

                        context.fromServices {
                            this.GAConfig.logEventTrigger(context.fromServices {preferences.retrieveIMEI()}, date, context, preferences.retrieveMsisdn(), "Masterpass Scan QR Code", "Masterpass Scan QR Code", "Payment")
                        }

                    }else{

                        val dfDate   = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                        val cal = Calendar.getInstance()

                        val date = dfDate.format(cal.getTime())

                        context.fromServices {
                            this.GAConfig.logEventTrigger(context.fromServices {preferences.retrieveIMEI()}, date, context, preferences.retrieveMsisdn(), "Masterpass Merchant Number", "Masterpass Merchant Number", "Payment")
                        }
                    }
                }

                // The event is logged before the callback runs, and the dialog is dismissed after
                // it.
                onCodeTypeSelected(codeType)
                dismiss()
            }
        }

        findViewById<Button>(R.id.scan_qr_code).setupForSelection(CodeType.QR)
        findViewById<Button>(R.id.input_code_manually).setupForSelection(CodeType.NUMBER)

        // With the flag set, both scan views are wired to QR, but scan_qr_code is hidden, leaving
        // only the government layout visible for QR.
        if (context.fromServices { getisGovtQR }){
            findViewById<Button>(R.id.input_code_manually).setText(context.resources.getString(R.string.enter_control_number))
            findViewById<LinearLayout>(R.id.scan_govt_qr_code).setupForSelection(CodeType.QR)
            findViewById<LinearLayout>(R.id.scan_govt_qr_code).show()
            findViewById<Button>(R.id.scan_qr_code).hide()
        }
    }

    override fun onCancelClicked() {
        super.onCancelClicked()

        // The base cancel handling runs first, then the caller is told through onCancelled.
        onCancelled(Unit)
    }

    /**
     * This is left empty because no Confirm button is configured.
     */
    override fun onConfirmClicked() {
    }
}
