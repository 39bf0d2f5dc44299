/*
 * Returns the Services property getInstitutionEntityRegisteration as a Boolean, reading it anew on
 * each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MerchantInstitutionEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getInstitutionEntityRegisteration
}
