/*
 * Returns the Services property getisMerchantIndividual as a Boolean, reading it anew on each
 * call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MerchantIsIndividual : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getisMerchantIndividual
}
