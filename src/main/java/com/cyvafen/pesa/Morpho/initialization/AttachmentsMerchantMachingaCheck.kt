package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes {@code Services.getisMerchantMachinga} as a Boolean for the
 * attachment details.
 */
internal object AttachmentsMerchantMachingaCheck : (Services) -> Boolean {
    /** Reads the merchant-machinga flag. */
    override fun invoke(service: Services): Boolean =
        service.getisMerchantMachinga
}
