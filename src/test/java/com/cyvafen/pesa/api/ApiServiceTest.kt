/*
 * Checks the app's Services.api client against one stub server shared by the whole class. The
 * class hooks point the pesa.gateway system property at the stub before any test and clear it
 * afterwards, so each call goes from the application's services through the real request and
 * response pipeline. One test reads the parameters. The other takes a device through registration,
 * verification, login, balance and a transfer, then checks the stub's balances and a refused PIN.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.util.Locale

/** Every job's calls go through Services.api: the gateway setting, the base path and the response pipeline. */
@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0, false)
            // The gateway setting aims every call at this stub.
            System.setProperty("pesa.gateway", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Cleared so test classes run later in the same JVM don't aim at a stopped server.
            System.clearProperty("pesa.gateway")
            server.stop()
        }
    }

    @Test
    fun parametersAreFetchedFromTheGatewayAndParsed() {
        val services = (RuntimeEnvironment.getApplication() as TigoApplication).services

        val parameters = services.api.getParameters().blockingFirst()

        assertEquals(listOf(Locale("en", "TZ"), Locale("sw")), parameters.supportedLocales)
        assertEquals("^0?[67]\\d{8}$", parameters.nationalFormat)
        // The icons base path has to come back joined to this stub's own address.
        assertEquals("${server.url()}/static/icons/", parameters.baseUrls!!.icons)
        assertEquals(false, parameters.getHeaderEnrichmentAgentEnabled())
    }

    @Test
    fun aRegisteredDeviceAuthenticatesChecksTheBalanceAndSendsMoneyButAWrongPinIsRefused() {
        val api = (RuntimeEnvironment.getApplication() as TigoApplication).services.api
        val guid = "device-api-test"
        api.register(RegistrationRequestParameters(guid = guid, msisdn = "255712000002", sourceSystem = "App",
            manufacturer = "m", model = "m", type = "Android", languageKey = "en", IMEI = "1", Latitude = "0",
            Longitude = "0", EventType = "Register", subscriberID = "1", lineID = "1", SIMOperator = "1",
            networkOperator = "1", ICCID = "1")).blockingFirst()
        // Verification needs the one-time code the stub last issued for this number, read back
        // from the stub itself.
        api.verify(RegistrationVerifyRequestParameters(guid, "8642", false, server.lastOtp("255712000002"))).blockingFirst()

        val token = api.authenticate(AuthenticateRequestParameters(guid, "255712000002", "8642", "en"))
            .blockingFirst().sessionToken!!
        // The first balance entry must be exactly 1000 before the transfer.
        assertEquals(1_000.0, api.checkBalance(CheckBalanceRequestParameters(token, "8642")).blockingFirst().balance!![0].balance!!, 0.0)
        val fee = api.getSendMoneyFee(SendMoneyFeeRequestParameters(token, null, 500.0, "255712000001")).blockingFirst().fee!!
        api.sendMoney(SendMoneyRequestParameters(token, "8642", "255712000001", amount = 500.0)).blockingFirst()

        // Worked through: the sender ends on 1000 − 500 − fee and the receiver gains only the 500,
        // with the fee taken from the server's own answer.
        assertEquals(1_000.0 - 500.0 - fee, server.balance("255712000002"), 0.0)
        assertEquals(80_000.0 + 500.0, server.balance("255712000001"), 0.0)
        try {
            api.authenticate(AuthenticateRequestParameters(guid, "255712000002", "0000", "en")).blockingFirst()
            fail("a wrong PIN was accepted")
        } catch (refused: RuntimeException) {
            // blockingFirst may throw the error itself or a RuntimeException wrapping it, so the
            // cause is used when present before the cast, and its error code must be 12.
            assertEquals("12", ((refused.cause ?: refused) as ApiSpecificError).detail.errorCode)
        }
    }
}
