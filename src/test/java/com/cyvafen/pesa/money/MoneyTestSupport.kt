package com.cyvafen.pesa.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.TigoApplication
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Starts the stand-in server for the app, then logs in the way the login step does: authenticate, keep number and token, fetch the parameters. */
fun startServerAndLogIn(msisdn: String, pin: String, guid: String): Pair<StubServer, Services> {
    val server = StubServer.start(0)
    System.setProperty("pesa.gateway", server.url())
    val services = (RuntimeEnvironment.getApplication() as TigoApplication).services
    val session = services.api.authenticate(AuthenticateRequestParameters(guid, msisdn, pin, "en")).blockingFirst()
    services.preferences.saveMsisdn(msisdn)
    services.preferences.saveToken(session.sessionToken!!)
    services.apiParameters = services.api.getParameters().blockingFirst()
    return server to services
}
