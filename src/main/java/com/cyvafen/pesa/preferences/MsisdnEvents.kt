package com.cyvafen.pesa.preferences

import android.support.v4.app.Fragment
import com.cyvafen.pesa.Services

/**
 * Takes the session events a screen posts for the signed-in number: an expired session is told
 * to the user ([Services.sessionExpired]), dropped, and the sign-in opens again.
 */
class MsisdnEvents(private val services: Services) {

    fun postEvent(event: MsisdnEvent, fragment: Fragment) = when (event) {
        MsisdnEvent.SESSION_EXPIRED -> {
            services.sessionExpired(fragment)
            services.preferences.clearSession()
            services.navigator.openLogin(services)
        }
    }
}
