/*
 * Bundles the values for confirming a transfer: preformatted amount, total and fee text alongside
 * the raw amount, account, description and entered PIN.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.validation.INDETERMINATE
import com.cyvafen.pesa.domain.validation.ValidationResult

/**
 * The fee defaults to none and the PIN validation result to INDETERMINATE.
 */
data class ConfirmationViewState(
    val displayableAmount: String,
    val displayableTotalAmount: String,
    val displayableFee: String,
    val amount: Double,
    val accountNumber: String,
    val fee: Fetchable<Double> = Fetchable.none(),
    val description: String,
    val pin: String?,
    val pinValidationResult: ValidationResult = INDETERMINATE
)
