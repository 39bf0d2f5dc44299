/*
 * Exposes Services.getDiplomatInstitutionEntityRegisteration as a function from a Services
 * instance to that Boolean value.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentOwnerDetails3: (Services)->Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getDiplomatInstitutionEntityRegisteration
    }
}
