package com.cyvafen.pesa.api

import com.cyvafen.pesa.TigoApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
            System.setProperty("pesa.gateway", server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("pesa.gateway")
            server.stop()
        }
    }

    @Test
    fun parametersAreFetchedFromTheGatewayAndParsed() {
        val services = (RuntimeEnvironment.getApplication() as TigoApplication).services

        val parameters = services.api.getParameters().blockingFirst()

        assertEquals(listOf(Locale("en", "TZ"), Locale("sw")), parameters.supportedLocales)
        assertEquals("^0[67]\\d{8}$", parameters.nationalFormat)
        assertEquals("${server.url()}/static/icons/", parameters.baseUrls!!.icons)
        assertEquals(false, parameters.getHeaderEnrichmentAgentEnabled())
    }
}
