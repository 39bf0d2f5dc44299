/*
 * Reads the stored token from preferences each time it is invoked.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesRetrieveToken : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
