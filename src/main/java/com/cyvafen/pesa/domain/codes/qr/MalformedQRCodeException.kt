package com.cyvafen.pesa.domain.codes.qr

/**
 * Exception that is thrown if the parsed [QRCode] is malformed.
 */
class MalformedQRCodeException(message: String, invalidQrCode: String) :
    QRCodeException(message, invalidQrCode)
