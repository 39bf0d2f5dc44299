/*
 * Passes a string only if QRCodeParser parses it; a QRCodeException or null fails, while other
 * exceptions propagate.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.codes.qr.QRCodeException
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser

class QRCodeHasCorrectFormatRule: ValidationRule<String>() {
    override fun isValid(value: String?): Boolean = try {
        if (value != null) {
            QRCodeParser().toQRCode(value)
            true
        } else false
    } catch (e: QRCodeException) {
        false
    }
}
