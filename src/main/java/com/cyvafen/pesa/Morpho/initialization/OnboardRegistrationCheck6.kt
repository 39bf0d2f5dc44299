/*
 * Function object returning the getonboardRegisteration Boolean read from the given Services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object OnboardRegistrationCheck6 : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getonboardRegisteration
}
