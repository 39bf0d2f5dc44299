/*
 * Returns the retailer NIDA ID from preferences; GetRetailerNidaIdForRegistrationAgain performs
 * the identical read.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GetRetailerNidaIdForRegistration : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveRetailerNIDAID()
    }
}
