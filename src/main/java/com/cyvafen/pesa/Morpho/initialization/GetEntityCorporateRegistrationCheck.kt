package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getCorporateRegisteration} as a Boolean when the
 * entity details are fetched.
 */
internal object GetEntityCorporateRegistrationCheck : (Services) -> Boolean {
    /** Reads the corporate registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getCorporateRegisteration
}
