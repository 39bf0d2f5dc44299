/*
 * Action that sets ismyOffer to false on the services' getBuybundle object.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object SetMyOfferFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getBuybundle.ismyOffer = false
    }
}
