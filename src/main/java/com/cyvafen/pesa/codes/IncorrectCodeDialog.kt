/*
 * Shows an error dialog after an incorrect code and offers up to two ways forward, each relayed
 * straight to a caller-supplied callback. The TryAgainMode decides in onCreate which of the two
 * buttons onlyShowIf keeps, and the only standard button is cancel.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.initiator.TryAgainMode
import com.cyvafen.pesa.onlyShowIf

class IncorrectCodeDialog(
        context: Context,
        titleText: String,
        private val tryAgainMode: TryAgainMode,
        private val onTryAgain: () -> Unit,
        private val onEnterMerchantNumber: () -> Unit) :
        Dialog(context, R.layout.dialog_incorrect_code,
                titleText = titleText,
                dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.ONLY_CANCEL)) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<Button>(R.id.try_again).run {
            onlyShowIf(tryAgainMode.enabled)
            // The callback runs without this dialog dismissing itself, so closing it is left to
            // the caller or to cancel.
            setOnClickListener { onTryAgain() }
        }
        findViewById<Button>(R.id.enter_merchant_number).run {
            // In REENTER_MERCHANT mode the merchant-number button is gated off, so only retry and
            // cancel can remain.
            onlyShowIf(tryAgainMode != TryAgainMode.REENTER_MERCHANT)
            setOnClickListener { onEnterMerchantNumber() }
        }
    }

    /**
     * Left empty because the dialog is built with ButtonSetup.ONLY_CANCEL.
     */
    override fun onConfirmClicked() {
    }
}
