/*
 * Predicate that returns the Services merchant-individual flag unchanged, the same as
 * TypeIsMerchantIndividual.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object TillIsMerchantIndividual  : Function1<Services, Boolean> {

    override fun invoke(services: Services): Boolean {

        return  services.getisMerchantIndividual

    }
}
