/*
 * Returns the corporate registration flag held by the given services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CorporateRegistrationGetter  : (Services) -> Boolean {

    override fun invoke(services: Services) =  services.getCorporateRegisteration
}
