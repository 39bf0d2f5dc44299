/*
 * Predicate returning the preferences' retrievecallFromHBB value for the given services.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object HbbCallCheck2 : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrievecallFromHBB()
}
