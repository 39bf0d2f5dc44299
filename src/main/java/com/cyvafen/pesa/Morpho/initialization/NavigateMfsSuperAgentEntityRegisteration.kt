/*
 * Returns the Services property getMFSSuperAgentEntityRegisteration, the same property that
 * MerchantMfsSuperAgentEntityRegisteration returns.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object NavigateMfsSuperAgentEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getMFSSuperAgentEntityRegisteration
}
