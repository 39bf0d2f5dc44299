/*
 * Feeds tag-and-value strings to QRCodeParser and checks the fields it fills and the two
 * exceptions it throws for bad input.
 */
package com.cyvafen.pesa.domain.codes.qr

import org.junit.Assert.assertEquals
import org.junit.Test

/** Pay-with-code rests on the parser: tags, the nested merchant section and the error paths. */
class QRCodeParserTest {

    private val parser = QRCodeParser()

    @Test
    fun readsMerchantNameIdAndAmount() {
        val code = parser.toQRCode("5904Shop6006Mwanza5404150062070303M42")

        assertEquals("Shop", code.merchantName)
        assertEquals("M42", code.merchantId)
        assertEquals("Mwanza", code.location)
        assertEquals(1500.0, code.amount!!, 0.0)
    }

    @Test(expected = MalformedQRCodeException::class)
    fun refusesATruncatedValue() {
        // The same name tag as above, but its declared length runs past the end of the string.
        parser.toQRCode("5910Shop")
    }

    @Test(expected = IncompleteQRCodeException::class)
    fun refusesACodeWithoutMerchantId() {
        // The name tag is well formed, but the code has no merchant id.
        parser.toQRCode("5904Shop")
    }
}
