/*
 * Predicate returning the services.getisbuybundle value as it stands at invoke time.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object IsBuyBundle : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getisbuybundle
}
