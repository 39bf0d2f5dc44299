package com.Pelderex.Component.FP.CommonAPI

import org.junit.Assert.assertEquals
import org.junit.Test

/** The EIKON Touch 500 extracts and matches through the IEngine, which must be licensed first. */
class EIKONTouch500Test {

    @Test
    fun withoutAnEngineLicenceExtractionAndComparisonAnswerLicenseFailed() {
        val scanner = EIKONTouch500()

        assertEquals(
            PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED,
            scanner.ExtractISOTemplate(ByteArray(256 * 360), 360, 256)
        )
        assertEquals(null, scanner.isoTemplate)
        assertEquals(
            PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED,
            scanner.FingerprintComparison(ByteArray(30), ByteArray(30))
        )
    }
}
