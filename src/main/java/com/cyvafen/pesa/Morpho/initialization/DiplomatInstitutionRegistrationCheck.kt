package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes {@code Services.getDiplomatInstitutionEntityRegisteration} as a
 * Boolean for the attachment details.
 */
internal object DiplomatInstitutionRegistrationCheck : (Services) -> Boolean {
    /** Reads the diplomat-institution registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getDiplomatInstitutionEntityRegisteration
}
