/*
 * True only when the stored retailer NIDA ID has at least one character.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object RetailerNidaIdNotEmpty : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveRetailerNIDAID().length > 0
    }
}
