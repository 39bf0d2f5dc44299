/*
 * Payment progress values used by the bill payment view state.
 */
package com.cyvafen.pesa.domain.billpay

enum class PaymentStatus {

    NONE,
    REQUIRED,
    SUCCEEDED
}
