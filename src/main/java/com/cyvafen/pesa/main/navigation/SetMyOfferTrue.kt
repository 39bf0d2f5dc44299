/*
 * Action that sets ismyOffer to true on the services' getBuybundle object.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetMyOfferTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getBuybundle.ismyOffer = true
    }
}
