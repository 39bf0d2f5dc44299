package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** The kyc tests' shared setup: the stand-in server as the app's gateway, and the app's Services. */
object KycTestSupport {

    fun startServer(): StubServer = StubServer.start(0, false).also { System.setProperty("pesa.gateway", it.url()) }

    fun stopServer(server: StubServer) {
        System.clearProperty("pesa.gateway")
        server.stop()
    }

    /** The Services of the app Robolectric started from the manifest. */
    val services: Services
        get() = (RuntimeEnvironment.getApplication() as TigoApplication).services

    /** The interactor the registration screens build for their national-ID calls. */
    fun fingerprintInteractor(): FingerPrintInterator = services.let { FingerPrintInterator(it.api, it.preferences) }
}
