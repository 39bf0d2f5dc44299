package com.cyvafen.pesa.domain.codes.qr

/**
 * Base class of exceptions thrown when a [QRCode] is parsed.
 */
sealed class QRCodeException(genericMessageSuffix: String, val invalidQrCode: String) :
    Exception("$genericMessageSuffix QR code '$invalidQrCode' is invalid.")
