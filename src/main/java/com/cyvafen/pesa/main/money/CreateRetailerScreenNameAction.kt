/*
 * Sets the cached screen name on Services to the fixed value "TLOnboard".
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CreateRetailerScreenNameAction : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedScreenName = "TLOnboard"
    }
}
