/*
 * Checks the re-registration code exchange by calling the FingerPrintInterator directly, and
 * checks that the home's re-registration entry opens ConnectionFragment in re-registration mode.
 * One StubServer serves both tests, started and stopped once for the class through the companion's
 * JUnit class hooks.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * The re-registration's first step as ReRegVerifyOTPFragment makes it: the customer's line gets a code
 * (getReRegOTP), and only that code confirms the re-registration (getVerifyReRegOTP).
 */
@RunWith(RobolectricTestRunner::class)
class ReRegistrationOtpTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = KycTestSupport.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = KycTestSupport.stopServer(server)
    }

    @Test
    fun theCodeSentToTheCustomerConfirmsAndAnotherDoesNot() {
        val interactor = KycTestSupport.fingerprintInteractor()
        val customer = "0712000001"

        // blockingFirst waits for the first emitted response, and !! requires it to be non-null.
        val sent = interactor.getReRegOTP(
            ReRegGetOTPParameters("711000001", "RE-REGISTRATION", "1", customer, "19900202000020000021", "4")
        ).blockingFirst()!!
        assertEquals("SC0000", sent.statusCode)
        // lastOtp gives the code the server issued for this number; a null means none was sent.
        val code = server.lastOtp(customer)
        assertNotNull(code)

        // Adding 1 modulo 1_000_000 and zero-padding to six digits always gives a different
        // six-digit code. For example "004512" gives "004513", and "999999" wraps to "000000".
        val wrong = (code!!.toInt() + 1) % 1_000_000
        // A refusal may come back as a non-SC0000 status or as an error. A null status maps to ""
        // and an error maps to "error", and neither equals SC0000.
        val refused = interactor.getVerifyReRegOTP(verify(customer, sent.accessToken, String.format("%06d", wrong)))
            .map { it.statusCode ?: "" }.onErrorReturn { "error" }.blockingFirst()
        assertNotEquals("SC0000", refused)

        // Uses the same access token the send step returned.
        val confirmed = interactor.getVerifyReRegOTP(verify(customer, sent.accessToken, code)).blockingFirst()!!
        assertEquals("SC0000", confirmed.statusCode)
    }

    /** The home's re-registration entry opens the national-ID screen in re-registration mode, its visitor section shown. */
    @Test
    fun theReRegistrationEntryOpensTheNationalIdScreen() {
        val main = KycTestSupport.home()

        val screen = KycTestSupport.open<ConnectionFragment>(main, R.string.api_name_agent_re_register)

        // Opening the entry sets the re-registration flag in Services.
        assertTrue(KycTestSupport.services.reRegisteration)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_nida).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_visitor).visibility)
    }

    /**
     * Same fields as the send request, with an empty NIN and with the access token and typed code
     * added.
     */
    private fun verify(customer: String, token: String?, otp: String) =
        ReRegGetOTPParameters("711000001", "RE-REGISTRATION", "1", customer, "", "4", token, otp)
}
