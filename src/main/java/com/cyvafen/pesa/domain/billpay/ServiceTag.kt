package com.cyvafen.pesa.domain.billpay

/**
 * The tag a bill payment state carries; on success BACK shows the fixed bill-payment message
 * instead of the payment's description.
 */
enum class ServiceTag {
    BACK
}
