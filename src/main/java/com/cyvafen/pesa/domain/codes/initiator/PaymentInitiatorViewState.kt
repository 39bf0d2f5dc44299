/*
 * Holds the payment initiator screen's API state, QR-scan flag, validated code and dialog state
 * for rendering. Payment may proceed only when validatedCode is non-null: a null makes the safe
 * call yield null, which never equals VALID, so content is never read.
 */
package com.cyvafen.pesa.domain.codes.initiator

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatableField

data class PaymentInitiatorViewState(
    override val currentApiState: ApiState,
    val initiateQrScan: Boolean = false,
    val validatedCode: ValidatableField<Code>? = null,
    val showDialogState: Boolean = true,
    val dialogState: DialogState
) : ApiAwareViewState {

    // Payment may proceed once a valid code with a known merchant name is present and no API call is running
    fun getProceedToPayment(): Boolean =
        validatedCode?.validationResult == VALID
                && validatedCode.content.merchantName.isNotEmpty()
                && currentApiState == IDLE

    companion object {
        /**
         * Shared initial state; its arguments repeat the constructor defaults, except dialogState,
         * which has no default.
         */
        val DEFAULT = PaymentInitiatorViewState(
            currentApiState = IDLE,
            initiateQrScan = false,
            validatedCode = null,
            showDialogState = true,
            dialogState = NoDialogState
        )
    }

}
