/*
 * Returns the Services property getDiplomatInstitutionEntityRegisteration, the same property that
 * MerchantDiplomatInstitutionEntityRegisteration returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NavigateDiplomatInstitutionEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getDiplomatInstitutionEntityRegisteration
}
