package com.cyvafen.pesa.shop

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.api.ErrorState
import com.cyvafen.pesa.domain.api.OngoingState
import com.cyvafen.pesa.domain.api.errors.ApiSpecificError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaInteractor
import io.reactivex.Observable
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.util.concurrent.TimeUnit

/** Shared by the shop and IPO tests: the stand-in server, the real log-in and waiting for a call's outcome. */
object ShopIpoTestSupport {

    /** Starts the stand-in server and points the app's API at it (before the app builds its API). */
    fun startServer(): StubServer = StubServer.start(0).also { System.setProperty("pesa.gateway", it.url()) }

    /** Logs the seeded user in through the app's own API and stores the session as the login step does. */
    fun login(msisdn: String, guid: String, pin: String): Services {
        val services = (RuntimeEnvironment.getApplication() as TigoApplication).services
        val session = services.api.authenticate(AuthenticateRequestParameters(guid, msisdn, pin, "en"))
            .blockingFirst()
        services.preferences.saveMsisdn(msisdn)
        services.preferences.saveToken(session.sessionToken!!)
        return services
    }

    /** The pay-by-wallet interactor the payment screens build. */
    fun payInteractor(services: Services) =
        PaybyTigoPesaInteractor(services.api, services.preferences, RuntimeEnvironment.getApplication())

    /**
     * Subscribes to a call of the interactor and returns the server's error it ends in, as the
     * payment screens get it from the API state; times out if there is none.
     */
    fun <T> errorOf(interactor: PaybyTigoPesaInteractor, call: () -> Observable<T>): Error? {
        // The state stream repeats its last state: skip up to this call's ONGOING.
        val error = interactor.getApiStates.skipWhile { it !is OngoingState }.filter { it is ErrorState }
            .map { (it as ErrorState).apiError }.replay(1).autoConnect()
        error.subscribe()
        val result = call().subscribe({}, {})
        val thrown = error.timeout(20, TimeUnit.SECONDS).blockingFirst()
        result.dispose()
        return (thrown as? ApiSpecificError)?.detail
    }
}
