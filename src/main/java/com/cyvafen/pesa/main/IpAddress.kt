/*
 * Returns the IP address string held in the preferences when given Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IpAddress : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveIPAddress()
}
