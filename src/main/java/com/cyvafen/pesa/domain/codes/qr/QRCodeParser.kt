package com.cyvafen.pesa.domain.codes.qr

/**
 * Parses any string [String] and attempts to extract the information included according to the spec.
 */

class QRCodeParser {

    /**
     * Builder function that creates the proper [QRCode].
     *
     * @param qrCode The stringified representation of a valid device QR code.
     * @return A [QRCode] including all properly extracted tags if parsing is successful.
     */
    fun toQRCode(qrCode: String): QRCode {
        // Top-level tags get no prefix. Parse errors throw MalformedQRCodeException; missing
        // merchant data throws IncompleteQRCodeException from the QRCode constructor.
        return QRCode(qrCode, qrCode.toTags(""))
    }

    /**
     * Extension function for [QRCode] construction.
     *
     * @param tagPrefix Some information is aggregated in nested sections.
     * For those sections, [tagPrefix] is the parent's ID.
     * @return A [Set] of individual [QRCodeTag] that can be retrieved from the raw string.
     */
    private fun String.toTags(tagPrefix: String): Set<QRCodeTag> {
        val tags = mutableSetOf<QRCodeTag>()

        val scanner = StringScanner(this)
        while (!scanner.isFinished) {
            // Inside a nested section this is the section text, so its exceptions report that
            // instead of the whole code.
            val tag = scanner.parseTags(this, tagPrefix)
            // Identical tags collapse into one entry; a repeated ID with another value is kept.
            tags.addAll(tag)
        }

        return tags
    }

    /**
     * Finds [QRCodeTag] in the string contained in [StringScanner].
     *
     * @param tagPrefix The parent's ID for nested sections; tags "62" and "64" are parsed as nested sections.
     * @return A [Set] of [QRCodeTag] one for every scanned tag.
     */
    private fun StringScanner.parseTags(qrCode: String, tagPrefix: String): Set<QRCodeTag> {
        // Each tag is a 2-char ID, a 2-digit length, then the value, e.g. "5903ABC" gives 59 =
        // "ABC". Empty input fails here.
        val value = andAssertTagValid(next(2), qrCode)
        val length = andAssertLengthValid(next(2), qrCode)
        val innerValue = andAssertValueValid(next(length), length, qrCode)

        // Sections 62 and 64 are not stored themselves; their value is rescanned, e.g.
        // "62070303XYZ" gives "62-03" = "XYZ".
        return when (value) {
            "62", "64" -> innerValue.toTags(value)
            else -> setOf(QRCodeTag(prefixedWith(value, tagPrefix), innerValue))
        }
    }

    private fun andAssertTagValid(value: String, qrCode: String): String {
        if (value.count() != 2) {
            throw MalformedQRCodeException("Incomplete tag encountered.", qrCode)
        }

        return value
    }

    private fun andAssertLengthValid(value: String, qrCode: String): Int {
        return value.toIntOrNull()
            ?: throw MalformedQRCodeException("Length token '$value' could not be parsed to an integer value.", qrCode)
    }

    private fun andAssertValueValid(value: String, expectedLength: Int, qrCode: String): String {
        if (value.length != expectedLength) {
            throw MalformedQRCodeException("Expected tag value of length '$expectedLength' " +
                "was retrieved as '${value}', which is shorter than that length. Possibly the code is truncated.",
                qrCode)
        }

        return value
    }

    private fun prefixedWith(value: String, prefix: String): String {
        return if (prefix.isEmpty()) {
            value
        } else {
            "$prefix-$value"
        }
    }
}
