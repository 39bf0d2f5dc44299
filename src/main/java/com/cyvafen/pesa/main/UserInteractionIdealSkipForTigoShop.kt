/*
 * Returns the getAppIdealSkipForTigoShop flag from the services object unchanged.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object UserInteractionIdealSkipForTigoShop : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getAppIdealSkipForTigoShop
}
