/*
 * Wraps a scanned code string and its parsed tags, reads merchant fields by tag ID, and refuses to
 * build when merchant name or ID is blank, throwing IncompleteQRCodeException with the raw string.
 */
package com.cyvafen.pesa.domain.codes.qr

import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType

/**
 * [QRCode] implementation. Contains its [raw] representation as well as the extracted tags.
 */
data class QRCode(
    val raw: String,
    val tags: Set<QRCodeTag>,
    val company: Company? = null
) : Code {

    override val type: CodeType
        get() = CodeType.QR

    override val merchantName: String
        get() = valueOfTag(MERCHANT_NAME) ?: ""

    override val merchantId: String
        get() = valueOfTag(MERCHANT_ID) ?: ""

    override val location: String
        get() = valueOfTag(LOCATION) ?: ""

    val amount: Double?
        get() = valueOfTag(AMOUNT)?.toDoubleOrNull()

    /**
     * Absent tags read as empty strings, which isBlank rejects.
     */
    init {
        isMissingIf("merchant name", merchantName::isBlank)
        isMissingIf("merchant ID", merchantId::isBlank)
    }

    private fun isMissingIf(name: String, predicate: () -> Boolean) {
        if (predicate()) {
            throw IncompleteQRCodeException("$name is missing or invalid in the scanned QR code.", raw)
        }
    }

    private fun valueOfTag(id: String): String? {
        // With duplicate IDs, the first match in set iteration order wins.
        return tags.find { it.id == id }?.value
    }

    companion object {
        // See QRCodeParser
        val MERCHANT_NAME = "59"
        /**
         * Nested ID: parent section 62 and child 03 joined by a hyphen.
         */
        val MERCHANT_ID = "62-03"
        val LOCATION = "60"
        val AMOUNT = "54"
    }
}
