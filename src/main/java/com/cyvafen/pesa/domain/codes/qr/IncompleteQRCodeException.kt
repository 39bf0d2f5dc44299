package com.cyvafen.pesa.domain.codes.qr

/**
 * Exception that is thrown if the parsed [QRCode] lacks certain required information.
 */
class IncompleteQRCodeException(message: String, invalidQrCode: String) :
    QRCodeException(message, invalidQrCode)
