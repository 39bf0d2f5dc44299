/*
 * Predicate whose result is read from services.preferences.retrievecallFromHBB on each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

object HbbCallCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrievecallFromHBB()
}
