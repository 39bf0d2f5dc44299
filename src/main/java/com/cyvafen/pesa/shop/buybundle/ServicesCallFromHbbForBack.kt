/*
 * Reads the stored call-from-HBB flag from preferences, fetching it again on each call.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ServicesCallFromHbbForBack : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromHBB()
    }

}
