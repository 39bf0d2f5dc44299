/*
 * Confirms that Robolectric starts the manifest's application class and that this start leaves a
 * default uncaught-exception handler from the logging package's LogSender class in place; the
 * handler's description becomes the assertion message on failure.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.TigoApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's start (TigoApplication from the manifest) switches the log sender on. */
@RunWith(RobolectricTestRunner::class)
class LogSenderStartTest {

    @Test
    fun startingTheAppInstallsTheLogSendersCrashHandler() {
        val application = RuntimeEnvironment.getApplication()
        assertEquals(TigoApplication::class.java, application.javaClass)
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue("$handler", handler!!.javaClass.name.startsWith("com.cyvafen.pesa.logging.LogSender"))
    }
}
