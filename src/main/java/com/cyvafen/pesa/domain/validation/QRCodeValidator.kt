/*
 * Requires QR code text to be non-empty and parseable by QRCodeParser.
 */
package com.cyvafen.pesa.domain.validation

class QRCodeValidator: Validator<String>(NonEmptyStringRule(), QRCodeHasCorrectFormatRule())
