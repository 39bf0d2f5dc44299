/*
 * Returns the Services property getInstitutionEntityRegisteration, the same property that
 * MerchantInstitutionEntityRegisteration returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NavigateInstitutionEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getInstitutionEntityRegisteration
}
