package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The kyc agent tests' shared setup: the stand-in server the app's API points at, and the app's Services. */
object KycAgentTestServer {

    /** Starts a plain-HTTP stand-in server on a free port and points the app's gateway at it. */
    fun start(): StubServer = StubServer.start(0, false).also { System.setProperty("pesa.gateway", it.url()) }

    fun stop(server: StubServer) {
        System.clearProperty("pesa.gateway")
        server.stop()
    }

    /** The Services of the app Robolectric started from the manifest. */
    val services: Services
        get() = (RuntimeEnvironment.getApplication() as TigoApplication).services
}
