package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Returns {@code services.getisMerchantMachinga} as a Boolean when the
 * entity details are fetched.
 */
internal object GetEntityMerchantMachingaCheck : (Services) -> Boolean {
    /** Reads the merchant-machinga flag. */
    override fun invoke(service: Services): Boolean =
        service.getisMerchantMachinga
}
