package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns the stored token on each call; nothing is cached here.
 */
object SessionTokenProvider : (Services) -> String {
    override fun invoke(services: Services)= services.preferences.retrieveToken()
}
