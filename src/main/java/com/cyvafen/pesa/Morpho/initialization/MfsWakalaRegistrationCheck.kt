package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes {@code Services.getMFSWakalaEntityRegisteration} as a Boolean
 * for the attachment details.
 */
internal object MfsWakalaRegistrationCheck : (Services) -> Boolean {
    /** Reads the MFS Wakala registration flag. */
    override fun invoke(service: Services): Boolean =
        service.getMFSWakalaEntityRegisteration
}
