/*
 * Tests WSQUtils' two header swaps on a 1000-byte image. setNewHeader must replace the first 138
 * bytes with the fixed header. setHeader must drop the first 19 bytes and put a block of the
 * header's length in front of the rest. Both keep the remaining bytes in order.
 */
package com.cyvanor.fingerprintimageheaderlib

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Enrolment re-heads the scanner's WSQ image: the scanner's own header goes, the fixed WSQ header comes first. */
class WSQUtilsTest {

    private val fixedHeader = WSQUtils.hexStringToByteArray(
        "FFA0FFA8007A4E4953545F434F4D20390A5049585F5749445448203235360A5049585F484549474854203430300A" +
            "5049585F444550544820380A505049203530300A4C4F53535920310A434F4C4F52535041434520475241590A43" +
            "4F4D5052455353494F4E205753510A5753515F4249545241544520302E373530303030FFA8000846616D6F636F" +
            "FFA4003A0907000932D325CD"
    )

    /**
     * Values run from 0 to 250 and then wrap, so a tail shifted by even one byte fails the
     * comparison.
     */
    private val scannerImage = ByteArray(1000) { (it % 251).toByte() }

    @Test
    fun setNewHeaderReplacesTheFirst138BytesWithTheFixedHeader() {
        val image = WSQUtils.setNewHeader(scannerImage)

        // The expected length is the 862 kept bytes (1000 - 138) plus the header's length.
        assertEquals(1000 - 138 + fixedHeader.size, image.size)
        assertArrayEquals(fixedHeader, image.copyOfRange(0, fixedHeader.size))
        assertArrayEquals(scannerImage.copyOfRange(138, 1000), image.copyOfRange(fixedHeader.size, image.size))
    }

    @Test
    fun setHeaderReplacesTheFirst19Bytes() {
        val image = WSQUtils.setHeader(scannerImage)

        assertEquals(1000 - 19 + fixedHeader.size, image.size)
        assertArrayEquals(scannerImage.copyOfRange(19, 1000), image.copyOfRange(fixedHeader.size, image.size))
    }

    @Test(expected = IllegalArgumentException::class)
    fun setNewHeaderRefusesAnImageShorterThanTheHeaderItDrops() {
        // 100 bytes is fewer than the 138 that setNewHeader drops, so the call is expected to
        // throw.
        WSQUtils.setNewHeader(ByteArray(100))
    }
}
