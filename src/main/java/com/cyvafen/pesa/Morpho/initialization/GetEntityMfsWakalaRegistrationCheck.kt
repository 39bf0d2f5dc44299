package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getMFSWakalaEntityRegisteration} as a Boolean
 * when the entity details are fetched.
 */
internal object GetEntityMfsWakalaRegistrationCheck : (Services) -> Boolean {
    /** Reads the MFS Wakala registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getMFSWakalaEntityRegisteration
}
