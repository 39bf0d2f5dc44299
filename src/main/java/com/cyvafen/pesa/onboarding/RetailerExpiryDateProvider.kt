/*
 * Returns the expiry date stored under the register expiry date entry in preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object RetailerExpiryDateProvider : (Services) -> String {

    override fun invoke(services: Services) = services.preferences.retrieveRegisterExpiryDate()

}
