/*
 * Holds a submitted code and any QR code error, both defaulting to null.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.codes.Code

data class CodeState(
    val submittedCode: Code? = null,
    val qrCodeError: Throwable? = null
)
