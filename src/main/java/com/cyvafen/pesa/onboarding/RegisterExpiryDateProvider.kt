/*
 * Reads the register expiry date string from the preferences of the Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object RegisterExpiryDateProvider : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveRegisterExpiryDate()

}
