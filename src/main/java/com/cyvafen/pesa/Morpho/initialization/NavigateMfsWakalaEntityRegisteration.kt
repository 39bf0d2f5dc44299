/*
 * Returns the Services property getMFSWakalaEntityRegisteration, the same property that
 * MerchantMfsWakalaEntityRegisteration returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NavigateMfsWakalaEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getMFSWakalaEntityRegisteration
}
