package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes {@code Services.getMFSSuperAgentEntityRegisteration} as a Boolean
 * for the attachment details.
 */
internal object MfsSuperAgentRegistrationCheck : (Services) -> Boolean {
    /** Reads the MFS Super Agent registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getMFSSuperAgentEntityRegisteration
}
