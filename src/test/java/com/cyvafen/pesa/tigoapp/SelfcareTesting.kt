package com.cyvafen.pesa.tigoapp

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Test helper for the selfcare jobs: the stand-in server and the seeded subscriber logged in through the app's API. */
object SelfcareTesting {
    const val MSISDN = "255712000001"
    const val PIN = "4321"
    const val GUID = "device-subscriber-1"

    lateinit var server: StubServer

    fun startServer() {
        server = StubServer.start(0, false)
        System.setProperty("pesa.gateway", server.url())
    }

    fun stopServer() {
        System.clearProperty("pesa.gateway")
        server.stop()
    }

    /** Logs the subscriber in as the app does (authenticate with its device GUID and PIN) and keeps the session. */
    fun login(msisdn: String = MSISDN, pin: String = PIN, guid: String = GUID): Services {
        val services = (RuntimeEnvironment.getApplication() as TigoApplication).services
        services.preferences.saveMsisdn(msisdn)
        services.preferences.saveGuid(guid)
        val response = services.api.authenticate(AuthenticateRequestParameters(guid, msisdn, pin, "en_TZ")).blockingFirst()
        services.preferences.saveToken(response.sessionToken!!)
        return services
    }

    /** Runs the main looper until the condition holds (at most five seconds). */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("Timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The first value of the call, waiting for the server (at most five seconds). */
    fun <T> Observable<T>.first(): T = timeout(5, TimeUnit.SECONDS).blockingFirst()

    /** Whether the API-state stream's latest state is the server error with this code. */
    fun Observable<*>.isError(error: Error): Boolean {
        var last: Any? = null
        subscribe { last = it }.dispose()
        val state = last
        return state is ErrorState && (state.apiError as? ApiSpecificError)?.detail == error
    }
}
