/*
 * Returns true whenever the retailer NIDA ID lookup yields non-null, whatever its length.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object HasRetailerNidaId : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveRetailerNIDAID() != null
    }
}
