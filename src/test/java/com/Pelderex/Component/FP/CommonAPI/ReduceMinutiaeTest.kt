package com.Pelderex.Component.FP.CommonAPI

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer

/** Capture trims each ISO minutiae template (FMR) to the count the app sets, keeping the best minutiae. */
class ReduceMinutiaeTest {

    /** A one-view FMR record whose minutia i sits at (i, 100 + i) with the given quality. */
    private fun template(vararg qualities: Int): ByteArray {
        val record = ByteBuffer.allocate(28 + 6 * qualities.size + 2)
        record.put("FMR\u0000".toByteArray()).put(" 20\u0000".toByteArray()).putInt(record.capacity())
        record.put(0).put(0).putShort(256).putShort(360).putShort(197).putShort(197).put(1).put(0)
        record.put(2).put(0).put(80).put(qualities.size.toByte())
        qualities.forEachIndexed { i, quality ->
            record.putShort(i.toShort()).putShort((100 + i).toShort()).put(7).put(quality.toByte())
        }
        return record.array()
    }

    private fun minutiaQualities(record: ByteArray): List<Int> =
        (0 until record[27].toInt()).map { record[28 + 6 * it + 5].toInt() }

    @Test
    fun trimsToTheCountKeepingTheHighestQualityMinutiae() {
        val reduced = ReduceMinutiae().ReduceMinutiaeCount(template(40, 90, 10, 70, 60), 3)

        assertEquals(28 + 6 * 3 + 2, reduced.size)
        assertEquals(reduced.size, ByteBuffer.wrap(reduced, 8, 4).int)
        assertEquals(3, reduced[27].toInt())
        assertEquals(listOf(90, 70, 60), minutiaQualities(reduced))
        // Each kept minutia keeps its own position: quality 90 was minutia 1.
        assertEquals(1, ByteBuffer.wrap(reduced, 28, 2).short.toInt())
        assertEquals(101, ByteBuffer.wrap(reduced, 30, 2).short.toInt())
        assertArrayEquals(template(1).copyOfRange(0, 8), reduced.copyOfRange(0, 8))
    }

    @Test
    fun keepsEveryMinutiaForCountZeroOrMoreThanTheTemplateHolds() {
        for (count in listOf(0, 9)) {
            val reduced = ReduceMinutiae().ReduceMinutiaeCount(template(40, 90, 10), count)

            assertEquals(28 + 6 * 3 + 2, reduced.size)
            assertEquals(listOf(90, 40, 10), minutiaQualities(reduced))
        }
    }
}
