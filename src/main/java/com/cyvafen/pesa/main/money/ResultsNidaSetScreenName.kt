/*
 * Sets the services' cached screen name to "FLOnboard" when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ResultsNidaSetScreenName : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedScreenName = "FLOnboard"
    }

}
