/*
 * Returns the String that retrieveIPAddress yields on the given Services' preferences, with no
 * checks.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallSimSwapNidaIpAddress : (Services) -> String {
    override fun invoke(services: Services): String{
        return services.preferences.retrieveIPAddress()}
}
