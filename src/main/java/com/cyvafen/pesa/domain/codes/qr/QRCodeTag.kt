package com.cyvafen.pesa.domain.codes.qr

/**
 * Artificial key-pair that reflects a section of the QR code, e.g. "MERCHANT_ID: ADCD".
 */
data class QRCodeTag(
    val id: String,
    val value: String
)
