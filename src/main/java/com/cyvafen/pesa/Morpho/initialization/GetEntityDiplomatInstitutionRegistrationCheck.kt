package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getDiplomatInstitutionEntityRegisteration} as a
 * Boolean when the entity details are fetched.
 */
internal object GetEntityDiplomatInstitutionRegistrationCheck : (Services) -> Boolean {
    /** Reads the diplomat-institution registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getDiplomatInstitutionEntityRegisteration
}
