/*
 * Identical to GetRetailerNidaIdForRegistration: both read the retailer NIDA ID from preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetRetailerNidaIdForRegistrationAgain : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
