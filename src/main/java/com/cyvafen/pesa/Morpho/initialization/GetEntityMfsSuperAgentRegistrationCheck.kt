package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getMFSSuperAgentEntityRegisteration} as a Boolean
 * when the entity details are fetched.
 */
internal object GetEntityMfsSuperAgentRegistrationCheck : (Services) -> Boolean {
    /** Reads the MFS Super Agent registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getMFSSuperAgentEntityRegisteration
}
