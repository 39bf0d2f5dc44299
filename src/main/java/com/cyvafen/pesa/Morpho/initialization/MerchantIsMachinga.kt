/*
 * Returns the Services property getisMerchantMachinga as a Boolean, read anew on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MerchantIsMachinga : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getisMerchantMachinga
}
