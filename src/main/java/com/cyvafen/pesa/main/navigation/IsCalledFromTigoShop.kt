/*
 * Predicate reporting the stored retrieveCalledFromTigoShop flag from the services' preferences.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object IsCalledFromTigoShop : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveCalledFromTigoShop()
}
