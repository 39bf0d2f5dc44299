package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getInstitutionEntityRegisteration} as a Boolean
 * when the entity details are fetched.
 */
internal object GetEntityInstitutionRegistrationCheck : (Services) -> Boolean {
    /** Reads the institution registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getInstitutionEntityRegisteration
}
