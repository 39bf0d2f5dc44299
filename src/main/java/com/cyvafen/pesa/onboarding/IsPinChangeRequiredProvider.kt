/*
 * Reads from the Services' preferences whether a PIN change is required.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object IsPinChangeRequiredProvider : (Services) -> Boolean{

    override fun invoke(services: Services) = services.preferences.retrieveisPinChangeRequire()

}
