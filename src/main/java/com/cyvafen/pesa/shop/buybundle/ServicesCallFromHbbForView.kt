/*
 * Reads the same stored call-from-HBB preference flag as ServicesCallFromHbbForBack does.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesCallFromHbbForView : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrievecallFromHBB()
}
