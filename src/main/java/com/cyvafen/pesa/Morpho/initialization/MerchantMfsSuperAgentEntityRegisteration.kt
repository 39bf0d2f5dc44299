/*
 * Returns the Services property getMFSSuperAgentEntityRegisteration as a Boolean, reading it anew
 * on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object MerchantMfsSuperAgentEntityRegisteration : Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean = services.getMFSSuperAgentEntityRegisteration
}
