/*
 * Asks for a merchant number, prefilled from an earlier code's merchantId, and hands it on only
 * once it passes validation. A length read from resources sets both the field's maximum length and
 * the validator, so the two agree. onConfirmClicked checks the text, shows the result beneath and
 * on the field, and forwards only valid input. Cancelling notifies onCancelled before the base
 * cancel handling.
 */
package com.cyvafen.pesa.codes

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.validation.MerchantCodeValidator
import com.cyvafen.pesa.domain.validation.Valid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.Validator
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView

class MerchantNumberInputDialog(
        context: Context,
        private val validatedCode: ValidatableField<Code>?,
        private val onNumberSubmitted: (String) -> Unit,
        private val onCancelled: (Unit) -> Unit) :
        Dialog(context, R.layout.dialog_merchant_code_input,
                titleId = R.string.enter_merchant_number,
                dialogButtonsSetup = DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)) {

    /**
     * Lazy, so resources are first read when onCreate uses the value rather than while the dialog
     * is being constructed.
     */
    private val expectedMerchantCodeLength by lazy { context.resources.getInteger(R.integer.merchantCodeLength) }
    private val merchantCodeValidator: Validator<String> by lazy { MerchantCodeValidator(expectedMerchantCodeLength) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An outside tap cannot close the dialog, so it is left through the buttons.
        setCanceledOnTouchOutside(false)
        val hint = context.getString(R.string.enter_x_digit_merchant_number, expectedMerchantCodeLength.toString())
        findViewById<CaptionedSubmission>(R.id.merchant_code).run {
            setMaxLength(expectedMerchantCodeLength)
            setHint(hint)
            // A null validatedCode or null content leaves the field empty.
            setText(validatedCode?.content?.merchantId ?: "")
        }
    }

    override fun onConfirmClicked() {
        findViewById<CaptionedSubmission>(R.id.merchant_code).run {
            val validationResult = merchantCodeValidator.validate(text)
            // The qualifier is needed because inside run the receiver is the CaptionedSubmission
            // view, whose own findViewById would search only its children.
            this@MerchantNumberInputDialog.findViewById<ErrorMessagesView>(R.id.merchant_code_error_messages)
                    .render(ErrorMessage(validationResult, R.string.merchant_number, null))
            setError(validationResult)

            // Invalid text is not submitted; the dialog stays open with its errors shown.
            if (validationResult is Valid) {
                onNumberSubmitted(text)
            }
        }
    }

    override fun onCancelClicked() {
        // The caller is told first, then the base class carries out its own cancel handling.
        onCancelled(Unit)
        super.onCancelClicked()
    }
}
