/*
 * Runs the fingerprint component under Robolectric with no USB scanner attached and checks the
 * error codes that its device and capture calls return. A helper sets up a fresh component for
 * each test with one fixed sequence, starting from clearData and the application context, so no
 * test inherits another's settings. One test walks through init, capture and uninit. The other
 * turns encryption on and expects capture to fail for lack of a timestamp.
 */
package com.Pelderex.Component.FP.CommonAPI

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The PB capture screens set the component up as below; with no scanner on USB they must hear "no scanner". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BiometricComponentTest {

    /**
     * The setters run in the order shown, after clearData has reset the component; no test asserts
     * on the configuration values themselves.
     */
    private fun component() = BiometricComponent().apply {
        clearData()
        SetApplicationContext(RuntimeEnvironment.getApplication())
        FindConnectedDevice()
        EnableLog(1)
        setCaptureTimeOut(15000)
        setTemplateTrimingCount(65)
        set2FA(true)
        setCaptureAttempt(5)
    }

    @Test
    fun withoutAScannerInitAndCaptureAnswerNoScannerFound() {
        val component = component()

        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND, component.initDevice())
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND, component.FPCapture())
        // A failed capture leaves both the ISO template and the bitmap null, so callers must check
        // the code before reading either.
        assertNull(component.isoTemplate)
        assertNull(component.bitmapImage)
        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND, component.UnInitDevice())
    }

    /**
     * The expected code is INVALID_TIMESTAMP, not NO_SCANNER_FOUND, so with encryption on the
     * timestamp check answers before the scanner lookup.
     */
    @Test
    fun encryptedCaptureWithoutATimestampAnswersInvalidTimestamp() {
        val component = component()
        component.setUIDAIEncryptionRequired(true)

        assertEquals(PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_TIMESTAMP, component.FPCapture())
    }
}
