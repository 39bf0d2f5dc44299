/*
 * Ordered steps of the bill-payment flow. previous() walks back one step, and stepping back from
 * BACK_OUT_OF_SCREEN throws IllegalStateException.
 */
package com.cyvafen.pesa.domain.billpay

enum class BillPayStep {
    BACK_OUT_OF_SCREEN,
    SELECT_COMPANY,
    INPUT_PAYMENT,
    CONFIRM_PAYMENT;

    fun previous(): BillPayStep = when (this) {
        CONFIRM_PAYMENT -> INPUT_PAYMENT
        INPUT_PAYMENT -> SELECT_COMPANY
        SELECT_COMPANY -> BACK_OUT_OF_SCREEN
        else -> throw IllegalStateException("There is no backing off further than $this - implementation error!")
    }
}
